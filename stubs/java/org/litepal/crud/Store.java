// Stand-in for the LitePal 1.6 library (not served by any registry), written for this project's build and tests.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SQLite side of the stand-in: one database file "litepal.db" opened through the context
 * LitePal was given, one table per model class (named after the class), one column per
 * non-static, non-transient field of a supported type (String, int, long, short, boolean, float,
 * double and their boxes), and an auto-increment "id" that a field named id mirrors.
 */
final class Store {

    /**
     * A fixed file name, whereas LitePal reads the database name from dbname in litepal.xml.
     */
    static final String DB_NAME = "litepal.db";

    private static final Object LOCK = new Object();
    private static Context openedWith;
    private static SQLiteDatabase database;
    private static final Set<String> knownTables = new HashSet<>();

    private Store() {
    }

    static Object lock() {
        return LOCK;
    }

    /** Opens (or reopens, when the context changed) the database. Call while holding lock(). */
    static SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || openedWith != context) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            openedWith = context;
            knownTables.clear();
        }
        return database;
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static boolean isIdField(Field field) {
        return field.getName().equalsIgnoreCase("id");
    }

    /** The persisted fields of a model class, the id field included. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    /**
     * Date and char fields get null here and so are not stored, though LitePal persists them.
     */
    static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        return null;
    }

    /** Creates the model's table, or adds the columns it lacks. Call while holding lock(). */
    static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        if (knownTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(table)
                .append("\" (id integer primary key autoincrement");
        for (Field f : fields(modelClass)) {
            if (!isIdField(f)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
        }
        db.execSQL(sql.append(")").toString());
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("pragma table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field f : fields(modelClass)) {
            // Only missing columns are added: a removed field's column stays and a changed type is
            // not altered, whereas LitePal's upgrade drops the columns of removed fields.
            if (!isIdField(f) && !columns.contains(f.getName().toLowerCase())) {
                db.execSQL("alter table \"" + table + "\" add column \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        knownTables.add(table);
    }

    static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            if (isIdField(f)) {
                continue;
            }
            Object v = f.get(model);
            String column = f.getName();
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof String) {
                values.put(column, (String) v);
            } else if (v instanceof Boolean) {
                values.put(column, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(column, ((Number) v).doubleValue());
            } else {
                values.put(column, ((Number) v).longValue());
            }
        }
        return values;
    }

    static void setId(Object model, long id) throws IllegalAccessException {
        for (Field f : fields(model.getClass())) {
            if (isIdField(f)) {
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(model, (int) id);
                } else if (t == long.class || t == Long.class) {
                    f.set(model, id);
                }
            }
        }
    }

    /** Runs a query on the model's table and builds one instance per row, in id order. */
    static <T> List<T> query(Class<T> modelClass, String selection, String[] args) {
        synchronized (LOCK) {
            SQLiteDatabase db = db();
            ensureTable(db, modelClass);
            List<T> result = new ArrayList<>();
            Cursor cursor = db.query("\"" + table(modelClass) + "\"", null, selection, args, null, null, "id");
            try {
                List<Field> fields = fields(modelClass);
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T model = constructor.newInstance();
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    for (Field f : fields) {
                        if (isIdField(f)) {
                            continue;
                        }
                        int index = cursor.getColumnIndex(f.getName());
                        if (index >= 0) {
                            read(cursor, index, f, model);
                        }
                    }
                    setId(model, id);
                    if (model instanceof DataSupport) {
                        ((DataSupport) model).baseObjId = id;
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("LitePal stand-in cannot build " + modelClass.getName(), e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    private static void read(Cursor cursor, int index, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
            return;
        }
        if (t == String.class) {
            f.set(model, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            f.set(model, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(model, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(model, cursor.getShort(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(model, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(model, cursor.getDouble(index));
        }
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }
}
