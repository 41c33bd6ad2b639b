/*
 * Entity holding a permission flag, delete flag, lock name and uid_pid, and linking to one Area
 * through the AreaId string. Once a DaoSession is attached, getArea loads the Area on demand and
 * caches it, and setArea writes the link back. delete, update and refresh go through the session's
 * AreaTwoDao. Any of these calls that needs the session throws DaoException when the entity is
 * detached.
 */
package com.android.tiku.architect.storage.bean;

import com.android.tiku.architect.storage.dao.AreaDao;
import com.android.tiku.architect.storage.dao.AreaTwoDao;
import com.android.tiku.architect.storage.dao.DaoSession;

import de.greenrobot.dao.DaoException;

public class AreaTwo {
    private Integer id;
    private Boolean permission;
    private String del_flag;
    private String lock_name;
    private String uid_pid;
    private String AreaId;

    /** Key of the currently resolved to-one Area. */
    private String area__resolvedKey;

    private Area area;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AreaTwoDao myDao;

    public AreaTwo() {

    }

    /**
     * Sets only uid_pid; every other field stays null.
     */
    public AreaTwo(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    public AreaTwo(Integer id, Boolean permission, String del_flag, String lock_name,
                   String uid_pid,
                   String AreaId) {
        this.id = id;
        this.permission = permission;
        this.del_flag = del_flag;
        this.lock_name = lock_name;
        this.uid_pid = uid_pid;
        this.AreaId = AreaId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getAreaTwoDao() : null;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getPermission() {
        return permission;
    }

    public void setPermission(Boolean permission) {
        this.permission = permission;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public String getLock_name() {
        return lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public String getUid_pid() {
        return uid_pid;
    }

    public void setUid_pid(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Area getArea() {
        String __key = this.AreaId;
        // The cached Area is reused only while area__resolvedKey is the same String object as
        // AreaId; otherwise it is loaded again by that key.
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            // Checked only when a load is needed, so a cached Area can still be returned after the
            // session is cleared.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AreaDao targetDao = daoSession.getAreaDao();
            Area areaNew = targetDao.load(__key);
            // The lock covers only the cache writes, so area and its key change together; the load
            // above runs unlocked.
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = __key;
            }
        }
        return area;
    }

    public void setArea(Area area) {
        // A null Area is refused because AreaId may not be null.
        if (area == null) {
            throw new DaoException(
                "To-one property 'AreaId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.area = area;
            // The link key is the Area's name, so getArea afterwards returns this same object
            // without a load while AreaId is unchanged.
            AreaId = area.getName();
            area__resolvedKey = AreaId;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
