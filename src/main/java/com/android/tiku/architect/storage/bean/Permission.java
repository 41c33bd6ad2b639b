/*
 * Holds a user's first-level permission for a box and loads its second-level PermissionTwo rows on
 * demand through a DaoSession. The session must be attached by __setDaoSession before
 * getPermissionTwos first misses its cache, otherwise that call throws DaoException. PermissionTwo
 * rows are matched by a permissionId equal to this uid_pid. The loaded list stays cached until
 * resetPermissionTwos clears it.
 */
package com.android.tiku.architect.storage.bean;

import com.android.tiku.architect.storage.dao.DaoSession;
import com.android.tiku.architect.storage.dao.PermissionDao;
import com.android.tiku.architect.storage.dao.PermissionTwoDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * First-level permission of a user for one question box (id is the box id); its second-level
 * permissions link back to it through uid_pid.
 */
public class Permission {

    private String uid_pid;
    private Boolean permisson;
    private Integer id;
    private Integer userid;

    /**
     * Null means not loaded yet; getPermissionTwos fills it and resetPermissionTwos clears it.
     */
    private List<PermissionTwo> permissionTwos;

    /** Used to resolve the relation. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PermissionDao myDao;

    public Permission() {
    }

    public Permission(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    public Permission(String uid_pid, Boolean permisson, Integer id, Integer userid) {
        this.uid_pid = uid_pid;
        this.permisson = permisson;
        this.id = id;
        this.userid = userid;
    }

    public String getUid_pid() {
        return uid_pid;
    }

    public void setUid_pid(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    public Boolean getPermisson() {
        return permisson;
    }

    public void setPermisson(Boolean permisson) {
        this.permisson = permisson;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches this entity.
        myDao = daoSession != null ? daoSession.getPermissionDao() : null;
    }

    /** The box this permission is for. */
    public Long getBox_id() {
        // Widens the Integer id to Long; a null id stays null instead of failing on unboxing.
        return id == null ? null : Long.valueOf(id);
    }

    /**
     * To-many relationship, resolved on first access (and after reset) from the PermissionTwo rows
     * whose permissionId is this uid_pid.
     */
    public List<PermissionTwo> getPermissionTwos() {
        if (permissionTwos == null) {
            if (daoSession == null) {
                // Thrown only on a cache miss: a list that is already loaded is still returned
                // after the session has been set to null.
                throw new DaoException("Entity is detached from DAO context");
            }
            PermissionTwoDao targetDao = daoSession.getPermissionTwoDao();
            // The query runs outside the lock, so two threads may both query. The synchronized
            // re-check stores only the first list, and the other thread then returns that stored
            // list.
            List<PermissionTwo> permissionTwosNew = targetDao.findByPermissionId(uid_pid);
            synchronized (this) {
                if (permissionTwos == null) {
                    permissionTwos = permissionTwosNew;
                }
            }
        }
        return permissionTwos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPermissionTwos() {
        permissionTwos = null;
    }
}
