/*
 * Holds one second-level permission row and the lock keys parsed with it. Each row is tied to its
 * first-level Permission by permissionId, which Permission.getPermissionTwos matches against its
 * own uid_pid. The lock-key list lives only in memory: no constructor sets it, and it stays null
 * until setQuestionbox_lock_key_list is called. __setDaoSession attaches or detaches the session,
 * but unlike Permission, no getter here loads anything through it, so the lock keys are never
 * fetched on demand.
 */
package com.android.tiku.architect.storage.bean;

import com.android.tiku.architect.storage.dao.DaoSession;
import com.android.tiku.architect.storage.dao.PermissionTwoDao;

import java.util.List;

/**
 * Second-level permission (a lock on part of a box) with the lock keys the server lists under it.
 */
public class PermissionTwo {

    private Integer id;
    private Boolean permission;
    private Boolean is_new_record;
    private Integer create_by;
    private Integer update_by;
    private Integer state;
    private Integer lock_level;
    private Integer lock_range;
    private Integer lock_type;
    private Long create_date;
    private Long update_date;
    private String del_flag;
    private String lock_name;
    private Integer userid;
    /**
     * This row's own key, the value the single-argument constructor takes; it is distinct from
     * permissionId, which points at the parent.
     */
    private String uid_pid;
    /**
     * Must equal the parent Permission's uid_pid, since that is the value the parent queries by; a
     * row holding any other value never appears in the parent's list.
     */
    private String permissionId;

    /** The lock keys as parsed from the server; not a column. */
    private List<PermissionThird> questionbox_lock_key_list;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PermissionTwoDao myDao;

    public PermissionTwo() {
    }

    /**
     * Sets only uid_pid; permissionId stays null, so the row links to no Permission until
     * setPermissionId is called.
     */
    public PermissionTwo(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    /**
     * Arguments follow the field order, with runs of same-typed values that compile when swapped:
     * permission and is_new_record, create_by through lock_type, the two dates, and del_flag with
     * lock_name. The order must therefore be kept exact.
     */
    public PermissionTwo(Integer id, Boolean permission, Boolean is_new_record, Integer create_by, Integer update_by, Integer state, Integer lock_level, Integer lock_range, Integer lock_type, Long create_date, Long update_date, String del_flag, String lock_name, Integer userid, String uid_pid, String permissionId) {
        this.id = id;
        this.permission = permission;
        this.is_new_record = is_new_record;
        this.create_by = create_by;
        this.update_by = update_by;
        this.state = state;
        this.lock_level = lock_level;
        this.lock_range = lock_range;
        this.lock_type = lock_type;
        this.create_date = create_date;
        this.update_date = update_date;
        this.del_flag = del_flag;
        this.lock_name = lock_name;
        this.userid = userid;
        this.uid_pid = uid_pid;
        this.permissionId = permissionId;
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

    public Boolean getIs_new_record() {
        return is_new_record;
    }

    public void setIs_new_record(Boolean is_new_record) {
        this.is_new_record = is_new_record;
    }

    public Integer getCreate_by() {
        return create_by;
    }

    public void setCreate_by(Integer create_by) {
        this.create_by = create_by;
    }

    public Integer getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(Integer update_by) {
        this.update_by = update_by;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getLock_level() {
        return lock_level;
    }

    public void setLock_level(Integer lock_level) {
        this.lock_level = lock_level;
    }

    public Integer getLock_range() {
        return lock_range;
    }

    public void setLock_range(Integer lock_range) {
        this.lock_range = lock_range;
    }

    public Integer getLock_type() {
        return lock_type;
    }

    public void setLock_type(Integer lock_type) {
        this.lock_type = lock_type;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Long create_date) {
        this.create_date = create_date;
    }

    public Long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Long update_date) {
        this.update_date = update_date;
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

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getUid_pid() {
        return uid_pid;
    }

    public void setUid_pid(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is taken from the session, so the two are always set or cleared together.
        myDao = daoSession != null ? daoSession.getPermissionTwoDao() : null;
    }

    public List<PermissionThird> getQuestionbox_lock_key_list() {
        return questionbox_lock_key_list;
    }

    public void setQuestionbox_lock_key_list(List<PermissionThird> questionbox_lock_key_list) {
        // Replaces the reference; the list passed in is held as it is, not copied.
        this.questionbox_lock_key_list = questionbox_lock_key_list;
    }
}
