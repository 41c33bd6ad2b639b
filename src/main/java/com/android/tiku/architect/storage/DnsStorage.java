/*
 * Keeps one DNS JSON text in a table: saveJson clears the table and inserts a new row.
 * getLatestJson returns the json of the first row, or null when the table is empty, and hasDns
 * reports whether any row exists. save and hasData only forward to these.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Dns;
import com.android.tiku.architect.storage.dao.DnsDao;

import java.util.List;

public class DnsStorage extends BaseStorage {
    private static DnsStorage instance;
    private DnsDao dnsDao;

    private DnsStorage() {
        dnsDao = BaseApplication.getDbProxy().getDnsDao();
    }

    public static DnsStorage getInstance() {
        if (null == instance) {
            instance = new DnsStorage();
        }
        return instance;
    }

    public String getLatestJson() {
        // After a saveJson there is just one row, so the first row holds the last saved json.
        List<Dns> list = dnsDao.queryBuilder().list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0).getJson();
    }

    public void saveJson(String json) {
        Dns dns = new Dns();
        dns.setJson(json);
        dnsDao.deleteAll();
        dnsDao.insert(dns);
    }

    public boolean hasDns(){
        List<Dns> dnsList = dnsDao.queryBuilder().list();
        if(null == dnsList || dnsList.size() == 0){
            return false;
        }
        return true;
    }

    public void save(String json) {
        saveJson(json);
    }

    public boolean hasData() {
        return hasDns();
    }
}
