/*
 * Singleton that stores Js entities keyed by a string id. saveJs ignores null and otherwise
 * inserts or replaces; findById loads by key and returns null when the id is absent.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Js;
import com.android.tiku.architect.storage.dao.JsDao;

public class JsStorage extends BaseStorage {
  private static JsStorage instance;
  private JsDao jsDao;

  public static JsStorage getInstance() {
    if (instance == null) {
      instance = new JsStorage();
    }
    return instance;
  }

  private JsStorage() {
    jsDao = BaseApplication.getDbProxy().getJsDao();
  }

  public void saveJs(Js js) {
    if (js == null) {
      return;
    }
    jsDao.insertOrReplace(js);
  }

  public Js findById(String id) {
    return jsDao.load(id);
  }
}
