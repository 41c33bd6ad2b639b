/*
 * Keeps the app's small settings and saved progress in key-value preferences, and every read and
 * write goes through SpUtils.getValue or SpUtils.putValue with a string key. Static methods save
 * practice, paper and homework records under keys built from an explicit user id and, for papers,
 * a subject id. Each record is stored as its toString() text and rebuilt with the model's
 * fromJson. Instance methods are reached through the single lazily created instance and handle
 * settings under fixed keys; some of those keys get UserHelper.getUserId prepended so each user
 * keeps a separate value. The later methods are alternate names that forward to an earlier getter
 * or setter, so both names share one stored value.
 */
package com.android.tiku.architect.storage.sp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.HomeworkRecord;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.google.gson.Gson;

/**
 * The class holds no state besides its key names; every value lives in preferences, so any
 * instance would see the same data.
 */
public class EduPrefStore {

    /**
     * Set on the first call to getInstance and kept for the life of the process; nothing in this
     * class resets it.
     */
    private static EduPrefStore instance = null;

    /**
     * 默认字号
     */
    private final int defaultFontSize = 16;

    /**
     * 当前主题
     */
    private final String themeKey = "sp_key_app_theme";

    /**
     * Read back with defaultFontSize, 16, when no size has been saved.
     */
    private final String fontSizeKey = "sp_key_app_font_size";

    /**
     * 标记应用是否第一次启动
     */
    private final String firstStartKey = "sp_key_app_first_start";

    /**
     * 随机练习时选择的题目数量key，默认为15道
     */
    private final String selectQuestionNumKey = "current_select_question_num";

    /**
     * 随机练习默认选择题型
     */
    private final String selectQuestionTypeKey = "current_select_question_type";

    /**
     * 随机练习默认选择模式
     */
    private final String selectQuestionModeKey = "current_select_question_mode";

    /**
     * 随机练习默认练习模式
     */
    private final String selectQuestionExerciseModeKey = "current_select_question_exercise_mode";

    /**
     * 随机练习选择数量提示框是否显示
     */
    private final String selectQuestionNumTipShownKey = "is_select_question_num_tip_show";

    /**
     * 是否有安装包更新
     */
    private final String haveUpdateKey = "is_hava_update";

    /**
     * 刷题页总数是否需要刷新
     */
    private final String practiceTotalNeedRefreshKey = "is_pratice_total_need_refresh";

    /**
     *  答题卡是否已展示
     */
    private final String answerCardShownKey = "is_answer_card_is_show";

    /**
     * 题库是否已经更下来了
     */
    private final String questionAllDownKey = "is_question_all_down";

    /**
     * 是否接收Jpush的信息
     */
    private final String receiveJpushKey = "is_receive_jpush";

    /**
     * 随机练习当前题库ID
     */
    private final String currentQuestionBoxIdKey = "current_question_boxid";

    /**
     * 当前科目的类别
     */
    private final String currentQuestionCategoryIdKey = "current_question_category_id";

    /**
     * Stored per user: the user id is placed in front of this key with no separator, so user 42
     * reads "42question_ids". The value is a comma-separated list of box ids that
     * checkQuestionBoxes splits.
     */
    private final String questionIdsKey = "question_ids";

    /**
     * categoryNameKey, secondCategoryKey and gesturePasswordKey also get the user id prefix, but
     * passwordKey and nameKey do not, so the password and name are one value for the whole device.
     */
    private final String categoryNameKey = "category_name";
    private final String secondCategoryKey = "second_category";
    private final String passwordKey = "password";
    private final String nameKey = "name";
    /**
     * Completed with the number 411 in isFirstInThisVersion and setFirstInThisVersion, which gives
     * the key "first_in_version_411".
     */
    private final String firstInVersionKeyPrefix = "first_in_version_";

    /**
     * Read by isUpgradeDb, which reads false until something stores true.
     */
    private final String upgradeDbKey = "upgrade_db";
    private final String wannaQrSolutionKey = "wanna_qr_solution";
    private final String wannaQrKlgSolutionKey = "wanna_qr_klg_solution";
    private final String wannaPaperBriefKey = "wanna_paper_brife";

