/*
 * Starts the app's screens from a calling Activity. Each method builds an explicit Intent for one
 * target activity and may add extras under fixed string keys that the target reads back. It then
 * calls startActivity, or startActivityForResult where a request code is taken. When isFinish is
 * true, most methods finish the caller after starting the target, so the caller leaves the back
 * stack. The key names and value types here are the contract with each target activity, so they
 * must be changed on both sides together.
 */
package com.android.tiku.pharmacist.utils;

import android.app.Activity;
import android.content.Intent;

import com.android.tiku.pharmacist.activity.AppAboutActivity;
import com.android.tiku.pharmacist.activity.BannerDetailActivity;
import com.android.tiku.pharmacist.activity.ChapterExerciseActivity;
import com.android.tiku.pharmacist.activity.CollectListActivity;
import com.android.tiku.pharmacist.activity.CollectionActivity;
import com.android.tiku.pharmacist.activity.CourseManagerActivity;
import com.android.tiku.pharmacist.activity.ExamPaperActivity;
import com.android.tiku.pharmacist.activity.ExerciseActivity;
import com.android.tiku.pharmacist.activity.ExerciseRecordActivity;
import com.android.tiku.pharmacist.activity.ExerciseReportActivity;
import com.android.tiku.pharmacist.activity.FeedBackActivity;
import com.android.tiku.pharmacist.activity.GuideActivity;
import com.android.tiku.pharmacist.activity.HistoryRealActivity;
import com.android.tiku.pharmacist.activity.HomeActivity;
import com.android.tiku.pharmacist.activity.HomeworkSolutionActivity;
import com.android.tiku.pharmacist.activity.HotVideoActivity;
import com.android.tiku.pharmacist.activity.LoginActivity;
import com.android.tiku.pharmacist.activity.PaperActivity;
import com.android.tiku.pharmacist.activity.PaperSolutionActivity;
import com.android.tiku.pharmacist.activity.PhoneVerifyActivity;
import com.android.tiku.pharmacist.activity.RegisterActivity;
import com.android.tiku.pharmacist.activity.ResetPasswordActivity;
import com.android.tiku.pharmacist.activity.ReviewProblemActivity;
import com.android.tiku.pharmacist.activity.SelectQuestionActivity;
import com.android.tiku.pharmacist.activity.SettingActivity;
import com.android.tiku.pharmacist.activity.SimulExamActivity;
import com.android.tiku.pharmacist.activity.UseHelpActivity;
import com.android.tiku.pharmacist.activity.VIPExerciseActivity;
import com.android.tiku.pharmacist.activity.VideoPlayerActivity;
import com.android.tiku.pharmacist.alipay.PayWebActivity;
import com.android.tiku.pharmacist.model.DataToSolution;

/**
 * 页面,activity等跳转的辅助类
 */
public class ActUtils {

    /**
     * 跳转到HomeActivity
     */
    public static void startHomeAct(Activity act, boolean isFinish) {
        // finish() comes after startActivity, so the new screen is launched while the caller is
        // still alive. Pressing back from the new screen will not return to a finished caller.
        act.startActivity(new Intent(act, HomeActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到专项练习页面
     */
    public static void toChapterExerciseAct(Activity act, boolean isFinish) {
        // Same start-then-optionally-finish pattern as startHomeAct, with no extras.
        act.startActivity(new Intent(act, ChapterExerciseActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到Vip专项练习页面
     */
    public static void toVIPExerciseAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, VIPExerciseActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到设置页面
     */
    public static void toSettingAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, SettingActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到使用提示界面
     */
    public static void toGuideAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, GuideActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到关于界面
     */
    public static void toAboutAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, AppAboutActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到模拟考场的界面
     */
    public static void toSimulExamAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, SimulExamActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到模拟考场的试卷界面
     */
    public static void toExamPaperAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, ExamPaperActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到历年真题界面
     */
    public static void toHistoryRealAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, HistoryRealActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到热门视频界面
     */
    public static void toHotVideoAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, HotVideoActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到视频播放界面
     */
    public static void toVideoPlayerAct(Activity act, boolean isFinish, String lesson_id, String lesson_name, int type, String video_path) {
        Intent intent = new Intent(act, VideoPlayerActivity.class);
        // The keys must match what the player reads. type is an int extra and must be read with
        // getIntExtra; the other three are strings.
        intent.putExtra("lesson_id", lesson_id);
        intent.putExtra("lesson_name", lesson_name);
        intent.putExtra("type", type);
        intent.putExtra("video_path", video_path);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到课程管理界面
     */
    public static void toCourseMangerAct(Activity act, int requestCode, boolean isFinish) {
        // The result for requestCode reaches act's onActivityResult only if act is still alive.
        // With isFinish true, the caller finishes at once and gets no result.
        act.startActivityForResult(new Intent(act, CourseManagerActivity.class), requestCode);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到课程管理界面,带有是否是注册的标记
     */
    public static void toCourseMangerAct(Activity act, boolean isRegister, boolean isFinish) {
        Intent intent = new Intent(act, CourseManagerActivity.class);
        // isRegister is a boolean extra. This overload is chosen over the request-code one by its
        // second argument being boolean rather than int, and it starts the screen without
        // expecting a result.
        intent.putExtra("isRegister", isRegister);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到重置密码界面
     */
    public static void toResetPwdAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, ResetPasswordActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到登录界面
     */
    public static void toLoginAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, LoginActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到注册界面
     */
    public static void toRegisterAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, RegisterActivity.class));
        if (isFinish) {
            act.finish();
        }
    }


    /**
     * 跳转到手机验证界面
     */
    public static void toPhoneVerifyAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, PhoneVerifyActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到取题界面
     */
    public static void toSelectQuestionAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, SelectQuestionActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到复习错误界面
     */
    public static void toReviewProblemAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, ReviewProblemActivity.class));
    }

    /**
     * 跳转到收藏试题的界面
     */
    public static void toCollectListAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, CollectListActivity.class));
    }

