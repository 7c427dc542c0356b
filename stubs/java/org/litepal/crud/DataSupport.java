// Stand-in for the LitePal 1.6 library (not served by any registry), written for this project's build and tests.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base class of a model stored in SQLite (see Store for the table and column rules).
 */
public class DataSupport {

    /** Row id once saved or loaded; 0 before. */
    long baseObjId;

    /** Inserts this object (or updates its row when it was saved or loaded before). */
    public boolean save() {
        synchronized (Store.lock()) {
            try {
                SQLiteDatabase db = Store.db();
                // Tables are created or widened on the first use of each class. LitePal instead
                // builds them from the litepal.xml mapping and changes columns only when the
                // version there is raised.
                Store.ensureTable(db, getClass());
                String table = "\"" + Store.table(getClass()) + "\"";
                ContentValues values = Store.values(this);
                if (baseObjId > 0) {
                    int rows = db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                    if (rows > 0) {
                        return true;
                    }
                    values.put("id", baseObjId);
                }
                long id = db.insert(table, "id", values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
                Store.setId(this, id);
                return true;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
    }

    /** where("name=?", value): conditions[0] is the SQL condition, the rest its bound arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Store.query(modelClass, null, null);
    }

    /** Deletes the rows matching the conditions (all rows when none are given); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (Store.lock()) {
            SQLiteDatabase db = Store.db();
            Store.ensureTable(db, modelClass);
            String selection = Store.selection(conditions);
            return db.delete("\"" + Store.table(modelClass) + "\"",
                    selection == null ? "1" : selection, Store.args(conditions));
        }
    }
}