    //连续登陆开始时间
    private final String continuousOpenBeginDayKey = "continuous_open_begin_day";

    //自动弹框最后一次的时间
    private final String lastOpenTimeKey = "LAST_OPEN_TIME";

	//下次弹窗的时间
    private final String hiddenPeriodicityKey = "hidden_periodicity";

    // 题库包括的所有章节
    private final String allBoxesIdKey = "all_boxes_id";

    //课程的模式
    private final String courseCfgModeKey = "course_cfg_mode";

    /**
     * Completed with a course subject group id, or a box id when saveBanner is used, so each id
     * holds its own banner JSON.
     */
    private final String examFlashPicPrefix = "exam_flash_pic_";

    /**
     * These keys are used as they are, with no user prefix, so each holds one value for the whole
     * device.
     */
    private final String launchedKey = "has_launched";
    private final String firstSplashKey = "first_splash";
    private final String gesturePasswordKey = "gesture_password";
    private final String cachedConfigKey = "cached_config";
    private final String pushClientIdKey = "push_client_id";
    private final String pushTokenKey = "push_token";
    private final String forceUpdateKey = "force_update";
    private final String qrCodeResultKey = "qr_code_result";

    private EduPrefStore() {
    }

    /**
     * Creates the instance on the first call only; every later call returns that same object.
     */
    public static EduPrefStore getInstance() {
        if (instance == null) {
            instance = new EduPrefStore();
        }
        return instance;
    }

    /**
     * Stores the record's toString() under a key per user and subject; user 7 and subject 3 give
     * "paper_exercise_record_7_3". getPaperExerciseRecord parses the same text with fromJson, so
     * toString must produce what fromJson reads. A null record throws NullPointerException before
     * anything is written.
     */
    public static void savePaperExerciseRecord(Context context, long userId, int subjectId, PaperExerciseRecord record) {
        String key = "paper_exercise_record_" + userId + "_" + subjectId;
        SpUtils.putValue(context, key, record.toString());
    }

    /**
     * Returns null when the key is missing or empty, because "" is the default; any other text
     * goes to PaperExerciseRecord.fromJson.
     */
    public static PaperExerciseRecord getPaperExerciseRecord(Context context, long userId, int subjectId) {
        String key = "paper_exercise_record_" + userId + "_" + subjectId;
        String json = (String) SpUtils.getValue(context, key, "");
        return TextUtils.isEmpty(json) ? null : PaperExerciseRecord.fromJson(json);
    }

    /**
     * Kept beside the record under its own key with "paper_id_" added, so the last paper id can be
     * read without parsing the record.
     */
    public static void savePaperExerciseRecordPaperId(Context context, long userId, int subjectId, long paperId) {
        String key = "paper_exercise_record_paper_id_" + userId + "_" + subjectId;
        SpUtils.putValue(context, key, paperId);
    }

    public static long getPaperExerciseRecordPaperId(Context context, long userId, int subjectId) {
        String key = "paper_exercise_record_paper_id_" + userId + "_" + subjectId;
        // Reads 0 when nothing was saved; the cast unboxes a Long, so this key must have been
        // written with a long.
        return (long)SpUtils.getValue(context, key, (long)0);
    }

    /**
     * Removes both the record and its paper id for this user and subject, so the two keys are
     * cleared together.
     */
    public static void clearPaperExerciseRecord(Context context, long userId, int subjectId, long paperId) {
        String key = "paper_exercise_record_" + userId + "_" + subjectId;
        SpUtils.removeValue(context, key);

        key = "paper_exercise_record_paper_id_" + userId + "_" + subjectId;
        SpUtils.removeValue(context, key);
    }

    /**
     * One random homework record per user, under "random_homework_record_" plus the user id; each
     * save overwrites the previous record.
     */
    public static void saveRandomHomeworkRecord(Context context, long userId, HomeworkRecord record) {
        String key = "random_homework_record_" + userId;
        SpUtils.putValue(context, key, record.toString());
    }

    public static HomeworkRecord getRandomHomeworkRecord(Context context, long userId) {
        String key = "random_homework_record_" + userId;
        String json = (String) SpUtils.getValue(context, key, "");
        // Null when nothing or "" is stored; otherwise the text is parsed by
        // HomeworkRecord.fromJson.
        return TextUtils.isEmpty(json) ? null : HomeworkRecord.fromJson(json);
    }

