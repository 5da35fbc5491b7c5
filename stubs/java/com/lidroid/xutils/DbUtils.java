// Stand-in for xUtils 2's DbUtils: keeps entities in an SQLite database, one table per class (made on
// first use), one column per String or primitive field; the field "id" is the key, an int or long
// key left at 0 is given by the database on save.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) throws DbException {
        insert(entity, "INSERT");
    }

    public void saveAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            save(entity);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, "INSERT OR REPLACE");
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(idField(entityType).getName(), "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Field id = idField(entity.getClass());
        try {
            delete(entity.getClass(), WhereBuilder.b(id.getName(), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            db.delete(table(entityType), whereBuilder.sql, whereBuilder.args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, String verb) throws DbException {
        Class<?> type = entity.getClass();
        Field id = idField(type);
        try {
            // an int or long key of 0 is left out so that the database numbers the row
            boolean autoId = id.getType() != String.class && ((Number) id.get(entity)).longValue() == 0;
            List<String> columns = new ArrayList<>();
            List<String> marks = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Field field : fields(type)) {
                if (!field.equals(id) || !autoId) {
                    columns.add("\"" + field.getName() + "\"");
                    marks.add("?");
                    values.add(field.get(entity));
                }
            }
            db.execSQL(verb + " INTO \"" + table(type) + "\" (" + TextUtils.join(",", columns) + ") VALUES ("
                    + TextUtils.join(",", marks) + ")", values.toArray());
            if (autoId) {
                long rowId = DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
                id.set(entity, id.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        WhereBuilder where = selector.whereBuilder;
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table(selector.entityType), null, where == null ? null : where.sql,
                where == null ? null : where.args, null, null, null, limit)) {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) newInstance(selector.entityType);
                for (Field field : fields(selector.entityType)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (!cursor.isNull(i)) {
                        field.set(entity, read(cursor, i, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    private String table(Class<?> type) {
        String name = type.getName().replace('.', '_');
        Field id = idField(type);
        List<String> columns = new ArrayList<>();
        for (Field field : fields(type)) {
            Class<?> t = field.getType();
            String sqlType = t == String.class ? "TEXT" : t == float.class || t == double.class ? "REAL" : "INTEGER";
            String key = !field.equals(id) ? "" : t == String.class ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT";
            columns.add("\"" + field.getName() + "\" " + sqlType + key);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + name + "\" (" + TextUtils.join(",", columns) + ")");
        return name;
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == int.class) {
            return cursor.getInt(i);
        } else if (t == long.class) {
            return cursor.getLong(i);
        } else if (t == float.class) {
            return cursor.getFloat(i);
        } else if (t == double.class) {
            return cursor.getDouble(i);
        } else if (t == boolean.class) {
            return cursor.getInt(i) != 0;
        }
        return cursor.getString(i);
    }

    /** The stored fields: String or primitive, not static or transient, the superclasses' too. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> t = field.getType();
                // Only String and primitive fields are stored in this stub, unlike xUtils, whose
                // column converters also map boxed numbers, dates and other types.
                if ((t.isPrimitive() || t == String.class)
                        && (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : fields(type)) {
            // Only a field named "id" is the key in this stub, whereas xUtils also takes a field
            // named "_id" or one marked with its @Id annotation.
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no id field");
    }
}
