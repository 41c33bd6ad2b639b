/*
 * Runs the launch screen. onCreate first tries a once-a-day automatic login with the stored name
 * and password, then routes at once to the guide, home, course-manager or login screen. The choice
 * depends on the first-start flag, the saved user and the stored question ids. On a first launch
 * with no stored chapters it also seeds the chapter and knowledge tables from JSON files in the
 * decoded-data assets folder. As an animation listener it chains the logo, text and overlay
 * animations and routes by the same rules when the overlay ends. The EduPrefStore first-start flag
 * and the login_date preference carry state across launches.
 */
package com.android.tiku.pharmacist.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.dataloader.UserDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.User;
import com.android.tiku.pharmacist.model.wrapper.ChapterAndKnowledge;
import com.android.tiku.pharmacist.service.BackgroundMultiTaskService;
import com.android.tiku.pharmacist.storage.ChapterStorage;
import com.android.tiku.pharmacist.storage.KnowledgeStorage;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.Manifest;
import com.android.tiku.pharmacist.utils.SpUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.android.tiku.pharmacist.utils.helper.ReLoginHelper;
import com.android.tiku.pharmacist.utils.local_log.LocalLog;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {

    @Bind(R.id.iv_start_logo)
    ImageView mIvLogo;
    @Bind(R.id.iv_start_txt)
    ImageView mIvText;
    @Bind(R.id.iv_start_line)
    ImageView mIvLine;
    @Bind(R.id.iv_start_overlay)
    ImageView mIvOverlay;

    /**
     * onAnimationEnd tells which step finished by comparing against these three instances, so each
     * must be the same object that was started on its view.
     */
    private TranslateAnimation mAnimLogo;
    private AlphaAnimation     mAnimText;
    private TranslateAnimation mAnimOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        ButterKnife.bind(this);

        // The login request is issued before init routes to the next screen.
        autoLogin();

        init();

        initDeviceId();

    }

    /*****************************
     * initAlarm()
     * 一天后启动后台任务服务
     *****************************/
    private void initAlarm() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final long currentTimeMillis = System.currentTimeMillis();

        // Uses a one-thread scheduler. The task runs 86400 seconds (24 hours) later and sends the
        // time captured when initAlarm ran as lastLoginTime. The task only fires while this
        // process is still alive.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, BackgroundMultiTaskService.class);
                intent.putExtra("lastLoginTime", currentTimeMillis);
                startService(intent);
            }
        }, 86400, TimeUnit.SECONDS);
    }

    private void initDeviceId() {
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Routing happens here, directly in onCreate, rather than after the animation chain.
     */
    private void init() {
        startAppForTest();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Chain order: when the logo ends, the text is shown and animated; when the text ends, the
        // overlay starts; when the overlay ends, startApplication routes. Any other animation is
        // ignored.
        if (animation.equals(mAnimLogo)) {
            mIvText.setVisibility(View.VISIBLE);
            mIvText.startAnimation(mAnimText);
        } else if (animation.equals(mAnimText)) {
            mIvOverlay.startAnimation(mAnimOverlay);
        } else if (animation.equals(mAnimOverlay)) {
            startApplication();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void startAppForTest() {
        boolean isFirstStart;
        // A false flag means there was no earlier launch. It is set to true before leaving, so the
        // next launch takes the else branch.
        isFirstStart = EduPrefStore.getInstance().getFirstStart(this);

        if (!isFirstStart) {
            EduPrefStore.getInstance().setFirstStart(WelcomeActivity.this, true);
            ActUtils.toGuideAct(this, true);
            //判断是否是第一次使用应用
            List<Chapter> chapters = ChapterStorage.getInstance().getAllChapters();
            // Seeding runs only when no chapters are stored yet, whether the result is null or
            // empty.
            if (chapters == null || chapters.size() == 0) {
                saveChaptersAndKnowledges();
                LocalLog.i(this, "first in app save necessary data into db.");
            }
        } else {
            // With no saved user, or a user whose mobile is not verified, the login screen opens.
            // A verified user goes home when the stored question ids are non-empty, and to the
            // course manager when they are null or empty.
            final User user = UserHepler.getUser(this);
            if (user != null) {
                if (user.IsMobileVerified) {
                    String ids = EduPrefStore.getInstance().getQuestionIds(this);
                    if (!TextUtils.isEmpty(ids)) {
                        ActUtils.startHomeAct(this, true);
                    } else {
                        ActUtils.toCourseMangerAct(this, true, true);
                    }
                } else {
                    ActUtils.toLoginAct(this, true);
                }
            } else {
                ActUtils.toLoginAct(this, true);
            }
        }
    }

    /**
     * Called when the overlay animation ends. It applies the same first-start and user checks as
     * startAppForTest.
     */
    private void startApplication() {
        boolean isFirstStart;
        isFirstStart = EduPrefStore.getInstance().getFirstStart(this);

        if (!isFirstStart) {
            EduPrefStore.getInstance().setFirstStart(WelcomeActivity.this, true);
            ActUtils.toGuideAct(this, true);
            //判断是否是第一次使用应用
            List<Chapter> chapters = ChapterStorage.getInstance().getAllChapters();
            if (chapters == null || chapters.size() == 0) {
                saveChaptersAndKnowledges();
                LocalLog.i(this, "first in app save necessary data into db.");
            }
        } else {
            User user = UserHepler.getUser(this);
            if (user != null) {
                if (user.IsMobileVerified) {
                    String ids = EduPrefStore.getInstance().getQuestionIds(this);
                    if (!TextUtils.isEmpty(ids)) {
                        ActUtils.startHomeAct(this, true);
                    } else {
                        ActUtils.toCourseMangerAct(this, true, true);
                    }
                } else {
                    ActUtils.toLoginAct(this, true);
                }
            } else {
                ActUtils.toLoginAct(this, true);
            }
        }
    }

    private void autoLogin() {
        // The stamp is the calendar day in yyyy-MM-dd form. After a successful login, later
        // launches on the same day skip this block, and the first launch on another day tries
        // again. With no stored stamp, the default never matches a formatted date, so the login is
        // always tried.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String date = simpleDateFormat.format(new Date());
        String stamp = (String) SpUtils.get(WelcomeActivity.this, "login_date", "");
        if (!date.equals(stamp)) {
            final String username = EduPrefStore.getInstance().getName(this);
            final String pwd = EduPrefStore.getInstance().getPassword(this);

            // Both a stored name and a stored password are required; otherwise no request is made.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                Log.d("zaltenex", "------------autoLogin-------------");
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", username);
                params.put("password", pwd);
                params.put("deviceId", Manifest.getDeviceId(this));

                // The request sends name, password and deviceId in params, and results arrive
                // through the handler below.
                UserDataLoader.getInstance().login(getApplicationContext(), null, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        if (data != null) {
                            // A non-null result is treated as a list of users, and only its first
                            // element is used.
                            User user = ((List<User>) data).get(0);
                            if (user != null) {
                                user.lastLoginTime = System.currentTimeMillis();
                                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, is passed
                                // along with the new login time. Because login_date is stamped
                                // last, a result with no user leaves the day unstamped and the
                                // next launch retries.
                                new ReLoginHelper(WelcomeActivity.this).startLoginByAlarm(user.lastLoginTime, 24 * 60 * 60 * 1000);
                                UserHepler.saveUser(WelcomeActivity.this, user);
                                SpUtils.put(WelcomeActivity.this, "login_date", date);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        User user = UserHepler.getUser(WelcomeActivity.this);
                        if (user != null) {
                            // On failure, the saved user's previous lastLoginTime is passed with
                            // 1000 ms instead of a day. Nothing happens when no user is saved, and
                            // login_date stays unstamped.
                            new ReLoginHelper(WelcomeActivity.this).startLoginByAlarm(user.lastLoginTime, 1000);
                        }
                    }
                }, params);
            }
        }
    }

    /**
     * Each file in the decoded-data asset folder is parsed as UTF-8 JSON into chapters and
     * knowledges. Both are saved for that file before the next file is read.
     */
    private void saveChaptersAndKnowledges() {
        try {
            Gson gson = new Gson();
            AssetManager assetManager = getAssets();
            String[] files = assetManager.list("decoded-data");
            for (int i = 0; i < files.length; i++) {
                InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open("decoded-data/" + files[i]), "UTF-8");
                ChapterAndKnowledge chapterAndKnowledge = gson.fromJson(inputStreamReader, ChapterAndKnowledge.class);
                ArrayList<Chapter> chapters = new ArrayList<Chapter>();
                for (ChapterAndKnowledge.ChapterForGson chapterForGson : chapterAndKnowledge.chapters) {
                    Chapter chapter = new Chapter(chapterForGson);
                    // Ids are joined with a comma before each one and a comma after the last, so
                    // box ids 3 and 7 give ",3,7,". A null list leaves the string unset, and an
                    // empty list gives ",".
                    StringBuilder boxIds = new StringBuilder();
                    if (chapterForGson.box_ids != null) {
                        for (Integer boxId : chapterForGson.box_ids) {
                            boxIds.append(",").append(boxId);
                        }
                        boxIds.append(",");
                        chapter.setBoxIdString(boxIds.toString());
                    }
                    // Knowledge ids use the same comma-wrapped format and the same null and empty
                    // cases.
                    StringBuilder knowledgeIds = new StringBuilder();
                    if (chapterForGson.knowledge_ids != null) {
                        for (Integer knowledgeId : chapterForGson.knowledge_ids) {
                            knowledgeIds.append(",").append(knowledgeId);
                        }
                        knowledgeIds.append(",");
                        chapter.setKnowledgeIdString(knowledgeIds.toString());
                    }
                    chapters.add(chapter);
                }

                ChapterStorage.getInstance().saveChapters(chapters);

                KnowledgeStorage.getInstance().saveKnowledges(chapterAndKnowledge.knowledges);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