    public static void clearRandomHomeworkRecord(Context context, long userId) {
        String key = "random_homework_record_" + userId;
        SpUtils.removeValue(context, key);
    }

    /**
     * The key carries only the user id, so saving a record for a different chapter replaces the
     * earlier one.
     */
    public static void saveChapterHomeworkRecord(Context context, long userId, ChapterHomeworkRecord record) {
        String key = "chapter_homework_record_" + userId;
        SpUtils.putValue(context, key, record.toString());
    }

    public static ChapterHomeworkRecord getChapterHomeworkRecord(Context context, long userId) {
        String key = "chapter_homework_record_" + userId;
        String json = (String) SpUtils.getValue(context, key, "");
        return TextUtils.isEmpty(json) ? null : ChapterHomeworkRecord.fromJson(json);
    }

    public static void clearChapterHomeworkRecord(Context context, long userId) {
        String key = "chapter_homework_record_" + userId;
        SpUtils.removeValue(context, key);
    }

    /**
     * Stores the enum constant's name, which getTheme turns back into a constant with valueOf.
     */
    public void saveTheme(Context context, ThemePlugin.THEME theme) {
        SpUtils.putValue(context, themeKey, theme.name());
    }

    public ThemePlugin.THEME getTheme(Context context) {
        // Falls back to DAY when no theme was saved; a stored name that matches no THEME constant
        // makes valueOf throw IllegalArgumentException.
        return ThemePlugin.THEME.valueOf((String) SpUtils.getValue(context, themeKey, ThemePlugin.THEME.DAY.name()));
    }

    public void saveFontSize(Context context, int size) {
        SpUtils.putValue(context, fontSizeKey, size);
    }

    public int getFontSize(Context context) {
        // Returns defaultFontSize, 16, until saveFontSize has stored a value; the cast needs the
        // stored value to be an Integer.
        return (int) SpUtils.getValue(context, fontSizeKey, defaultFontSize);
    }

    public void setFirstStart(Context context, boolean isFirst) {
        SpUtils.putValue(context, firstStartKey, isFirst);
    }

    public boolean isFirstStart(Context context) {
        // Reads false until setFirstStart stores a value.
        return (boolean) SpUtils.getValue(context, firstStartKey, false);
    }

    public void setUpgradeDb(Context context, boolean isUpgrade) {
        SpUtils.putValue(context, upgradeDbKey, isUpgrade);
    }

    /**
     * 是否需要重新下载数据库
     *
     * @param context
     * @return
     */
    public boolean isUpgradeDb(Context context) {
        // Stays true once setUpgradeDb(true) is called, until a caller stores false again.
        return (boolean) SpUtils.getValue(context, upgradeDbKey, false);
    }

    /**
     * 设置随机一次所选择的题目数量
     */
    public void setSelectQuestionNum(Context context, int index) {
        SpUtils.putValue(context, selectQuestionNumKey, index);
    }

    /**
     * 获取随机练习所选的题目数量index，默认为15道
     *
     * @param context
     * @return
     */
    public int getSelectQuestionNum(Context context) {
        // Returns 15 when nothing was saved; otherwise it returns whatever int
        // setSelectQuestionNum stored, unchanged.
        return (int) SpUtils.getValue(context, selectQuestionNumKey, 15);
    }

    /**
     * 随机练习选择题型，默认-1
     *
     * @param context
     * @param type
     */
    public void setSelectQuestionType(Context context, int type) {
        SpUtils.putValue(context, selectQuestionTypeKey, type);
    }

    public int getSelectQuestionType(Context context) {
        // Returns -1 when no question type was saved.
        return (int) SpUtils.getValue(context, selectQuestionTypeKey, -1);
    }

    /**
     * 随机练习选择模式，默认0
     *
     * @param context
     * @param mode
     */
    public void setSelectQuestionMode(Context context, int mode) {
        SpUtils.putValue(context, selectQuestionModeKey, mode);
    }

    public int getSelectQuestionMode(Context context) {
        // Returns 0 when no mode was saved.
        return (int) SpUtils.getValue(context, selectQuestionModeKey, 0);
    }

