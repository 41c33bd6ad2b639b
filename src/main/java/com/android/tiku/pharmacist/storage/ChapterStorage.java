/*
 * Singleton access to the chapter table, with lookups by id, parent id, book, box and knowledge
 * point. Box and knowledge membership are stored on each chapter as comma-wrapped id lists, so
 * buildQueryWhereString turns a key into a LIKE pattern and the Java filters look for the same
 * ",id," form. findChaptersByKnowledges and findKnowledgeIdsByChapters combine several lookups:
 * the first maps each knowledge point to its chapters plus their first-level parents, the second
 * collects the knowledge ids held by a list of chapters.
 */
package com.android.tiku.pharmacist.storage;

import android.text.TextUtils;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.bean.knowledgeId;
import com.android.tiku.pharmacist.storage.dao.ChapterDao;
import com.android.tiku.pharmacist.utils.LogUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ChapterStorage extends BaseStorage {

    /**
     * Fetched once in the constructor; every query and write here goes through it.
     */
    private ChapterDao mDao;
    private static ChapterStorage mInstance;

    private ChapterStorage() {
        mDao = BaseApplication.getDbProxy().getChapterDao();
    }

    public static ChapterStorage getInstance() {
        if (mInstance == null)
            mInstance = new ChapterStorage();
        return mInstance;
    }

    /**
     * Insert-or-replace in one transaction, unlike insertNewChapters, which only inserts.
     */
    public void saveChapters(Collection<Chapter> chapters) {
        mDao.insertOrReplaceInTx(chapters);
    }

    public List<Chapter> getAllChapters() {
        return mDao.loadAll();
    }

    /**
     * Loads by primary key; null when no row has that id.
     */
    public Chapter findChapterById(Long id) {
        return  mDao.load(id);
    }

    /**
     * Returns direct children; a pId of 0 returns the first-level chapters.
     */
    public List<Chapter> findChaptersByPId(Long pId) {
        return mDao.queryBuilder().where(ChapterDao.Properties.Parent_id.eq(pId)).list();
    }

    public void deleteChapters(List<Chapter> chapters) {
        mDao.deleteInTx(chapters);
    }


    /** Find chapters by boxId.. */
    public List<Chapter> findChaptersByBoxId(String boxId) {
        // The box match runs in SQL, e.g. box 7 gives LIKE "%,7,%".
        return mDao.queryBuilder().where(ChapterDao.Properties.BoxIdString.like(buildQueryWhereString(boxId))).list();
    }

    /** Find chapters by boxId..根据题库id和科目id查询. */
    public List<Chapter> findChaptersByBoxTech(String boxId, String bookId) {
        // Narrows by book id in SQL, then keeps only chapters whose box string holds ",boxId,";
        // null entries and empty box strings are dropped.
        List<Chapter> meetBook = mDao.queryBuilder().where(ChapterDao.Properties.Book_id.eq(bookId)).list();
        ArrayList<Chapter> chapters = new ArrayList<>();
        for (Chapter c : meetBook) {
            if (c != null && !TextUtils.isEmpty(c.getBoxIdString()) && c.getBoxIdString().contains("," + boxId + ",")) {
                chapters.add(c);
            }
        }
        return chapters;
    }


    /** Find chapters by knowledgeIds, adding the first chapters of the matched second chapters. */
    public  HashMap<String, List<Chapter>> findChaptersByKnowledges(List<KnowledgePoint> kIds) {
        // Keyed by the knowledge id as text; a repeated id in kIds overwrites the earlier entry.
        HashMap<String, List<Chapter>> map = new HashMap<>();
        for (KnowledgePoint kp : kIds) {
            // Chapters whose knowledge string contains this id; first-level parents are appended
            // to this same list below.
            List<Chapter> chapters = mDao.queryBuilder().where(ChapterDao.Properties.KnowledgeIdString.like(buildQueryWhereString(kp.knowledge_id))).list();
            Iterator<Chapter> iterator = chapters.iterator();
            ArrayList<Chapter> firstChapters = new ArrayList<>();

            while (iterator.hasNext()) {
                // Looks up the parent as a first-level row; for a matched first-level chapter the
                // parent id is 0, so this searches for id 0.
                Chapter firstChapterBySecdChapter = findFirstChapterByPidOfSecdChapter(String.valueOf(iterator.next().getParent_id()));
                // A parent is skipped when it is already among the matched chapters or the parents
                // collected so far.
                if (firstChapterBySecdChapter != null  && !alreadyHasChapter(chapters, firstChapterBySecdChapter)
                        && !alreadyHasChapter(firstChapters, firstChapterBySecdChapter)) {
                    firstChapters.add(firstChapterBySecdChapter);
                }
            }
            if (firstChapters.size() > 0) {
                LogUtils.i(this, "find first chapter by second chapter by knowledge.., firstChapters=" + firstChapters);
                // Parents are appended only after the loop ends, so the iterator over chapters
                // never walks a list that is changing.
                chapters.addAll(firstChapters); // add first chapter.
            }
            map.put(String.valueOf(kp.knowledge_id), chapters);
        }
        return map;
    }

    /**
     * Compares by id value, so different instances of the same row match; a null chapter gives
     * false.
     */
    private boolean alreadyHasChapter(List<Chapter> iterable, Chapter chapter) {
        boolean b = false;
        if (chapter != null) {
            Iterator<Chapter> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                Chapter next = iterator.next();
                if (next.getId().longValue() == chapter.getId().longValue()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /** Find chapters by knowledgeId.. */
    public List<Chapter> findChaptersByKnowledge(String kId) {
        return mDao.queryBuilder().where(ChapterDao.Properties.KnowledgeIdString.like(buildQueryWhereString(kId))).list();
    }


    // 根据二级标签的 parentId 去查找对应的一级标签表数据.
    public Chapter findFirstChapterByPidOfSecdChapter(String parentId) {
        // Both conditions must hold, so this returns null when parentId names a second-level
        // chapter or no row at all.
        QueryBuilder<Chapter> q = mDao.queryBuilder();
        q.where
                (ChapterDao.Properties.Id.eq(Long.valueOf(parentId)),
                        ChapterDao.Properties.Parent_id.eq(0));
        return q.unique();
    }

    // LIKE pattern matching a key inside a comma-delimited id list.
    public static  String buildQueryWhereString(Object key){
        // Example: key 41 gives "%,41,%", which matches ",3,41," but not ",141,".
        return "%,"+key+",%";
    }
    // According to the capter id to find knowledgeIds. return string, such: ,41, or ,1,2,3,
    public String findKnowledgeIdsByChapterId(Long cId) {
        // Returns "" when no chapter has cId; a stored null string is passed through as null.
        Chapter chapter = mDao.queryBuilder().where(ChapterDao.Properties.Id.eq(cId)).unique();
        return chapter == null ? "" : chapter.getKnowledgeIdString();
    }

    // returns an empty set if the chapters have no knowledgeIds.
    public LinkedHashSet<knowledgeId> findKnowledgeIdsByChapters(List<Chapter> chapters) {
        String ids;
        // LinkedHashSet keeps the order in which ids are first added across the chapters.
        LinkedHashSet<knowledgeId> kidSet = new LinkedHashSet<>();
        for (Chapter cha : chapters) {
            ids = findKnowledgeIdsByChapterId(cha.getId());
            if (ids != null) {
                // Splitting ",1,2," yields an empty first piece, which is skipped; every other
                // piece must parse as a long or Long.valueOf throws.
                for (String id : ids.split(",")) {
                    if (!TextUtils.isEmpty(id)) {
                        kidSet.add(new knowledgeId(Long.valueOf(id)));
                    }
                }
            }
        }
        return kidSet;
    }

    /**
     * Plain batch insert in one transaction.
     */
    public void insertNewChapters(List<Chapter> chapters) {
        mDao.insertInTx(chapters);
    }

    /**
     * Writes the row matching the chapter's primary key.
     */
    public void updateChapter(Chapter chapter) {
        mDao.update(chapter);
    }
}
