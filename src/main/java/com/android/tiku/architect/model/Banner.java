package com.android.tiku.architect.model;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tiku.architect.activity.ExcellentCourseDetailActivity;
import com.android.tiku.architect.dataconverter.ExerciseReportDataConverter;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class Banner {
    public int position;
    public String description;
    public String path;
    
    public String url;
    public String urlAim;
    public String referenceId;
    public long beginTime;

    /**
     * 首页banner跳转统计
     */
    public static void jumpByBanner(Activity context, Banner banner) {
        // Any exception from parsing or navigation, including a null banner, is logged here
        // instead of propagating to the caller.
        try {
            String url = banner.url;
            // A null or empty url does nothing at all, whatever urlAim holds.
            if (!TextUtils.isEmpty(url)) {
                if (banner.urlAim == null) {
                    MobclickAgent.onEvent(context.getApplication(), "Home_QT_Banner");
                    HiidoUtil.reportEvent(context.getApplication(), "Home_QT_Banner");
                    ActUtils.openBannerDetail(
                            context,
                            false,
                            banner.url);
                } else if (banner.urlAim.equalsIgnoreCase("outside")) {
                    MobclickAgent.onEvent(context.getApplication(), "Home_QT_Banner");
                    HiidoUtil.reportEvent(context.getApplication(), "Home_QT_Banner");
                    String newUrl = StringUtils.appendCommonParams(context, url);
                    LogUtils.debug(String.format("banner url:\nold: %s\nnew: %s", url, newUrl));
                    ActUtils.openBannerDetail(
                            context,
                            false,
                            newUrl);
                } else if (url.startsWith(Manifest.getChannel(context))) {
                    String protocol = url.substring(0, url.indexOf("://"));
                    // type runs from after "://" to the last '?', or to the end when there is
                    // none, so <channel>://linianzhenti_list?from=home gives linianzhenti_list. A
                    // url without "://" makes the substring calls throw, and the outer catch logs
                    // it.
                    String type = url.substring(url.indexOf("://") + "://".length(), url.lastIndexOf("?") == -1 ? url.length() : url.lastIndexOf("?"));
                    // An unrecognised type matches no case: nothing opens and no analytics event
                    // is sent.
                    switch (type) {
                        case "monikaoshi_list":
                            MobclickAgent.onEvent(context.getApplication(), "Home_ZT_Moni");
                            HiidoUtil.reportEvent(context.getApplication(), "Home_ZT_Moni");
                            ActUtils.openSimulExam(context, "模拟考试", false);
                            break;
                        case "linianzhenti_list":
                            MobclickAgent.onEvent(context.getApplication(), "Home_ZT_Zhenti");
                            HiidoUtil.reportEvent(context.getApplication(), "Home_ZT_Zhenti");
                            ActUtils.openHistoryReal(context, "历年真题", false);
                            break;
                        case "shijuanxiangqing":
                            // The paper id is the text extractNumberAfter finds after "paperId"
                            // and '='; it is passed on as a string to openPaperBriefById.
                            String result = ExerciseReportDataConverter.extractNumberAfter(url, "paperId", '=');
                            ActUtils.openPaperBriefById(context, false, result, "试卷详情");
                            break;
                    }
                } else if (url.startsWith("app")) {
                    Uri uri = Uri.parse(banner.url);
                    // A missing courseid gives null, Integer.parseInt(null) throws
                    // NumberFormatException, and the catch below prints it, so nothing opens.
                    String courseId = uri.getQueryParameter("courseid");
                    try {
                        ExcellentCourseDetailActivity.start(context, Integer.parseInt(courseId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(context, "Banner url parse exception", e);
        }
    }
}
