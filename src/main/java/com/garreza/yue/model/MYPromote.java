package com.garreza.yue.model;

import android.text.TextUtils;

public class MYPromote extends MYData {
	public String name;
	public String cid;

	/**
	 * Equal when name and cid are equal (HomeTabFragment compares the tabs with equals).
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MYPromote)) {
			return false;
		}
		MYPromote other = (MYPromote) o;
		return TextUtils.equals(name, other.name) && TextUtils.equals(cid, other.cid);
	}

	@Override
	public int hashCode() {
		return (name + "|" + cid).hashCode();
	}
}
