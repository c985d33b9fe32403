/*
 * Search-history store that turns each request into a StorageQuery and hands it to MySqliteStorage
 * together with one SearchHistroyInfoInsideDao. Results and errors come back through listeners,
 * not return values: most callers pass their own listener, while queryDataById and delDataById
 * build one inline that shows a toast on failure. Sorted reads order rows by create_time, newest
 * first, and filters match on the type, address or search_id columns. release hands the storage
 * back when the service is done.
 */
package com.dalribex.bjyx.db;

import android.content.Context;

import com.dalribex.bjyx.model.SearchHistroyInfo;
import com.ab.db.storage.AbSqliteStorageListener.AbDataDeleteListener;
import com.ab.db.storage.AbSqliteStorageListener.AbDataInsertListener;
import com.ab.db.storage.AbSqliteStorageListener.AbDataSelectListener;
import com.ab.db.storage.AbSqliteStorageListener.AbDataUpdateListener;
import com.dalribex.sdk.db.storage.StorageQuery;
import com.dalribex.sdk.db.storage.StorageQuery.SortOrder;
import com.dalribex.sdk.util.ToastUtil;

import java.util.List;

/**
 * 描述:SearchHistroyInfo存储服务
 */

public class SearchHistroyInfoInsideService {

    // 默认加载条数
    private static final int pagesize = 20;

    /**
     * Obtained from MySqliteStorage.getInstance, so other services using the same context may
     * share it.
     */
    private MySqliteStorage mMySqliteStorage = null;

    private SearchHistroyInfoInsideDao searchHistroyInfoInsideDao = null;

    private List<SearchHistroyInfo> results = null;
    /**
     * Written by queryDataById's listener and read back by the same call.
     */
    private SearchHistroyInfo info = null;
    private Context context = null;


    public SearchHistroyInfoInsideService(Context context) {

        this.context = context;

        this.mMySqliteStorage = MySqliteStorage.getInstance(context);
        this.searchHistroyInfoInsideDao = new SearchHistroyInfoInsideDao(context);

    }

    /**
     * 描述:保存数据
     */
    public void saveData(SearchHistroyInfo u,AbDataInsertListener listener) {

        mMySqliteStorage.insertData(u, searchHistroyInfoInsideDao, listener);

    }

    /**
     * 描述:获取所有的(分页数据)
     *
     * @return
     */
    public List<SearchHistroyInfo> queryDataBypage(int pageNum,AbDataSelectListener listener) {

        StorageQuery mAbStorageQuery = new StorageQuery();

        mAbStorageQuery.setLimit(pagesize);
        // Pages count from 1: pageNum 1 gives offset 0, and pageNum 3 gives (3 - 1) * 20 = 40, so
        // rows 41 to 60.
        mAbStorageQuery.setOffset((pageNum - 1) * pagesize);
        mAbStorageQuery.addSort("create_time", SortOrder.DESC);

        mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);

        // Rows reach the caller only through the listener.
        return results;
    }

    ;

    /**
     * 描述:获取所有的
     */
    public void queryData(String type,AbDataSelectListener listener) {

        StorageQuery mAbStorageQuery = new StorageQuery();

        mAbStorageQuery.addSort("create_time", SortOrder.DESC);
        mAbStorageQuery.equals("type", type);

        mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);
    }

    // 根据id获取搜索记录
    public SearchHistroyInfo queryDataById(int id) {

        StorageQuery mAbStorageQuery = new StorageQuery();

        // The id is matched as a string against search_id.
        mAbStorageQuery.equals("search_id", String.valueOf(id));

        AbDataSelectListener listener = new AbDataSelectListener() {

            @Override
            public void onSuccess(List<?> list) {
                if (list != null && list.size() > 0) {
                    // Only the first matching row is kept; on a null or empty list info stays
                    // null.
                    info = (SearchHistroyInfo) list.get(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                ToastUtil.showToast(context, errorMessage);
            }
        };

        // Cleared first so a row from an earlier lookup is never returned for this id.
        info = null;
        mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);

        // Holds whatever the listener has stored by the time findData returns, and null if it has
        // not run or found nothing.
        return info;

    }

    // 根据地址获取搜索记录
    public SearchHistroyInfo queryDataByName(String addr,String type,AbDataSelectListener listener) {

        StorageQuery mAbStorageQuery = new StorageQuery();
        mAbStorageQuery.equals("address", addr);
        mAbStorageQuery.equals("type", type);

        mMySqliteStorage.findData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);

        // Matches reach the caller only through the listener; the return value is always null.
        return null;

    }

    /**
     * 描述:删除
     */
    public void delDataById(int id) {

        StorageQuery mAbStorageQuery = new StorageQuery();

        mAbStorageQuery.equals("search_id", String.valueOf(id));

        AbDataDeleteListener listener = new AbDataDeleteListener() {

            // A successful delete needs no action; only failures are reported.
            @Override
            public void onSuccess(int rows) {


            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                ToastUtil.showToast(context, errorMessage);
            }
        };

        mMySqliteStorage.deleteData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);

    }


    /**
     * 描述:删除
     */
    public void delData(String type,AbDataDeleteListener listener) {

        StorageQuery mAbStorageQuery = new StorageQuery();
        // Removes every row of the given type at once.
        mAbStorageQuery.equals("type", type);
        mMySqliteStorage.deleteData(mAbStorageQuery, searchHistroyInfoInsideDao, listener);
    }

    
    /**
     * 描述:更新数据
     */
    public void updateData(SearchHistroyInfo u,AbDataUpdateListener listener) {

        mMySqliteStorage.updateData(u, searchHistroyInfoInsideDao, listener);
    }


    public void release() {
        // Call this only after the last query, since every method here goes through this storage.
        mMySqliteStorage.release();
    }

}
