/*
 * Plain value object for one paper answer record: name, update time, paper id and type, user and
 * box ids as strings, and the answer id userAnsId. equals and hashCode use name, updateTime,
 * paperId, paperType and userAnsId. user_id and box_id play no part, so records that differ only
 * in user or box are equal.
 */
package com.android.tiku.architect.storage.bean;

public class PaperRecordItem {
    private String name;
    private Long updateTime;
    private String paperId;
    private Integer paperType;
    private String user_id;
    private String box_id;
    private Long userAnsId;

    public PaperRecordItem() {
    }

    /**
     * Sets only userAnsId; the other fields stay null.
     */
    public PaperRecordItem(Long userAnsId) {
        this.userAnsId = userAnsId;
    }

    /**
     * Arguments map to fields in declaration order.
     */
    public PaperRecordItem(String name, Long updateTime, String paperId, Integer paperType, String user_id, String box_id, Long userAnsId) {
        this.name = name;
        this.updateTime = updateTime;
        this.paperId = paperId;
        this.paperType = paperType;
        this.user_id = user_id;
        this.box_id = box_id;
        this.userAnsId = userAnsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Integer getPaperType() {
        return paperType;
    }

    public void setPaperType(Integer paperType) {
        this.paperType = paperType;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public Long getUserAnsId() {
        return userAnsId;
    }

    public void setUserAnsId(Long userAnsId) {
        this.userAnsId = userAnsId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaperRecordItem that = (PaperRecordItem) o;

        // Each field is compared null-safely: two nulls match, and null against a value does not.
        if (updateTime != null ? !updateTime.equals(that.updateTime) : that.updateTime != null) return false;
        if (paperType != null ? !paperType.equals(that.paperType) : that.paperType != null) return false;
        if (userAnsId != null ? !userAnsId.equals(that.userAnsId) : that.userAnsId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return paperId != null ? paperId.equals(that.paperId) : that.paperId == null;

    }

    /**
     * updateTime, paperType and userAnsId are unboxed here only when non-null; a null field
     * contributes 0, consistent with equals accepting nulls.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Folds the 64-bit time into an int by XORing its high and low halves, as Long.hashCode
        // does; e.g. 2^32 + 5 gives 1 ^ 5 = 4.
        result = 31 * result + (updateTime != null ? (int) (updateTime ^ (updateTime >>> 32)) : 0);
        result = 31 * result + (paperId != null ? paperId.hashCode() : 0);
        result = 31 * result + (paperType != null ? paperType ^ (paperType >>> 32) : 0);
        result = 31 * result + (userAnsId != null ? (int) (userAnsId ^ (userAnsId >>> 32)) : 0);
        return result;
    }

    @Override
    public String toString() {
        // %d prints null as "null", so a record without userAnsId or updateTime still formats.
        return String.format("name=%s, userAnsId=%d, paperId=%s update=%d",
                name, userAnsId, paperId, updateTime);
    }
}
