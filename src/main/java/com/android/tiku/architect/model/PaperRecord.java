/*
 * Plain record of one exercise submission whose identity is its id alone. equals compares only id,
 * and hashCode folds the 64-bit id into an int the way Long.hashCode does; e.g. id 0x100000005
 * gives 1 ^ 5 = 4.
 */
package com.android.tiku.architect.model;

/**
 * paper_record
 * 练习提交记录
 */
public class PaperRecord  {
    public long id;
    public long uid;
    public int obj_type;
    public int obj_id;
    public int paper_type;
    public int paper_id;
    public int state;
    public int usetime;
    public long start_time;
    public long end_time;
    public float score;
    public int answer_num;
    public int source;
    public String del_flag;
    public long create_date;
    public long update_date;
    public boolean is_new_record;

    /**
     * 判断是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaperRecord that = (PaperRecord) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
