/*
 * Tree-node model whose id, parentId and data fields are tagged by the TreeNodeId, TreeNodePid and
 * TreeNodeChapter annotations. The data is built from either a Chapter or a Knowledge bean. A node
 * counts as knowledge exactly when data.knowledge_id is nonzero. Only the Knowledge constructor
 * sets that field, so every chapter-built node reads as a chapter.
 */
package com.android.tiku.pharmacist.model.view;

import com.android.tiku.pharmacist.common.ui.tree.TreeNodeChapter;
import com.android.tiku.pharmacist.common.ui.tree.TreeNodeId;
import com.android.tiku.pharmacist.common.ui.tree.TreeNodePid;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.bean.Knowledge;

public class ExerciseTreeModel {
    @TreeNodeId
    public int id;
    @TreeNodePid
    public int parentId;
    @TreeNodeChapter
    public ChapterOrKnowledge data;

    /**
     * Uses the same nonzero test as ChapterOrKnowledge.isKnowledge. data must be non-null, or this
     * throws NullPointerException.
     */
    public boolean isKnowledge(){
        return data.knowledge_id!=0l;
    }

    public ExerciseTreeModel(int id, int parentId, ChapterOrKnowledge data) {
        this.id = id;
        this.parentId = parentId;
        this.data = data;
    }

    public static class ChapterOrKnowledge {
        private boolean isFirstChapter;
        public long knowledge_id;
        public Long id;
        public String name;
        public Integer question_total;
        public Integer done_total;           //合格的题目总数
        public Integer err_total;            //错题的总数

        /**
         * Leaves knowledge_id at 0, which is what marks this object as a chapter. err_total stays
         * null for chapters.
         */
        public ChapterOrKnowledge(Chapter chapter,boolean isFirstChapter) {
            this.id = chapter.getId();
            this.name = chapter.getName();
            this.done_total = chapter.getDone_total();
            this.question_total = chapter.getQuestion_total();
            this.isFirstChapter=isFirstChapter;
        }

        /**
         * Copies the knowledge id into both id and knowledge_id. A Knowledge whose id is 0 would
         * therefore still be classed as a chapter.
         */
        public ChapterOrKnowledge(Knowledge knowledge) {
            this.id = knowledge.getId();
            this.knowledge_id = knowledge.getId();
            this.name = knowledge.getName();
            this.done_total = knowledge.getDone_total();
            this.err_total=knowledge.getError_total();
            this.question_total = knowledge.getQuestion_total();
        }

        public boolean isKnowledge(){
            return knowledge_id!=0l;
        }

        /**
         * Only chapter-built objects can return true. The Knowledge constructor never sets
         * isFirstChapter, and the knowledge check runs first.
         */
        public boolean isFirstChapter() {
            return !isKnowledge() && isFirstChapter;
        }
    }
}
