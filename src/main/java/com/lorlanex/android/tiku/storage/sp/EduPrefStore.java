/*
 * Keeps the app's small persistent settings, flags and progress records as key-value pairs,
 * routing every read and write through SpUtils or the SharedPreferences objects it hands out, plus
 * one separately named QuestionBank file. Callers use getInstance for the instance methods, while
 * the static helpers are called directly. Many keys are scoped to the signed-in user by joining
 * UserHelper.getUserId with a fixed text, so switching users switches which values are seen.
 * Record objects are stored as JSON strings, written with toString or Gson and parsed back on
 * read. An empty stored string means absent and makes the readers return null.
 */
package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.IntentCourseCategory;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.SplashBanner;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every field is a constant key or default, so the single instance carries no changing state of
 * its own and only groups access to the stores.
 */
public class EduPrefStore {

    /**
     * Created by the first getInstance call and then reused for the rest of the process.
     */
    private static EduPrefStore instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private EduPrefStore() {
    }

    public static EduPrefStore getInstance() {
        if (instance == null) {
            instance = new EduPrefStore();
        }
        return instance;
    }

    /**
     * Returned by getFontSize when no size has been saved.
     */
    private final int defaultFontSize = 16;


    private final String themeKey = "sp_key_app_theme";
    private final String fontSizeKey = "sp_key_app_font_size";
    private final String firstStartKey = "sp_key_app_first_start";
    /**
     * Paper keys are built as prefix + id + "_" + mockExamId, so paper 12 with mock exam 3 gives
     * paper_exercise_record_12_3. The paper-id key becomes paper_exercise_record_paper_id_12_3,
     * which cannot collide with the record key because the record key has digits after the prefix.
     */
    private final static String paperExerciseRecordPrefix = "paper_exercise_record_";
    private final static String paperExerciseRecordPaperIdPrefix = "paper_exercise_record_paper_id_";
    /**
     * Both brush keys are global rather than per user. The share-window key holds a timestamp, not
     * a boolean.
     */
    private final static String brushMultChooseKey = "brush_question_have_mult_choose";
    private final static String brushShowShareWindowKey = "brush_show_share_window";
    private final static String newGiftShowCountKey = "new_gift_show_count";
    /**
     * Random and chapter homework records are keyed by the homework id alone, so homework 7 maps
     * to random_homework_record_7.
     */
    private static final String randomHomeworkRecordPrefix = "random_homework_record_";
    private static final String chapterHomeworkRecordPrefix = "chapter_homework_record_";
    /**
     * 选题
     */
    private final String currentSelectQuestionNumKey = "current_select_question_num";//当前选择的题目数
    /**
     * These selection keys are global, not per user. Their fallbacks live in the matching getters:
     * 15 questions, type -1, mode 0 and exercise mode 1.
     */
    private final String currentSelectQuestionTypeKey = "current_select_question_type";
    private final String currentSelectQuestionModeKey = "current_select_question_mode";//做题方式
    private final String currentSelectQuestionExerciseModeKey = "current_select_question_exercise_mode";//做题模式
    private final String selectQuestionNumTipShowKey = "is_select_question_num_tip_show";

    /**
     * Boolean flags whose false or true fallbacks are chosen in the getters below.
     */
    private final String haveUpdateKey = "is_hava_update";
    private final String praticeTotalNeedRefreshKey = "is_pratice_total_need_refresh";

    private final String answerCardShowKey = "is_answer_card_is_show";
    private final String questionAllDownKey = "is_question_all_down";
    private final String receiveJpushKey = "is_receive_jpush";
    //当前题目库id
    private final String currentQuestionBoxIdKey = "current_question_boxid";
    /**
     * Unlike the box id, this category id key carries no user id prefix, so it is shared across
     * users on the device.
     */
    private final String currentQuestionCategoryIdKey = "current_question_category_id";
    private final String questionIdsKey = "question_ids";
    private final String categoryNameKey = "category_name";
    private final String secondCategoryKey = "second_category";//当前ID
    /**
     * clearUserInfo removes these entries using the literal texts "name" and "password" rather
     * than these constants. Renaming either constant would leave that removal pointing at the old
     * keys.
     */
    private final String passwordKey = "password";
    private final String nameKey = "name";
    /**
     * Joined with a version number in getFirstInThisVersion and setFirstInThisVersion, giving one
     * first-launch flag per version.
     */
    private final String firstInVersionPrefix = "first_in_version_";


    /**
     * 判断是否升级了数据库
     */
    private final String upgradeDbKey = "upgrade_db";
    /**
     * The three wanna keys hold strings whose fallback is an empty string.
     */
    private final String wannaQrSolutionKey = "wanna_qr_solution";//想看试卷详解二维码
    private final String wannaQrKlgSolutionKey = "wanna_qr_klg_solution";//想看章节详解二维码
    private final String wannaPaperBrifeKey = "wanna_paper_brife";//想看讲义
    /**
     * Both time keys hold epoch milliseconds, which their setters log as numeric dates through
     * DateUtils.
     */
    private final String continuousOpenBeginDayKey = "continuous_open_begin_day";
    private final String lastOpenTimeKey = "LAST_OPEN_TIME";
    private final String hiddenPeriodicityKey = "hidden_periodicity";
    private final String allBoxesIdKey = "all_boxes_id";
    private final String courseCfgModeKey = "course_cfg_mode";

    /**
     * An exam id is appended to this prefix, so each exam keeps its own splash banner JSON.
     */
    private final String examFlashPicPrefix = "exam_flash_pic_";

