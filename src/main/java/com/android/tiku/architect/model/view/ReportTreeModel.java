/*
 * Adapts chapters and knowledge points into nodes for the annotation-driven tree, with id and
 * parentId placing each node and data carrying the payload. Unlike ExerciseTreeModel, these nodes
 * have no sort key. A payload counts as knowledge when knowledge_id is non-zero, and only the
 * KnowledgePoint constructor can set that.
 */
package com.android.tiku.architect.model.view;

import com.android.tiku.architect.common.ui.tree.TreeNodeChapter;
import com.android.tiku.architect.common.ui.tree.TreeNodeId;
import com.android.tiku.architect.common.ui.tree.TreeNodePid;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.storage.bean.Chapter;

public class ReportTreeModel {

    @TreeNodeId
    public int id;
    @TreeNodePid
    public int parentId;

    public boolean isKnowledge() {
        // Requires data to be non-null.
        return data.knowledge_id != 0;
    }

    @TreeNodeChapter
    public ChapterOrKnowledge data;

    /**
     * Chapter payloads copy the chapter's record fields, and knowledge payloads keep their
     * question and knowledge ids. Neither constructor sets parent_ids, err_total, correct or
     * total, so these stay null or 0 until assigned.
     */
    public static class ChapterOrKnowledge {

        public Long id;
        public Integer parent_id;
        public String parent_ids;
        public String name;
        public Integer book_id;

        public String description;
        public Integer sort;
        public Integer create_by;
        public Integer update_by;
        public Long create_date;
        public Long update_date;
        public String del_flag;
        public Boolean is_new_record;

        public Integer done_total;//知识点已完成数目
        public Integer question_total;
        //knowledge
        public long question_id;
        public long knowledge_id;

        //knowledge
        public Integer err_total;//知识点错误数目
        public int correct;
        public int total;

        /**
         * knowledge_id stays 0 here, so the node is treated as a chapter.
         */
        public ChapterOrKnowledge(Chapter chapter) {
            id = chapter.getId();
            parent_id = chapter.getParent_id();
            book_id = chapter.getBook_id();
            name = chapter.getName();
            description = chapter.getDescription();
            sort = chapter.getSort();
            create_by = chapter.getCreate_by();
            update_by = chapter.getUpdate_by();
            create_date = chapter.getCreate_date();
            update_date = chapter.getUpdate_date();
            del_flag = chapter.getDel_flag();
            is_new_record = chapter.getIs_new_record();
            done_total = chapter.getDone_total();
            question_total = chapter.getQuestion_total();
        }

        public ChapterOrKnowledge(KnowledgePoint knowledge) {
            question_id = knowledge.question_id;
            knowledge_id = knowledge.knowledge_id;
            id = knowledge.id;
            // String.valueOf turns the knowledge point's del_flag into text, matching the String
            // form used for chapters.
            del_flag = String.valueOf(knowledge.del_flag);
            is_new_record = knowledge.is_new_record;
            name = knowledge.name;
        }
    }

    public ReportTreeModel(int id, int parentId, ChapterOrKnowledge data) {
        this.id = id;
        this.parentId = parentId;
        this.data = data;
    }

    public ChapterOrKnowledge getData() {
        return data;
    }
}
