package com.garreza.yue.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import d.a.a.a.i;

public class MyOpenHelper extends i.a_2 {

	public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	/**
	 * Overrides without calling super, so a version change runs no migration here.
	 */
	@Override
	public void onUpgrade(e.a.a.h.a_2 db, int oldVersion,
			int newVersion) {
	}
}