    /**
     * 开屏banner广告
     */
    private final String bannerAdsTimeKey = "banner_ads_time";
    /**
     * A category id is appended with no separator, so category 5 gives
     * edit_subject_already_choose5.
     */
    private final String editSubjectAlreadyChoosePrefix = "edit_subject_already_choose";
    private final String haveSelectSubjectKey = "is_have_select_subject";

    /**
     * Returns "0" when nothing is stored. getCurrentQuestionBox passes this value to
     * Integer.parseInt, so stored values must stay numeric.
     */
    public String getSecondCategory(Context context){
        return (String) SpUtils.get(context,secondCategoryKey,"0");
    }
    public void setSecondCategory(Context context,String categoryId){
        SpUtils.put(context,secondCategoryKey,categoryId);
    }
    public String getName(Context context){
        return (String) SpUtils.get(context,nameKey,"");
    }
    public void setName(Context context,String name){
        SpUtils.put(context,nameKey,name);
    }
    public String getPassword(Context context){
        return (String) SpUtils.get(context,passwordKey,"");
    }
    public void setPassword(Context context,String password){
        SpUtils.put(context,passwordKey,password);
    }
    public String getCategoryName(Context context){
        return (String) SpUtils.get(context,categoryNameKey,"");
    }
    public void setCategoryName(Context context,String categoryName){
         SpUtils.put(context,categoryNameKey,categoryName);
    }
    public String getQuestionIds(Context context){
        //按当前用户的id分别保存
        return (String) SpUtils.get(context, UserHelper.getUserId(context)+ questionIdsKey,"");
    }
    public void setQuestionIds(Context context,String questionIds){
        SpUtils.put(context,UserHelper.getUserId(context)+questionIdsKey,questionIds);
    }

    /**
     * 获取 题库二级课程分类 全局用户所有
     * @return
     */
    public String getSecondCategoryGlobal() {
        // Reads the same key name directly from the default preferences, not through SpUtils.get,
        // with the same "0" fallback. It matches setSecondCategory only when both resolve to the
        // same preferences file.
        return SpUtils.getDefaultPreferences().getString(secondCategoryKey, "0");
    }

    /**
     * 从 QuestionBank 偏好文件读取带前缀的二级课程分类
     */
    public String getQuestionBankSecondCategory(Context context, String keyPrefix) {
        // Opens the QuestionBank file in multi-process mode and puts the caller's prefix in front
        // of the key. Its fallback is an empty string, not the "0" used by getSecondCategory.
        return context.getSharedPreferences("QuestionBank", Context.MODE_MULTI_PROCESS)
                .getString(keyPrefix + secondCategoryKey, "");
    }

    /**
     * 保存 题库二级课程分类
     * @param categoryId
     */
    public void setSecondCategoryAlias(Context context, String categoryId) {
        // Writes exactly the same key as setSecondCategory, so the alias and plain forms can be
        // used interchangeably.
        setSecondCategory(context,categoryId);
    }

    /**
     * 获取 题库二级课程分类
     * @return
     */
    public String getSecondCategoryAlias(Context context) {
        // Reads the same key as getSecondCategory, with the same "0" fallback.
        return getSecondCategory(context);
    }

    //清除用户相关的信息
    public void clearUserInfo(Context context, long aliasID) {
        // Removes the WeChat login entry for this alias, the device token, the name and the
        // password in one edit. apply updates memory at once and writes to disk in the background,
        // so later reads in the same process already see the removal. aliasID must match the alias
        // given to setWechatThirdLogin, or that entry stays.
        SpUtils.getPreferences(context).edit().remove("wechat_third_login_" + aliasID).remove("key_dev_token")
                .remove("name").remove("password").apply();
    }

    public boolean getFirstInThisVersion(Context context){
        //当前的版本号2879
        boolean first = (boolean) SpUtils.get(context, firstInVersionPrefix + 2879, true);
        LogUtils.i(this, "getFirstInThisVersion, version="+2879+ ", result="+first);
        return first;
    }
    public void setFirstInThisVersion(Context context, boolean hasOpen){
        // Stores whatever value the caller passes, so passing false is what ends the
        // first-in-version state.
        SpUtils.put(context, firstInVersionPrefix + 2879, hasOpen);
        LogUtils.i(this, "setFirstInThisVersion, version="+2879);
    }

    public boolean isUpgradeDb(Context context) {
        // The cast to boolean unboxes the stored object, so the key must hold a Boolean. The false
        // fallback ensures a missing key never fails the cast.
        return (boolean) SpUtils.get(context, upgradeDbKey, false);
    }

    public void setUpgradeDb(Context context, boolean upgrade) {
        SpUtils.put(context, upgradeDbKey, upgrade);
    }

    public void setWannaQrSolution(Context context, String wannaQr) {
        SpUtils.put(context, wannaQrSolutionKey, wannaQr);
    }

    public String getWannaQrSolution(Context context){
        // Like the other string getters here, the (String) cast throws ClassCastException if
        // another type was ever stored under this key.
        return (String) SpUtils.get(context,wannaQrSolutionKey,"");
    }

    public void setWannaQrKlgSolution(Context context, String wannaQrKlg) {
        SpUtils.put(context, wannaQrKlgSolutionKey, wannaQrKlg);
    }

    public String getWannaQrKlgSolution(Context context){
        return (String) SpUtils.get(context,wannaQrKlgSolutionKey,"");
    }

    public String getWannaPaperBrife(Context context){
        return (String) SpUtils.get(context,wannaPaperBrifeKey,"");
    }

    public void setWannaPaperBrife(Context context, String brife) {
        SpUtils.put(context, wannaPaperBrifeKey, brife);
    }

