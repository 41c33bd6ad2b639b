/*
 * Shows a live course web page inside a pull-to-refresh container and reloads it when the question
 * box's second category changes. onCreateView wraps the parent's WebView in a SwipeRefreshLayout,
 * whose pull triggers reload, and adds a centered progress bar whose id getLoadingViewId returns.
 * onPageLoaded stops the refresh spinner. A category switch arrives either as an ON_SWITCH_BOX
 * message or through onQuestionBoxesUpdated; both rebuild the URL and record the category only
 * after loadUrl succeeds, while shouldOverrideUrl sends special link schemes to native screens or
 * other apps.
 */
package com.android.tiku.architect.frg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.tiku.architect.activity.ExcellentCourseDetailActivity;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.ChannelHelper;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.net.URISyntaxException;
import java.util.List;

public class LiveFragment extends WebViewFragment {
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set only when the host context implements OnLiveFragmentListener; otherwise it stays null
     * and the ready callback is skipped.
     */
    private OnLiveFragmentListener listener;

    /*
     * 记录课程切换的ID
     */
    private Integer secondCategory;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment LiveFragment.
     */
    public static LiveFragment configWebView() {
        return new LiveFragment();
    }

    /**
     * The framework needs a public no-argument constructor to recreate fragments; configWebView
     * just calls it.
     */
    public LiveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLiveFragmentListener) {
            listener = (OnLiveFragmentListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) LayoutInflater
                .from(getContext())
                .inflate(R.layout.frg_live, container, false);
        // 使用 SwipeRefreshLayout 封装 WebView 实现下拉刷新显示等待动画
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_blue_0b86e5);
        // The parent builds the WebView; it is sized to fill the refresh layout and added as its
        // child, so a downward swipe on the page calls reload.
        final View webView = super.onCreateView(inflater, container, savedInstanceState);
        if (webView != null) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            refreshLayout.addView(webView);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Created in code with the id pb_loading_progress that getLoadingViewId reports, and
        // centered over the page.
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setId(R.id.pb_loading_progress);
        RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(lParam);
        root.addView(progressBar);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        if (listener != null) {
            listener.onLiveViewReady();
        }
    }

    /**
     * Handles only ON_SWITCH_BOX. An empty box list is ignored. The first box's second category is
     * compared with secondCategory, which is null until a load succeeds, and the page is rebuilt
     * only when they differ.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case ON_SWITCH_BOX:
                List<QuestionBox> boxes = (List<QuestionBox>) message.getValue("questionBoxes");
                if (boxes == null || boxes.size() == 0) {
                    break;
                }
                Integer newSecondCategory = boxes.get(0).getSecond_category();
                if (secondCategory != null &&
                        newSecondCategory.intValue() == secondCategory.intValue()) {
                    break;
                }
                showLoading();
                final String url = buildUrl();
                LogUtils.debug(this, "Load new url");
                if (!TextUtils.isEmpty(url) && loadUrl(url)) {
                    // The stored category is read from preferences, not from the message, and only
                    // after loadUrl accepted a non-empty URL; a failed attempt leaves it
                    // unchanged, so the next switch tries again.
                    secondCategory = Integer.valueOf(EduPrefStore.getInstance().getSecondCategory(getContext()));
                }
                break;
        }
    }

    /**
     * 根据二级课程id拼接出Live课程页面
     *
     * @return 可用于课程页面的URL
     */
    private String buildUrl() {
        Context context = getContext();
        // Returns null before the fragment is attached; callers then skip loading because
        // TextUtils.isEmpty treats null as empty.
        if (context == null) return null;
        String exam = GlobalUtils.getCategoryName(context);
        String app = Manifest.getChannel(context);
        String passportToken = UserHelper.getPassport(context);
        String token = UserHelper.getPassport(context);
        String os = "android";
        String ver = String.valueOf(Manifest.getVersionCode(context));
        // The path ends with the legacy second category id. The query carries the passport token
        // under two names, plus the channel, category name, OS and version code, and the whole
        // string goes through HttpConfig.serverUrl.
        return HttpConfig.serverUrl("http://www.school.example/zhibo/mobile/examination/transfer/" +
                EduPrefStore.getInstance().getSecondCategoryLegacy(context) +
                "?token=" + token +
                "&appid=" + app +
                "&exam=" + exam +
                "&zaltenex_token=" + passportToken +
                "&os=" + os +
                "&version=" + ver);
    }

    /**
     * 问题箱写入时更新URL
     */
    public void onQuestionBoxesUpdated(List<QuestionBox> questionBoxes) {
        if (questionBoxes == null || questionBoxes.size() == 0) {
            return;
        }
        Integer newSecondCategory = questionBoxes.get(0).getSecond_category();
        // Same rule as the ON_SWITCH_BOX branch: a null secondCategory forces a load and an equal
        // category skips it.
        if (secondCategory == null || newSecondCategory.intValue() != secondCategory.intValue()) {
            showLoading();
            final String url = buildUrl();
            LogUtils.debug(this, "Load new url");
            if (!TextUtils.isEmpty(url) && loadUrl(url)) {
                secondCategory = Integer.valueOf(EduPrefStore.getInstance().getSecondCategory(getContext()));
            }
        }
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        if (!StringUtils.isNullOrEmpty(url)) {
            if (url.startsWith("intent://")) {
                try {
                    // The intent comes from the link, is limited to browsable activities and loses
                    // any explicit component or selector, so only implicit resolution through its
                    // data and action applies.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivityForResult(intent, 1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // Without an app to take the intent, the WebView opens a download page
                    // instead.
                    view.loadUrl("http://m.school.example/download/app/index.html");
                }
                return true;
            } else if (url.startsWith("mqqopensdkapi")) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    ToastUtils.show2(getContext(), "未安装QQ或QQ版本不支持");
                    return false;
                }
            } else if (url.startsWith("tiku")) {
                try {
                    Uri telUri = Uri.parse(url);
                    // Only the live host is acted on. sid and ssid must be numeric or Long.valueOf
                    // throws and the method returns false; the name parameter is passed on as
                    // isLogin.
                    if (telUri != null && "live".equals(telUri.getHost())) {
                        long channelId = Long.valueOf(telUri.getQueryParameter("sid"));
                        long subChannelId = Long.valueOf(telUri.getQueryParameter("ssid"));
                        String isLogin = telUri.getQueryParameter("name");
                        ChannelHelper channelHelper = new ChannelHelper(getActivity(), channelId, subChannelId, isLogin);
                        channelHelper.enterChannel();
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (url.startsWith("app")) {
                try {
                    Uri uri = Uri.parse(url);
                    // Only a redirect host whose last path segment is course opens the course
                    // detail, with courseid parsed as an int; other app links still return true.
                    if (uri != null && "redirect".equals(uri.getHost()) && "course".equals(uri.getLastPathSegment())) {
                        int courseId = Integer.valueOf(uri.getQueryParameter("courseid"));
                        ExcellentCourseDetailActivity.start(getActivity(), courseId);
                    }
                    return true;
                } catch (Exception e) {
                    LogUtils.error(this, e.getMessage());
                    return false;
                }
            } else if (url.endsWith(".apk")) {
                ActUtils.openUrl(getActivity(), url);
            } else if (url.startsWith("tmast:")) {
                return false;
            } else {
                view.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    protected void onPageLoaded() {
        // Stops the spinner that a pull on refreshLayout started, once the page finishes.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLoadingViewId() {
        return R.id.pb_loading_progress;
    }

    /**
     * The Interface to make Activity hold reference to this Fragment
     */
    public interface OnLiveFragmentListener {
        /**
         * Called from onViewCreated after showLoading, once the layout exists.
         */
        void onLiveViewReady();
    }
}
