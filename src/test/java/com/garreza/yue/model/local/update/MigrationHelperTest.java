/*
 * Runs MigrationHelper.migrate against a test DAO class shaped like greenDAO output, on databases
 * opened through the app's MyOpenHelper. One test starts from an older BOOK table with one column
 * dropped and one added. It checks that shared columns keep their rows, that the new column is
 * null and that no table ending in _TEMP is left. The other test starts with no BOOK table and
 * expects an empty one with the DAO's columns.
 */
package com.garreza.yue.model.local.update;

import android.database.Cursor;

import com.garreza.yue.model.local.MyOpenHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    /** The shape greenDAO generates: TABLENAME, nested Properties, static createTable/dropTable. */
    public abstract static class BookDao extends AbstractDao<Object[], Long> {
        public static final String TABLENAME = "BOOK";

        /**
         * These column names match createTable's SQL, and the tests expect the migrated table's
         * columns in this order.
         */
        public static class Properties {
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property Name = new Property(1, String.class, "name", false, "NAME");
            public final static Property Read = new Property(2, Boolean.class, "read", false, "READ");
            public final static Property Pages = new Property(3, Integer.class, "pages", false, "PAGES");
        }

        /**
         * No instance is created in these tests; migrate is given the class.
         */
        BookDao() {
            super(null);
        }

        public static void createTable(Database db, boolean ifNotExists) {
            // ifNotExists adds IF NOT EXISTS, and ifExists in dropTable adds IF EXISTS, so either
            // call can be repeated without error.
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                    + "\"BOOK\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"READ\" INTEGER,\"PAGES\" INTEGER);");
        }

        public static void dropTable(Database db, boolean ifExists) {
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"");
        }
    }

    private static Cursor query(Database db, String sql) {
        return db.rawQuery(sql, null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void migrateKeepsSharedColumnsAndRecreatesTheDaoTable() {
        Database db = new MyOpenHelper(RuntimeEnvironment.getApplication(), "mig.db", null).getWritableDb();
        // OLD exists only in the old table and PAGES only in the new one, so only _id, NAME and
        // READ can carry data across.
        db.execSQL("CREATE TABLE BOOK (_id INTEGER PRIMARY KEY, NAME TEXT, READ INTEGER, OLD TEXT)");
        db.execSQL("INSERT INTO BOOK VALUES (1,'a',1,'x'),(2,'b',0,'y')");

        MigrationHelper.getInstance().migrate(db, BookDao.class);

        Cursor c = query(db, "SELECT * FROM BOOK ORDER BY _id");
        // Columns follow createTable's order, not the old table's.
        assertEquals(Arrays.asList("_id", "NAME", "READ", "PAGES"), Arrays.asList(c.getColumnNames()));
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getLong(0));
        assertEquals("a", c.getString(1));
        assertEquals(1, c.getInt(2));
        // PAGES had no old data, so it is null in every copied row.
        assertTrue(c.isNull(3));
        assertTrue(c.moveToNext());
        assertEquals("b", c.getString(1));
        assertEquals(0, c.getInt(2));
        assertFalse(c.moveToNext());
        c.close();
        // In LIKE, the underscore matches any one character, so this pattern catches any name
        // ending in TEMP after at least one character.
        Cursor temp = query(db, "SELECT name FROM sqlite_master WHERE name LIKE '%_TEMP'");
        assertEquals(0, temp.getCount());
        temp.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTableTheOldDatabaseLacksIsCreatedEmpty() {
        // A fresh database file, so no BOOK table exists before migrate runs.
        Database db = new MyOpenHelper(RuntimeEnvironment.getApplication(), "new.db", null).getWritableDb();

        MigrationHelper.getInstance().migrate(db, BookDao.class);

        Cursor c = query(db, "SELECT * FROM BOOK");
        assertEquals(Arrays.asList("_id", "NAME", "READ", "PAGES"), Arrays.asList(c.getColumnNames()));
        assertEquals(0, c.getCount());
        c.close();
    }
}
