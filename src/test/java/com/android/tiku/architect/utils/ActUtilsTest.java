package com.android.tiku.architect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.tiku.architect.activity.ExerciseActivity;
import com.android.tiku.architect.model.ChapterHomeworkRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActUtilsTest {

    @Test
    public void chapterPracticeStartsTheExerciseScreenWithTheExtrasItReads() {
        Activity chapters = Robolectric.buildActivity(Activity.class).setup().get();

        // A knowledge point (obj_type 2) of book 7, practised in chapter mode (type 2).
        ActUtils.startChapterExercise(chapters, 7L, 12, 2, 2, 2, "第一章·知识点", false);
        Intent started = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", 1));
        assertEquals(7L, started.getLongExtra("tech_id", 0));
        assertEquals(12, started.getIntExtra("obj_id", 0));
        assertEquals(2, started.getIntExtra("obj_type", 0));
        assertEquals(2, started.getIntExtra("mode", 0));
        assertEquals("第一章·知识点", started.getStringExtra("title"));

        ChapterHomeworkRecord record = new ChapterHomeworkRecord(12, 0L, 0L, 0, null, new HashMap<>());
        ActUtils.resumeChapterExercise(chapters, 7L, 12, 2, 2, 2, "第一章·知识点", record, false);
        started = shadowOf(chapters).getNextStartedActivity();
        assertSame(record, started.getParcelableExtra("extra_record"));
    }
}
