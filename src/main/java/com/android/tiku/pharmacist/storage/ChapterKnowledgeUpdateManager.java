/*
 * Merges chapter and knowledge lists into the local database while keeping the membership strings
 * already stored there. Chapters with parent id 0 are first-level; the others hang under them by
 * parent id. boxIdString and knowledgeIdString are comma-wrapped id lists such as ",3,7,", which
 * ChapterStorage matches with LIKE patterns, so every write here keeps the leading and trailing
 * commas. updateFirstChapters and updateSecondChapters take the same full chapter list and a box
 * id and tag what they write with that box; updateKnowledge stores a chapter's knowledge points
 * and rewrites its knowledgeIdString. All three catch exceptions and log them instead of
 * rethrowing.
 */
package com.android.tiku.pharmacist.storage;

import android.text.TextUtils;

import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.bean.Knowledge;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.local_log.LocalLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Update chapterLists or knowledgeLists in local db.
 */
public class ChapterKnowledgeUpdateManager {

    /**
     * Built on the first getInstance() call; the class keeps no other state.
     */
    private static ChapterKnowledgeUpdateManager mInstance;

    public static ChapterKnowledgeUpdateManager getInstance() {

        if (mInstance == null) {
            mInstance = new ChapterKnowledgeUpdateManager();
        }
        return mInstance;
    }

    private ChapterKnowledgeUpdateManager() {}


    /**
     * Only first-level entries are handled; second-level entries in the same list are skipped
     * here.
     */
    public void updateFirstChapters(List<Chapter> chapterList, String currBoxId) {
        try {
            ArrayList<Chapter> newChapters = new ArrayList<>();
            Chapter chapter;

            for (Iterator<Chapter> it = chapterList.iterator(); it.hasNext(); ) {
                chapter = it.next();

                if (chapter.getParent_id().intValue() == 0) { // 属于一级标签的
                    // Existence is checked by primary key in the local chapter table.
                    Chapter localChapter = ChapterStorage.getInstance().findChapterById(chapter.getId());
                    if (localChapter == null) {
                        // 本地数据库不包括此一级标签，即新增的
                        chapter.setBoxIdString("," + currBoxId + ",");
                        newChapters.add(chapter);
                    } else { // update.
                        // The stored box and knowledge strings overwrite whatever the incoming
                        // chapter carries, so the update keeps local membership before the current
                        // box is added.
                        chapter.setBoxIdString(localChapter.getBoxIdString());
                        chapter.setKnowledgeIdString(localChapter.getKnowledgeIdString());
                        ChapterStorage.getInstance().updateChapter(appendCurrBoxId(chapter, currBoxId));
                    }
                }
            }

            // New chapters are inserted in one batch after the loop; updates are written one at a
            // time, so an exception before this point leaves earlier updates in place and inserts
            // none.
            if (newChapters.size() > 0) {
                ChapterStorage.getInstance().insertNewChapters(newChapters); // insert to local db.
            }
        } catch (Exception e) {
            LocalLog.e(this, "updateFirstChapters exception.", e);
        }
    }

    // add curr boxId to boxIdString if needed..
    private Chapter appendCurrBoxId(Chapter chapter, String currBoxId) {
        String boxIdString = chapter.getBoxIdString();
        // Example with box 7: empty or null gives ",7,", ",3," becomes ",3,7,", and ",3,7," stays
        // as is; checking with the surrounding commas keeps ",17," from counting as box 7.
        if (TextUtils.isEmpty(boxIdString)) {
            chapter.setBoxIdString("," + currBoxId + ",");
        } else if (!boxIdString.contains("," + currBoxId + ",")) {
            chapter.setBoxIdString(boxIdString + currBoxId + ",");
        }
        return chapter;
    }

