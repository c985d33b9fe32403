package com.dalribex.sdk.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalribex.sdk.db.orm.DBHelper;
import com.dalribex.sdk.db.storage.StorageQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类 T 的增删改查，表结构见 DBHelper。
 */
public class DBDaoImpl<T> {

    private DBHelper dbHelper;

    private Class<T> clazz;

    private String table;

    private List<Field> fields;

    private Field idField;

    public DBDaoImpl(DBHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.table = DBHelper.getTableName(clazz);
        this.fields = DBHelper.getColumnFields(clazz);
        this.idField = DBHelper.getIdField(clazz);
    }

    /**
     * 插入一行，主键由数据库生成并写回 entity；返回主键，失败时为 -1
     */
    public long insert(T entity) {
        ContentValues values = toValues(entity);
        if (idField != null) {
            values.remove(idField.getName());
        }
        long id = dbHelper.getWritableDatabase().insert(table, null, values);
        if (id != -1 && idField != null) {
            try {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(entity, (int) id);
                } else {
                    idField.set(entity, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return id;
    }

    public List<T> queryList(StorageQuery query) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table, null, query.getWhereClause(), query.getWhereArgs(), null, null,
                query.getOrderBy(), query.getLimit());
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 按主键更新一行，返回更新的行数
     */
    public int update(T entity) {
        ContentValues values = toValues(entity);
        values.remove(idField.getName());
        return dbHelper.getWritableDatabase().update(table, values, idField.getName() + " = ?",
                new String[]{String.valueOf(getValue(idField, entity))});
    }

    public int delete(StorageQuery query) {
        return dbHelper.getWritableDatabase().delete(table, query.getWhereClause(), query.getWhereArgs());
    }

    public void close() {
        dbHelper.close();
    }

    private ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = getValue(field, entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short) {
                values.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private T fromCursor(Cursor cursor) {
        try {
            T entity = clazz.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
