package com.dalribex.bjyx.db;

import android.content.Context;

import com.ab.db.storage.AbSqliteStorageListener.AbDataDeleteListener;
import com.ab.db.storage.AbSqliteStorageListener.AbDataInsertListener;
import com.ab.db.storage.AbSqliteStorageListener.AbDataSelectListener;
import com.ab.db.storage.AbSqliteStorageListener.AbDataUpdateListener;
import com.dalribex.sdk.db.orm.dao.DBDaoImpl;
import com.dalribex.sdk.db.storage.StorageQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述:数据库存储，增删改查在调用线程上完成，结果交给监听
 */
public class MySqliteStorage {

    // 操作失败时回调的错误码
    private static final int ERROR_CODE = -1;

    private static MySqliteStorage mMySqliteStorage = null;

    // 用过的dao，release时关闭
    private final Set<DBDaoImpl<?>> daos = new HashSet<DBDaoImpl<?>>();

    private MySqliteStorage() {
    }

    public static synchronized MySqliteStorage getInstance(Context context) {
        if (mMySqliteStorage == null) {
            mMySqliteStorage = new MySqliteStorage();
        }
        return mMySqliteStorage;
    }

    /**
     * 描述:插入数据
     */
    public <T> void insertData(T entity, DBDaoImpl<T> dao, AbDataInsertListener listener) {
        daos.add(dao);
        long id;
        try {
            id = dao.insert(entity);
        } catch (Exception e) {
            listener.onFailure(ERROR_CODE, e.getMessage());
            return;
        }
        if (id == -1) {
            listener.onFailure(ERROR_CODE, "保存失败");
        } else {
            listener.onSuccess(id);
        }
    }

    /**
     * 描述:查询数据
     */
    public <T> void findData(StorageQuery query, DBDaoImpl<T> dao, AbDataSelectListener listener) {
        daos.add(dao);
        List<T> list;
        try {
            list = dao.queryList(query);
        } catch (Exception e) {
            listener.onFailure(ERROR_CODE, e.getMessage());
            return;
        }
        listener.onSuccess(list);
    }

    /**
     * 描述:按主键更新数据
     */
    public <T> void updateData(T entity, DBDaoImpl<T> dao, AbDataUpdateListener listener) {
        daos.add(dao);
        int rows;
        try {
            rows = dao.update(entity);
        } catch (Exception e) {
            listener.onFailure(ERROR_CODE, e.getMessage());
            return;
        }
        listener.onSuccess(rows);
    }

    /**
     * 描述:删除数据
     */
    public <T> void deleteData(StorageQuery query, DBDaoImpl<T> dao, AbDataDeleteListener listener) {
        daos.add(dao);
        int rows;
        try {
            rows = dao.delete(query);
        } catch (Exception e) {
            listener.onFailure(ERROR_CODE, e.getMessage());
            return;
        }
        listener.onSuccess(rows);
    }

    /**
     * 描述:关闭用过的数据库
     */
    public void release() {
        for (DBDaoImpl<?> dao : daos) {
            dao.close();
        }
        daos.clear();
    }
}
