package com.lorlanex.android.tiku.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.res.app_res.ResourceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu24lib.common.widget.CommonDialog;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.onekeylogin.core.IOneKeyLogin;
import com.lorlanex.android.onekeylogin.core.OneKeyLoginManager;
import com.lorlanex.android.onekeylogin.core.SimpleOneKeyLoginListener;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.widgets.MyCountDownTimer;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.activity.splash.SplashContract;
import com.lorlanex.android.tiku.activity.splash.SplashMvpPresenterImpl;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.databinding.ActWelcomeBinding;
import com.lorlanex.android.tiku.model.SplashBanner;
import com.lorlanex.android.tiku.model.wrapper.ChapterAndKnowledge;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.ChapterStorage;
import com.lorlanex.android.tiku.storage.KnowledgeStorage;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.storage.sp.SpUtils;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectJustExamActivity;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.LauncherUrlManager;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.helper.QrScanHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.yy.android.educommon.log.YLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity implements SplashContract.SplashMvpView {
    private static final String TAG = "WelcomeActivity";

    /**
     * Created only when a splash banner is cached and stays null otherwise, which is why
     * cancelCountDown checks for null.
     */
    private MyCountDownTimer countDownTimer;
    private UIHandler uiHandler;
    /**
     * When this is set, the first run of a new version goes straight to the main screen through
     * AppRouter instead of one-key login. goNext clears it after use.
     */
    private volatile boolean pendingRoute;

    private ActWelcomeBinding binding;
    /**
     * Attached in onCreate and detached in onDestroy. The view callbacks onSplashReady and
     * onReLoginRequired both continue into init.
     */
    private SplashContract.SplashMvpPresenter<SplashContract.SplashMvpView> presenter;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 允许应用程序内容延伸进刘海区域
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        binding = ActWelcomeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // Runs before any routing, so a redirect carried by the launching intent is stored before
        // goNext can act on it.
        handleSchemeIntent();

        TextView textVersion = (TextView) findViewById(R.id.text_version);
        textVersion.setText("v5.4.6");
        // The handler must exist before init runs later in onCreate, because init posts the
        // delayed jump on it.
        uiHandler = new UIHandler(this);

        // Any of these three package names clears the default splash image. A cached ad can still
        // fill it later in setupSplashAd.
        if (Manifest.getPackageUniqueName(this).equals("pharmacist") || Manifest.getPackageUniqueName(this).equals("teacher")
                || Manifest.getPackageUniqueName(this).equals("health")) {
            binding.ivSplash.setImageResource(0);//置为没有图
        }
        ImageView logo = (ImageView) findViewById(R.id.iv_splash_logo);
        String appId = Manifest.getAppId(WelcomeActivity.this);
        // These three app ids share one logo. getPolicyMessage checks the same three ids to pick
        // its text, so keep both lists in step.
        if (TextUtils.equals("tk_zixue", appId) || TextUtils.equals("tk_mba", appId)
                || TextUtils.equals("tk_chengrengaokao", appId)) {
            logo.setImageResource(R.mipmap.splash_logo_qt);//千题的logo
        } else if (TextUtils.equals("tk_linghang", appId)) {
            logo.setImageResource(R.mipmap.splash_logo_lhwx);// 领航题库logo
        } else {
            logo.setImageResource(R.mipmap.splash_logo_hqwx);
        }
        // Attached before the policy branch, because proceedAfterPolicy may call checkLoginState
        // right away.
        presenter = new SplashMvpPresenterImpl<>(getApplicationContext());
        presenter.onAttach(this);

        // 展示隐私协议
        if (!PrefStore.getInstance().isAgreePrivacy()) {
            // Nothing else starts until the user agrees. The dialog's agree button then calls
            // proceedAfterPolicy itself.
            showPolicyDialog();
        } else {
            proceedAfterPolicy();
        }
    }

    /**
     * 同意隐私政策后继续启动流程
     */
    private void proceedAfterPolicy() {
        // 1. 统一在此处重启推送
        ((TikuApp) getApplication()).reinitPush();
        // 2. 走业务逻辑
        if (presenter != null && UserHelper.isLogined()) {
            // Logged-in users wait for the login-state check. The resulting onSplashReady or
            // onReLoginRequired callback calls init, and the second logs out first.
            presenter.checkLoginState();
        } else {
            init();
        }
    }

    private void init() {
        // The fallback jump and the ad countdown both use 3500 ms. Without an ad image, message 0
        // fires goNext after 3.5 s. If the image loads, onResourceReady removes that message and
        // starts the countdown instead.
        setupSplashAd();
        uiHandler.sendEmptyMessageDelayed(0, 3500);
    }

    private void autoLogin() {
        // A user id of 0 means no stored user, so no background login is started.
        if (UserHelper.getUserId(this) == 0) {
            return;
        }
        MyIntentService.startAutoLogin(getApplicationContext());
        YLog.info(this, " WelcomeActivity autoLogin autoLogin ");

    }

    private void cancelCountDown() {
        // The timer is never created when no banner is cached, so this does nothing in that case.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void handleSchemeIntent() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        if (TextUtils.equals("tiku", uri.getScheme()) &&
                TextUtils.equals("open", uri.getHost())) {
            String encodeUrl = uri.getQueryParameter("redirect");
            LauncherUrlManager.getInstance().setRedirectUrl(encodeUrl);
        }
    }

    private void setupSplashAd() {
        // Banners are cached per second-level category alias. With no alias or no cached banner,
        // no ad is shown and the delayed jump from init remains the only way forward.
        String categoryAlias = EduPrefStore.getInstance().getSecondCategoryAlias(getApplicationContext());
        if (StringUtils.isEmpty(categoryAlias)) {
            return;
        }
        final SplashBanner banner = EduPrefStore.getInstance().getSplashBanner(getApplicationContext(), categoryAlias);
        if (banner != null) {
            // Counts down 3500 ms in 1000 ms ticks. onTick shows whole seconds left by integer
            // division, so 2600 ms shows 2s and anything under 1000 ms shows 0s.
            countDownTimer = new MyCountDownTimer(3500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    YLog.info(this, "keepon onTick " + millisUntilFinished);
                    if (millisUntilFinished < 1000) {
                        binding.tvSkip.setText("跳过 (0s)");
                    } else {
                        binding.tvSkip.setText("跳过 (" + (millisUntilFinished / 1000) + "s )");
                    }
                }

                @Override
                public void onFinish() {
                    goNext();
                }
            };
            ((RequestBuilder)Glide.with(this).load(banner.path).b(true)).into(new SimpleTarget<Drawable>() {

                // The image loads asynchronously. A slow or failed load never reaches this
                // callback, which leaves the 3.5 s handler jump in charge.
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                   // The ad is shown only while isActive() holds. Removing message 0 before
                   // starting the countdown stops both 3.5 s routes from calling goNext.
                   if (isActive()) {
                       binding.ivSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
                       binding.ivSplash.setImageDrawable(resource);
                       binding.adContainer.setVisibility(View.VISIBLE);
                       cancelDelayedJump();
                       countDownTimer.start();
                   }
                }
            });
            // Skipping cancels the countdown so that its onFinish cannot call goNext a second
            // time.
            binding.tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCountDown();
                    goNext();
                }
            });
            // A click stops the countdown, and only a banner with a non-empty url goes on to
            // jumpToBanner.
            binding.adClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCountDown();
                    if (!StringUtils.isEmpty(banner.url)) {
                        jumpToBanner(v.getContext(), banner);
                    }
                }
            });
        }
    }

    private boolean needForceReloadLocalData() {
        // Returns true when any stored knowledge row has no category id, which marks the local
        // data for reimport. A null or empty table returns false, because callers check for an
        // empty chapter table separately.
        List<Knowledge> knowledges = KnowledgeStorage.getInstance().getAll();
        boolean needFrocreReload = false;
        if (knowledges != null && knowledges.size() > 0) {
            for (Knowledge knowledge: knowledges) {
                if (knowledge.getCategoryId() == null) {
                    needFrocreReload = true;
                    break;
                }
            }
        }
        LogUtils.d(this, "needForceReloadLocalDataFromRes=" + needFrocreReload);
        return needFrocreReload;
    }

    @Override
    protected void onHandleMessage(Activity activityOrFragment, Message msg) {
        super.onHandleMessage(activityOrFragment, msg);
        // The only message this class posts is 0 from init, so any message delivered here leads to
        // goNext.
        goNext();
    }

    private void cancelDelayedJump() {
        if (uiHandler != null) {
            // Removes only what=0, the delayed jump posted by init.
            uiHandler.removeMessages(0);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }
        // Clearing pending messages and the countdown stops either one from calling goNext after
        // the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        handleSchemeIntent();
    }

    private boolean isQuestionBoxEmpty(Context context) {
        // An empty alias or "0" counts as no category chosen. Any other alias is parsed as an int
        // to look up the stored question boxes, so a non-numeric alias throws
        // NumberFormatException.
        String categoryAlias = EduPrefStore.getInstance().getSecondCategoryAlias(context);
        boolean questionBoxEmpty = TextUtils.isEmpty(categoryAlias)
                || "0".equals(categoryAlias);

        if (!questionBoxEmpty) {
            List<QuestionBox> questionBoxes =
                    EduPrefStore.getInstance().getQuestionBoxes(context, Integer.parseInt(categoryAlias));
            questionBoxEmpty = (questionBoxes == null || questionBoxes.size() <= 0);
        }

        return questionBoxEmpty;
    }

    @Override
    public void onSplashReady() {
        // Login state is fine, so the normal splash and routing flow starts.
        init();
    }

    @Override
    public void onReLoginRequired() {
        // The stored session is cleared first, so the routing in goNext treats the user as logged
        // out.
        UserHelper.logout(this);
        init();
    }

    /**
     * 从本地资源导入chapter&knowledge并存入数据库
     */
    private static void importChaptersAndKnowledge(Context context) {
        try {
            // Both the policy and the strategy map camelCase Java fields to
            // lower_case_with_underscores JSON keys, for example categoryId to category_id.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            // Each bundled file holds one category's chapters and knowledge, and each is parsed
            // and saved before the next is opened.
            String[] categories = ResourceHelper.getFileNames(context);
            for (String category : categories) {
                String chapterPath = ResourceHelper.getDirectory() + "/" + category;
                InputStream inputStream = ResourceHelper.openFile(context, chapterPath);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                ChapterAndKnowledge chapterAndKnowledge = gson.fromJson(inputStreamReader, ChapterAndKnowledge.class);
                ArrayList<Chapter> chapters = new ArrayList<>();
                // Chapters are converted through toChapter before saving, while knowledge rows are
                // saved exactly as parsed.
                for (ChapterAndKnowledge.ChapterForGson chapterForGson : chapterAndKnowledge.chapters) {
                    chapters.add(chapterForGson.toChapter());
                }
                ChapterStorage.getInstance().saveAll(chapters);
                KnowledgeStorage.getInstance().saveAll(chapterAndKnowledge.knowledges);
            }
        } catch (Exception e) {
            // Any exception ends the loop, so files after the failing one are skipped while
            // earlier ones stay saved.
            e.printStackTrace();
        }
    }

    private void goNext() {
        // The installation stat is sent on every pass through goNext, tagged with the channel.
        StatAgent.trackInstallation(ChannelUtils.getChannel(WelcomeActivity.this));
        // This must run before the first-start flag is read, because an upgrade sets that flag and
        // performs its own reimport.
        updateDbIfNeeded();

        // The first-start flag reads true once the app has started before. The branch below sets
        // it on the first pass, so !isFirstStart means the very first launch.
        boolean isFirstStart = EduPrefStore.getInstance().isFirstStart(WelcomeActivity.this);
        boolean isFirstInVersion = EduPrefStore.getInstance().getFirstInThisVersion(WelcomeActivity.this);
        // The launch intent is handed to QrScanHelper before any routing happens.
        QrScanHelper.parseIntent(getIntent());
        if (!isFirstStart) {
            EduPrefStore.getInstance().setFirstStart(WelcomeActivity.this, true);
            List<Chapter> chapters = ChapterStorage.getInstance().getAll();
            // Seeds the tables when the chapter table is empty or the knowledge rows lack category
            // ids.
            if (chapters == null || chapters.size() == 0 || needForceReloadLocalData()) {
                importChaptersAndKnowledge(WelcomeActivity.this);
                LocalLog.i(this, "first in app save necessary c&k data into db.");
            }
            // The first launch also counts as having seen this version, so the version branch
            // below will not run on the next start.
            EduPrefStore.getInstance().setFirstInThisVersion(this, false);
            startOneKeyLogin(getApplicationContext());
        } else {
            // On the first run of a new version with pendingRoute set, the app goes to the main
            // screen and skips login. Otherwise it takes the same path as any other launch.
            if (isFirstInVersion) {
                if (pendingRoute) {
                    AppRouter.launchMain(getApplicationContext());
                    finish();
                    pendingRoute = false;
                } else {
                    startOneKeyLogin(getApplicationContext());
                }
                EduPrefStore.getInstance().setFirstInThisVersion(this, false);
            } else {
                startOneKeyLogin(getApplicationContext());
            }
        }
    }

    /**
     * 更新数据库
     */
    private void updateDbIfNeeded() {
        if (EduPrefStore.getInstance().isUpgradeDb(WelcomeActivity.this)) {
            // The flag is cleared first, so the reset runs once for each flagged upgrade.
            EduPrefStore.getInstance().setUpgradeDb(WelcomeActivity.this, false);

            // 清除相关配置信息
            EduPrefStore.getInstance().setQuestionIds(WelcomeActivity.this, "");
            // The current box and category are reset to "0", which isQuestionBoxEmpty treats as no
            // category chosen, so routing falls to exam selection.
            EduPrefStore.getInstance().setCurrentQuestionBoxId(WelcomeActivity.this, "0");
            EduPrefStore.getInstance().setCurrentQuestionCategoryId(WelcomeActivity.this, "0");
            SpUtils.putString(WelcomeActivity.this, "course_date", "");

            // 重新加载chapters/knowledge等基本信息
            EduPrefStore.getInstance().setFirstStart(WelcomeActivity.this, true);
            // Setting first start above makes goNext, which reads the flag afterwards, take the
            // later-launch branch, so the import is not repeated there.
            List<Chapter> chapters = ChapterStorage.getInstance().getAll();
            if (chapters == null || chapters.size() == 0 || needForceReloadLocalData()) {
                importChaptersAndKnowledge(WelcomeActivity.this);
                LocalLog.i(this, "update db, save necessary c&k data into db.");
            }
        }
    }

    private void navigateToHome(Context context) {
        // With a chosen category that has question boxes, the user goes home. Otherwise exam
        // selection opens with both flags true, so an alias of "0" always leads there.
        boolean questionBoxEmpty = isQuestionBoxEmpty(context);
        if (!questionBoxEmpty) {
            HomeActivity.start(context);
        } else {
            SelectJustExamActivity.start(context, true, true);
        }
    }

    private void startOneKeyLogin(Context context) {
        // Logged-in users and those who skipped login earlier go straight on, and this screen
        // finishes.
        if (UserHelper.isLogined() || AccountPrefUtils.hasSkippedLogin(this)) {
            navigateToHome(context);
            finish();
            return;
        }
        // 一键登录相关开始
        IOneKeyLogin oneKeyLoginCore = OneKeyLoginManager.getInstance().getOneKeyLogin();
        // With a one-key login implementation, every outcome except onAuthPageClosed and onExit
        // moves on to navigateToHome. Among the callbacks, only onFailure and onExit also finish
        // this activity.
        if (oneKeyLoginCore != null) {
            // This activity hosts the login flow, and the current second-level category alias is
            // passed along with it.
            oneKeyLoginCore.start(this, EduPrefStore.getInstance().getSecondCategoryAlias(this), new SimpleOneKeyLoginListener() {
                @Override
                public void onSuccess() {
                    navigateToHome(context);
                }

                @Override
                public void onOtherWayLogin() {
                    navigateToHome(context);
                }

                @Override
                public void onSkip() {
                    navigateToHome(context);
                }

                @Override
                public void onPreLoginFailed(@Nullable String logId) {
                    navigateToHome(context);
                }

                @Override
                public void onFailure(@Nullable String logId) {
                    navigateToHome(context);
                    finish();
                }

                @Override
                public void onCancel() {
                    navigateToHome(context);
                }

                @Override
                public void onAuthPageClosed() {
                    // Closing the auth page releases the manager's one-key login instance, and
                    // this callback does no navigation.
                    OneKeyLoginManager.getInstance().release();
                }

                @Override
                public void onExit() {
                    finish();
                }
            });
        } else {
            // 没有实现一键登录的情况
            navigateToHome(context);
            finish();
        }
    }

    private void jumpToBanner(Context context, SplashBanner banner) {
        // Removing the delayed jump stops goNext from also routing while the banner opens.
        cancelDelayedJump();

        // The home or exam-selection screen is opened through its startBeforeJump variant first,
        // then the banner opens its url, and this screen finishes.
        if (!isQuestionBoxEmpty(context)) {
            HomeActivity.startBeforeJump(context);
        } else {
            SelectJustExamActivity.startBeforeJump(context, true, true);
        }
        banner.jump(getApplicationContext(), banner.url, null, null, null);
        finish();
    }

    /**
     * 展示用户协议与隐私政策的弹框
     */
    private void showPolicyDialog() {
        // The dialog cannot be dismissed with back or an outside touch, so one of the two buttons
        // must be chosen. Disagreeing only finishes this activity, and agreeing records consent
        // before the launch continues.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_policy_dialog, null);
        final TextView messageView = contentView.findViewById(R.id.tv_message);
        final String message = getPolicyMessage(this);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(message);

        // 隐私政策
        Pattern patternPrivacy = Pattern.compile("《隐私政策》");
        // Every occurrence of the bracketed title gets a link span and a colour span over the same
        // range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        Matcher matcherPrivacy = patternPrivacy.matcher(message);
        while (matcherPrivacy.find()) {
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The privacy link opens the URL held in string resources in the in-app
                    // browser.
                    BrowseActivity.start(messageView.getContext(), getString(R.string.private_protocol_url));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            }, matcherPrivacy.start(), matcherPrivacy.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(0xff6c97ed), matcherPrivacy.start(),
                    matcherPrivacy.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 用户协议
        Pattern patternAgreement = Pattern.compile("《用户服务协议》");
        Matcher matcherAgreement = patternAgreement.matcher(message);
        while (matcherAgreement.find()) {
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The agreement URL comes from AppUtils for the current app, not from a fixed
                    // string resource.
                    BrowseActivity.start(messageView.getContext(), AppUtils.getUserProtocolUrl(getApplicationContext()));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            }, matcherAgreement.start(), matcherAgreement.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(0xff6c97ed), matcherAgreement.start(),
                    matcherAgreement.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(stringBuilder);
        new CommonDialog.Builder(this)
                .setTitle("用户服务协议及隐私政策")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setView(contentView)
                .setLeftButton("不同意", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        // 退出app
                        finish();
                    }
                })
                .setRightButton("同意", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        // 记录隐私政策
                        PrefStore.getInstance().setAgreePrivacy(true);
                        // 启动各种第三方sdk
                        ((TikuApp) getApplication()).initAppModules();
                        // 开启后续流程
                        proceedAfterPolicy();
                    }
                })
                .show();
    }

    private String getPolicyMessage(Context context) {
        // Uses the same three app ids as the logo choice in onCreate. Either text must contain the
        // bracketed titles that showPolicyDialog matches, or the dialog shows no links.
        String appSource = Manifest.getAppId(context);
        if (TextUtils.equals("tk_zixue", appSource) || TextUtils.equals("tk_mba", appSource)
                || TextUtils.equals("tk_chengrengaokao", appSource)) {
            // 千题应用
            return context.getString(R.string.qt_policy_message);
        } else {
            // 通用版本
            return context.getString(R.string.policy_message);
        }
    }
}