    /**
     * 跳转到做题记录的界面
     */
    public static void toExerciseRecordAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, ExerciseRecordActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到做题报告的界面
     */
    public static void toExerciseReportAct(Activity act, boolean isHomeWork, String homeworkId, String user_homework_id,
                                           String paperId, String user_ans_id, boolean isRandomExercise, boolean isFinish) {
        Intent intent = new Intent(act, ExerciseReportActivity.class);
        // Parameter names and keys differ here: user_homework_id is stored as userHomeworkId and
        // user_ans_id as userAnsId, so the report screen must read the camelCase keys.
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("userHomeworkId", user_homework_id);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", user_ans_id);
        // Only this overload sets isRandomExercise. The shorter overload leaves it out, so the
        // report screen then falls back to whatever default its reader uses.
        intent.putExtra("isRandomExercise", isRandomExercise);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到做题报告的界面
     */
    public static void toExerciseReportAct(Activity act, boolean isHomeWork, String homeworkId, String user_homework_id,
                                           String paperId, String user_ans_id, boolean isFinish) {
        // Same extras as the longer overload, minus isRandomExercise.
        Intent intent = new Intent(act, ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("userHomeworkId", user_homework_id);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", user_ans_id);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到做题报告的界面
     */
    public static void toExerciseReportAct(Activity act, boolean isFinish) {
        // Sends no report extras, so the report screen receives none of the ids the other
        // overloads pass.
        act.startActivity(new Intent(act, ExerciseReportActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到使用帮助的界面
     */
    public static void toUserHelpAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, UseHelpActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到意见反馈的界面
     */
    public static void toFeedBackAct(Activity act, boolean isFinish) {
        act.startActivity(new Intent(act, FeedBackActivity.class));
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到做题的页面
     */
    public static void toExerciseAct(Activity act, long tech_id, int obj_id, int obj_type, int mode, int type, String title, boolean isFinish) {
        Intent intent = new Intent(act, ExerciseActivity.class);
        // tech_id is a long, while obj_id, obj_type, mode and type are ints. A reader that uses
        // the wrong getter, such as getIntExtra for tech_id, gets its default value instead of the
        // value sent.
        intent.putExtra("tech_id", tech_id);
        intent.putExtra("obj_id", obj_id);
        intent.putExtra("obj_type", obj_type);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到试卷做卷界面
     * 做卷界面,paperActivity
     */
    public static void toPaperAct(Activity act, boolean isFinish, long paperId, int paperType, long techId) {
        Intent intent = new Intent(act, PaperActivity.class);
        // paperId and techId go in as longs and paperType as an int, so PaperActivity needs
        // getLongExtra for the two ids.
        intent.putExtra("paperId", paperId);
        intent.putExtra("paperType", paperType);
        intent.putExtra("techId", techId);

        act.startActivity(intent);

        if (isFinish) {
            act.finish();
        }

    }

    /**
     * 跳转到商品支付的界面
     */
    public static void toPayWebAct(Activity act, boolean isFinish) {
        Intent intent = new Intent(act, PayWebActivity.class);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到HomeworkSolutionActivity
     */
    public static void toHomeworkSolutionAct(Activity act, boolean isFinish, DataToSolution data, String title, int requestCode) {
        Intent intent = new Intent(act, HomeworkSolutionActivity.class);
        // putExtra has no Object overload, so DataToSolution must be Serializable or Parcelable
        // for this line to compile. It is read back under the key data.
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        // As with the course manager, finishing the caller right after startActivityForResult
        // means it will not receive the result for requestCode.
        act.startActivityForResult(intent, requestCode);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到PaperSolutionActivity
     */
    public static void toPaperSolutionAct(Activity act, boolean isFinish, DataToSolution data, int requestCode) {
        Intent intent = new Intent(act, PaperSolutionActivity.class);
        // Sends the same data extra under the key data as the homework solution screen, but with
        // no title.
        intent.putExtra("data", data);
        act.startActivityForResult(intent, requestCode);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到CollectionActivity
     */
    public static void toCollectionAct(Activity act, boolean isFinish, long[] ids, int type, String courseKey) {
        Intent intent = new Intent(act, CollectionActivity.class);
        // ids travels as a long array, read back with getLongArrayExtra. courseKey is stored under
        // the key boxId, not courseKey.
        intent.putExtra("ids", ids);
        intent.putExtra("type", type);
        intent.putExtra("boxId", courseKey);
        act.startActivity(intent);
        if (isFinish) {
            act.finish();
        }
    }

    /**
     * 跳转到轮播图展示href的页面
     */
    public static void toBannerActivity(Activity ac, boolean isFinish, String url) {
        Intent intent = new Intent(ac, BannerDetailActivity.class);
        // The url string is the only extra, under the key url; a null url is stored as a null
        // extra.
        intent.putExtra("url", url);
        ac.startActivity(intent);
        // Same finish-after-start rule as the other methods, written on one line.
        if (isFinish) ac.finish();
    }


}
