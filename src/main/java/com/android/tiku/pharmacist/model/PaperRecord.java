/*
 * Summarizes one paper attempt record. Identity rests only on id: equals and hashCode ignore every
 * other field. Two records with the same id but different scores therefore count as one element in
 * a HashSet, or as the same map key.
 */
package com.android.tiku.pharmacist.model;

public class PaperRecord {

    /**
     * uid : 0
     * paper_id : 0
     * paper_type : 0
     * obj_type : 0
     * obj_id : 0
     * usetime : 0
     * start_time : 1439628767000
     * end_time : 1439628767000
     * source : 0
     * state : 0
     * del_flag : 0
     * create_date : 1439628767000
     * update_date : 1439628767000
     * id : 0
     * is_new_record : false
     * answer_num : 0
     * score : 0.0
     */

    public long uid;
    public int paper_id;
    public int paper_type;
    public int obj_type;
    public int obj_id;
    public int usetime;
    public long start_time;
    public long end_time;
    public int source;
    public int state;
    public String del_flag;
    public long create_date;
    public long update_date;
    public long id;
    public boolean is_new_record;
    public int answer_num;
    public float score;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison rather than instanceof, so a subclass instance with the same id is
        // not equal.
        if (o == null || getClass() != o.getClass()) return false;

        PaperRecord that = (PaperRecord) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; for example, id
        // 4294967297 has high half 1 and low half 1, giving 0.
        return (int) (id ^ (id >>> 32));
    }
}