    public static void savePaperExerciseRecord(Context context, long paperId,
                                               int mockExamId,
                                               PaperExerciseRecord record) {
        // Stores the record's toString output, which getPaperExerciseRecord later passes to
        // PaperExerciseRecord.fromJson. Those two must agree on the JSON form. The id passed here
        // and the homeworkId passed to the getter must be the same number to reach the same key.
        SpUtils.put(context, paperExerciseRecordPrefix + paperId + "_" + mockExamId, record.toString());
    }

    /**保存创建记录时的paperId
     * @param context
     * @param homeworkId
     * @param mockExamId
     * @param paperId
     */
    public static void savePaperExerciseRecordPaperId(Context context, long homeworkId,
                                                      int mockExamId,
                                                      long paperId) {
        // Stored as a long. getPaperExerciseRecordPaperId casts it back to Long using a boxed zero
        // fallback, so the value types line up.
        SpUtils.put(context, paperExerciseRecordPaperIdPrefix + homeworkId + "_" + mockExamId, paperId);
    }

    /**解析上树状作业记录
     * @param context
     * @param homeworkId
     * @param mockExamId
     * @return
     */
    @Deprecated
    @Nullable

    public static PaperExerciseRecord getPaperExerciseRecord(Context context, long homeworkId,
                                                             int mockExamId) {
        // A missing key gives an empty string, which yields null rather than a parse attempt.
        String json = (String) SpUtils.get(context, paperExerciseRecordPrefix + homeworkId + "_" + mockExamId, "");

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return PaperExerciseRecord.fromJson(json);
    }

    /**获取创建记录时保存的paperId
     * @param context
     * @param homeworkId
     * @param mockExamId
     * @return
     */
    public static long getPaperExerciseRecordPaperId(Context context, long homeworkId,
                                                             int mockExamId) {
        // Returns 0 when no paper id was saved for this homework and mock exam pair. The cast and
        // unboxing rely on a Long having been stored.
        return (Long) SpUtils.get(context, paperExerciseRecordPaperIdPrefix + homeworkId + "_" + mockExamId, Long.valueOf(0L));
    }

    /**删除树状章节作业记录
     * @param context
     * @param homeworkId
     * @param mockExamId
     */
    @Deprecated
    public static void removePaperExerciseRecord(Context context, long homeworkId,
                                                 int mockExamId) {
        // Clears both the record JSON and its saved paper id, so later reads return null and 0
        // respectively.
        SpUtils.remove(context, paperExerciseRecordPrefix + homeworkId + "_" + mockExamId);
        SpUtils.remove(context, paperExerciseRecordPaperIdPrefix + homeworkId + "_" + mockExamId);
    }

    @Deprecated
    public static void saveChapterHomeworkRecord(Context context, long homeworkId,
                                                 ChapterHomeworkRecord record) {
        // toString must produce JSON that ChapterHomeworkRecord.fromJson accepts, because the
        // getter reads it back that way.
        SpUtils.put(context, chapterHomeworkRecordPrefix + homeworkId, record.toString());
    }

    /**删除树状章节作业记录
     * @param context
     * @param homeworkId
     */
    public static void removeChapterHomeworkRecord(Context context, long homeworkId) {
        // After removal, getChapterHomeworkRecord returns null for this homework.
        SpUtils.remove(context, chapterHomeworkRecordPrefix + homeworkId);
    }

    /**解析上树状作业记录
     * @param context
     * @param homeworkId
     * @return
     */
    @Nullable
    public static ChapterHomeworkRecord getChapterHomeworkRecord(Context context, long homeworkId) {
        // The empty fallback stands for no record and leads to null below.
        String json = (String) SpUtils.get(context, chapterHomeworkRecordPrefix + homeworkId, "");

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return ChapterHomeworkRecord.fromJson(json);
    }

    public static void saveRandomHomeworkRecord(Context context, long homeworkId,
                                                HomeworkRecord record) {
        // The key depends only on homeworkId, so saving again for the same homework replaces the
        // earlier record.
        SpUtils.put(context, randomHomeworkRecordPrefix + homeworkId, record.toString());
    }

    /**删除随机作业记录
     * @param context
     * @param homeworkId
     */
    public static void removeRandomHomeworkRecord(Context context, long homeworkId) {
        SpUtils.remove(context, randomHomeworkRecordPrefix + homeworkId);
    }

    /**解析随机作业记录
     * @param context
     * @param homeworkId
     * @return
     */
    @Nullable
    public static HomeworkRecord getRandomHomeworkRecord(Context context, long homeworkId) {
        // Reads the string written by saveRandomHomeworkRecord. A missing key yields null instead
        // of a parse.
        String json = (String) SpUtils.get(context, randomHomeworkRecordPrefix + homeworkId, "");

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return HomeworkRecord.fromJson(json);
    }

    public static Set<String> getPushedMessageIds() {
        // Returns the stored set, or a new empty set when none exists. SharedPreferences does not
        // allow a returned stored set to be modified, so callers must copy it before changing it
        // and passing the copy to setPushedMessageIds.
        return SpUtils.getDefaultPreferences().getStringSet("key_pushed_message_ids", new HashSet<String>(5));
    }

    public static void setPushedMessageIds(Set<String> ids) {
        // Replaces the whole set stored under the key with the given one.
        SpUtils.getDefaultPreferences().edit().putStringSet("key_pushed_message_ids", ids).apply();
    }

    public boolean isHaveSelectSubject(Context context) {
        // Becomes true once saveQuestionBoxes stores a non-empty list, or once
        // setHaveSelectSubject is called directly.
        return (boolean) SpUtils.get(context, haveSelectSubjectKey, false);
    }

    public void setHaveSelectSubject(Context context) {
        // Only ever writes true; no method in this class sets it back to false.
        SpUtils.put(context, haveSelectSubjectKey, true);
    }

