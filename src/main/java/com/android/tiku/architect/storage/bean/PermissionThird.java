/*
 * Holds one lock-key row of a second-level permission as a plain bean. Every field is a nullable
 * wrapper or String with a getter and setter of the same name. Unlike Permission and
 * PermissionTwo, it keeps no DaoSession, so it resolves no relation by itself, and its only upward
 * link is the permissionTwoId string. An instance is built empty, with uid_pid alone, or with all
 * fields at once.
 */
package com.android.tiku.architect.storage.bean;

/**
 * Third-level permission: one lock key of a second-level permission.
 */
public class PermissionThird {

    private Integer id;
    private String key_name;
    private Integer lock_id;
    private Integer key_id;
    private Integer key_type;
    private Integer create_by;
    private Integer update_by;
    /**
     * Both dates are kept as Long values rather than Date objects, and no conversion happens in
     * this class.
     */
    private Long create_date;
    private Long update_date;
    private String del_flag;
    private Boolean is_new_record;
    private Integer userid;
    private String uid_pid;
    /**
     * String-typed, unlike PermissionTwo's Integer id, so comparing it with that id needs a
     * conversion first.
     */
    private String permissionTwoId;

    public PermissionThird() {
    }

    /**
     * Leaves every other field null, including id and permissionTwoId.
     */
    public PermissionThird(String uid_pid) {
        this.uid_pid = uid_pid;
    }

    /**
     * Arguments follow the field order. lock_id, key_id, key_type, create_by and update_by are all
     * Integer, and the two dates are both Long, so swapping neighbouring values compiles and
     * silently stores them in the wrong fields.
     */
    public PermissionThird(Integer id, String key_name, Integer lock_id, Integer key_id, Integer key_type, Integer create_by, Integer update_by, Long create_date, Long update_date, String del_flag, Boolean is_new_record, Integer userid, String uid_pid, String permissionTwoId) {
        this.id = id;
        this.key_name = key_name;
        this.lock_id = lock_id;
        this.key_id = key_id;
        this.key_type = key_type;
        this.create_by = create_by;
        this.update_by = update_by;
        this.create_date = create_date;
        this.update_date = update_date;
        this.del_flag = del_flag;
        this.is_new_record = is_new_record;
        this.userid = userid;
        this.uid_pid = uid_pid;
        this.permissionTwoId = permissionTwoId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public Integer getLock_id() {
        return lock_id;
    }

    public void setLock_id(Integer lock_id) {
        this.lock_id = lock_id;
    }

    public Integer getKey_id() {
        return key_id;
    }

    public void setKey_id(Integer key_id) {
        this.key_id = key_id;
    }

    public Integer getKey_type() {
        return key_type;
    }

    public void setKey_type(Integer key_type) {
        this.key_type = key_type;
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

    public Boolean getIs_new_record() {
        return is_new_record;
    }

    public void setIs_new_record(Boolean is_new_record) {
        this.is_new_record = is_new_record;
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

    public String getPermissionTwoId() {
        return permissionTwoId;
    }

    public void setPermissionTwoId(String permissionTwoId) {
        this.permissionTwoId = permissionTwoId;
    }
}
