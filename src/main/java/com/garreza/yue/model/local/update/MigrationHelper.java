/*
 * Rebuilds greenDAO tables after a schema change while keeping the rows of columns that survive
 * it. migrate runs four passes over the same DAO classes in a fixed order. First it copies each
 * existing table's shared columns into a NAME_TEMP table, then it drops the originals through each
 * DAO's static dropTable and recreates them through static createTable. Last, it copies the shared
 * columns back and drops the temp tables. Column sets are read at runtime by getColumns, so a
 * column is carried over only if it exists both in the old table and in the DAO's current
 * properties.
 */
package com.garreza.yue.model.local.update;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrationHelper {

    private static final String CONVERSION_CLASS_NOT_FOUND_EXCEPTION = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * Each pass loops over all daoClasses before the next pass starts, so every temp copy exists
     * before any table is dropped, and every table is recreated before restoreData inserts into
     * it.
     */
    public void migrate(Database db,
        Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        deleteOriginalTables(db, daoClasses);
        createOrignalTables(db, daoClasses);
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db,
        Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            // DaoConfig gives the table name and the current property list (column name, Java
            // type, primary-key flag) of the DAO's definition; restoreData builds the same config,
            // so both passes derive the same names.
            DaoConfig tableInfo = new DaoConfig(db, daoClasses[i]);

            String tableName = tableInfo.tablename;
            // For example, a table NOTE is copied into NOTE_TEMP, and restoreData derives the same
            // temp name to find it again.
            String tempTableName = tableName.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();

            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");
            String divider = "";
            // Only properties whose column name is already a column of the table are copied.
            // Columns that are new in the definition get no temp column.
            for (int j = 0; j < tableInfo.properties.length; j++) {
                String columnName = tableInfo.properties[j].columnName;
                // getColumns runs a query per property; for a table that does not exist yet the
                // query throws inside getColumns and an empty list comes back, so no property
                // matches.
                if (getColumns(db, tableName).contains(columnName)) {
                    properties.add(columnName);
                    String type = null;
                    try {
                        type = getTypeByClass(tableInfo.properties[j].type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // A primaryKey property keeps PRIMARY KEY in the temp copy.
                    createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                    if (tableInfo.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }

                    // The divider is empty before the first kept column, so with kept columns _id
                    // (long, primary key) and TITLE (String) the statement reads CREATE TABLE
                    // NOTE_TEMP (_id INTEGER PRIMARY KEY,TITLE TEXT);
                    divider = ",";
                }
            }
            createTableStringBuilder.append(");");
            // A table that the old database does not have yet has nothing to copy.
            if (properties.isEmpty()) {
                continue;
            }

            db.execSQL(createTableStringBuilder.toString());
            // The same kept column list is named on both sides, so each value lands in its
            // matching column whatever the column order of either table.
            String insertTableStringBuilder = "INSERT INTO " + tempTableName + " (" +
                TextUtils.join(",", properties) + ") SELECT " +
                TextUtils.join(",", properties) +
                " FROM " + tableName + ";";

            db.execSQL(insertTableStringBuilder);
        }
    }

    private void deleteOriginalTables(Database db,
        Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // dropTable is looked up as a public static method taking (Database, boolean) and
                // invoked with a null receiver; true is greenDAO's ifExists flag, so a table that
                // is missing does not fail. Errors are printed and the loop moves on to the next
                // class.
                Method method = daoClass.getMethod("dropTable", Database.class, boolean.class);
                method.invoke(null, db, true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void createOrignalTables(Database db,
        Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // In greenDAO's generated DAOs the boolean is ifNotExists, so false issues a plain
                // CREATE TABLE on the name that was just dropped.
                Method method = daoClass.getMethod("createTable", Database.class, boolean.class);
                method.invoke(null, db, false);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void restoreData(Database db,
        Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig tableInfo = new DaoConfig(db, daoClasses[i]);

            String tableName = tableInfo.tablename;
            String tempTableName = tableName.concat("_TEMP");

            ArrayList<String> properties = new ArrayList<>();
            for (int j = 0; j < tableInfo.properties.length; j++) {
                String columnName = tableInfo.properties[j].columnName;
                // Only columns present in both the temp copy and the new definition are restored.
                // A column removed from the definition is discarded along with the temp table, and
                // a newly added column gets no value from the copy.
                if (getColumns(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                }
            }
            // No temp table: the table is new, and createTable has made it empty.
            if (properties.isEmpty()) {
                continue;
            }

            String insertCommand = "INSERT INTO " + tableName + " (" +
                TextUtils.join(",", properties) + ") SELECT " +
                TextUtils.join(",", properties) +
                " FROM " + tempTableName + ";";

            StringBuilder dropTableStringBuilder = new StringBuilder();
            dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);
            // The insert must run before the drop, since it reads from the temp table.
            db.execSQL(insertCommand);
            db.execSQL(dropTableStringBuilder.toString());
        }
    }

    /**
     * Maps String, the integer types, the boolean types and double. Any other class throws.
     */
    private String getTypeByClass(Class<?> type) throws Exception {
        if (type.equals(String.class)) {
            return "TEXT";
        }
        if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class) || type.equals(int.class)) {
            return "INTEGER";
        }
        if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            return "BOOLEAN";
        }
        if (type.equals(Double.class) || type.equals(double.class)) {
            return "REAL";
        }
        Exception exception =
            new Exception(CONVERSION_CLASS_NOT_FOUND_EXCEPTION.concat(" - Class: " + type.toString()));
        exception.printStackTrace();
        throw exception;
    }

    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 1 keeps the query small; only the cursor's column names are used, and these
            // are known even when the table has no rows.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (null != cursor) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }
}