    public ThemePlugin.THEME getTheme(Context ctx) {
        // The theme is stored by its enum name. valueOf throws IllegalArgumentException if the
        // stored text matches no THEME constant, for example after a constant is renamed.
        String theme = (String) SpUtils.get(ctx, themeKey,
                ThemePlugin.THEME.DAY.name());
        return ThemePlugin.THEME.valueOf(theme);
    }

    public void setTheme(Context ctx, ThemePlugin.THEME theme) {
        SpUtils.put(ctx, themeKey, theme.name());
    }

    public void setFirstStart(Context ctx, boolean isFirst) {
        SpUtils.put(ctx, firstStartKey, isFirst);
    }

    public boolean isFirstStart(Context ctx) {
        // Falls back to false, so the first-start state applies only after setFirstStart(true) has
        // been stored.
        return (boolean) SpUtils.get(ctx, firstStartKey, false);
    }

    public void setFontSize(Context ctx, int fontSize) {
        SpUtils.put(ctx, fontSizeKey, fontSize);
    }

    public int getFontSize(Context ctx) {
        // Unboxes the stored Integer, falling back to defaultFontSize (16) when nothing is stored.
        return (int) SpUtils.get(ctx, fontSizeKey, defaultFontSize);
    }

    public void setCurrentSelectQuestionNum(Context ctx, int num) {
        SpUtils.put(ctx, currentSelectQuestionNumKey, num);
    }


    public int getCurrentSelectQuestionNum(Context ctx) {
        // Falls back to 15 questions when the user has made no choice yet.
        return (int) SpUtils.get(ctx, currentSelectQuestionNumKey, 15);
    }


    public void setCurrentSelectQuestionType(Context ctx, int type) {
        SpUtils.put(ctx, currentSelectQuestionTypeKey, type);
    }

    public int getCurrentSelectQuestionType(Context ctx) {
        // -1 is the fallback when no type has been chosen.
        return (int) SpUtils.get(ctx, currentSelectQuestionTypeKey, -1);
    }


    public void setCurrentSelectQuestionMode(Context ctx, int mode) {
        SpUtils.put(ctx, currentSelectQuestionModeKey, mode);
    }

    public int getCurrentSelectQuestionMode(Context ctx) {
        return (int) SpUtils.get(ctx, currentSelectQuestionModeKey, 0);
    }


    public void setCurrentQuestionBoxId(Context ctx, String id) {
        // Scoped per user by putting the user id directly in front of the key text.
        // getCurrentQuestionBoxId reads the same composite key.
        SpUtils.put(ctx, UserHelper.getUserId(ctx) + currentQuestionBoxIdKey,id);
    }

    public void setAllBoxesId(Context ctx, String ids) {
        // Global rather than per user, unlike the current box id.
        SpUtils.put(ctx, allBoxesIdKey,ids);
    }

    public String getCurrentQuestionBoxId(Context ctx) {
        //这里应该拿到current_userid：  question_boxid
        String boxid = (String) SpUtils.get(ctx, UserHelper.getUserId(ctx) + currentQuestionBoxIdKey, "0");
        // An empty string that was explicitly stored is also turned into "0", so callers never get
        // an empty id.
        if (TextUtils.isEmpty(boxid)) {
            boxid = "0";
        }
        return boxid;
    }


    public void setCurrentQuestionCategoryId(Context ctx, String id) {
        SpUtils.put(ctx, currentQuestionCategoryIdKey, id);
    }

    public String getCurrentQuestionCategoryId(Context ctx) {
        // Falls back to "0" when no category has been stored.
        String categoryId = (String) SpUtils.get(ctx, currentQuestionCategoryIdKey, "0");
        return categoryId;
    }

    public void setCurrentSelectQuestionExerciseMode(Context ctx, int mode) {
        SpUtils.put(ctx, currentSelectQuestionExerciseModeKey, mode);
    }

    public int getCurrentSelectQuestionExerciseMode(Context ctx) {
        // Falls back to exercise mode 1, not 0 like the question mode above.
        return (int) SpUtils.get(ctx, currentSelectQuestionExerciseModeKey, 1);
    }

    public void setSelectQuestionNumTipShow(Context ctx, boolean show) {
        SpUtils.put(ctx, selectQuestionNumTipShowKey, show);
    }

    public boolean isSelectQuestionNumTipShow(Context ctx) {
        // Falls back to true, so the tip counts as showable until it is turned off.
        return (boolean) SpUtils.get(ctx, selectQuestionNumTipShowKey, true);
    }
    public void setAnswerCardShow(Context ctx, boolean show) {
        SpUtils.put(ctx, answerCardShowKey, show);
    }

    public boolean isAnswerCardShow(Context ctx) {
        return (boolean) SpUtils.get(ctx, answerCardShowKey, false);
    }

    public void setHaveUpdate(Context ctx, boolean hasUpdate) {
        SpUtils.put(ctx, haveUpdateKey, hasUpdate);
    }

    public boolean isHaveUpdate(Context ctx) {
        return (boolean)SpUtils.get(ctx, haveUpdateKey, false);
    }

    public void setPraticeTotalNeedRefresh(Context ctx, boolean refresh) {
        SpUtils.put(ctx, praticeTotalNeedRefreshKey, refresh);
    }

    public boolean isPraticeTotalNeedRefresh(Context ctx) {
        return (boolean)SpUtils.get(ctx, praticeTotalNeedRefreshKey, false);
    }

    public void setReceiveJpush(Context ctx, boolean receive) {
        SpUtils.put(ctx, receiveJpushKey, receive);
    }

    public boolean isReceiveJpush(Context ctx) {
        // Falls back to true, so receiving is on until the user stores false.
        return (boolean)SpUtils.get(ctx, receiveJpushKey, true);
    }

