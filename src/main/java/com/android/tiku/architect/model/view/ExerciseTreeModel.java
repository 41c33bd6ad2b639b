/*
 * Adapts either a textbook chapter or a knowledge point into one node of an annotation-driven
 * tree. The annotated id, parentId and sort fields place the node, and the annotated data payload
 * carries what the node shows. The node kind comes from which ChapterOrKnowledge constructor built
 * the payload, because only the Knowledge constructor sets a non-zero knowledge_id, and that is
 * the value both isKnowledge methods test.
 */
package com.android.tiku.architect.model.view;

import com.android.tiku.architect.common.ui.tree.TreeNodeChapter;
import com.android.tiku.architect.common.ui.tree.TreeNodeId;
import com.android.tiku.architect.common.ui.tree.TreeNodePid;
import com.android.tiku.architect.common.ui.tree.TreeNodeSort;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;

public class ExerciseTreeModel {

    @TreeNodeId
    public int id;
    @TreeNodePid
    public int parentId;
    @TreeNodeSort
    public int sort;

    public boolean isKnowledge() {
        // Defers to the payload's rule, so data must be set before this is called.
        return data.knowledge_id != 0;
    }

    @TreeNodeChapter
    public ChapterOrKnowledge data;

    public static class ChapterOrKnowledge {

        public static final int TYPE_CHAPTER = 1;
        public static final int TYPE_KNOWLEDGE = 2;

        public Long id;
        public long knowledge_id;

        public String name;
        public Integer done_total;//知识点已完成数目
        public Integer err_total;//知识点错误数目
        public Integer question_total;

        private boolean isFirstChapter;

        /**
         * Leaves knowledge_id at 0 and err_total null, so this payload always reports itself as a
         * chapter.
         */
        public ChapterOrKnowledge(Chapter chapter, boolean isFirstChapter) {
            this.id = chapter.getId();
            this.name = chapter.getName();
            done_total = chapter.getDone_total();
            question_total = chapter.getQuestion_total();
            this.isFirstChapter = isFirstChapter;
        }

        public ChapterOrKnowledge(Knowledge knowledge) {
            this.id = knowledge.getId();
            // The knowledge id fills both fields, so a knowledge whose id is 0 would still be
            // classed as a chapter.
            this.knowledge_id = knowledge.getId();
            this.name = knowledge.getName();
            done_total = knowledge.getDone_total();
            err_total = knowledge.getError_total();
            question_total = knowledge.getQuestion_total();
        }

        public boolean isKnowledge() {
            return knowledge_id != 0;
        }

        public boolean isFirstChapter() {
            // Checks the node kind as well as the stored flag, so a knowledge payload always
            // answers false.
            return !isKnowledge() && isFirstChapter;
        }
    }

    public ExerciseTreeModel(int id, int parentId, ChapterOrKnowledge data) {
        this.id = id;
        this.parentId = parentId;
        this.data = data;
    }

    public ExerciseTreeModel(int id, int parentId, ChapterOrKnowledge data, int sort) {
        this.id = id;
        this.parentId = parentId;
        this.data = data;
        this.sort = sort;
    }
}
