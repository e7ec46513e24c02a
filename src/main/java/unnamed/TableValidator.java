/*
 * Checks an SQLite table against a TableInfo description. isSchemaMismatched reports true when the
 * table is absent, when the column counts differ, or when the database has a column name the
 * TableInfo does not know. tableExists answers from sqlite_master and treats null arguments, a
 * closed database or any query error as absent.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableValidator {



    public static boolean isSchemaMismatched(SQLiteDatabase db, TableInfo table) {
        if (!tableExists(db, table.name)) {
            return true;
        }
        // Only the cursor's column names are used.
        Cursor c = db.rawQuery("select * from "+table.name, null);
        if (c != null) {
            try {
                int n = table.getColumnCount();
                if (n == c.getColumnCount()) {

                    for (int j = 0; j < n; j++) {
                        if(table.getColumnIndex(c.getColumnName(j)) == -1){
                            return true;
                        }
                    }
                }else{
                    return true;
                }
                return false;
            }finally {
                c.close();
            }
        }

        // Reached only when rawQuery returns null, and that case counts as matching.
        return false;
    }

    public static boolean tableExists(SQLiteDatabase database, String tableName) {
        if (tableName == null || database == null || !database.isOpen()) {
            return false;
        }
        int total = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                                        "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                                        new String[] {"table", tableName}
                                           );
            if (!cursor.moveToFirst()) {
                return false;
            }
            total = cursor.getInt(0);
        } catch (Exception e) {

            // The error is logged and total stays 0, so the method returns false.
            ExceptionLogger.log(e);
        }finally {
            if(cursor != null) cursor.close();
        }
        return total > 0;
    }
}