    public void setSelectQuestionNumTipShown(Context context, boolean isShown) {
        SpUtils.putValue(context, selectQuestionNumTipShownKey, isShown);
    }

    public boolean isSelectQuestionNumTipShown(Context context) {
        // Defaults to true when nothing was stored, so the flag reads as shown until something
        // stores false.
        return (boolean) SpUtils.getValue(context, selectQuestionNumTipShownKey, true);
    }

    public void setHaveUpdate(Context context, boolean isHaveUpdate) {
        SpUtils.putValue(context, haveUpdateKey, isHaveUpdate);
    }

    public boolean isHaveUpdate(Context context) {
        // Defaults to false until setHaveUpdate or setHasNewVersion writes the flag.
        return (boolean) SpUtils.getValue(context, haveUpdateKey, false);
    }

    public void setPracticeTotalNeedRefresh(Context context, boolean isPracticeTotalNeedRefresh) {
        SpUtils.putValue(context, practiceTotalNeedRefreshKey, isPracticeTotalNeedRefresh);
    }

    public boolean isPracticeTotalNeedRefresh(Context context) {
        // Defaults to false; setNeedRefresh and setHomeworkSubmitted write this same flag.
        return (boolean) SpUtils.getValue(context, practiceTotalNeedRefreshKey, false);
    }

    public void setReceiveJpush(Context context, boolean isReceiveJpush) {
        SpUtils.putValue(context, receiveJpushKey, isReceiveJpush);
    }

    public boolean isReceiveJpush(Context context) {
        // Defaults to true, so receiving is on until false is stored; isPushEnabled returns this
        // same value.
        return (boolean) SpUtils.getValue(context, receiveJpushKey, true);
    }

    public void setAnswerCardShown(Context context, boolean isShown) {
        SpUtils.putValue(context, answerCardShownKey, isShown);
    }

    public boolean isAnswerCardShown(Context context) {
        // Defaults to false; setSolutionAnswerCardOpened writes the same flag.
        return (boolean) SpUtils.getValue(context, answerCardShownKey, false);
    }

    public String getQuestionIds(Context context) {
        // A per-user value; the key is the user id followed by "question_ids", and "" is returned
        // when it is missing.
        return (String) SpUtils.getValue(context, UserHelper.getUserId(context) + questionIdsKey, "");
    }

    public void setQuestionIds(Context context, String ids) {
        // Overwrites the whole list; callers pass the full comma-separated string, not one id to
        // add.
        SpUtils.putValue(context, UserHelper.getUserId(context) + questionIdsKey, ids);
    }

    /**
     * 设置当前随机练习所选的题库ID
     *
     * @param context
     * @param questionBoxId
     */
    public void setCurrentQuestionBoxId(Context context, String questionBoxId) {
        // Written under a key with the user id in front, so each user keeps their own current box.
        // getBoxId, getCurrentBoxId, getQuestionBoxId, getCourseId and getSplashBannerId all read
        // this same value.
        SpUtils.putValue(context, UserHelper.getUserId(context) + currentQuestionBoxIdKey, questionBoxId);
    }

    /**
     * 获取当前随机练习所选的题库ID
     *
     * @param context
     * @return
     */
    public String getCurrentQuestionBoxId(Context context) {
        return (String) SpUtils.getValue(context, UserHelper.getUserId(context) + currentQuestionBoxIdKey, "");
    }

    /**
     * 设置当前科目的类别
     *
     * @param context
     * @param categoryId
     */
    public void setCurrentQuestionCategoryId(Context context, String categoryId) {
        // Unlike the box id, this key has no user prefix, so the category is one value shared by
        // every user on the device.
        SpUtils.putValue(context, currentQuestionCategoryIdKey, categoryId);
    }

    /**
     * 获取当前科目的类别
     *
     * @param context
     * @return
     */
    public String getCurrentQuestionCategoryId(Context context) {
        return (String) SpUtils.getValue(context, currentQuestionCategoryIdKey, "");
    }

    public String getCategoryName(Context context) {
        // Per-user category name; saveSecondCategoryName also writes to this key.
        return (String) SpUtils.getValue(context, UserHelper.getUserId(context) + categoryNameKey, "");
    }

