/*
 * Keeps the app's small settings in shared preferences through SpUtils, one key per setting,
 * behind a single lazily made instance. Each getter hands SpUtils a default of the type it then
 * casts to, so a key must always be written by its matching setter or the cast fails. The
 * question-id and category-name keys start with the current user id, so each user keeps their own
 * copy. All other keys are shared by everyone on the device.
 */
package com.android.tiku.pharmacist.storage.sp;

import android.content.Context;

import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.SpUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

public class EduPrefStore {

    /**
     * Made on the first getInstance call and then reused. It holds only constants, so every call
     * goes straight to storage.
     */
    private static EduPrefStore mInstance;

    /**
     * Default font size, the same as FontPlugin.FontSize.SMALL (16).
     */
    private final int DEFAULT_FONT_SIZE = 16;
    /**
     * These strings are the stored key names; renaming one makes values saved under the old name
     * unreachable.
     */
    private final String SP_KEY_APP_THEME = "sp_key_app_theme";
    private final String SP_KEY_FONT_SIZE =  "sp_key_app_font_size";
    private final String SP_KEY_FIRST_START = "sp_key_app_first_start";
    private final String CURRENT_SELECT_QUESTION_NUM = "current_select_question_num";
    private final String IS_SELECT_QUESTION_NUM_TIP_SHOW = "is_select_question_num_tip_show";
    private final String IS_HAVA_UPDATE = "is_hava_update";
    private final String IS_PRATICE_TOTAL_NEED_REFRESH = "is_pratice_total_need_refresh";
    private final String IS_ANSWER_CARD_IS_SHOW = "is_answer_card_is_show";
    private final String IS_QUESTION_ALL_DOWN = "is_question_all_down";
    private final String IS_RECEIVE_JPUSH = "is_receive_jpush";
    private final String CURRENT_QUESTION_BOXID = "current_question_boxid";
    private final String CURRENT_QUESTION_CATEGORY_ID = "current_question_category_id";
    /**
     * Used as a suffix after the user id, not as a whole key.
     */
    private final String QUESTION_IDS = "question_ids";
    private final String CATEGORY_NAME = "category_name";
    private final String USER_PASSWORD = "password";
    private final String USER_NAME = "name";

    private EduPrefStore() {

    }

    public static EduPrefStore getInstance() {
        if (mInstance == null) {
            mInstance = new EduPrefStore();
        }
        return mInstance;
    }

    // 日夜间主题
    public void setTheme(Context context, ThemePlugin.THEME theme) {
        SpUtils.put(context, SP_KEY_APP_THEME, theme.name());
    }

    public ThemePlugin.THEME getTheme(Context context) {
        // The theme is stored by its enum constant name and reads as DAY when unset. valueOf
        // throws IllegalArgumentException if the stored name matches no THEME constant.
        return ThemePlugin.THEME.valueOf((String) SpUtils.get(context, SP_KEY_APP_THEME, ThemePlugin.THEME.DAY.name()));
    }

    public void setFontSize(Context context, int fontSize) {
        SpUtils.put(context, SP_KEY_FONT_SIZE, fontSize);
    }

