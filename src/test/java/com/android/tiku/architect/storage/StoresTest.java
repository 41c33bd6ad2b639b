/*
 * Exercises the storage singletons against the application's database under Robolectric: beans are
 * saved, read back by id, box, user or knowledge point, and deleted by user group, box or course.
 * Before each test, reflection clears every store's static instance so that stores rebuilt in a
 * test bind to that test's fresh database. Small builders produce the beans (locked second-level
 * permissions, chapters through their Gson form, knowledge points, collect rows and practice
 * summaries), and each test checks what the store's queries return after its saves and deletes.
 */
package com.android.tiku.architect.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.model.TempPraticeTotal;
import com.android.tiku.architect.model.TotalAnswer;
import com.android.tiku.architect.model.TotalWrong;
import com.android.tiku.architect.model.wrapper.ChapterAndKnowledge;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.PraticeTotal;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.storage.bean.knowledgeId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/** The stores over the database the application opens. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /** Each store keeps the DAO of the first database it saw; every test gets its own database. */
    @Before
    public void forgetStoresOfEarlierTests() throws Exception {
        // Any store a test uses but this array leaves out would carry its instance, and with it an
        // earlier test's database, into the next test.
        for (Class<?> store : new Class<?>[]{QuestionBoxStorage.class, PermissionStorage.class,
                PermissionTwoStorage.class, PermissionThirdStorage.class, ChapterStorage.class,
                KnowledgeStorage.class, QuestionCollectStorage.class, PraticeTotalStorage.class}) {
            // getDeclaredField throws if a store has no field named instance, which fails setup
            // for every test in the class.
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target is allowed because the field is static; clearing it keeps the next
            // getInstance() from returning the instance built for an earlier test.
            instance.set(null, null);
        }
    }

    /**
     * The lock is always marked not granted and is tied to its parent permission by permissionId
     * and to the user by userId; with no keys passed, its key list is empty.
     */
    private static PermissionTwo lock(String uidPid, String permissionId, int userId, PermissionThird... keys) {
        PermissionTwo lock = new PermissionTwo(uidPid);
        lock.setPermission(false);
        lock.setPermissionId(permissionId);
        lock.setUserid(userId);
        lock.setQuestionbox_lock_key_list(Arrays.asList(keys));
        return lock;
    }

    @Test
    public void boxesAndPermissionsOfAUserAreReplacedAndReadBack() {
        QuestionBox law = new QuestionBox(101L);
        law.setName("law");
        law.setCategory_id(5701);
        QuestionBox tax = new QuestionBox(102L);
        tax.setName("tax");
        // Only law gets a category, so reading box 101 back checks that the category survives the
        // save.
        QuestionBoxStorage.getInstance().saveAll(Arrays.asList(law, tax));
        List<QuestionBox> boxes = QuestionBoxStorage.getInstance().queryByIds(Arrays.asList("101"));
        assertEquals(1, boxes.size());
        assertEquals(Integer.valueOf(5701), boxes.get(0).getCategory_id());
        // query takes a raw SQL where clause; both saved ids match it.
        assertEquals(2, QuestionBoxStorage.getInstance().query("where _id in (101,102)").size());

        // What a permission load does: drop the user's rows of all three levels, then save anew.
        PermissionStorage.getInstance().saveAll(Arrays.asList(new Permission("7101", false, 101, 7)));
        // Lock 71011 exists before the loop, so the first round's group delete has a row of its
        // own to remove.
        PermissionTwoStorage.getInstance().saveAll(Arrays.asList(lock("71011", "7101", 7)));
        // Two rounds show that repeating the whole load leaves one row per level instead of piling
        // up copies.
        for (int round = 0; round < 2; round++) {
            PermissionStorage.getInstance().deleteByType(7);
            PermissionTwoStorage.getInstance().deleteByGroup(7);
            PermissionThirdStorage.getInstance().deleteByGroup(7);
            // The key names lock 71012 as its parent, and that lock lists the key, so the link is
            // saved from both sides.
            PermissionThird key = new PermissionThird("710129");
            key.setKey_id(9);
            key.setUserid(7);
            key.setPermissionTwoId("71012");
            PermissionThirdStorage.getInstance().saveAll(Arrays.asList(key));
            PermissionTwoStorage.getInstance().saveAll(Arrays.asList(lock("71012", "7101", 7, key)));
            PermissionStorage.getInstance().saveAll(Arrays.asList(new Permission("7101", true, 101, 7)));
        }
        // User 8's permission on the same box makes loadByUserId(7) returning one row a check that
        // rows are filtered by user.
        PermissionStorage.getInstance().saveAll(Arrays.asList(new Permission("8101", false, 101, 8)));

        Permission permission = PermissionStorage.getInstance().getPermission("7101");
        assertTrue(permission.getPermisson());
        // One lock, 71012, means both the starting lock 71011 and the first round's copy were
        // deleted.
        List<PermissionTwo> locks = permission.getPermissionTwos();
        assertEquals(1, locks.size());
        assertEquals("71012", locks.get(0).getUid_pid());
        assertEquals(1, PermissionStorage.getInstance().loadByUserId(7).size());
        // An id that was never saved gives null, not an exception.
        assertNull(PermissionStorage.getInstance().getPermission("7102"));
    }

    /**
     * Building through ChapterForGson.toChapter turns the box and knowledge id lists into the
     * stored form the way parsed JSON would; box ids come out as a comma-wrapped string such as
     * ",1011,".
     */
    private static Chapter chapter(long id, int parentId, int questions, Integer[] boxes, Long[] knowledges) {
        ChapterAndKnowledge.ChapterForGson c = new ChapterAndKnowledge.ChapterForGson();
        c.id = id;
        c.parent_id = parentId;
        c.name = "chapter " + id;
        c.sort = 1;
        c.question_total = questions;
        c.box_ids = Arrays.asList(boxes);
        c.knowledge_ids = Arrays.asList(knowledges);
        return c.toChapter();
    }

    private static Knowledge knowledge(long id, int categoryId) {
        Knowledge k = new Knowledge(id);
        k.setName("point " + id);
        k.setQuestion_total(3);
        k.setCategoryId(categoryId);
        return k;
    }

    @Test
    public void chapterTreeOfABoxWithItsKnowledgePoints() {
        ChapterStorage chapters = ChapterStorage.getInstance();
        // Chapter 1001 is top level with child 1002; both belong to box 101, 1002 also to box
        // 1011, and top-level chapter 1003 only to box 1011.
        chapters.saveAll(Arrays.asList(
                chapter(1001, 0, 7, new Integer[]{101}, new Long[]{2001L, 2002L}),
                chapter(1002, 1001, 2, new Integer[]{101, 1011}, new Long[]{2001L}),
                chapter(1003, 0, 4, new Integer[]{1011}, new Long[]{20011L})));
        KnowledgeStorage.getInstance().saveAll(Arrays.asList(
                knowledge(2001, 5701), knowledge(2002, 5701), knowledge(20011, 5702)));

        // Box 101 gives chapters 1001 and 1002, but not 1003.
        List<Chapter> ofBox = chapters.findByBoxId("101");
        assertEquals(2, ofBox.size());
        // Ids 2001 and 2002 from chapter 1001 and 2001 again from 1002 collapse to two entries in
        // the set.
        LinkedHashSet<knowledgeId> ids = chapters.getKnowledgeIds(ofBox);
        assertEquals(2, ids.size());
        List<Knowledge> points = KnowledgeStorage.getInstance().getKnowledges(ids);
        assertEquals(2, points.size());
        assertEquals(Integer.valueOf(5701), points.get(0).getCategoryId());
        // Knowledge point 2001 is listed by both chapter 1001 and chapter 1002.
        assertEquals(2, chapters.getChaptersByKnowledgeId("2001").size());
        assertEquals(Long.valueOf(1001), chapters.findTopLevelByCode("1001").getId());
        // Chapter 1002 has parent 1001, so a lookup limited to top-level chapters finds nothing.
        assertNull(chapters.findTopLevelByCode("1002"));

        // Deleting a box keeps a chapter it shares with another box, without that box.
        chapters.deleteByBoxId("101");
        // Chapter 1001 belonged only to box 101, so it is gone.
        assertNull(chapters.findById(1001L));
        assertEquals(",1011,", chapters.findById(1002L).getBoxIdString());

        // Course 5701 covers points 2001 and 2002; only 20011 of category 5702 is left.
        KnowledgeStorage.getInstance().deleteByCourseId("5701");
        assertEquals(1, KnowledgeStorage.getInstance().getAll().size());
    }

    private static QuestionCollect collect(long qId, long uId, boolean collected) {
        // The row id joins question and user ids as text: question 55 and user 7 give "557", so
        // saving the same pair again writes over the earlier row.
        return new QuestionCollect("" + qId + uId, qId, uId, collected);
    }

    @Test
    public void collectStateOfAQuestionIsToggled() {
        QuestionCollectStorage store = QuestionCollectStorage.getInstance();
        store.save(collect(55, 7, true));
        store.save(collect(56, 7, true));
        store.save(collect(55, 8, true));
        store.save(collect(55, 7, false));

        // Ids go in as one comma-separated string; user 8's row for question 55 is left out by the
        // user filter.
        List<QuestionCollect> rows = store.queryByIdsAndType("55, 56", 7);
        assertEquals(2, rows.size());
        for (QuestionCollect row : rows) {
            // Question 55 was switched off by the last save while 56 stays collected.
            assertEquals(row.getQId() == 56, row.getCollected());
        }
        // An empty id string gives null rather than an empty list.
        assertNull(store.queryByIdsAndType("", 7));
    }

    /**
     * Only the answered and wrong totals are filled; other summary fields stay unset.
     */
    private static TempPraticeTotal summary(int answered, int wrong) {
        TempPraticeTotal total = new TempPraticeTotal();
        total.total_answer = new TotalAnswer();
        total.total_answer.total = answered;
        total.total_wrong = new TotalWrong();
        total.total_wrong.total = wrong;
        return total;
    }

    @Test
    public void practiceSummariesOfSwappedUserAndBoxIdsStayApart() {
        // user 3's summary of box 5 as an installed app stored it, under the key 3 + 5
        BaseApplication.getDbProxy().getPraticeTotalDao().insert(
                new PraticeTotal(8L, 3L, 5, 4, System.currentTimeMillis(), 4, 10));
        // The row inserted first, of user 3 and box 5, would collide with the other pair if a key
        // were built by adding the two ids, since 3 + 5 and 5 + 3 are both 8.
        PraticeTotalStorage store = PraticeTotalStorage.getInstance();
        // saveTotal takes the summary, then the same two ids in the order findByUserAndBox takes
        // them.
        store.saveTotal(summary(20, 1), 5, "3");
        store.saveTotal(summary(12, 5), 3, "5");

        // A single row for this pair means the new summary replaced the inserted one instead of
        // adding a second row.
        assertEquals(1, store.findByUserAndBox(3, "5").size());
        assertEquals(Integer.valueOf(12), store.findByUserAndBox(3, "5").get(0).getTotal_answer());
        // The exercised-day count of 4 is expected to survive from the inserted row after its
        // totals were replaced.
        assertEquals(4, store.getExercisedDay(3, "5"));
        // The swapped pair keeps its own summary of 20 answers.
        assertEquals(Integer.valueOf(20), store.findByUserAndBox(5, "3").get(0).getTotal_answer());
    }
}