    public void setBrushQuestionHaveMultChoose(Context context) {
        SpUtils.put(context, brushMultChooseKey, true);
    }

    public boolean isBrushQuestionHaveMultChoose(Context context) {
        return (boolean)SpUtils.get(context, brushMultChooseKey, false);
    }

    public void setBrushShowShareWindow(Context context) {
        // Records the current wall-clock time in milliseconds instead of a flag.
        // getBrushShowShareWindow returns 0 until this has run once.
        SpUtils.put(context, brushShowShareWindowKey, System.currentTimeMillis());
    }

    public long getBrushShowShareWindow(Context context) {
        return SpUtils.getLong(context, brushShowShareWindowKey, 0L);
    }

    /**
     * @param context
     * @param count
     */
    public void setNewGiftShowCount(Context context, int count) {
        // The key is the user id, an underscore and the suffix, for example
        // 42_new_gift_show_count.
        SpUtils.put(context, UserHelper.getUserId(context) + "_" + newGiftShowCountKey, count);
    }

    public int getNewGiftShowCount(Context context) {
        return (int) SpUtils.get(context, UserHelper.getUserId(context) + "_" + newGiftShowCountKey, 0);
    }

    /**
     *  判断用户登录信息是否已经同步
     * @param context
     * @return
     */
    public boolean isSyncDataReady(Context context) {
        // The counter is raised only by incrementSyncDataCount. Counts 0, 1 and 2 give false, and
        // from the third increment on the result is true.
        int syncDataCount = SpUtils.getPreferences(context).getInt(UserHelper.getUserId(context) + "_syn_data_count", 0);
        if(syncDataCount>=3){
            return true;
        }
        return false;
    }
    public void incrementSyncDataCount(Context context){
        int count = SpUtils.getPreferences(context).getInt(UserHelper.getUserId(context) + "_syn_data_count", 0);
        // Reads the current count, then stores it plus one. A count of 2 becomes 3, which makes
        // isSyncDataReady return true.
        SpUtils.getPreferences(context).edit().putInt(UserHelper.getUserId(context) + "_syn_data_count",++count).apply();
    }
    public boolean isActiveTiku(Context context){
        // The getter builds its key with getUserId(context), while the setter uses the no-argument
        // getUserId. Both must return the same id for the flag to round-trip.
        return SpUtils.getDefaultPreferences().getBoolean(UserHelper.getUserId(context) +"_active_tiku",false);
    }
    public void setActiveTiku(boolean isActive){
        SpUtils.getDefaultPreferences().edit().putBoolean(UserHelper.getUserId() +"_active_tiku",isActive).apply();
    }


    public Integer getHiddenPeriodicity(Context context) {
        // Boxed Integer with a fallback of 3 when nothing has been stored.
        return (Integer) SpUtils.get(context, hiddenPeriodicityKey, 3);
    }

    public void setHiddenPeriodicity(Context context, Integer hidden) {
        SpUtils.put(context, hiddenPeriodicityKey, hidden);
    }



    //保存当前用户购买的直播课程id
    public void setUserBuyLiveCourseIds(Context context, String ids) {
        // No separator between the user id and the key text. getUserBuyLiveCourseIds reads the
        // same key.
        SpUtils.put(context, UserHelper.getUserId(context) + "user_buy_live_course_ids",ids);
    }

    @Deprecated
    public void saveClockOpenIds(Context context,ArrayList<Long> idsArrayList) {
        // A null list is ignored, so any earlier value stays. An empty list is saved by Gson as
        // "[]".
        if (idsArrayList != null) {
            Gson gson = new Gson();
            SpUtils.put(context, UserHelper.getUserId(context) + "clock_open_id_",gson.toJson(idsArrayList));
        }
    }

    @Deprecated
    public ArrayList<Long> getClockOpenIds(Context context) {
        Gson gson = new Gson();
        // Per-user key. A missing key returns null, while a stored "[]" returns an empty list.
        String courseNamesString = (String) SpUtils.get(context, UserHelper.getUserId(context) + "clock_open_id_", "");
        if (TextUtils.isEmpty(courseNamesString)) {
            return null;
        } else {
            // The TypeToken gives Gson the element type, so numbers come back as Long rather than
            // Gson's default Double.
            ArrayList<Long> datas = gson.fromJson(courseNamesString,
                    new TypeToken<ArrayList<Long>>() {
                    }.getType());
            return datas;
        }
    }

    public String getUserBuyLiveCourseIds(Context context) {
        return (String) SpUtils.get(context, UserHelper.getUserId(context) + "user_buy_live_course_ids","");
    }

    public String getDevToken(Context context) {
        // Global key, also removed by clearUserInfo, with an empty-string fallback.
        return (String) SpUtils.get(context, "key_dev_token","");
    }
    public void setDevToken(Context context,String token){
        SpUtils.put(context,"key_dev_token",token);
    }

    public Long getContinuousOpenBeginDay(Context context) {
        // Epoch milliseconds, or 0 when never set.
        return  (Long) SpUtils.get(context, continuousOpenBeginDayKey, Long.valueOf(0L));
    }
    public void setContinuousOpenBeginDay(Context context, Long continuousOpen) {
        SpUtils.put(context, continuousOpenBeginDayKey, continuousOpen);
        // The log line formats the millisecond value as a numeric date.
        LogUtils.i(this, "setContinuousOpenBeginDay, " + DateUtils.formatDateTime(context, continuousOpen, DateUtils.FORMAT_NUMERIC_DATE));
    }

    public Long getLastOpenTime(Context context) {
        return  (Long) SpUtils.get(context,  lastOpenTimeKey, Long.valueOf(0L));
    }

