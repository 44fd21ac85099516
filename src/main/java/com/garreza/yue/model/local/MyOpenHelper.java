/*
 * Database open helper built on greenDAO's DaoMaster.OpenHelper, passing context, database name
 * and cursor factory straight to it.
 */
package com.garreza.yue.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

	public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	/**
	 * Empty override, so a schema version change runs no migration step here.
	 */
	@Override
	public void onUpgrade(Database db, int oldVersion,
			int newVersion) {
	}
}
