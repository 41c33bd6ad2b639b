/*
 * Pairs a list of chapter records with a list of Knowledge beans, with no logic. ChapterForGson is
 * a plain field holder whose public fields mirror the chapter columns noted beside them. It also
 * carries two lists of related integer ids.
 */
package com.android.tiku.pharmacist.model.wrapper;

import com.android.tiku.pharmacist.storage.bean.Knowledge;

import java.util.List;

public class ChapterAndKnowledge {

    public List<ChapterForGson> chapters;
    public List<Knowledge> knowledges;

    public static class ChapterForGson {
        public Long id;                // '章节ID',
        public Integer parent_id;              //  '父级Id',
        public String parent_ids;                //  '所有父级id',
        public String name;                //  '章节名称',
        public Integer sort;               //  '排序',
        public Long create_date;         //  '创建时间',
        public Integer create_by;              //  '创建者',
        public Long update_date;         //  '更新时间',
        public Integer update_by;              //  '更新者',
        public String del_flag;                //  '删除标记',
        public Integer book_id;                //  '考试题库id',
        public String description;                //  '描述',
        public Boolean is_new_record;          //  '是否新纪录'
        public Integer question_total;       //该章总的题目总数
        public Integer done_total;           //合格的题目总数
        public Integer err_total;            //错题的总数
        /**
         * These are plain id lists. Nothing in this class checks them against the knowledges list.
         */
        public List<Integer> knowledge_ids;
        public List<Integer> box_ids;
    }
}
