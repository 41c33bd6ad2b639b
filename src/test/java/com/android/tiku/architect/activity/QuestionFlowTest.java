/*
 * Robolectric tests of the daily-practice flow and of several question widgets, against a server
 * started once for the class. practiseAndHandIn opens practice from home and picks every question
 * through count. It records the first two single-choice indices in first and second, answers first
 * right and second wrong, and optionally hands in and returns the report activity. The flow tests
 * then check the server's answer records, the report counts and the wrong-only solutions. The
 * fields hold state shared by these helpers, and JUnit makes a new instance for each test, so
 * first and second start at -1 every time. The remaining tests bind option panels, a prompt and a
 * round label directly.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.question.OptionPanel;
import com.android.tiku.architect.common.ui.question.OptionView;
import com.android.tiku.architect.common.ui.question.SolutionChoicePanel;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.frg.QuestionFragment;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.ui.RoundTextView;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.pharmacist.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The home screen's daily practice with two questions answered, the first right and
 * the second wrong, handed in; its report and its wrong-only solutions.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionFlowTest {

    /**
     * Set by each flow test or by practiseAndHandIn; count, detailOf and the assertions read it,
     * so it must be assigned before they run.
     */
    private ExerciseActivity practice;
    /**
     * Kept so that refusingToContinueStartsWithNoAnswers can reopen practice from the same home
     * activity after backing out.
     */
    private Activity home;
    /** The single-choice questions answered: the first right, the second wrong. */
    private int first = -1;
    /**
     * Stays -1 until a second single-choice question is found; the search loop stops as soon as it
     * is set.
     */
    private int second = -1;
    /**
     * The option letter StartDriver.answer returned for the deliberately wrong answer; it is
     * compared with the server record and with the solution screen.
     */
    private String wrongLetter;

    /**
     * Runs once before the tests, so every test shares the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        // Every flow test needs this server to be running for its requests.
        StartDriver.startServer();
    }

    @Test
    public void dailyPracticeHandsInItsAnswers() throws Exception {
        // Hands in through the full UI flow, so the server holds a record to read back.
        Activity report = practiseAndHandIn();
        // The report activity's userHomeworkId extra identifies the hand-in whose detail is
        // requested.
        JSONArray details = StartDriver.get("/qbox_api/v1/record/get_homework_answer_detail?user_homework_id="
                + report.getIntent().getStringExtra("userHomeworkId"))
                .getJSONObject("data").getJSONArray("homeworkAnswerDetail");
        // The server keeps one record per practice question, unanswered ones included.
        assertEquals(practice.questionList.size(), details.length());
        // As these assertions use it, is_right is 2 for a right answer, -1 for an unanswered one,
        // and some other value for a wrong one.
        assertEquals(2, detailOf(details, first).getInt("is_right"));
        JSONObject wrong = detailOf(details, second);
        // The first answer detail's first letter must be the wrong letter that was chosen.
        assertEquals(wrongLetter, wrong.getJSONArray("answer_detail").getJSONObject(0).getJSONArray("answer").getString(0));
        assertTrue(wrong.getInt("is_right") != 2 && wrong.getInt("is_right") != -1);
        // Finds the smallest index that is neither answered question: with first 0 and second 1 it
        // gives 2, and with first 1 and second 3 it gives 0.
        int unanswered = 0;
        while (unanswered == first || unanswered == second) {
            unanswered++;
        }
        // That question was never touched, so its record must read -1.
        assertEquals(-1, detailOf(details, unanswered).getInt("is_right"));
    }

    @Test
    public void reportCountsTheAnswers() throws Exception {
        final Activity report = practiseAndHandIn();
        // The report's knowledge tree fills asynchronously, so the wait ends when there is at
        // least one row past the headers.
        final ListView tree = (ListView) report.findViewById(R.id.lv_tree);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getCount() > tree.getHeaderViewsCount();
            }
        });
        // One right answer and one wrong answer were given.
        assertEquals("1", text(report, R.id.tv_right));
        assertEquals("1", text(report, R.id.tv_wrong));
        // Everything else counts as unanswered; with 35 questions this reads 33.
        assertEquals(String.valueOf(practice.questionList.size() - 2), text(report, R.id.tv_unanswer));
        // the chapters of the knowledge tree hold each question once under each of its knowledge points
        int pairs = 0;
        // Each question is counted once for each of its knowledge points, so a question with three
        // knowledge ids adds 3.
        for (int i = 0; i < practice.questionList.size(); i++) {
            // The knowledge ids come from the server's copy of each question, not from the app.
            pairs += StartDriver.question(practice.questionList.get(i).questionId).getJSONArray("knowledge_ids").length();
        }
        int total = 0;
        int correct = 0;
        // Header rows are skipped because they are not tree Nodes.
        for (int i = tree.getHeaderViewsCount(); i < tree.getAdapter().getCount(); i++) {
            Node node = (Node) tree.getAdapter().getItem(i);
            // Only root nodes are summed, so the knowledge-point rows inside a chapter do not
            // count the same answers twice.
            if (node.isRoot()) {
                total += ((ReportTreeModel.ChapterOrKnowledge) node.getObj()).total;
                correct += ((ReportTreeModel.ChapterOrKnowledge) node.getObj()).correct;
            }
        }
        // The chapter totals must add up to the number of question and knowledge-point pairs.
        assertEquals(pairs, total);
        // Only the first answer was right, so the chapter correct counts add up to 1.
        assertEquals(1, correct);
    }

    @Test
    public void wrongOnlySolutionsShowYourAnswerAndTheRightOne() throws Exception {
        // The report must be handed in before its feedback entry can open the wrong-only
        // solutions.
        final Activity report = practiseAndHandIn();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for a wrong count of 1 means the report has loaded before the feedback
                // entry is tapped.
                return "1".equals(text(report, R.id.tv_wrong));
            }
        });
        StartDriver.tap(report, R.id.llt_feedback);
        final Activity solutions = StartDriver.next();
        assertTrue(solutions instanceof HomeworkSolutionActivity);
        // The server's right answer for the wrongly answered question is what the solution must
        // show.
        final String right = StartDriver.rightAnswer(practice.questionList.get(second).questionId);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The answer area may not exist or be visible yet, so both conditions are checked
                // on each poll.
                View user = solutions.findViewById(R.id.llyt_user_answer);
                // The user's answer row has to show exactly the wrong letter that was chosen.
                return user != null && user.isShown()
                        && wrongLetter.equals(((TextView) user.findViewById(R.id.tv_answer)).getText().toString());
            }
        });
        // The right-answer row uses the same tv_answer id inside its own container.
        View rightAnswer = solutions.findViewById(R.id.llyt_right_answer);
        assertEquals(right, ((TextView) rightAnswer.findViewById(R.id.tv_answer)).getText().toString());
        // the header's card icon opens the solutions' answer card over the solution
        StartDriver.tap(solutions, R.id.resolve_header_iv_middle_left);
        // The answer card is looked up by its fragment tag, and its view must be shown.
        assertTrue(((HomeworkSolutionActivity) solutions).getSupportFragmentManager()
                .findFragmentByTag("SolutionAnswerCardFragment").getView().isShown());
    }

    @Test
    public void practiceClockRunsFromItsFirstQuestion() throws Exception {
        // This test does not go through count; it saves the popup's default choice instead.
        Activity home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_everyday_exercise);
        practice = (ExerciseActivity) StartDriver.next();
        // The count popup is posted a moment after the screen opens, so the looper is advanced
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        practice.questionNumPopup.getContentView().findViewById(R.id.request_num_save).performClick();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the first questions have arrived.
                return practice.questionList.size() > 0;
            }
        });
        // Advancing the main looper by three seconds lets the practice clock tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The header clock must have moved away from its zero reading.
        assertNotEquals("00:00:00", text(practice, R.id.practices_header_tv_middle_right));
    }

    @Test
    public void refusingToContinueStartsWithNoAnswers() throws Exception {
        // Answers two questions but does not hand in, so the practice is left with answers to
        // resume.
        practiseAndHandIn(false);
        // Going back opens the back popup, and its save button is then pressed.
        practice.onBackPressed();
        practice.backTipPopup.getContentView().findViewById(R.id.btn_save).performClick();
        // Reopening daily practice from the same home should offer to continue the saved answers.
        StartDriver.tap(home, R.id.home_item_everyday_exercise);
        practice = (ExerciseActivity) StartDriver.next();
        // The continue prompt is posted with a delay, so the looper is advanced before its buttons
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A cancel button reading 取消 shows that the continue prompt, not the hand-in prompt, is
        // up.
        assertEquals("取消", ((TextView) practice.backTipPopup.getContentView().findViewById(R.id.btn_cancel)).getText().toString());
        // Cancelling refuses to continue, so the next practice must begin with no answers.
        practice.backTipPopup.getContentView().findViewById(R.id.btn_cancel).performClick();
        // Picks all the questions again so that the loop below covers the whole practice.
        count();
        for (int i = 0; i < practice.questionList.size(); i++) {
            // The index is in the failure message, so it names the first question that kept an
            // answer.
            assertTrue("question " + i + " answered", !practice.questionList.get(i).hasAnswers());
        }
    }

    /** An option panel showing an answer of B, bound to an answer of A: only A is ticked. */
    @Test
    public void optionPanelBoundToAnotherAnswerTicksOnlyThatAnswer() throws Exception {
        // Each option gets its letter and a content of 选项 plus that letter.
        Question.Topic topic = topic("A", "B", "C");
        OptionPanel panel = new OptionPanel(Robolectric.setupActivity(Activity.class));
        // The first binding ticks B.
        panel.setData(topic, choice("B"), null);
        // Rebinding the same panel with answer A must clear the earlier B tick.
        panel.setData(topic, choice("A"), null);
        // Option rows are the panel's children in option order, so child 0 is A.
        assertTrue(((OptionView) panel.getChildAt(0)).isChecked());
        assertFalse(((OptionView) panel.getChildAt(1)).isChecked());
    }

    /** An option panel bound to a topic of three options, then of four, then shown with two: one row an option. */
    @Test
    public void optionRowsFollowTheTopicsNumberOfOptions() throws Exception {
        // The same panel is reused so that its rows must be rebuilt when the option count changes.
        OptionPanel panel = new OptionPanel(Robolectric.setupActivity(Activity.class));
        panel.setData(topic("A", "B", "C"), choice("A"), null);
        // The four-option topic needs a fourth row; child 3 is D and must be ticked.
        panel.setData(topic("A", "B", "C", "D"), choice("D"), null);
        assertTrue(((OptionView) panel.getChildAt(3)).isChecked());
        Question.Topic two = topic("A", "B");
        // setModel gets a topic whose answer_option is B, with no separate answer object.
        two.answer_option = "B";
        panel.setModel(two, null, true, null);
        // Two options must leave two rows, so rows left over from the four-option topic are
        // removed.
        assertEquals(2, panel.getChildCount());
    }

    /** A prompt given a view of its own shows it with its message and buttons. */
    @Test
    public void promptShowsTheViewItIsGiven() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView own = new TextView(activity);
        // The custom view is passed in the dialog's view slot, along with a title, a message and
        // two buttons.
        DialogUtil.showAlertDialog(activity, "提示", "确定吗？", "确定", "取消", own, null, null);
        // isShown is true only if the view is attached inside the visible dialog.
        assertTrue(own.isShown());
    }

    /** A checkable round label checked through Checkable draws its checked colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkedRoundLabelDrawsItsCheckedColour() throws Exception {
        RoundTextView label = new RoundTextView(Robolectric.setupActivity(Activity.class));
        // Five colours are given, and RED as the third entry is the one expected in the checked
        // drawing.
        label.setColors(new int[]{Color.WHITE, Color.GRAY, Color.RED, Color.BLACK, Color.BLACK});
        label.setText("A");
        label.enableCheckable(true);
        // Measuring and laying out at 40 by 40 gives the label a size, without which draw would
        // paint nothing.
        label.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        label.layout(0, 0, 40, 40);
        // Checking happens through the Checkable call after layout, so the next draw must use the
        // checked state.
        label.setChecked(true);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(drawn));
        // Pixel (20, 2) lies in the middle of the top edge, inside the rounded shape, where the
        // fill colour shows.
        assertEquals(Color.RED, drawn.getPixel(20, 2));
    }

    /**
     * Builds a Topic whose option_list follows the given letters in order; all other fields keep
     * their defaults.
     */
    private static Question.Topic topic(String... seqs) {
        Question.Topic topic = new Question.Topic();
        for (String seq : seqs) {
            Question.Option option = new Question.Option();
            option.seq = seq;
            // The content is set so that each option row has text to display.
            option.content = "选项" + seq;
            topic.option_list.add(option);
        }
        return topic;
    }

    /**
     * Builds an answer that holds one chosen letter.
     */
    private static QuestionWrapper.Answer choice(String letter) {
        QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
        // Copying into an ArrayList makes the list mutable, unlike singletonList.
        answer.optionAnswers = new ArrayList<>(Collections.singletonList(letter));
        return answer;
    }

    /** The two-blank question answered with its blanks swapped: 查看答案 marks it wrong and keeps the blanks as typed. */
    @Test
    public void swappedBlanksAreMarkedWrongAndKeptAsTyped() throws Exception {
        // Assigns home and practice directly instead of going through practiseAndHandIn.
        home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_everyday_exercise);
        practice = (ExerciseActivity) StartDriver.next();
        count();
        int at = 0;
        // Looks for question 3015 by id; if it is not in the list, the index runs past the end and
        // get throws.
        while (practice.questionList.get(at).questionId != 3015) {
            at++;
        }
        final int index = at;
        final ViewPager pager = (ViewPager) practice.findViewById(R.id.practices_viewPager);
        final ViewGroup[] panel = new ViewGroup[1];
        // Each poll selects the page, then forces measure and layout so the ViewPager places its
        // children.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                pager.setCurrentItem(index, false);
                pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
                pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // The child at index sits at index times (width plus page margin): with width
                    // 480, margin 0 and index 4, that is left 1920.
                    if (pager.getChildAt(i).getLeft() == index * (pager.getWidth() + pager.getPageMargin())) {
                        panel[0] = (ViewGroup) pager.getChildAt(i).findViewById(R.id.llyt_blank_panel);
                    }
                }
                // The page is ready once its blank panel holds both input rows.
                return panel[0] != null && panel[0].getChildCount() == 2;
            }
        });
        // These are the two input rows of question 3015, filled below in swapped order.
        ViewGroup blanks = panel[0];
        ((EditText) blanks.getChildAt(0).findViewById(R.id.edtv_blank_input_answer)).setText("排泄");
        ((EditText) blanks.getChildAt(1).findViewById(R.id.edtv_blank_input_answer)).setText("代谢");
        // 查看答案 grades the question from what was typed.
        StartDriver.tap(practice, R.id.rlyt_see_answer);
        QuestionWrapper question = practice.questionList.get(index);
        // The blanks keep the order they were typed in, not the order of the right answer.
        assertEquals(Arrays.asList("排泄", "代谢"), Arrays.asList(question.answers.get(0).blankAnswers));
        // Topic answers are keyed by topic id, and the swapped blanks must give is_right 0.
        assertEquals(0, question.topicAnswers.get(question.question.topic_list.get(0).id).is_right);
    }

    /** Home, daily practice of all the box's questions; two single-choice ones answered, one wrong; handed in. */
    private Activity practiseAndHandIn() throws Exception {
        // Hands in by default; refusingToContinueStartsWithNoAnswers calls the other form with
        // false.
        return practiseAndHandIn(true);
    }

    private Activity practiseAndHandIn(boolean handIn) throws Exception {
        // Sets home, which refusingToContinueStartsWithNoAnswers later uses to reopen practice.
        home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_everyday_exercise);
        practice = (ExerciseActivity) StartDriver.next();
        count();
        // Scans in order for questions with qtype 0, and stops once a second one is found.
        for (int i = 0; i < practice.questionList.size() && second < 0; i++) {
            // The first two matches become first and second.
            if (practice.questionList.get(i).question.qtype == 0) {
                if (first < 0) {
                    first = i;
                } else {
                    second = i;
                }
            }
        }
        // Answers the first chosen question correctly.
        StartDriver.answer(practice, first, true);
        // Answers the second chosen question wrongly and keeps the letter that was picked.
        wrongLetter = StartDriver.answer(practice, second, false);
        // Without a hand-in there is no report, so null is returned and callers use the fields
        // instead.
        if (!handIn) {
            return null;
        }
        // The commit button lives on the answer card, so the card is opened first.
        StartDriver.tap(practice, R.id.rlyt_answer_card);
        StartDriver.tap(practice, R.id.btn_commit);
        // not all answered: the screen asks first
        TextView handInButton = (TextView) practice.backTipPopup.getContentView().findViewById(R.id.btn_save);
        // The confirm button of the popup must read 确定 before it is pressed.
        assertEquals("确定", handInButton.getText().toString());
        handInButton.performClick();
        // The activity that hand-in starts is the report.
        return StartDriver.next();
    }

    /** All the box's questions chosen on the count popup, which shows a moment after the screen opens. */
    private void count() throws Exception {
        // The count popup shows only after this delay, so its buttons can't be clicked before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View count = practice.questionNumPopup.getContentView();
        // request_num_35 is the choice the doc comment calls all the box's questions.
        count.findViewById(R.id.request_num_35).performClick();
        count.findViewById(R.id.request_num_save).performClick();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Questions load asynchronously after save, so callers may index questionList only
                // after this wait.
                return practice.questionList.size() > 0;
            }
        });
    }

    /** The server's record of the practice's question at this index. */
    private JSONObject detailOf(JSONArray details, int index) throws Exception {
        // Matches by question_id, because the server's records need not follow the practice order.
        for (int i = 0; i < details.length(); i++) {
            if (details.getJSONObject(i).getLong("question_id") == practice.questionList.get(index).questionId) {
                return details.getJSONObject(i);
            }
        }
        // A missing record fails with the practice index that has none.
        throw new AssertionError("no record of question " + index);
    }

    /**
     * Returns null instead of throwing when the view is absent, so polling waits can call it
     * early.
     */
    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A case question's page bound to a single-choice question and back: its answer area shows again. */
    @Test
    public void caseQuestionShowsItsAnswerAreaAgainAfterItsPageShowedASingleOne() throws Exception {
        // Opens practice directly, with all questions chosen through count.
        home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_everyday_exercise);
        practice = (ExerciseActivity) StartDriver.next();
        count();
        int multi = -1;
        int single = -1;
        // Keeps the first index with is_multi 1 and the first non-multi question with qtype 0; if
        // either is missing, it stays -1.
        for (int i = 0; i < practice.questionList.size(); i++) {
            Question q = practice.questionList.get(i).question;
            multi = multi < 0 && q.is_multi == 1 ? i : multi;
            single = single < 0 && q.is_multi == 0 && q.qtype == 0 ? i : single;
        }
        ViewPager pager = (ViewPager) practice.findViewById(R.id.practices_viewPager);
        // The page is selected without animation so that its fragment is created.
        pager.setCurrentItem(multi, false);
        shadowOf(Looper.getMainLooper()).idle();
        // For a position that already has a fragment, instantiateItem returns that fragment
        // instead of a new one.
        QuestionFragment page = (QuestionFragment) pager.getAdapter().instantiateItem(pager, multi);
        // Binds the page to the single-choice question first, then back to the case question.
        page.setQuestion(practice.questionList.get(single));
        page.setQuestion(practice.questionList.get(multi));
        shadowOf(Looper.getMainLooper()).idle();
        // The answer panel must be visible again after the round trip.
        View answers = page.getView().findViewById(R.id.vp_answer_panel);
        assertTrue(answers != null && answers.isShown());
    }

    /** A solution's option rows bound to a judging topic, then a single-choice one, and back: one row an option. */
    @Test
    public void solutionOptionRowsFollowTheTopicShown() throws Exception {
        // Opens practice directly to get real topics from the server.
        home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_everyday_exercise);
        practice = (ExerciseActivity) StartDriver.next();
        count();
        Question.Topic single = null;
        Question.Topic judging = null;
        // Keeps the first topic of the first non-multi question with qtype 0 and of the first with
        // qtype 3.
        for (int i = 0; i < practice.questionList.size(); i++) {
            Question q = practice.questionList.get(i).question;
            single = single == null && q.is_multi == 0 && q.qtype == 0 ? q.topic_list.get(0) : single;
            judging = judging == null && q.is_multi == 0 && q.qtype == 3 ? q.topic_list.get(0) : judging;
        }
        // One panel is reused across all three bindings.
        SolutionChoicePanel panel = new SolutionChoicePanel(practice);
        panel.setModel(judging, null, true);
        // Rebinding from the judging topic to the single-choice topic must leave one row for each
        // option.
        panel.setModel(single, null, true);
        assertEquals(single.option_list.size(), panel.getChildCount());
        // Going back to the judging topic must shrink or grow the rows to match its options.
        panel.setModel(judging, null, true);
        assertEquals(judging.option_list.size(), panel.getChildCount());
    }
}