    public void setLastOpenTime(Context context, Long lastOpen) {
        SpUtils.put(context, lastOpenTimeKey, lastOpen);
        // The stored value is the full timestamp. Only the log message reduces it to a date.
        LogUtils.i(this, "setLastOpenDay, " + DateUtils.formatDateTime(context, lastOpen, DateUtils.FORMAT_NUMERIC_DATE));
    }

    public ArrayList<Long> getSharedCourseIds(Context context) {
        Gson gson = new Gson();
        // Per-user key whose JSON holds a list of course ids.
        String courseIdsString = (String) SpUtils.get(context, UserHelper.getUserId(context) + "shared_course_id_", "");

        Log.i("=========","idString : "+courseIdsString);

        // Returns null when nothing is stored, so callers must check for null before iterating.
        if (TextUtils.isEmpty(courseIdsString)) {
            return null;
        } else {
            ArrayList<Long> datas = gson.fromJson(courseIdsString,
                    new TypeToken<ArrayList<Long>>() {
                    }.getType());
            return datas;
        }

    }

    public void saveSharedCourseIds(Context context, ArrayList<Long> idsArrayList) {
        // Null or empty lists are skipped, so this method cannot clear the stored ids, and a
        // previous non-empty list stays in place.
        if (idsArrayList != null && idsArrayList.size() > 0) {
            Gson gson = new Gson();

            Log.i("=========","saveSharedCourseId : "+gson.toJson(idsArrayList));

            SpUtils.put(context, UserHelper.getUserId(context) + "shared_course_id_", gson.toJson(idsArrayList));
        }

    }

    public static boolean isAutoPlayListVideo() {
        // Global setting that falls back to true, so autoplay is on by default.
        return SpUtils.getDefaultPreferences().getBoolean("key_auto_play_list_video", true);
    }

    public static void setAutoPlayListVideo(boolean autoPlay) {
        SpUtils.getDefaultPreferences().edit().putBoolean("key_auto_play_list_video", autoPlay).apply();
    }

    public static boolean isFirstEditSubject() {
        // Starts as true, and setFirstEditSubjectDone switches it to false for good.
        return SpUtils.getDefaultPreferences().getBoolean("key_is_first_edit_subject", true);
    }

    public static void setFirstEditSubjectDone() {
        SpUtils.getDefaultPreferences().edit().putBoolean("key_is_first_edit_subject", false).apply();
    }


    public boolean isShowHomeGuide() {
        // The user id is appended after the key text here, not put in front of it as in the
        // Context-based keys.
        return SpUtils.getDefaultPreferences().getBoolean("is_show_home_guide" + UserHelper.getUserId(), false);
    }

    public void setShowHomeGuide() {
        SpUtils.getDefaultPreferences().edit().putBoolean("is_show_home_guide" + UserHelper.getUserId(), true).apply();
    }

    public boolean isEverEnterEntranceAssessment() {
        // Per-user one-way flag that the setter only ever sets to true.
        return SpUtils.getDefaultPreferences().getBoolean("is_ever_enter_entrance_assessment_" + UserHelper.getUserId(), false);
    }

    public void setEverEnterEntranceAssessment() {
        SpUtils.getDefaultPreferences().edit().putBoolean("is_ever_enter_entrance_assessment_" + UserHelper.getUserId(), true).apply();
    }

    /**
     * 章节练习刷题练习模块刷题引导
     *
     * @return
     */
    public boolean isEverShowChapterExerciseSelectNumTipGuide() {
        // Each guide flag is per user and false until its matching setter runs, so the same device
        // shows the guide again for a different user.
        return SpUtils.getDefaultPreferences().getBoolean("is_ever_show_chapter_exercise_select_num_tip_guide_" + UserHelper.getUserId(), false);
    }

    public void setEverShowChapterExerciseSelectNumTipGuide() {
        SpUtils.getDefaultPreferences().edit().putBoolean("is_ever_show_chapter_exercise_select_num_tip_guide_" + UserHelper.getUserId(), true).apply();
    }

    public boolean isEverShowChapterExerciseTipGuide() {
        return SpUtils.getDefaultPreferences().getBoolean("is_ever_show_chapter_exercise_tip_guide_" + UserHelper.getUserId(), false);
    }

    public void setEverShowChapterExerciseTipGuide() {
        SpUtils.getDefaultPreferences().edit().putBoolean("is_ever_show_chapter_exercise_tip_guide_" + UserHelper.getUserId(), true).apply();
    }

    public boolean isChapterExerciseDone() {
        // Per-user boolean that stays false until the setter stores true.
        return SpUtils.getDefaultPreferences().getBoolean(UserHelper.getUserId() + "_chapter_exercise_done_count", false);
    }

    public void setChapterExerciseDoneCount(boolean done) {
        SpUtils.getDefaultPreferences().edit().putBoolean(UserHelper.getUserId() + "_chapter_exercise_done_count", done).apply();
    }

    public String getCourseCfgMode(Context context) {
        // Falls back to the course_config.properties file name when no mode has been stored.
        return (String) SpUtils.get(context, courseCfgModeKey, "course_config.properties");

    }

    public void setCourseCfgMode(Context context,String fileName) {
        SpUtils.put(context, courseCfgModeKey,fileName);

    }

    public void saveSplashBanner(Context context,String examId , SplashBanner banner){
        String key = examFlashPicPrefix + examId;
        Gson gson = new Gson();
        // A null banner is stored as an empty string rather than removing the key.
        SpUtils.put(context, key, banner != null ? gson.toJson(banner) : "");

    }

