/*
 * Drives the chapter-exercise screen from the home activity under Robolectric, against a server
 * started once for the class. The first test waits for the tree to show the first chapter's title.
 * It then expands the first chapter and its first section by clicking rows 0 and 1, reads the
 * visible node names, and checks which activity and extras the knowledge point's practice button
 * starts. The second test repeats those clicks, then reopens the captured intent in mode 3 through
 * ActUtils.openExerciseWithIntent and waits for questions to load. The shows helper searches the
 * whole view tree for visible text.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * From the home screen's chapter entry to the chapter tree of the chosen box, with the question counts of its
 * knowledge points from the server; a knowledge point shows under its section and starts its practice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterExerciseTest {

    /**
     * Runs once before any test in the class, so both tests share the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void chapterEntryShowsTheBoxsChapterTree() throws Exception {
        final Activity home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_chapter_exercise);
        final Activity chapters = StartDriver.next();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searching the decor view makes the wait end only when a shown TextView holds the
                // chapter title, not merely when the adapter has data.
                return shows(chapters.getWindow().getDecorView(), "第一章 药物与药学专业知识");
            }
        });
        // the first chapter opens to its sections, the first section to its knowledge point, shown once
        ListView tree = (ListView) chapters.findViewById(R.id.tnv_tree);
        // Row 0 is the first chapter, and clicking it expands it so that its sections take rows 1
        // and on.
        tree.performItemClick(null, 0, 0);
        // After the first click, row 1 is the first section, and expanding it puts its knowledge
        // point at row 2. Swapping the two clicks would hit a different row.
        tree.performItemClick(null, 1, 1);
        List<String> rows = new ArrayList<>();
        // The adapter counts only visible nodes, so the list gets one name per shown row.
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Each item is a Node whose object is an ExerciseTreeModel.ChapterOrKnowledge. Its
            // name is the text the row shows.
            rows.add(((ExerciseTreeModel.ChapterOrKnowledge) ((Node) tree.getAdapter().getItem(i)).getObj()).name);
        }
        // Five rows are expected: the chapter, its first section, that section's single knowledge
        // point, the second section, and the still-collapsed second chapter. A repeated
        // knowledge-point row would break the match.
        assertEquals(Arrays.asList("第一章 药物与药学专业知识", "第一节 药物的结构与作用", "药物的化学结构与药效",
                "第二节 药物剂型与制剂", "第二章 药物的体内过程"), rows);

        // the knowledge point starts its practice
        tree.getAdapter().getView(2, null, tree).findViewById(R.id.iv_practice).performClick();
        // Robolectric records the intent the click started without running the activity, so its
        // extras can be read directly.
        Intent practice = shadowOf(StartDriver.app()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), practice.getComponent().getClassName());
        // A missing extra reads as the default 0, so a missing obj_id fails the test instead of
        // matching.
        assertEquals(2001, practice.getIntExtra("obj_id", 0));
        // Like obj_id, obj_type is read with default 0, so it has to be present and equal 2.
        assertEquals(2, practice.getIntExtra("obj_type", 0));
    }

    /** The knowledge point's practice opened in 背题 mode (exerciseMode 3), no question-count choice: its questions load. */
    @Test
    public void aKnowledgePointsReciteModeLoadsItsQuestions() throws Exception {
        // No text check is made here; the wait below only needs the tree to have rows.
        StartDriver.tap(StartDriver.home(), R.id.home_item_chapter_exercise);
        final Activity chapters = StartDriver.next();
        final ListView tree = (ListView) chapters.findViewById(R.id.tnv_tree);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can be null until the chapter data arrives, so it is checked before
                // counting.
                return tree.getAdapter() != null && tree.getAdapter().getCount() > 0;
            }
        });
        // The same two expanding clicks as in the first test put the knowledge point at row 2.
        tree.performItemClick(null, 0, 0);
        tree.performItemClick(null, 1, 1);
        tree.getAdapter().getView(2, null, tree).findViewById(R.id.iv_practice).performClick();
        // The recorded intent supplies the extras that the knowledge point's button put together.
        Intent practice = shadowOf(StartDriver.app()).getNextStartedActivity();
        // The 3 passed here is exerciseMode 3, the 背题 mode named in the doc comment.
        ActUtils.openExerciseWithIntent(chapters, practice, -1, 2, 3, 0, false);
        // The activity StartDriver.next returns is cast, so a different screen fails here with a
        // ClassCastException.
        final ExerciseActivity recite = (ExerciseActivity) StartDriver.next();
        // Advancing the main looper by 500 ms runs the delayed posting of the question-count
        // popup, so its content view exists before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Save is clicked without a count being picked, which matches the "no question-count
        // choice" case.
        recite.questionNumPopup.getContentView().findViewById(R.id.request_num_save).performClick();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test has no assertion of its own; it passes once the wait sees at least one
                // loaded question.
                return recite.questionList.size() > 0;
            }
        });
    }

    /**
     * Walks the tree depth-first and returns true for the first matching TextView that is actually
     * shown.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // A matching but hidden TextView returns false, so the search goes on to its siblings.
            return view.isShown();
        }
        // Only ViewGroups have children, so a non-matching TextView or any other leaf falls
        // through to false.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Reached for a leaf with no match, or for a group none of whose children match.
        return false;
    }
}
