/*
 * Tree-node model for a report view, with id, parentId and data tagged by the same three tree
 * annotations. data is built from either a Chapter or a KnowledgePoint. Chapter-built data copies
 * the chapter's metadata and counts. KnowledgePoint-built data copies its question and knowledge
 * ids, id, name, del_flag and is_new_record. isKnowledge tells the two apart by a nonzero
 * knowledge_id.
 */
package com.android.tiku.pharmacist.model.view;

import com.android.tiku.pharmacist.common.ui.tree.TreeNodeChapter;
import com.android.tiku.pharmacist.common.ui.tree.TreeNodeId;
import com.android.tiku.pharmacist.common.ui.tree.TreeNodePid;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.storage.bean.Chapter;

public class ReportTreeModel {
    @TreeNodeId
    public int id;
    @TreeNodePid
    public int parentId;
    @TreeNodeChapter
    public ChapterOrKnowledge data;

    /**
     * Needs data to be non-null. A KnowledgePoint whose knowledge_id is 0 reads as a chapter here.
     */
    public boolean isKnowledge() {
        return data.knowledge_id != 0l;
    }

    public ReportTreeModel(int id, int parentId, ChapterOrKnowledge data) {
        this.id = id;
        this.parentId = parentId;
        this.data = data;
    }

    public ChapterOrKnowledge getData() {
        return data;
    }

    /**
     * Neither constructor sets parent_ids, err_total, correct or total. They keep null or 0 until
     * a caller assigns them.
     */
    public static class ChapterOrKnowledge {
        public Long id;
        public Integer parent_id;
        public String parent_ids;
        public String name;
        public Integer sort;
        public Long create_date;
        public Integer create_by;
        public Long update_date;
        public Integer update_by;
        public String del_flag;
        public Integer book_id;
        public String description;
        public Boolean is_new_record;

        public long knowledge_id;
        public long question_id;
        public Integer question_total;       //该章总的题目总数
        public Integer done_total;           //合格的题目总数
        public Integer err_total;            //错题的总数

        public int correct;
        public int total;

        /**
         * Leaves knowledge_id and question_id at 0, which makes isKnowledge false for chapter
         * nodes. parent_ids is not copied even though the field exists.
         */
        public ChapterOrKnowledge(Chapter chapter) {
            this.id = chapter.getId();
            this.parent_id = chapter.getParent_id();
            this.book_id = chapter.getBook_id();
            this.name = chapter.getName();
            this.description = chapter.getDescription();
            this.sort = chapter.getSort();
            this.create_by = chapter.getCreate_by();
            this.update_by = chapter.getUpdate_by();
            this.create_date = chapter.getCreate_date();
            this.update_date = chapter.getUpdate_date();
            this.del_flag = chapter.getDel_flag();
            this.is_new_record = chapter.getIs_new_record();
            this.done_total = chapter.getDone_total();
            this.question_total = chapter.getQuestion_total();
        }

        public ChapterOrKnowledge(KnowledgePoint knowledgePoint) {
            this.question_id = knowledgePoint.question_id;
            this.knowledge_id = knowledgePoint.knowledge_id;
            this.id = knowledgePoint.id;
            // String.valueOf turns del_flag into text to fit this String field. The question and
            // done counts stay null for knowledge nodes.
            this.del_flag = String.valueOf(knowledgePoint.del_flag);
            this.is_new_record = knowledgePoint.is_new_record;
            this.name = knowledgePoint.name;
        }
    }
}