    public SplashBanner getSplashBanner(Context context,String examId){
        String key = examFlashPicPrefix + examId;
        Gson gson = new Gson();
        String bannerJson = (String) SpUtils.get(context, key, "");
        // Gson returns null for empty input, so both a missing key and the empty string saved for
        // a null banner come back as null.
        return bannerJson != null ? gson.fromJson(bannerJson, SplashBanner.class) : null;

    }
    public long getBannerAdsTime(Context context){
        // Epoch milliseconds read through SpUtils.getLong, or 0 when never set.
        return  SpUtils.getLong(context, bannerAdsTimeKey, 0L);
    }
    public void setBannerAdsTime(Context context,long time){
        SpUtils.put(context,bannerAdsTimeKey,  time);

    }
    public String getWechatThirdLogin(Context context, long alias) {
        // The alias must match the one later given to clearUserInfo for that removal to reach this
        // entry.
        return SpUtils.getPreferences(context).getString("wechat_third_login_" + alias, "");
    }

    public void setWechatThirdLogin(Context context, long alias, String jsonStr) {
        SpUtils.getPreferences(context).edit().putString("wechat_third_login_" + alias, jsonStr).apply();
    }

    public long getLastMaterialsUpdateTime() {
        // Per-user timestamp that falls back to 0, so every update time counts as newer until one
        // is stored.
        return SpUtils.getDefaultPreferences().getLong(UserHelper.getUserId() + "_last_materials_update_time",0);
    }

    public void setLastMaterialsUpdateTime(long updateTime) {
        SpUtils.getDefaultPreferences().edit().putLong(UserHelper.getUserId() + "_last_materials_update_time",updateTime).apply();
    }

    public String getDayExerciseClockRemindTime() {
        // Returns null until a reminder time has been saved for this user.
        return SpUtils.getDefaultPreferences().getString("day_exercise_clock_remind_time_" + UserHelper.getUserId(),null);
    }

    /**
     * @param hour 0-23
     * @param minute 0-59
     */
    public void setDayExerciseClockRemindTime(int hour , int minute) {
        // Stored as hour:minute without zero padding, so 8 and 5 give "8:5". Readers must split on
        // the colon rather than assume a fixed width.
        SpUtils.getDefaultPreferences().edit().putString("day_exercise_clock_remind_time_" + UserHelper.getUserId(),hour + ":" + minute).apply();
    }

    public boolean isDayExerciseClockRemindSwitchOn() {
        // Per-user switch that is off by default.
        return SpUtils.getDefaultPreferences().getBoolean("day_exercise_clock_remind_switch_" + UserHelper.getUserId(),false);
    }

    public void setDayExerciseClockRemindSwitch(boolean switchOn) {
        SpUtils.getDefaultPreferences().edit().putBoolean("day_exercise_clock_remind_switch_" + UserHelper.getUserId(),switchOn).apply();
    }

    public void setDoMockExamDone(Context context,long examId) {
        // The key combines user and exam, for example 42_do_mock_exam_id_9, so each user tracks
        // each exam separately.
        SpUtils.put(context, UserHelper.getUserId(context) + "_do_mock_exam_id_" + examId,true);
    }

    public boolean isDoMockExamDone(Context context,long examId) {
        return (boolean)SpUtils.get(context, UserHelper.getUserId(context) + "_do_mock_exam_id_" + examId, false);
    }

    public void saveQuestionBoxes(Context context, int categoryId, List<QuestionBox> questions) {
        // Null or empty lists are ignored. Any non-empty save also sets the have-selected-subject
        // flag, which is never cleared here.
        if (questions != null && questions.size() > 0) {
            String key = editSubjectAlreadyChoosePrefix + categoryId;
            Gson gson = new Gson();
            if (!isHaveSelectSubject(context)) {
                setHaveSelectSubject(context);
            }
            SpUtils.put(context, key, gson.toJson(questions));
        }
    }

    @Nullable
    public List<QuestionBox> getQuestionBoxes(Context context, int categoryId) {
        String key = editSubjectAlreadyChoosePrefix + categoryId;
        Gson gson = new Gson();
        String boxes = (String) SpUtils.get(context, key, "");
        // Returns null when nothing has been saved for this category. Otherwise the TypeToken
        // restores the list of QuestionBox objects.
        if (TextUtils.isEmpty(boxes)) {
            return null;
        } else {
            return gson.fromJson(boxes,
                    new TypeToken<List<QuestionBox>>() {
                    }.getType());
        }
    }

    /**
     * 在当前二级分类已选的题库中查找当前题库
     */
    @Nullable
    public QuestionBox getCurrentQuestionBox(Context context) {
        // Takes the second-category id, which is "0" when unset, and loads the boxes saved for
        // that category. It then looks for the box whose id equals the current box id. For
        // example, category "5" with saved boxes 12 and 15 and a current box id of "12" returns
        // box 12.
        String categoryId = getInstance().getSecondCategoryAlias(context);
        if (!TextUtils.isEmpty(categoryId)) {
            // Integer.parseInt throws NumberFormatException if the stored category text is not
            // numeric.
            List<QuestionBox> boxes = getQuestionBoxes(context, Integer.parseInt(categoryId));
            String boxId = getCurrentQuestionBoxId(context);
            if (boxes != null && !TextUtils.isEmpty(boxId)) {
                for (QuestionBox box : boxes) {
                    // Long.valueOf converts the stored id text to a Long for the equals test. A
                    // non-numeric box id throws NumberFormatException.
                    if (box.getId().equals(Long.valueOf(boxId))) {
                        return box;
                    }
                }
                // The list exists but holds no box with the current id.
                return null;
            }
        }
        return null;
    }

    /**
     * 最后一次弹出的时间
     * @return
     */
    public long getLastNotificationDialogShowTime() {
        // Global timestamp that falls back to 0 when no dialog has been shown.
        return SpUtils.getDefaultPreferences().getLong("last_notification_dialog_show_time", 0);
    }