    public void setCategoryName(Context context, String categoryName) {
        SpUtils.putValue(context, UserHelper.getUserId(context) + categoryNameKey, categoryName);
    }

    /**
     * 获取老版本的第二科目名称
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getSecondCategoryLegacy(Context context) {
        // Reads the same user-prefixed second_category key as getSecondCategory, so the legacy and
        // current methods see one value.
        return (String) SpUtils.getValue(context, UserHelper.getUserId(context) + secondCategoryKey, "");
    }

    /**
     * 设置老版本的第二科目名称
     *
     * @param context
     * @param secondCategory
     */
    @Deprecated
    public void setSecondCategoryLegacy(Context context, String secondCategory) {
        SpUtils.putValue(context, UserHelper.getUserId(context) + secondCategoryKey, secondCategory);
    }

    public String getSecondCategory(Context context) {
        return (String) SpUtils.getValue(context, UserHelper.getUserId(context) + secondCategoryKey, "");
    }

    public void setSecondCategory(Context context, String secondCategory) {
        SpUtils.putValue(context, UserHelper.getUserId(context) + secondCategoryKey, secondCategory);
    }


    public String getPassword(Context context) {
        // Not user-prefixed; returns "" when nothing was stored.
        return (String) SpUtils.getValue(context, passwordKey, "");
    }

    public void setPassword(Context context, String password) {
        SpUtils.putValue(context, passwordKey, password);
    }

    public String getName(Context context) {
        return (String) SpUtils.getValue(context, nameKey, "");
    }

    public void setName(Context context, String name) {
        SpUtils.putValue(context, nameKey, name);
    }

    public boolean isFirstInThisVersion(Context context) {
        // The version part is fixed at 411, so a different number in this key would start again
        // from the default true.
        String key = firstInVersionKeyPrefix + 411;
        // Defaults to true, so the first read reports a first entry until setFirstInThisVersion
        // stores false.
        boolean result = (boolean) SpUtils.getValue(context, key, true);
        LogUtils.info(this, "getFirstInThisVersion, version=" + 411 + ", result=" + result);
        return result;
    }

    public void setFirstInThisVersion(Context context, boolean first) {
        String key = firstInVersionKeyPrefix + 411;
        SpUtils.putValue(context, key, first);
        LogUtils.info(this, "setFirstInThisVersion, version=" + 411);
    }

    public String getWannaQrSolution(Context context) {
        return (String) SpUtils.getValue(context, wannaQrSolutionKey, "");
    }

    public void setWannaQrSolution(Context context, String wannaQrSolution) {
        SpUtils.putValue(context, wannaQrSolutionKey, wannaQrSolution);
    }

    public String getWannaQrKlgSolution(Context context) {
        return (String) SpUtils.getValue(context, wannaQrKlgSolutionKey, "");
    }

    public void setWannaQrKlgSolution(Context context, String wannaQrKlgSolution) {
        SpUtils.putValue(context, wannaQrKlgSolutionKey, wannaQrKlgSolution);
    }

    public String getWannaPaperBrief(Context context) {
        return (String) SpUtils.getValue(context, wannaPaperBriefKey, "");
    }

    public void setWannaPaperBrief(Context context, String wannaQrSolution) {
        SpUtils.putValue(context, wannaPaperBriefKey, wannaQrSolution);
    }

    public Long getLastOpenTime(Context mContext) {
        // The default is boxed as a long so that the cast to Long matches; 0 means no time has
        // been saved.
        return (Long) SpUtils.getValue(mContext, lastOpenTimeKey, (long) 0);
    }