    public int getFontSize(Context context) {
        // Returns the raw stored int; FontPlugin.normalize maps it onto one of its three sizes.
        return (Integer) SpUtils.get(context, SP_KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    // 是否第一次启动app
    public void setFirstStart(Context context, boolean isFirst) {
        SpUtils.put(context, SP_KEY_FIRST_START, isFirst);
    }

    public boolean getFirstStart(Context context) {
        return (Boolean) SpUtils.get(context, SP_KEY_FIRST_START, false);
    }

    // 选中题目的个数
    public void setCurrentSelectQuestionNum(Context context, int num) {
        SpUtils.put(context, CURRENT_SELECT_QUESTION_NUM, num);
    }

    public int getCurrentSelectQuestionNum(Context context) {
        // Reads as 15 questions until a count is saved.
        return (Integer) SpUtils.get(context, CURRENT_SELECT_QUESTION_NUM, 15);
    }

    // 选中题目个数提示是否显示
    public void setSelectQuestionNumTipShow(Context context, boolean isShow) {
        SpUtils.put(context, IS_SELECT_QUESTION_NUM_TIP_SHOW, isShow);
    }

    public boolean isSelectQuestionNumTipShow(Context context) {
        // Reads as true when unset, so the tip shows until it is turned off.
        return (Boolean) SpUtils.get(context, IS_SELECT_QUESTION_NUM_TIP_SHOW, true);
    }

    // 是否有更新
    public void setIsHaveUpdate(Context context, boolean isShow) {
        SpUtils.put(context, IS_HAVA_UPDATE, isShow);
    }

    public boolean isHaveUpdate(Context context) {
        return (Boolean) SpUtils.get(context, IS_HAVA_UPDATE, false);
    }

    // 实操总题库是否需要刷新
    public void setIsPraticeTotalNeedRefresh(Context context, boolean isShow) {
        SpUtils.put(context, IS_PRATICE_TOTAL_NEED_REFRESH, isShow);
    }

    public boolean isPraticeTotalNeedRefresh(Context context) {
        return (Boolean) SpUtils.get(context, IS_PRATICE_TOTAL_NEED_REFRESH, false);
    }

    // 是否接收推送
    public void setIsReceiveJpush(Context context, boolean isAllDown) {
        // isReceiveJpush reads an unset value as true, so push stays on until this stores false.
        SpUtils.put(context, IS_RECEIVE_JPUSH, isAllDown);
    }

    public boolean isReceiveJpush(Context context) {
        return (Boolean) SpUtils.get(context, IS_RECEIVE_JPUSH, true);
    }

    // 是否显示答题卡
    public void setAnswerCardIsShow(Context context, boolean isShow) {
        SpUtils.put(context, IS_ANSWER_CARD_IS_SHOW, isShow);
    }

    public boolean isAnswerCardIsShow(Context context) {
        return (Boolean) SpUtils.get(context, IS_ANSWER_CARD_IS_SHOW, false);
    }


    public void setCurrentBoxId(Context context, String boxId) {
        SpUtils.put(context, CURRENT_QUESTION_BOXID, boxId);
    }

    public String getCurrentBoxId(Context context){
        // Reads as an empty string, not null, when no box has been saved.
        return (String) SpUtils.get(context, CURRENT_QUESTION_BOXID, "");
    }

    public void setCurrentCategoryId(Context context, String category_id) {
        SpUtils.put(context, CURRENT_QUESTION_CATEGORY_ID, category_id);
    }

    public String getCurrentCategoryId(Context context){
        return (String) SpUtils.get(context, CURRENT_QUESTION_CATEGORY_ID, "");
    }

    public String getQuestionIds(Context context){
        // The key is the user id followed by the suffix; for example, user 42 reads
        // "42question_ids". getUserId must return the same id on write and read, or the list is
        // not found.
        return (String) SpUtils.get(context, UserHepler.getUserId(context) + QUESTION_IDS, "");
    }

    public void setQuestionIds(Context context, String ids){
        SpUtils.put(context, UserHepler.getUserId(context) + QUESTION_IDS, ids);
    }

    public String getCategoryName(Context context){
        return (String) SpUtils.get(context, UserHepler.getUserId(context) + CATEGORY_NAME, "");
    }

    public void setCategoryName(Context context, String name){
        SpUtils.put(context, UserHepler.getUserId(context) + CATEGORY_NAME, name);
    }

    public String getPassword(Context context){
        // Unlike the question keys, these carry no user id, so one name and password are kept per
        // device.
        return (String) SpUtils.get(context, USER_PASSWORD, "");
    }

    public void setPassword(Context context, String password){
        SpUtils.put(context, USER_PASSWORD, password);
    }

    public String getName(Context context){
        return (String) SpUtils.get(context, USER_NAME, "");
    }

    public void setName(Context context, String name){
        SpUtils.put(context, USER_NAME, name);
    }
}