    public void setLastNotificationDialogShowTime(long lastNotificationDialogShowTime) {
        SpUtils.getDefaultPreferences().edit().putLong("last_notification_dialog_show_time",lastNotificationDialogShowTime).apply();
    }

    public boolean isEverClickPersonalDownload() {
        // Per-user one-way flag that the setter only ever sets to true.
        return SpUtils.getDefaultPreferences().getBoolean("is_ever_click_personal_download_" + UserHelper.getUserId(), false);
    }

    public void setEverClickPersonalDownload() {
        SpUtils.getDefaultPreferences().edit().putBoolean("is_ever_click_personal_download_" + UserHelper.getUserId(), true).apply();
    }

    public void saveIntentCategory(Context context, IntentCourseCategory category, long courseId) {

        Gson gson = new Gson();
        // Keyed by course id alone, not by user, so course 30 uses 30_intent_category. A null
        // category is serialized by Gson as the text "null", which reads back as null.
        SpUtils.put(context, courseId + "_intent_category", gson.toJson(category));


    }

    public IntentCourseCategory getIntentCategory(Context context, long courseId) {
        Gson gson = new Gson();
        String json = (String) SpUtils.get(context, courseId + "_intent_category", "");
        // Returns null when no category has been saved for this course.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            IntentCourseCategory category = gson.fromJson(json,
                    new TypeToken<IntentCourseCategory>() {
                    }.getType());
            return category;
        }
    }

    public void setUserBoughtCourseIds(Context mContext, List<Integer> boughtIds) {
        // Joins the ids with commas, so [3, 8] becomes "3,8", and an empty list stores an empty
        // string.
        SpUtils.put(mContext, UserHelper.getUserId(mContext) + "user_bought_courseIds", TextUtils.join(",", boughtIds));
    }

    public String getUserBoughtCourseIds(Context mContext) {
        // Falls back to null rather than an empty string when nothing has been saved.
        return (String) SpUtils.get(mContext, UserHelper.getUserId(mContext) + "user_bought_courseIds", null);
    }


    public static boolean isLogged(Context context) {
        // Reads from getPreferences(context), not the default preferences used by many other flags
        // here.
        return SpUtils.getPreferences(context).getBoolean("key_logged", false);
    }

    public static void setLogged(Context context) {
        // Only ever stores true; no method in this class resets it.
        SpUtils.getPreferences(context).edit()
                .putBoolean("key_logged", true)
                .apply();
    }

    public boolean isActivated(Context context) {
        // False until setActivated stores true.
        return SpUtils.getPreferences(context).getBoolean("key_activated", false);
    }

    public void setActivated(Context context, boolean isActivated) {
        SpUtils.getPreferences(context).edit()
                .putBoolean("key_activated", isActivated)
                .apply();
    }



    public static int getLastPdfPageNum(Context context, String id) {
        // Page number per document id, falling back to 0.
        return SpUtils.getPreferences(context).getInt("key_last_pdf_page_num_" + id, 0);
    }

    public static void resetLastPdfPageNum(Context context, String id, int num) {
        // Always stores 0 for this id's key.
        SpUtils.getPreferences(context).edit().putInt("key_last_pdf_page_num_" + id, 0).apply();
    }

    /**
     * 返回该标记之前的值，若未设置过则同时把它置为true
     */
    public static boolean getAndSetFlag(Context context, String key) {
        // A key explicitly stored as false is treated the same as an unset one. For example, the
        // first call returns false and writes true, and every later call returns true without
        // writing.
        boolean flag = SpUtils.getPreferences(context).getBoolean(key, false);
        if (!flag) {
            SpUtils.getPreferences(context).edit().putBoolean(key, true).apply();
        }
        return flag;
    }


    /**
     * @param examId
     */
    public static void setLiveExamId(int examId) {
        // Global value that getLiveExamId returns, falling back to 0.
        SpUtils.getDefaultPreferences().edit().putInt("key_live_exam_id", examId).apply();
    }

    public static int getLiveExamId() {
        return SpUtils.getDefaultPreferences().getInt("key_live_exam_id", 0);
    }

    public static String getWeChatDetailInfo() {
        // Per-user key with the user id appended at the end and an empty-string fallback.
        return SpUtils.getDefaultPreferences().getString("user_we_chat_detail_info_" + UserHelper.getUserId(), "");
    }


    /**
     * 直播日历权限是否被拒绝
     */
    public void setLiveCalendarPermissionDenied(boolean permissionDenied) {
        // Global flag, not scoped to a user.
        SpUtils.getDefaultPreferences().edit().putBoolean("live_calendar_permission_denied", permissionDenied).apply();
    }
    public boolean isLiveCalendarPermissionDenied() {
        return SpUtils.getDefaultPreferences().getBoolean("live_calendar_permission_denied", false);
    }

    public static void setApkUpgradePath(String apkUpgradePath) {
        // Global string that replaces any earlier path.
        SpUtils.getDefaultPreferences().edit().putString("apk_upgrade_path", apkUpgradePath).apply();
    }

    public long getLastDayExerciseDialogShowTime() {
        // Per-user timestamp that falls back to 0 when no dialog has been shown.
        return SpUtils.getDefaultPreferences().getLong(UserHelper.getUserId() + "_last_day_exercise_dialog_show_time", 0);
    }

    public void setLastDayExerciseDialogShowTime(long lastDayExerciseRemindTime) {
        SpUtils.getDefaultPreferences().edit().putLong(UserHelper.getUserId() + "_last_day_exercise_dialog_show_time", lastDayExerciseRemindTime).apply();
    }
}
