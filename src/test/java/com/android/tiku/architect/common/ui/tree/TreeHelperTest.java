/*
 * Builds a chapter tree from ExerciseTreeModel rows given out of order and checks TreeHelper on
 * it. getSortedNodes puts each parent before its children in sort order and sets levels and
 * leaves, with only level one open. filterVisibleNode drops every node under a closed ancestor.
 * Changing a node's expand flag changes what the filter returns without rebuilding the sorted
 * list.
 */
package com.android.tiku.architect.common.ui.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.model.view.ExerciseTreeModel.ChapterOrKnowledge;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeHelperTest {

    /** A chapter as the chapter converter makes it: a top chapter has parent 0. */
    private static ExerciseTreeModel chapter(long id, int parentId, int sort) {
        Chapter chapter = new Chapter(id);
        chapter.setName("chapter " + id);
        chapter.setQuestion_total(10);
        chapter.setDone_total(0);
        // The boolean marks a top chapter when the parent is 0; the long id is cast to int, which
        // holds for the small ids used here.
        return new ExerciseTreeModel((int) id, parentId, new ChapterOrKnowledge(chapter, parentId == 0), sort);
    }

    /** A knowledge point under a chapter, sorted with that chapter's sort value. */
    private static ExerciseTreeModel knowledge(long id, int chapterId, int sort) {
        Knowledge knowledge = new Knowledge();
        knowledge.setId(id);
        knowledge.setName("point " + id);
        knowledge.setQuestion_total(5);
        knowledge.setDone_total(0);
        // Knowledge points share the id space with chapters, so their ids must differ, since nodes
        // are found by id; the parent is the chapter id.
        return new ExerciseTreeModel((int) id, chapterId, new ChapterOrKnowledge(knowledge), sort);
    }

    private static String ids(List<Node> nodes) {
        StringBuilder sb = new StringBuilder();
        for (Node node : nodes) {
            // Joins the ids with commas and no leading comma, e.g. "1,11,12".
            sb.append(sb.length() == 0 ? "" : ",").append(node.getId());
        }
        return sb.toString();
    }

    private static Node find(List<Node> nodes, int id) {
        for (Node node : nodes) {
            if (node.getId() == id) {
                return node;
            }
        }
        // Fails the test with the missing id rather than returning null.
        throw new AssertionError("no node " + id);
    }

    @Test
    public void chaptersAndPointsFormATreeThatExpandsAndCollapses() throws Exception {
        List<ExerciseTreeModel> models = new ArrayList<ExerciseTreeModel>();
        // Added out of order, 2 before 1 and 12 before 11, so the order that comes out is set by
        // the sort values.
        models.add(chapter(2, 0, 2));
        models.add(chapter(1, 0, 1));
        models.add(chapter(12, 1, 2));
        models.add(chapter(11, 1, 1));
        models.add(knowledge(501, 11, 1));
        models.add(knowledge(502, 11, 1));

        // Level 1 opens the top chapters only.
        List<Node> all = TreeHelper.getSortedNodes(models, 1);
        // Children follow their parent in sort order: 1, then 11 (sort 1) with its points, then 12
        // (sort 2), then 2. Points 501 and 502 share sort 1 and come out in the order they were
        // added.
        assertEquals("1,11,501,502,12,2", ids(all));
        // Levels count from 0: chapter 1 is at 0, chapter 11 at 1, point 501 at 2.
        assertEquals(2, find(all, 501).getLevel());
        assertTrue(find(all, 501).isLeaf());
        // Only level one is open, so 11 stays closed and its points are hidden.
        assertEquals("1,11,12,2", ids(TreeHelper.filterVisibleNode(all)));

        // Opening a chapter shows its knowledge points.
        find(all, 11).setExpand(true);
        assertEquals("1,11,501,502,12,2", ids(TreeHelper.filterVisibleNode(all)));

        // Closing the top chapter hides everything under it, the open sub-chapter's points too.
        find(all, 1).setExpand(false);
        List<Node> visible = TreeHelper.filterVisibleNode(all);
        assertEquals("1,2", ids(visible));
        // The last visible node, chapter 2, reports itself as last.
        assertTrue(visible.get(visible.size() - 1).isLast());
    }
}
