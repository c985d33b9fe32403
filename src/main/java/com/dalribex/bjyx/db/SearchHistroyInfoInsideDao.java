/*
 * Binds the generic DBDaoImpl to SearchHistroyInfo; each instance builds its own DBInsideHelper
 * from the given context.
 */
package com.dalribex.bjyx.db;

import android.content.Context;

import com.dalribex.bjyx.model.SearchHistroyInfo;
import com.dalribex.sdk.db.orm.dao.DBDaoImpl;

public class SearchHistroyInfoInsideDao extends
        DBDaoImpl<SearchHistroyInfo> {

    public SearchHistroyInfoInsideDao(Context context) {
        super(new DBInsideHelper(context), SearchHistroyInfo.class);
    }
}
