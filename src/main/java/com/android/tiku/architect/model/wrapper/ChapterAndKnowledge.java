/*
 * Holds a combined payload of chapters and knowledge records. Chapters arrive in a Gson-shaped
 * form, and toChapter converts each one into the storage Chapter bean. The conversion copies
 * fields through the Chapter constructor and then flattens the box id and knowledge id lists into
 * comma-delimited strings.
 */
package com.android.tiku.architect.model.wrapper;

import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;

import java.util.List;

public class ChapterAndKnowledge {

    public List<ChapterForGson> chapters;
    public List<Knowledge> knowledges;

    public static class ChapterForGson {
        public Integer book_id;
        public Integer parent_id;
        public String parent_ids;
        public String name;
        public Long id;
        public String description;
        public Integer sort;
        public Integer create_by;
        public Integer update_by;
        public Long create_date;
        public Long update_date;
        public String del_flag;
        public Boolean is_new_record;

        public Integer done_total;//知识点已完成数目
        public Integer err_total;//知识点错误数目
        public Integer question_total;

        public List<Integer> box_ids;
        public List<Long> knowledge_ids;

        public Chapter toChapter() {
            Chapter chapter = new Chapter(this);
            // Each id gets a comma before it and the string gets one at the end, so box_ids [3, 7]
            // gives ",3,7,". Every id is then enclosed in commas, and a search for ",7," cannot
            // match ",17,".
            StringBuilder boxString = new StringBuilder();
            // A null list leaves the setter uncalled, while an empty list still produces ",".
            if (box_ids != null) {
                for (Integer box_id : box_ids) {
                    boxString.append(",").append(box_id);
                }
                boxString.append(",");
                chapter.setBoxIdString(boxString.toString());
            }

            StringBuilder knowledgeString = new StringBuilder();
            if (knowledge_ids != null) {
                for (Long knowledge_id : knowledge_ids) {
                    knowledgeString.append(",").append(knowledge_id);
                }
                knowledgeString.append(",");
                chapter.setKnowledgeIdString(knowledgeString.toString());

            }

            return chapter;
        }
    }
}
