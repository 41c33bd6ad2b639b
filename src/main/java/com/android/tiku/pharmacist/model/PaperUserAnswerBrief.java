package com.android.tiku.pharmacist.model;

/**
 * 试卷用户作答简要信息
 */

public class PaperUserAnswerBrief {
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
    /**
     * Same field names as PaperRecord, but paper_id, obj_id and usetime are long here. There is no
     * equals or hashCode, so instances compare by identity.
     */
    public long paper_id;
    public int paper_type;
    public int obj_type;
    public long obj_id;
    public long usetime;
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
}
