/*
 * Launches the app's screens from one place: each static method builds an explicit Intent for one
 * target activity, stores its arguments as extras under string keys that the target screen looks
 * up, and starts it. Most launchers then finish the caller when the finish flag is set. The home
 * and exam-selection targets are chosen at run time from Manifest.getPackageSuffix, with a
 * separate activity when the suffix is "union". Many later methods are thin aliases that forward
 * unchanged to an earlier launcher, so the extra keys are written only in the launchers. Keys are
 * plain literals and not shared constants, so a key renamed here must also be renamed in the
 * receiving activity.
 */
package com.android.tiku.architect.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.tiku.architect.activity.AnnounceActivity;
import com.android.tiku.architect.activity.AppAboutActivity;
import com.android.tiku.architect.activity.BannerDetailActivity;
import com.android.tiku.architect.activity.ChapterExerciseActivity;
import com.android.tiku.architect.activity.ChapterExerciseActivityV2;
import com.android.tiku.architect.activity.CollectListActivity;
import com.android.tiku.architect.activity.CollectionActivity;
import com.android.tiku.architect.activity.CommitQBugActivity;
import com.android.tiku.architect.activity.CourseManagerActivity;
import com.android.tiku.architect.activity.ExcellentCourseActivity;
import com.android.tiku.architect.activity.ExcellentCourseDetailActivity;
import com.android.tiku.architect.activity.ExerciseActivity;
import com.android.tiku.architect.activity.ExerciseRecordActivity;
import com.android.tiku.architect.activity.ExerciseReportActivity;
import com.android.tiku.architect.activity.FeedBackActivity;
import com.android.tiku.architect.activity.FivePapersActivity;
import com.android.tiku.architect.activity.HighFrequencyActivity;
import com.android.tiku.architect.activity.HistoryRealActivity;
import com.android.tiku.architect.activity.HomeActivityForUnion;
import com.android.tiku.architect.activity.HomeActivityV3;
import com.android.tiku.architect.activity.HomeworkSolutionActivity;
import com.android.tiku.architect.activity.HotVideoActivity;
import com.android.tiku.architect.activity.IntensivelyTeachActivity;
import com.android.tiku.architect.activity.GuideActivity;
import com.android.tiku.architect.activity.LoginActivity;
import com.android.tiku.architect.activity.PaperActivity;
import com.android.tiku.architect.activity.PaperBriefActivity;
import com.android.tiku.architect.activity.PaperSolutionActivity;
import com.android.tiku.architect.activity.PhoneVerifyActivity;
import com.android.tiku.architect.activity.QRScanActivity;
import com.android.tiku.architect.activity.QRSolutionActivity;
import com.android.tiku.architect.activity.QRSolutionKnowledgeActivity;
import com.android.tiku.architect.activity.RegisterActivity;
import com.android.tiku.architect.activity.ResetPasswordActivity;
import com.android.tiku.architect.activity.ReviewProblemActivity;
import com.android.tiku.architect.activity.SelectExamActivity;
import com.android.tiku.architect.activity.SelectQueNumForChapterExerciseActivity;
import com.android.tiku.architect.activity.SelectQuestionActivity;
import com.android.tiku.architect.activity.SelectSubjectActivity;
import com.android.tiku.architect.activity.SettingActivity;
import com.android.tiku.architect.activity.SimulExamActivity;
import com.android.tiku.architect.activity.UseHelpActivity;
import com.android.tiku.architect.activity.VideoDetailActivity;
import com.android.tiku.architect.activity.VideoPlayerActivity;
import com.android.tiku.architect.alipay.PayWebActivity;
import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.model.Recommend;

/**
 * All members are static and the class keeps no fields, so calls can come from any screen in any
 * order; the package suffix, read through Manifest on each call, is the only outside input that
 * changes the outcome.
 */
public class ActUtils {