    public void setLastOpenTime(Context mContext, Long time) {
        SpUtils.putValue(mContext, lastOpenTimeKey, time);
        // The Long is unboxed for formatDateTime, so a null time throws NullPointerException after
        // the value has already been stored.
        LogUtils.info(this, "setLastOpenDay, " + DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_NUMERIC_DATE));
    }

    public Long getContinuousOpenBeginDay(Context mContext) {
        // Returns 0 when no start day was saved; getContinuousBeginTime forwards here.
        return (Long) SpUtils.getValue(mContext, continuousOpenBeginDayKey, (long) 0);
    }

    public void setContinuousOpenBeginDay(Context mContext, Long time) {
        SpUtils.putValue(mContext, continuousOpenBeginDayKey, time);
        LogUtils.info(this, "setContinuousOpenBeginDay, " + DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_NUMERIC_DATE));
    }

    public Integer getHiddenPeriodicity(Context mContext) {
        // Returns 3 when no periodicity was saved.
        return (Integer) SpUtils.getValue(mContext, hiddenPeriodicityKey, 3);
    }

    public void setHiddenPeriodicity(Context mContext, Integer day) {
        SpUtils.putValue(mContext, hiddenPeriodicityKey, day);
    }


    /**
     * 随机练习练习模式，默认1
     *
     * @param context
     * @param mode
     */
    public void setSelectQuestionExerciseMode(Context context, int mode) {
        SpUtils.putValue(context, selectQuestionExerciseModeKey, mode);
    }

    public int getSelectQuestionExerciseMode(Context context) {
        // Returns 1 when no exercise mode was saved.
        return (int) SpUtils.getValue(context, selectQuestionExerciseModeKey, 1);
    }

    public void setAllBoxesId(Context context, String allBoxesId) {
        // Stored exactly as given under a key shared by every user.
        SpUtils.putValue(context, allBoxesIdKey, allBoxesId);
    }

    public String getCourseCfgMode(Context context) {
        // Returns "course_config.properties" when no mode was saved.
        return (String) SpUtils.getValue(context, courseCfgModeKey, "course_config.properties");
    }

    public void saveExamFlashPic(Context context, String courseSubjectGroupId, Banner banner) {
        // One entry per id; a null banner is stored as "" and the key stays in place.
        String key = examFlashPicPrefix + courseSubjectGroupId;
        Gson gson = new Gson();
        SpUtils.putValue(context, key, banner == null ? "" : gson.toJson(banner));
    }

    public Banner getExamFlashPic(Context context, String courseSubjectGroupId) {
        String key = examFlashPicPrefix + courseSubjectGroupId;
        Gson gson = new Gson();
        String json = (String) SpUtils.getValue(context, key, "");
        // When nothing was saved, the default "" goes to Gson, which returns null for empty input,
        // so a missing banner and a cleared banner both come back as null.
        return json == null ? null : gson.fromJson(json, Banner.class);
    }

    public static HomeworkRecord getHomeworkRecord(Context context, long userId) {
        // This older name forwards to the random_homework_record_ key, so both sets of methods
        // read and write the same record.
        return getRandomHomeworkRecord(context, userId);
    }

    public static void saveHomeworkRecord(Context context, long userId, HomeworkRecord record) {
        saveRandomHomeworkRecord(context, userId, record);
    }

    public static void removeHomeworkRecord(Context context, long userId) {
        clearRandomHomeworkRecord(context, userId);
    }

    public static void removeChapterHomeworkRecord(Context context, long userId) {
        // Clears the single per-user chapter record, as clearChapterHomeworkRecord does.
        clearChapterHomeworkRecord(context, userId);
    }

    public static long getLastPaperId(Context context, Long userId, int subjectId) {
        // The boxed userId is unboxed to long on the way in, so a null userId throws
        // NullPointerException.
        return getPaperExerciseRecordPaperId(context, userId, subjectId);
    }

    /** The current box, under the names its callers use. */
    public String getBoxId(Context context) {
        return getCurrentQuestionBoxId(context);
    }

    public void setBoxId(Context context, String boxId) {
        setCurrentQuestionBoxId(context, boxId);
    }

    public String getCurrentBoxId(Context context) {
        return getCurrentQuestionBoxId(context);
    }

    public String getQuestionBoxId(Context context) {
        return getCurrentQuestionBoxId(context);
    }

    public void setQuestionBoxId(Context context, String boxId) {
        setCurrentQuestionBoxId(context, boxId);
    }

    public String getCourseId(Context context) {
        return getCurrentQuestionBoxId(context);
    }

    /** The splash banner is the one saved for the current box. */
    public String getSplashBannerId(Context context) {
        return getCurrentQuestionBoxId(context);
    }

    /** Clears the current box when it is no longer among the selected boxes. */
    public void checkQuestionBoxes(Context context) {
        // An empty current box is left alone. Otherwise each comma-separated id is trimmed and
        // compared: box "12" with ids "3, 12" matches the second entry and is kept. With ids ""
        // the split yields one empty entry, nothing matches, and the box is cleared to "".
        String boxId = getCurrentQuestionBoxId(context);
        if (TextUtils.isEmpty(boxId)) {
            return;
        }
        for (String id : getQuestionIds(context).split(",")) {
            if (boxId.equals(id.trim())) {
                return;
            }
        }
        setCurrentQuestionBoxId(context, "");
    }

    /** The selected boxes as comma-separated ids. */
    public String getBoxIds(Context context) {
        return getQuestionIds(context);
    }

    public String getSelectedBoxIds(Context context) {
        // Returns the same per-user comma-separated list as getQuestionIds and getBoxIds.
        return getQuestionIds(context);
    }

    public void saveSelectedBoxIds(Context context, String ids) {
        // saveSelectedBoxIds and saveQuestionIds both overwrite the per-user list that
        // checkQuestionBoxes reads.
        setQuestionIds(context, ids);
    }

    public void saveQuestionIds(Context context, String ids) {
        setQuestionIds(context, ids);
    }

    /** The category of the current box. */
    public String getCategoryId(Context context) {
        // Reads the device-wide category, not a per-user value.
        return getCurrentQuestionCategoryId(context);
    }

    public void setCategoryId(Context context, String categoryId) {
        setCurrentQuestionCategoryId(context, categoryId);
    }

    /** The selected second category (exam), under the names its callers use. */
    public String getSecondCategoryId(Context context) {
        return getSecondCategory(context);
    }

    public void setSecondCategoryId(Context context, String secondCategoryId) {
        setSecondCategory(context, secondCategoryId);
    }

    public void saveSecondCategoryId(Context context, String secondCategoryId) {
        // Writes the same user-prefixed second_category key as setSecondCategoryId and
        // setSecondCategory.
        setSecondCategory(context, secondCategoryId);
    }

    public String getCurrentSecondCategory(Context context) {
        return getSecondCategory(context);
    }

    /**
     * getUnionSecondCategory, getSelectedCategory, getUserCategory, getExamId and
     * getPermissionBoxId all return the same second-category string as getSecondCategory.
     */
    public String getUnionSecondCategory(Context context) {
        return getSecondCategory(context);
    }

    public String getSelectedCategory(Context context) {
        return getSecondCategory(context);
    }

    public String getUserCategory(Context context) {
        return getSecondCategory(context);
    }

    public String getExamId(Context context) {
        return getSecondCategory(context);
    }

    public String getPermissionBoxId(Context context) {
        return getSecondCategory(context);
    }

    public void saveSecondCategoryName(Context context, String name) {
        // Writes the category name, not the second category itself; the value goes to the
        // user-prefixed category_name key.
        setCategoryName(context, name);
    }

    public String getLoginName(Context context) {
        // getLoginName and getUserName both read the device-wide name key.
        return getName(context);
    }

    public String getUserName(Context context) {
        return getName(context);
    }

    public String getLoginPassword(Context context) {
        // Reads the same device-wide key as getPassword.
        return getPassword(context);
    }

    public String getGesturePassword(Context context) {
        // A per-user key: the user id followed by "gesture_password", returning "" when nothing is
        // stored.
        return (String) SpUtils.getValue(context, UserHelper.getUserId(context) + gesturePasswordKey, "");
    }

    public boolean hasLaunched(Context context) {
        // Defaults to false until setLaunched stores a value.
        return (boolean) SpUtils.getValue(context, launchedKey, false);
    }

    public void setLaunched(Context context, boolean launched) {
        SpUtils.putValue(context, launchedKey, launched);
    }

    public boolean isFirstSplash(Context context) {
        // Defaults to true until setFirstSplash stores false.
        return (boolean) SpUtils.getValue(context, firstSplashKey, true);
    }

    public void setFirstSplash(Context context, boolean firstSplash) {
        SpUtils.putValue(context, firstSplashKey, firstSplash);
    }

    public boolean isNewVersionFirstLaunch(Context context) {
        // Uses the same 411-suffixed key, so the two method pairs share one flag.
        return isFirstInThisVersion(context);
    }

    public void setNewVersionFirstLaunch(Context context, boolean first) {
        setFirstInThisVersion(context, first);
    }

    public boolean isPushEnabled(Context context) {
        return isReceiveJpush(context);
    }

    public void setCachedConfig(Context context, String config) {
        // Stored as given under one key for the whole device; a later call replaces the earlier
        // config.
        SpUtils.putValue(context, cachedConfigKey, config);
    }

    public void setPushClientId(Context context, String clientId) {
        // setPushClientId and setPushToken each keep one value under their own key, shared by all
        // users.
        SpUtils.putValue(context, pushClientIdKey, clientId);
    }

    public void setPushToken(Context context, String token) {
        SpUtils.putValue(context, pushTokenKey, token);
    }

    public void setHasNewVersion(Context context, boolean hasNewVersion) {
        // Writes the same flag that isHaveUpdate reads.
        setHaveUpdate(context, hasNewVersion);
    }

    public void setForceUpdate(Context context, boolean forceUpdate) {
        // Kept under its own key, separate from the flag that setHasNewVersion writes.
        SpUtils.putValue(context, forceUpdateKey, forceUpdate);
    }

    /** A handed-in practice or paper changes the practice totals the home shows. */
    public boolean isNeedRefresh(Context context) {
        return isPracticeTotalNeedRefresh(context);
    }

    public void setNeedRefresh(Context context, boolean needRefresh) {
        setPracticeTotalNeedRefresh(context, needRefresh);
    }

    /** A submitted homework changes the practice totals. */
    public void setHomeworkSubmitted(Context context, boolean submitted) {
        // Shares the practice-total flag with setNeedRefresh, so isNeedRefresh sees the value from
        // either call.
        setPracticeTotalNeedRefresh(context, submitted);
    }

    public boolean isCommitAnswerCardEnabled(Context context) {
        // Returns the answer-card flag that setSolutionAnswerCardOpened writes.
        return isAnswerCardShown(context);
    }

    public void setSolutionAnswerCardOpened(Context context, boolean opened) {
        setAnswerCardShown(context, opened);
    }

    public Long getContinuousBeginTime(Context context) {
        return getContinuousOpenBeginDay(context);
    }

    public void setContinuousBeginTime(Context context, long time) {
        // The long is boxed into a Long, so the unboxing in setContinuousOpenBeginDay cannot meet
        // a null here.
        setContinuousOpenBeginDay(context, time);
    }

    public String getQrCodeResult(Context context) {
        // Returns "" when no scan result has been stored.
        return (String) SpUtils.getValue(context, qrCodeResultKey, "");
    }

    public void setQrCodeResult(Context context, String result) {
        SpUtils.putValue(context, qrCodeResultKey, result);
    }

    /** What a scan asked to open once the home screen is up. */
    public String getPendingQrUrl(Context context) {
        return getWannaQrSolution(context);
    }

    public void setPendingQrUrl(Context context, String value) {
        setWannaQrSolution(context, value);
    }

    public String getPendingPaperInfo(Context context) {
        // Forwards to the wanna_paper_brife key, so setPendingPaperInfo and setWannaPaperBrief
        // share one value.
        return getWannaPaperBrief(context);
    }

    public void setPendingPaperInfo(Context context, String value) {
        setWannaPaperBrief(context, value);
    }

    public String getPendingKnowledgeCode(Context context) {
        // Forwards to the wanna_qr_klg_solution key.
        return getWannaQrKlgSolution(context);
    }

    public void setPendingKnowledgeCode(Context context, String value) {
        setWannaQrKlgSolution(context, value);
    }

    public void saveBanner(Context context, String boxId, Banner banner) {
        // Stores the banner under the exam_flash_pic_ prefix plus the box id, so a box id and a
        // course subject group id with the same text share one entry.
        saveExamFlashPic(context, boxId, banner);
    }

    public Banner getBanner(Context context, String boxId) {
        // Returns null when nothing was saved for this box id, following getExamFlashPic.
        return getExamFlashPic(context, boxId);
    }
}
