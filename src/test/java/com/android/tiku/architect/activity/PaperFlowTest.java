package com.android.tiku.architect.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.question.ImageTextView;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * J18 and J13: from the home screen's past-papers entry to the paper list, the paper's brief with
 * its question groups from the server, and the paper itself in exam mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void pastPaperOpensFromHomeWithItsGroupsAndQuestions() throws Exception {
        StartDriver.logIn(StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class)));
        Activity choose = StartDriver.next();
        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);
        final Activity home = StartDriver.next();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View entry = home.findViewById(R.id.home_item_real_paper);
                return entry != null && entry.isShown();
            }
        });
        StartDriver.tap(home, R.id.home_item_real_paper);
        final Activity papers = StartDriver.next();
        final ListView list = (ListView) papers.findViewById(R.id.listview);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);

        final Activity brief = StartDriver.next();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(brief.getWindow().getDecorView(), "最佳选择题：");
            }
        });
        StartDriver.tap(brief, R.id.tv_paper_exam_mode);

        final Activity paper = StartDriver.next();
        assertTrue(paper instanceof PaperActivity);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(paper.getWindow().getDecorView(), "大多数药物通过生物膜的转运方式是");
            }
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ImageTextView && drawn((ImageTextView) view).contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text an ImageTextView draws: it paints its HTML elements itself instead of holding them as its text. */
    private static String drawn(ImageTextView view) {
        try {
            java.lang.reflect.Field field = ImageTextView.class.getDeclaredField("mModel");
            field.setAccessible(true);
            StringBuilder text = new StringBuilder();
            for (HtmlElementWrapper element : (java.util.List<HtmlElementWrapper>) field.get(view)) {
                text.append(element.value);
            }
            return text.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
