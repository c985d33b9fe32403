package com.dalribex.sdk.db.storage;

import java.util.List;

/**
 * 数据库操作结果的回调
 */
public interface SqliteStorageListener {

    interface AbDataInsertListener {
        /** @param id 新行的主键 */
        void onSuccess(long id);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataSelectListener {
        void onSuccess(List<?> list);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataUpdateListener {
        /** @param rows 更新的行数 */
        void onSuccess(int rows);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataDeleteListener {
        /** @param rows 删除的行数 */
        void onSuccess(int rows);

        void onFailure(int errorCode, String errorMessage);
    }
}
