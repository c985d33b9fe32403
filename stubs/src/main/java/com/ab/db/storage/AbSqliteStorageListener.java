// Stand-in for AndBase's com.ab.db.storage.AbSqliteStorageListener (library not served): the result listeners of the storage calls.
package com.ab.db.storage;

import java.util.List;

public interface AbSqliteStorageListener {

    interface AbDataInsertListener {
        /** id: 新行的 rowId. */
        void onSuccess(long id);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataSelectListener {
        void onSuccess(List<?> paramList);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataUpdateListener {
        /** count: 更新的行数. */
        void onSuccess(int count);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataDeleteListener {
        /** count: 删除的行数. */
        void onSuccess(int count);

        void onFailure(int errorCode, String errorMessage);
    }
}