    /**
     * Starts HomeActivityForUnion when Manifest.getPackageSuffix returns "union" and
     * HomeActivityV3 otherwise; unlike buildHomeIntent it adds no "extra_tab", so this path gives
     * the home screen no tab index.
     */
    public static void openHome(Activity activity, boolean isFinish) {
        if (Manifest.getPackageSuffix(activity).equals("union")) {
            activity.startActivity(new Intent(activity, HomeActivityForUnion.class));
        } else {
            activity.startActivity(new Intent(activity, HomeActivityV3.class));
        }
        // Finishing comes after startActivity; with isFinish true the caller leaves the back
        // stack, so Back from home does not return to it.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Starts the home screen on the first tab with the given intent stacked on top of it.
     */
    public static void startHomeWithIntent(Context context, Intent intent) {
        // Tab 0 is passed, so the home screen under the stacked intent is given its first tab.
        Intent home = buildHomeIntent(context,0);
        // startActivities may be called from a non-Activity Context, and Android then requires
        // FLAG_ACTIVITY_NEW_TASK; the flag goes on the first intent, and the second one joins the
        // same task above it.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The array order sets the back stack: home at the bottom and the given intent shown on
        // top, so Back from that screen lands on home.
        context.startActivities(new Intent[]{home,intent});
    }

    /**
     * Opens home on a chosen tab from any Context; for example, tabIndex 2 yields the build's home
     * class with "extra_tab" set to 2.
     */
    public static void openHomeTab(Context context, int tabIndex) {
        Intent intent = buildHomeIntent(context, tabIndex);
        // buildHomeIntent already stored this tabIndex under "extra_tab", so this put writes the
        // same value again and the extra is tabIndex either way.
        intent.putExtra("extra_tab", tabIndex);
        // Needed because context may not be an Activity, and Android will not start an activity
        // from a non-Activity context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds but does not start the home intent, for callers that add flags or pass it to
     * startActivities; the same suffix test as openHome picks the class, and tabIndex is stored as
     * "extra_tab".
     */
    public static Intent buildHomeIntent(Context context, int tabIndex) {

        Intent intent;
        if (Manifest.getPackageSuffix(context).equals("union")) {
            intent =  new Intent(context, HomeActivityForUnion.class);
        } else {
            intent =  new Intent(context, HomeActivityV3.class);
        }

        intent.putExtra("extra_tab", tabIndex);
        return  intent;
    }

    /**
     * Both chapter-exercise variants put the title under "arrow_title" and qNum under
     * "permission", so the receiving screen reads the count from "permission".
     */
    public static void openChapterExercise(Activity activity, String strTitle, int qNum, boolean isFinish) {
        Intent intent = new Intent(activity, ChapterExerciseActivity.class);
        intent.putExtra("arrow_title", strTitle);
        intent.putExtra("permission", qNum);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * Same extras and keys as openChapterExercise; only the target activity differs, so the caller
     * picks the screen by choosing which of the two to call.
     */
    public static void openChapterExerciseV2(Activity activity, String strTitle, int qNum, boolean isFinish) {
        Intent intent = new Intent(activity, ChapterExerciseActivityV2.class);
        intent.putExtra("arrow_title", strTitle);
        intent.putExtra("permission", qNum);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openSetting(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openAbout(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, AppAboutActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * This launcher and the next four take only a title, stored under "arrow_title" as in the
     * chapter-exercise launchers.
     */
    public static void openIntensivelyTeach(Activity activity, String strTitle, boolean isFinish) {
        Intent intent = new Intent(activity, IntensivelyTeachActivity.class);
        intent.putExtra("arrow_title", strTitle);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openHighFrequency(Activity activity, String strTitle, boolean isFinish) {
        Intent intent = new Intent(activity, HighFrequencyActivity.class);
        intent.putExtra("arrow_title", strTitle);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openSimulExam(Activity activity, String strTitle, boolean isFinish) {
        Intent intent = new Intent(activity, SimulExamActivity.class);
        intent.putExtra("arrow_title", strTitle);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openHistoryReal(Activity activity, String strTitle, boolean isFinish) {
        Intent intent = new Intent(activity, HistoryRealActivity.class);
        intent.putExtra("arrow_title", strTitle);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openHotVideo(Activity activity, String strTitle, boolean isFinish) {
        Intent intent = new Intent(activity, HotVideoActivity.class);
        intent.putExtra("arrow_title", strTitle);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Four extras reach the player: "lesson_id", "lesson_name" and "video_path" as strings and
     * "type" as an int; the values are passed through without checks.
     */
    public static void openVideoPlayer(Activity activity, boolean isFinish, String
            strLessonID, String strLessonName, int videoType, String videoPath) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("lesson_id", strLessonID);
        intent.putExtra("lesson_name", strLessonName);
        intent.putExtra("type", videoType);
        intent.putExtra("video_path", videoPath);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * isRight goes under "is_right"; no "good_id" is set here, which is the only difference from
     * openVideoDetailWithGood.
     */
    public static void openVideoDetail(Activity activity, boolean isFinish, String strCourseID, boolean isRight) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("course_id", strCourseID);
        intent.putExtra("is_right", isRight);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * toExcellentCourse calls this with a goods id taken from a properties lookup; recId is stored
     * under "good_id" as given.
     */
    public static void openVideoDetailWithGood(Activity activity, boolean isFinish, String strCourseID, String recId, boolean isRight) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("course_id", strCourseID);
        intent.putExtra("good_id",recId);
        intent.putExtra("is_right", isRight);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * The picked result returns to the caller's onActivityResult under requestCode; both branches
     * run the same finish check, so the target class is the only difference between them.
     */
    public static void openExamSelectForResult(Activity activity, int requestCode, boolean isFinish) {
        if (Manifest.getPackageSuffix(activity).equals("union")) {
            activity.startActivityForResult(new Intent(activity, SelectExamActivity.class), requestCode);
            if (isFinish) {
                activity.finish();
            }
        } else {
            activity.startActivityForResult(new Intent(activity, CourseManagerActivity.class), requestCode);
            if (isFinish) {
                activity.finish();
            }
        }

    }

    /**
     * Picks the target with the same suffix test as openExamSelectForResult but expects no result;
     * isRegister is stored under "isRegister" for the target to read.
     */
    public static void openExamSelect(Activity activity, boolean isRegister, boolean isFinish) {
        Intent intent = null;
        if (Manifest.getPackageSuffix(activity).equals("union")) {
            intent = new Intent(activity, SelectExamActivity.class);
        } else {
            intent = new Intent(activity, CourseManagerActivity.class);
        }

        intent.putExtra("isRegister", isRegister);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openResetPassword(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openLogin(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openRegister(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openPhoneVerify(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, PhoneVerifyActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openSelectQuestion(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, SelectQuestionActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Puts the same six keys as openExercise: "tech_id" as a long, then "obj_id", "obj_type",
     * "mode" and "type" as ints, and "title". For example, nPoint 12 and pointKind 1 arrive as
     * obj_id 12 and obj_type 1.
     */
    public static void openSelectQueNum(Activity activity, long techID, int nPoint, int pointKind, int mode, int qType, String strCourse, boolean isFinish) {

        Intent intent = new Intent(activity, SelectQueNumForChapterExerciseActivity.class);
        intent.putExtra("tech_id", techID);
        intent.putExtra("obj_id", nPoint);
        intent.putExtra("obj_type", pointKind);
        intent.putExtra("mode", mode);
        intent.putExtra("type", qType);
        intent.putExtra("title", strCourse);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * Identical to openSelectQueNum plus "box_id" stored as a long; openCollection and
     * openPaperBriefByBox store a box id as a String under "boxId" instead, so the key and getter
     * must match the caller.
     */
    public static void openSelectQueNumWithBox(Activity activity, long boxId, long techID, int nPoint, int pointKind, int mode, int qType, String strCourse, boolean isFinish) {

        Intent intent = new Intent(activity, SelectQueNumForChapterExerciseActivity.class);
        intent.putExtra("tech_id", techID);
        intent.putExtra("obj_id", nPoint);
        intent.putExtra("obj_type", pointKind);
        intent.putExtra("mode", mode);
        intent.putExtra("type", qType);
        intent.putExtra("title", strCourse);
        intent.putExtra("box_id",boxId);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openReviewProblem(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, ReviewProblemActivity.class));
    }

    public static void openCollectList(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, CollectListActivity.class));
    }

    public static void openExerciseRecord(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, ExerciseRecordActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Parameter names differ from the extra keys: strSheetID goes to "homeworkId", strResultID to
     * "userHomeworkId", strCompID to "paperId" and userAnswerFiled to "userAnsId"; each of the
     * three booleans uses its own name as its key.
     */
    public static void openExerciseReport(Activity activity, boolean isHomeWork,
                                          String strSheetID, String strResultID,
                                          String strCompID, String userAnswerFiled,
                                          boolean isRandomExercise, boolean isFinish, boolean isPackagesPaper) {
        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("homeworkId", strSheetID);
        intent.putExtra("userHomeworkId", strResultID);
        intent.putExtra("paperId", strCompID);
        intent.putExtra("userAnsId", userAnswerFiled);
        intent.putExtra("isRandomExercise", isRandomExercise);
        intent.putExtra("isPackagesPaper", isPackagesPaper);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }


    public static void openUseHelp(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, UseHelpActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void openFeedBack(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * The caller's id becomes the long "tech_id", and mode and qType are stored as the ints "mode"
     * and "type".
     */
    public static void openExercise(Activity activity, long id, int objId, int objType, int mode, int qType, String title, boolean isFinish) {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        intent.putExtra("tech_id", id);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("title", title);
        intent.putExtra("mode", mode);
        intent.putExtra("type", qType);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Same extras as openExercise plus the record under "extra_record"; the start-with-record and
     * resume aliases further down both end here.
     */
    public static void openExerciseWithRecord(Activity activity, long id, int objId, int objType, int mode, int qType, String title, ChapterHomeworkRecord record, boolean isFinish) {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        intent.putExtra("tech_id", id);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("title", title);
        intent.putExtra("mode", mode);
        intent.putExtra("type", qType);
        intent.putExtra("extra_record", record);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Reuses the caller's intent, which is changed in place, so any extras already on it reach
     * ExerciseActivity together with the four added here.
     */
    public static void openExerciseWithIntent(Activity activity, Intent intent, int type, int exerciseType, int exerciseMode, int qNum, boolean isFinish) {
        // setClass replaces whatever component the intent had, so an intent built for another
        // screen can be handed in.
        intent.setClass(activity, ExerciseActivity.class);
        // Keys differ from openExercise: the question type goes to "q_type" instead of "type",
        // "mode" receives exerciseType, and exerciseMode and qNum get keys of their own.
        intent.putExtra("q_type", type);
        intent.putExtra("mode", exerciseType);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("qNum", qNum);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }

    }
    /**
     * id is stored as a long "paperId", examSubjectId as a long "techId" (camel case, unlike
     * "tech_id" in the exercise launchers), and qLen under "exerciseMode".
     */
    public static void openPaper(Activity activity, boolean isFinish, long id, int type, long examSubjectId, int qLen, boolean isPackages) {
        Intent intent = new Intent(activity, PaperActivity.class);
        intent.putExtra("paperId", id);
        intent.putExtra("paperType", type);
        intent.putExtra("techId", examSubjectId);
        intent.putExtra("exerciseMode", qLen);
        intent.putExtra("isPackagesPaper", isPackages);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }

    }


    /**
     * Same extras as openPaper plus the record under "extra_paper_exercise_record";
     * resumePaperExercise forwards here.
     */
    public static void openPaperWithRecord(Activity activity, boolean isFinish, long id, int type, long examSubjectId, int qLen, boolean isPackages, PaperExerciseRecord record) {
        Intent intent = new Intent(activity, PaperActivity.class);
        intent.putExtra("paperId", id);
        intent.putExtra("paperType", type);
        intent.putExtra("techId", examSubjectId);
        intent.putExtra("exerciseMode", qLen);
        intent.putExtra("isPackagesPaper", isPackages);
        intent.putExtra("extra_paper_exercise_record", record);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }

    }

    /**
     * Passes a whole PaperInfo under "paperInfo", while the next two launchers pass only a String
     * "paperId", so the brief screen is reached with either one.
     */
    public static void openPaperBrief(Activity activity, boolean isFinish, PaperInfo paperInfo, boolean isPackages,String title) {
        Intent intent = new Intent(activity, PaperBriefActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("isPackagesPaper", isPackages);
        intent.putExtra("extra_title", title);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }

    }

    /**
     * "paperId" is a String here, but openPaper stores a long under the same key, so each
     * receiving screen has to read it with the getter that matches its callers.
     */
    public static void openPaperBriefById(Activity activity, boolean isFinish, String paperId, String title) {
        Intent intent = new Intent(activity, PaperBriefActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("extra_title", title);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Adds the box id as a String "boxId"; openPaperDetail forwards here with its arguments in the
     * same order.
     */
    public static void openPaperBriefByBox(Activity activity, boolean isFinish, String paperId, String boxId, String title) {
        Intent intent = new Intent(activity, PaperBriefActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("boxId",boxId);
        intent.putExtra("extra_title", title);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * Opens the pay page with no extras; the four activation aliases near the end all come here.
     */
    public static void openPay(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, PayWebActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * The url goes under "url" and the int type under "type", the same type key used by
     * openPayOrder.
     */
    public static void openPayUrl(Activity activity, int type, String url, boolean isFinish) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * Carries "orderId" in place of "url", so the pay page receives one or the other depending on
     * which launcher was used.
     */
    public static void openPayOrder(Activity activity, String orderId, int type, boolean isFinish) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * num serves as the request code, so the solution screen's result returns to the caller's
     * onActivityResult under num; the DataToSolution goes under "data".
     */
    public static void openHomeworkSolution(Activity activity, boolean isFinish, DataToSolution toSolution, String title, int num) {
        Intent intent = new Intent(activity, HomeworkSolutionActivity.class);
        intent.putExtra("data", toSolution);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, num);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Follows openHomeworkSolution, with the package flag under "isPackagesPaper" and no title.
     */
    public static void openPaperSolution(Activity activity, boolean isFinish, DataToSolution toSolution,int num, boolean isPackage) {
        Intent intent = new Intent(activity, PaperSolutionActivity.class);
        intent.putExtra("data", toSolution);
        intent.putExtra("isPackagesPaper", isPackage);

        activity.startActivityForResult(intent, num);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * questionIds goes under "ids" as a long array, and startPos goes under "type" rather than a
     * key named for a position.
     */
    public static void openCollection(Activity activity, boolean isFinish, long[] questionIds,
                                      int startPos, String boxId, String title) {

        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra("ids", questionIds);
        intent.putExtra("type", startPos);
        intent.putExtra("boxId", boxId);
        intent.putExtra("title", title);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Adds techIdArr as a String array under "techIdArr" on top of openCollection's extras.
     */
    public static void openCollectionWithTechIds(Activity activity, boolean isFinish, long[] questionIds,
                                                 int startPos, String boxId, String[] techIdArr, String title) {

        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra("ids", questionIds);
        intent.putExtra("type", startPos);
        intent.putExtra("boxId", boxId);
        intent.putExtra("techIdArr", techIdArr);
        intent.putExtra("title", title);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Shows the url inside the app's banner screen, whereas openUrl hands the url to whichever app
     * the system chooses.
     */
    public static void openBannerDetail(Activity activity, boolean isFinish, String url) {

        Intent intent = new Intent(activity, BannerDetailActivity.class);
        intent.putExtra("url", url);

        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }

    }
    public static void openExcellentCourse(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, ExcellentCourseActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Hands the url to the system as an ACTION_VIEW intent, so another installed app, such as a
     * browser, opens it.
     */
    public static void openUrl(Context context, String url) {
        // A null context, or a url that StringUtils.isNullOrEmpty flags, makes the method return
        // without starting anything.
        if (context != null && !StringUtils.isNullOrEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // context may be an Application or a service, and neither can start an activity
            // without FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app handles the uri, startActivity throws ActivityNotFoundException;
            // it is caught and its stack trace printed, so the call ends quietly and the user sees
            // nothing.
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A questionId of 0 means nothing is started; the finish step applies only when ctx is an
     * Activity, because a plain Context cannot be finished.
     */
    public static void openQRSolution(Context ctx, long questionId, boolean finish) {
        if (ctx != null && questionId != 0) {
            Intent intent = new Intent(ctx, QRSolutionActivity.class);
            intent.putExtra("qId", questionId);
            ctx.startActivity(intent);
            if (ctx instanceof Activity && finish) {
                ((Activity) ctx).finish();
            }
        }
    }

    /**
     * Same guard as openQRSolution: a null ctx or a kId of 0 stops the launch.
     */
    public static void openQRSolutionKnowledge(Context ctx, long kId, boolean finish) {
        if (ctx != null && kId != 0) {
            Intent intent = new Intent(ctx, QRSolutionKnowledgeActivity.class);
            intent.putExtra("kId", kId);
            ctx.startActivity(intent);
            if (ctx instanceof Activity && finish) {
                ((Activity) ctx).finish();
            }
        }
    }

    /**
     * Only null is checked here, since there is no id to test.
     */
    public static void openQRScan(Context ctx, boolean finish) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, QRScanActivity.class);
            ctx.startActivity(intent);
            if (ctx instanceof Activity && finish) {
                ((Activity) ctx).finish();
            }
        }
    }

    public static void openAnnounce(Activity activity, boolean isFinish) {

        Intent intent = new Intent(activity, AnnounceActivity.class);


        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * The three numbers are converted with String.valueOf before they are stored, so the screen
     * receives "questionId", "source" and "sourceId" as strings; for example, qId 42 arrives as
     * "42".
     */
    public static void openCommitQBug(Activity activity, long qId, int source, long sourceId, boolean finish) {
        Intent intent = new Intent(activity, CommitQBugActivity.class);
        intent.putExtra("questionId", String.valueOf(qId));
        intent.putExtra("source", String.valueOf(source));
        intent.putExtra("sourceId", String.valueOf(sourceId));
        // Logs the three values before the launch; the %s format prints the long and int arguments
        // in their string form.
        LogUtils.debug(
            activity,
            String.format(
                "toCommitQBugAct. qid=%s, source=%s, sourceId=%s",
                qId, source, sourceId
            )
        );
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * objId is stored under "type", not under an id key.
     */
    public static void openFivePapers(Activity activity, int objId, boolean finish) {
        Intent intent = new Intent(activity, FivePapersActivity.class);
        intent.putExtra("type", objId);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * examId is stored as the String "examId" next to "isRegister", and the result comes back to
     * the caller's onActivityResult under requestCode.
     */
    public static void openSelectSubjectForResult(Activity activity, int requestCode, String examId, boolean isRegister, boolean finish) {
        Intent intent = new Intent(activity, SelectSubjectActivity.class);
        intent.putExtra("examId",examId);
        intent.putExtra("isRegister", isRegister);
        activity.startActivityForResult(intent,requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The Recommend object goes under "recommend".
     */
    public static void openExcellentCourseDetail(Activity activity, Recommend recommend, boolean finish) {
        Intent intent = new Intent(activity, ExcellentCourseDetailActivity.class);
        intent.putExtra("recommend",recommend);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Returns the same intent as buildHomeIntent.
     */
    public static Intent getIndexIntent(Context context, int tabIndex) {
        return buildHomeIntent(context, tabIndex);
    }

    /**
     * This name and toMainActivity both forward to openHome unchanged.
     */
    public static void toHomeAct(Activity activity, boolean isFinish) {
        openHome(activity, isFinish);
    }

    public static void toMainActivity(Activity activity, boolean isFinish) {
        openHome(activity, isFinish);
    }

    /**
     * The way in for a user who isn't signed in: the guide, whose last page leads on to login.
     */
    public static void startLogin(Activity activity, boolean isFinish) {
        // Starts GuideActivity rather than LoginActivity; openLogin is the direct route to the
        // login screen.
        activity.startActivity(new Intent(activity, GuideActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * This program holds no gesture-lock screen, so no gesture password is set and the user goes on to
     * the home screen.
     */
    public static void startGestureSetting(Activity activity, boolean isFromWelcome, boolean isFinish) {
        // Starts the tab-0 home intent from getIndexIntent straight from the activity, so no
        // FLAG_ACTIVITY_NEW_TASK is added.
        activity.startActivity(getIndexIntent(activity, 0));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * This name and toLoginActivity both forward to openLogin unchanged.
     */
    public static void toLoginAct(Activity activity, boolean isFinish) {
        openLogin(activity, isFinish);
    }

    public static void toLoginActivity(Activity activity, boolean isFinish) {
        openLogin(activity, isFinish);
    }

    /**
     * Forwards to openPhoneVerify.
     */
    public static void startMobileVerify(Activity activity, boolean isFinish) {
        openPhoneVerify(activity, isFinish);
    }

    /**
     * Forwards to openExamSelect, so the "union" build gets SelectExamActivity and other builds
     * get CourseManagerActivity.
     */
    public static void toSelectCategoryAct(Activity activity, boolean isRegister, boolean isFinish) {
        openExamSelect(activity, isRegister, isFinish);
    }

    /**
     * The picked boxes come back under requestCode with "second_category_name" and "question_ids".
     */
    public static void openSelectBoxForResult(Activity activity, int requestCode, boolean isFinish) {
        // Forwards to openExamSelectForResult, so the screen started is the exam or course
        // selection screen chosen by package suffix, and its result returns under requestCode.
        openExamSelectForResult(activity, requestCode, isFinish);
    }

    /**
     * Same target as openSelectBoxForResult.
     */
    public static void toSubjectActivityForResult(Activity activity, int requestCode, boolean isFinish) {
        openExamSelectForResult(activity, requestCode, isFinish);
    }

    /**
     * Alias of openFeedBack, which differs from this name only in the capital B.
     */
    public static void openFeedback(Activity activity, boolean isFinish) {
        openFeedBack(activity, isFinish);
    }

    /**
     * Forwards to openPaperBriefByBox with the same argument order.
     */
    public static void openPaperDetail(Activity activity, boolean isFinish, String paperId, String boxId, String title) {
        openPaperBriefByBox(activity, isFinish, paperId, boxId, title);
    }

    /**
     * Forwards to openHistoryReal.
     */
    public static void openRealPapers(Activity activity, String title, boolean isFinish) {
        openHistoryReal(activity, title, isFinish);
    }

    /**
     * Forwards to openSimulExam.
     */
    public static void openSimulatePapers(Activity activity, String title, boolean isFinish) {
        openSimulExam(activity, title, isFinish);
    }

    /**
     * Forwards to openSetting.
     */
    public static void toSettingActivity(Activity activity, boolean isFinish) {
        openSetting(activity, isFinish);
    }

    /**
     * Lets the user pick how many questions to practise before the chapter exercise starts.
     */
    public static void startSelectQuestionNum(Activity activity, long id, int objId, int objType, int mode, int qType, String title, boolean isFinish) {
        // Forwards to openSelectQueNum argument for argument, so id becomes "tech_id", objId
        // becomes "obj_id", and so on.
        openSelectQueNum(activity, id, objId, objType, mode, qType, title, isFinish);
    }

    /**
     * Same forwarding as startSelectQuestionNum.
     */
    public static void toSelectQuestionNum(Activity activity, long id, int objId, int objType, int mode, int qType, String title, boolean isFinish) {
        openSelectQueNum(activity, id, objId, objType, mode, qType, title, isFinish);
    }

    /**
     * Goes to ExerciseActivity directly through openExercise, skipping the question-count screen.
     */
    public static void startChapterExercise(Activity activity, long id, int objId, int objType, int mode, int qType, String title, boolean isFinish) {
        openExercise(activity, id, objId, objType, mode, qType, title, isFinish);
    }

    /**
     * Forwards to openExerciseWithRecord; resumeChapterExercise below builds exactly the same
     * intent.
     */
    public static void startChapterExerciseWithRecord(Activity activity, long id, int objId, int objType, int mode, int qType, String title, ChapterHomeworkRecord record, boolean isFinish) {
        openExerciseWithRecord(activity, id, objId, objType, mode, qType, title, record, isFinish);
    }

    /**
     * Identical to startChapterExerciseWithRecord.
     */
    public static void resumeChapterExercise(Activity activity, long id, int objId, int objType, int mode, int qType, String title, ChapterHomeworkRecord record, boolean isFinish) {
        openExerciseWithRecord(activity, id, objId, objType, mode, qType, title, record, isFinish);
    }

    /**
     * Opens the paper's brief screen through openPaperBrief, not PaperActivity itself.
     */
    public static void startPaperExercise(Activity activity, boolean isFinish, PaperInfo paperInfo, boolean isPackages, String title) {
        openPaperBrief(activity, isFinish, paperInfo, isPackages, title);
    }

    /**
     * Goes straight to PaperActivity with the saved record through openPaperWithRecord.
     */
    public static void resumePaperExercise(Activity activity, boolean isFinish, long id, int type, long examSubjectId, int qLen, boolean isPackages, PaperExerciseRecord record) {
        openPaperWithRecord(activity, isFinish, id, type, examSubjectId, qLen, isPackages, record);
    }

    /**
     * Forwards to openExerciseReport; here the parameter names match the extra keys they end up
     * under, so homeworkId is stored as "homeworkId".
     */
    public static void toHomeworkResult(Activity activity, boolean isHomeWork,
                                        String homeworkId, String userHomeworkId,
                                        String paperId, String userAnsId,
                                        boolean isRandomExercise, boolean isFinish, boolean isPackagesPaper) {
        openExerciseReport(activity, isHomeWork, homeworkId, userHomeworkId, paperId, userAnsId,
                isRandomExercise, isFinish, isPackagesPaper);
    }

    /**
     * Activating a question box is buying it, on the pay page.
     */
    public static void startActivation(Activity activity, boolean isFinish) {
        // This name and the three that follow all forward to openPay, which opens the pay page
        // with no extras.
        openPay(activity, isFinish);
    }

    public static void toActivate(Activity activity, boolean isFinish) {
        openPay(activity, isFinish);
    }

    public static void startActivateActivity(Activity activity, boolean isFinish) {
        openPay(activity, isFinish);
    }

    public static void toActivateActivity(Activity activity, boolean isFinish) {
        openPay(activity, isFinish);
    }

    /**
     * Forwards to openPayOrder.
     */
    public static void startOrderActivity(Activity activity, String orderId, int type, boolean isFinish) {
        openPayOrder(activity, orderId, type, isFinish);
    }

    /**
     * Reports an error in a question.
     */
    public static void startRectifyActivity(Activity activity, long questionId, int source, long sourceId, boolean isFinish) {
        // Forwards to openCommitQBug, so the ids reach that screen as strings.
        openCommitQBug(activity, questionId, source, sourceId, isFinish);
    }

    /**
     * A premium video course with its goods id (video_good_id.properties, course id -> goods id);
     * isRight tells whether the user may watch it all.
     */
    public static void toExcellentCourse(Activity activity, boolean isFinish, String courseId, boolean isRight) {
        // Loads video_good_id.properties on each call and looks up the goods id with courseId as
        // the key; the result goes to openVideoDetailWithGood unchanged.
        String goodId = PropertiesUtils.getInstance().loadProperties(activity, "video_good_id.properties").getProperty(courseId);
        openVideoDetailWithGood(activity, isFinish, courseId, goodId, isRight);
    }

    /**
     * Opens the app's page in the installed app market, for a rating.
     */
    public static void toMarketComment(Activity activity) {
        // The market: scheme with this app's own package name asks an installed app market to show
        // this app's page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets the market page open as a task of its own rather than inside
        // this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app can handle the uri; checking first
        // avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // With no market app installed, ToastUtils.show2 shows a message and nothing is
            // started.
            ToastUtils.show2(activity, "未找到应用市场");
        }
    }

}
