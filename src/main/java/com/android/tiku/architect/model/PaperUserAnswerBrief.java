package com.android.tiku.architect.model;

/**
 * 练习提交记录
 */
public class PaperUserAnswerBrief {
    public long id;//主键id
    public float score; //(score)总分
    public int answer_num; //已完成
    public long uid; //(uid):用户id
    public int  paper_type;//(paper_type)练习类型
    /**
     * obj_id and paper_id are long here, while PaperRecord holds them as int.
     */
    public long obj_id;
    public long paper_id;
    public int obj_type;
    public int state;
    public long usetime; //（usetime）     //用时
    public long start_time; //（start_time）     //开始时间
   public long end_time;//（end_time）     //结束时间
    public String del_flag;
    public long create_date;
    public long update_date;
    public boolean is_new_record;
    public int source;
}
