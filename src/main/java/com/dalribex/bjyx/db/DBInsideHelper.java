/*
 * Gives the app's inner database a fixed name and schema version 2, and registers
 * SearchHistroyInfo as its only entity class with the DBHelper base.
 */
package com.dalribex.bjyx.db;

import android.content.Context;

import com.dalribex.bjyx.model.SearchHistroyInfo;
import com.dalribex.sdk.db.orm.DBHelper;

public class DBInsideHelper extends DBHelper {

  private static final String DBNAME = "com.dalribex.bjyx.db";
  
  private static final int DBVERSION = 2;
  
  private static final Class<?>[] clazz = { SearchHistroyInfo.class };
  
  public DBInsideHelper(Context context) {
    super(context, DBNAME, null, DBVERSION, clazz);
  }
}
