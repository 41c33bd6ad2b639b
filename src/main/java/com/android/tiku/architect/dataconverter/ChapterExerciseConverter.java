/*
 * Builds a flat list of exercise tree nodes from chapters and their knowledge points, and each
 * node carries its own id and its parent's id. Knowledge ids and records come from the
 * ChapterStorage and KnowledgeStorage singletons, and the chapters of each knowledge point are
 * looked up again by id. getAllTreeData drops chapters and knowledge points whose question total
 * is not positive. Several public methods only forward to the id-joining and tree-building
 * methods.
 */
package com.android.tiku.architect.dataconverter;

import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.model.view.ExerciseTreeModel.ChapterOrKnowledge;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.utils.TimingLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ChapterExerciseConverter {
    public static String joinKnowledgeIds(List<Chapter> list) {
        LinkedHashSet knowledgeIds = ChapterStorage.getInstance().getKnowledgeIds(list);
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = knowledgeIds.iterator();
        while (it.hasNext()) {
            stringBuilder.append(((knowledgeId) it.next()).getId()).append(',');
        }
        // Ids are written in the set's iteration order. An empty set gives an empty string rather
        // than null.
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
    }

    public static String toKnowledgeIds(List<Chapter> list) {
        return joinKnowledgeIds(list);
    }

    public static String toKnowledgeJson(List<Chapter> list) {
        return joinKnowledgeIds(list);
    }

    public static List<ExerciseTreeModel> toTreeModels(List<Chapter> list) {
        return getAllTreeData(list);
    }

    public static List<ExerciseTreeModel> getAllTreeData(List<Chapter> list) {
        TimingLogger timingLogger = new TimingLogger("CEConverter-timing", "getAllTreeData");
        List<ExerciseTreeModel> models = new ArrayList();
        LinkedHashSet<knowledgeId> knowledgeIds = ChapterStorage.getInstance().getKnowledgeIds(list);
        List<Knowledge> knowledges = KnowledgeStorage.getInstance().getKnowledges(knowledgeIds);
        timingLogger.addSplit("step1");
        for (Chapter chapter : list) {
            // A parent id of 0 marks a root chapter, which keeps parent 0 and is wrapped with the
            // flag true. Other chapters point at their parent and get false. The findModelById
            // check keeps only the first chapter seen for each id.
            if (chapter.getParent_id().intValue() == 0) {
                if (chapterHasQuestions(chapter, true) && findModelById(models, (long) chapter.getId().intValue()) == null) {
                    models.add(new ExerciseTreeModel(chapter.getId().intValue(), 0, new ChapterOrKnowledge(chapter, true), chapter.getSort().intValue()));
                }
            } else if (chapterHasQuestions(chapter, true) && findModelById(models, (long) chapter.getId().intValue()) == null) {
                models.add(new ExerciseTreeModel(chapter.getId().intValue(), chapter.getParent_id().intValue(), new ChapterOrKnowledge(chapter, false), chapter.getSort().intValue()));
            }
        }
        timingLogger.addSplit("step2");
        // Knowledge nodes are attached under each of their chapters that is part of the given list
        for (Knowledge knowledge : knowledges) {
            ChapterOrKnowledge chapterOrKnowledge = new ChapterOrKnowledge(knowledge);
            if (knowledgeHasQuestions(knowledge, true)) {
                List<Chapter> chapters = getChaptersOfKnowledge(knowledge);
                if (chapters != null) {
                    for (Chapter knowledgeChapter : chapters) {
                        // A knowledge point becomes one node for each chapter in the given list
                        // that holds it, and all these nodes share one wrapper. Each node uses the
                        // knowledge's unique id as its id and the chapter's sort value, and these
                        // nodes are not de-duplicated.
                        if (containsChapter(list, knowledgeChapter)) {
                            models.add(new ExerciseTreeModel((int) knowledge.getUniKnowledgeId(), knowledgeChapter.getId().intValue(), chapterOrKnowledge, knowledgeChapter.getSort().intValue()));
                        }
                    }
                }
            }
        }
        // The splits time the storage lookups, the chapter pass and the knowledge pass, and they
        // are written to the log before the method returns.
        timingLogger.addSplit("step3");
        timingLogger.dumpToLog();
        return models;
    }

    private static boolean containsChapter(List<Chapter> list, Chapter chapter) {
        boolean found = false;
        for (Chapter listed : list) {
            // Ids are compared with equals, so chapters match by id value, not by object identity.
            if (listed.getId().equals(chapter.getId())) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static boolean chapterHasQuestions(Chapter chapter, boolean onlyWithQuestions) {
        // With the flag false every chapter passes. With it true a chapter needs a positive total,
        // so a total of 0 fails.
        return !onlyWithQuestions || chapter.getQuestion_total().intValue() > 0;
    }

    public static boolean knowledgeHasQuestions(Knowledge knowledge, boolean onlyWithQuestions) {
        return !onlyWithQuestions || knowledge.getQuestion_total().intValue() > 0;
    }

    private static ExerciseTreeModel findModelById(List<ExerciseTreeModel> list, long id) {
        // This is a linear scan, so the duplicate check in getAllTreeData grows with the square of
        // the chapter count.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                return list.get(i);
            }
        }
        return null;
    }

    private static List<Chapter> getChaptersOfKnowledge(Knowledge knowledge) {
        // The result may be null, which getAllTreeData checks before iterating.
        return ChapterStorage.getInstance().getChaptersByKnowledgeId(String.valueOf(knowledge.getId()));
    }
}
