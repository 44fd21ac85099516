/*
 * Saves an advertising page model as JSON in the ad_pages_sp preferences file and reads it back;
 * saving an unusable payload wipes the file instead.
 */
package com.garreza.yue.app.prefs;

import android.text.TextUtils;

import com.garreza.yue.dto.AdPagesDto;
import com.garreza.yue.model.AdPagesModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@PrefName("ad_pages_sp")
public class AdPagesPrefs extends PrefsBase {
	public static void saveAdPages(AdPagesDto adPagesDto) {
		// A DTO with no data or with an empty imageUrl clears every key in the file, so getAdPages
		// then returns null.
		if (adPagesDto != null && adPagesDto.data != null && !TextUtils.isEmpty(adPagesDto.data.imageUrl)) {
			long now = System.currentTimeMillis();
			String json = new Gson().toJson(adPagesDto.data);
			// Stores the save time next to the JSON; commit writes synchronously before returning.
			getEditor().putString("ad_pages_data", json).putLong("ad_pages_runtime", now).commit();
		} else {
			clearAll();
		}
	}

	public static AdPagesModel getAdPages() {
		String json = getPrefs().getString("ad_pages_data", null);
		if (json == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<AdPagesModel>() {
		}.getType());
	}
}
