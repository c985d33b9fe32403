package com.dalribex.sdk.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 按实体类建表的数据库帮助类。
 * 表名是类的简单名，每个非 static、非 transient 的字段是一列（列名即字段名）；
 * 第一个名字为 id 或以 _id 结尾的 int/long 字段是自增主键。
 */
public class DBHelper extends SQLiteOpenHelper {

    private Class<?>[] modelClasses;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL(createTableSql(clazz));
        }
    }

    /**
     * 升级时重建所有表，旧数据不保留
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
        }
        onCreate(db);
    }

    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * 实体类中对应列的字段
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * 主键字段，没有时返回 null
     */
    public static Field getIdField(Class<?> clazz) {
        for (Field field : getColumnFields(clazz)) {
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == long.class || type == Integer.class || type == Long.class;
            if (integer && (field.getName().equals("id") || field.getName().endsWith("_id"))) {
                return field;
            }
        }
        return null;
    }

    private static String createTableSql(Class<?> clazz) {
        Field idField = getIdField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : getColumnFields(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName()).append(' ');
            if (field.equals(idField)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(getColumnType(field.getType()));
            }
        }
        return sql.append(')').toString();
    }

    private static String getColumnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