    /**
     * For each first-level chapter in the list, replaces its stored children with the incoming
     * ones; the first-level rows themselves are not written here.
     */
    public void updateSecondChapters(List<Chapter> allChapters, String currBoxId) {
        try {
            for (Chapter chapter : allChapters) {
                if (chapter.getParent_id().intValue() == 0) { // update second chapters of this first chapter.
                    List<Chapter> oldSecondChapters = ChapterStorage.getInstance().findChaptersByPId(chapter.getId());
                    // Children already stored: their box and knowledge strings are copied onto
                    // incoming children with the same id, each incoming child is updated with the
                    // box added, then all old child rows are deleted and the incoming ones
                    // inserted in a batch, so a child absent from the new list disappears.
                    if (oldSecondChapters != null && oldSecondChapters.size() > 0) {
                        List<Chapter> newSecondChapters = getChildChaptersByPid(allChapters, chapter.getId());
                        // 新旧章节标签中其中的 boxIdString 和 knowledgeId 属于本地数据库，保持不变.
                        copyChapters(oldSecondChapters, newSecondChapters); // 将旧的复制到新的中.
                        for (Chapter c : newSecondChapters) {
                            ChapterStorage.getInstance().updateChapter(appendCurrBoxId(c, currBoxId));
                        }

                        ChapterStorage.getInstance().deleteChapters(oldSecondChapters); // 清除旧的二级标签
                        ChapterStorage.getInstance().insertNewChapters(newSecondChapters); // insert new chapters to local db.
                    } else { // no second chapters exists in local db. 本地数据库不包括此二级标签的.
                        // No stored children: each incoming child gets the current box added to
                        // whatever boxIdString it arrived with before the batch insert.
                        List<Chapter> newSecondChapters = getChildChaptersByPid(allChapters, chapter.getId());
                        for (Chapter c : newSecondChapters) {
                            ChapterStorage.getInstance().updateChapter(appendCurrBoxId(c, currBoxId));
                        }
                        ChapterStorage.getInstance().insertNewChapters(newSecondChapters); // insert new chapters to local db.
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e(this, "updateSecondChapters exception.", e);
        }
    }

    /**
     * Linear scan keeping input order; parent ids are compared as int values.
     */
    private List<Chapter> getChildChaptersByPid(List<Chapter> chapters, Long pId) {
        Chapter chapter = null;
        ArrayList<Chapter> list = new ArrayList<>();
        for (Iterator<Chapter> it = chapters.iterator(); it.hasNext(); ) {
            chapter = it.next();
            if (chapter.getParent_id().intValue() == pId.intValue()) {
                list.add(chapter);
            }
        }
        return list;
    }

    // 将旧的复制到新的中
    private void copyChapters(List<Chapter> original, List<Chapter> newChapters) {
        // Matches on both parent id and id; incoming chapters without an old match keep the
        // strings they arrived with, and every pair is compared, so cost is old count times new
        // count.
        for (Chapter c : original) {
            for (Chapter cc : newChapters) {
                if (cc.getParent_id().equals(c.getParent_id()) && cc.getId().equals(c.getId())) {
                    cc.setBoxIdString(c.getBoxIdString());
                    cc.setKnowledgeIdString(c.getKnowledgeIdString());
                }
            }
        }
    }

    /**
     * 返回的 knowledge 不拼接
     */
    public void updateKnowledge(List<Knowledge> knowledges, Long chapterId) {
        LogUtils.d(this, "updateKnowledge, size=" + knowledges.size() + ", chapterId=" + chapterId);
        try {
            KnowledgeStorage.getInstance().insertOrReplace(knowledges);
            Chapter chapterById = ChapterStorage.getInstance().findChapterById(chapterId);
            // Knowledge rows are stored first, then the string is rebuilt in list order: ids 1, 2,
            // 3 give ",1,2,3,", and an empty list gives ",".
            StringBuilder builder = new StringBuilder();
            for (Knowledge k : knowledges) {
                builder.append(",").append(k.getId());
            }
            builder.append(",");
            // The chapter is written only when the rebuilt string differs; if no chapter has
            // chapterId the lookup yields null, this call throws, and the catch logs it after the
            // knowledges are already saved.
            if (!builder.toString().equals(chapterById.getKnowledgeIdString())) {
                chapterById.setKnowledgeIdString(builder.toString());
                ChapterStorage.getInstance().updateChapter(chapterById);
            }
        } catch (Exception e) {
            LocalLog.e(this, "updateKnowledge exception.", e);
        }
    }
}
