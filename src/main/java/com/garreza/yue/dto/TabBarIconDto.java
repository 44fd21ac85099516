/*
 * Maps the JSON content object to a wrapper that holds bar colors, a recommend switch and the
 * bottom_bar icon list.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.MYTabBarIcon;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabBarIconDto extends BaseDTO {

	@SerializedName("content")
	public TabBarIconWrapper icons;


	public List<MYTabBarIcon> getIcons() {
		// Returns null both when content is absent and when it has no bottom_bar list.
		return icons != null ? icons.icons : null;
	}

	public static class TabBarIconWrapper {
		public String bg_color;
		public String select_word_color;
		public String unselect_word_color;
		@SerializedName("bottom_bar")
		public List<MYTabBarIcon> icons;
		public int recommend_switch;
	}
}
