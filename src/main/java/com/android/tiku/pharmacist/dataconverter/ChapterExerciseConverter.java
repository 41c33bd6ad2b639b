/*
 * Turns a list of chapters into data for a chapter-exercise tree, or into a comma-joined string of
 * knowledge point ids. Both public builders first ask ChapterStorage for the ordered,
 * de-duplicated knowledge ids of the given chapters, and getAllTreeData then loads the matching
 * Knowledge rows from KnowledgeStorage. Tree nodes are flat ExerciseTreeModel entries linked by
 * parent id: chapters with parent id 0 sit at the root, other chapters sit under their parent, and
 * knowledge points sit under each owning chapter that is also in the input list. The
 * filterHasQuestion helpers, called with true here, drop any chapter or knowledge point whose
 * question total is not above zero.
 */
package com.android.tiku.pharmacist.dataconverter;

import android.support.annotation.Nullable;

import com.android.tiku.pharmacist.model.view.ExerciseTreeModel;
import com.android.tiku.pharmacist.storage.ChapterStorage;
import com.android.tiku.pharmacist.storage.KnowledgeStorage;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.bean.Knowledge;
import com.android.tiku.pharmacist.storage.bean.knowledgeId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 章节练习数据转化工具包
 */
public class ChapterExerciseConverter {

    /**
     * 根据章节获取所有的知识点ids
     */
    public static String getKnowledgesIdsString(List<Chapter> chapters) {
        // The LinkedHashSet keeps the order from storage and holds each id once, so no id repeats
        // in the output.
        LinkedHashSet<knowledgeId> knowledgeIds = ChapterStorage.getInstance().findKnowledgeIdsByChapters(chapters);
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<knowledgeId> iterator = knowledgeIds.iterator();

        while (iterator.hasNext()) {
            knowledgeId kId = iterator.next();
            // Every id gets a trailing comma, so ids 3 and 7 build "3,7,".
            stringBuilder.append(kId.getId()).append(",");
        }
        String temp = "";
        // Strips the last comma, so "3,7," becomes "3,7"; with no ids the builder stays empty and
        // the empty string is returned.
        if (stringBuilder.length() > 0) {
            temp = stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        return temp;
    }

    /**
     * Builds the flat node list in two passes: first one node per chapter that has questions, then
     * one node per pair of knowledge point and owning chapter. Each node carries its own id and
     * its parent id.
     */
    public static List<ExerciseTreeModel> getAllTreeData(List<Chapter> chapters) {
        List<ExerciseTreeModel> list = new ArrayList<>();

        LinkedHashSet<knowledgeId> knowledgeIds = ChapterStorage.getInstance().findKnowledgeIdsByChapters(chapters);
        List<Knowledge> knowledgeList = KnowledgeStorage.getInstance().getKnowledgesByknowledges(knowledgeIds);

        for (Chapter chapter : chapters) {
            // A parent id of 0 marks a top-level chapter, so its node gets parent 0 and the
            // top-level flag true.
            if (chapter.getParent_id().intValue() == 0) {
                //一级章节
                if (filterHasQuestion(chapter, true)) {
                    // Chapter ids already in the list are skipped, so a chapter repeated in the
                    // input yields one node.
                    if (alreadyHasTreeModel(list, chapter.getId().intValue()) == null) {
                        list.add(new ExerciseTreeModel(chapter.getId().intValue(), 0,
                                new ExerciseTreeModel.ChapterOrKnowledge(chapter, true)));
                    }
                }
            } else {
                //只统计有题目的树元素
                if (filterHasQuestion(chapter, true)) {
                    //二级章节
                    if (alreadyHasTreeModel(list, chapter.getId().intValue()) == null) {
                        // A lower-level chapter keeps its own parent id as the node's parent, with
                        // the top-level flag false.
                        list.add(new ExerciseTreeModel(chapter.getId().intValue(), chapter.getParent_id().intValue(),
                                new ExerciseTreeModel.ChapterOrKnowledge(chapter, false)));
                    }
                }
            }
        }

        // Knowledge nodes are added after all chapter nodes and without the duplicate check, so a
        // knowledge point owned by two listed chapters yields two nodes, one under each.
        for (Knowledge kp : knowledgeList) {
            //知识点已经拥有的章节才进行添加
            ExerciseTreeModel.ChapterOrKnowledge knowledge = new ExerciseTreeModel.ChapterOrKnowledge(kp);

            if (filterHasQuestion(kp, true)) {
                // Owning chapters are looked up in ChapterStorage by the knowledge's getId as a
                // string, and a null result skips the point; the node itself is keyed by
                // getUniKnowledgeId.
                List<Chapter> belongsChapters = findBelongsChapter(kp);
                if (belongsChapters == null) {
                    continue;
                }

                for (Chapter chapter : belongsChapters) {
                    // Only chapters in the caller's list become parents of knowledge nodes.
                    if (isContainThisChapter(chapters, chapter)) {
                        list.add(new ExerciseTreeModel((int) kp.getUniKnowledgeId(), chapter.getId().intValue(), knowledge));
                    }
                }

            }

        }

        return list;
    }

    /**
     * Matches by id equality rather than object identity, so a chapter object loaded separately
     * still counts as contained.
     */
    private static boolean isContainThisChapter(List<Chapter> chapters, Chapter chapter) {
        for (Chapter temp : chapters) {
            if (temp.getId().equals(chapter.getId()))
                return true;
        }
        return false;
    }

    /**
     * 是否是有效的,有效的章节应该有题目
     */
    public static boolean filterHasQuestion(Chapter chapter, boolean isFilter) {
        // With isFilter false every chapter passes; otherwise only one whose question total is
        // above zero passes.
        if (!isFilter) {
            return true;
        }

        if (chapter.getQuestion_total().intValue() > 0) {
            return true;
        }
        return false;
    }

    public static boolean filterHasQuestion(Knowledge knowledge, boolean isFilter) {
        if (!isFilter) {
            return true;
        }

        if (knowledge.getQuestion_total().intValue() > 0) {
            return true;
        }

        return false;

    }


    /**
     * Scans the list by node id and returns the first match or null; one scan per chapter makes
     * the chapter pass quadratic in chapter count.
     */
    private static ExerciseTreeModel alreadyHasTreeModel(List<ExerciseTreeModel> list, long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id)
                return list.get(i);
        }
        return null;
    }

    @Nullable
    private static List<Chapter> findBelongsChapter(Knowledge k) {
        String knowledgeId = String.valueOf(k.getId());
        List<Chapter> chapters = ChapterStorage.getInstance().findChaptersByKnowledge(knowledgeId);

        return chapters;
    }

}
