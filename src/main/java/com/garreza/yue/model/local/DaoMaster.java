package com.garreza.yue.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * greenDAO's generated master for this app's schema, kept to what MyOpenHelper uses. The schema has
 * no entities, so there are no tables to create at schema version 1.
 */
public class DaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    }
}
