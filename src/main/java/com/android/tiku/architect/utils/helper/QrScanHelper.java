/*
 * Reads ids out of scanned text, or out of deep-link intents whose scheme starts with
 * "ZaltenexTiKu", using the plain substring search in getQueryParam. handleScanUrl opens the
 * question screen for a qid, or else the knowledge screen for a kid, through ActUtils.
 * handleIntent instead stores a paper, question or knowledge id in EduPrefStore through
 * saveScanResult, and only for intents whose package ends in the segment "architect".
 * parseSchemeParam returns one value from such an intent.
 */
package com.android.tiku.architect.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

/**
 * 二维码扫描相关操作
 */
public class QrScanHelper {
    private static final String QR_SCHEME_PREFIX = "ZaltenexTiKu";

    /**
     * 扫描结果处理
     *
     * @return 是否识别出题目或知识点id
     */

    public static boolean handleScanUrl(Activity activity, String content, boolean shouldReport) {

        // getQueryParam returns "" rather than null for a missing key, so the isEmpty checks below
        // cover both cases.
        String qid = getQueryParam(content, "qid");
        String kid = getQueryParam(content, "kid");

        LogUtils.info(activity,
                String.format("url parse result: qid=%s, kid=%s", qid, kid));
        try {
            // qid wins when both are present; true is returned once an id is found even if it
            // fails to parse, because the open methods handle that failure with a toast.
            if (!TextUtils.isEmpty(qid)) {
                // 扫描的是qr_pic_solution
                openQuestionById(activity, qid, shouldReport);
                return true;
            } else if (!TextUtils.isEmpty(kid)) {
                openKnowledgeById(activity, kid, shouldReport);
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            LocalLog.logException(activity, "qId parse error when qr scan", e);
            return false;
        }
    }

    public static String parseSchemeParam(Activity activity, Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            String scheme = intent.getScheme();
            // The prefix check is case-sensitive; null intent data below throws, is caught and
            // gives null.
            if (scheme == null || !(scheme.startsWith(QR_SCHEME_PREFIX))) {
                return null;
            }
            String query = intent.getData().getEncodedSchemeSpecificPart();
            String id = getQueryParam(query, key);
            LogUtils.info(activity,
                    String.format("intent scheme parse result: id=%s, s=%s, a=%s", id, "null", "null"));
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void openQuestionById(Activity activity, String qid, boolean shouldReport) {

        try {
            // Integer.valueOf rejects non-digits and values outside int range, such as "12a" or
            // "3000000000", which leads to the toast and the local log.
            int iQid = Integer.valueOf(qid);

            // 显示问题详情
            ActUtils.openQRSolution(activity, iQid, shouldReport);
        } catch (NumberFormatException e) {
            ToastUtils.show2(activity.getApplicationContext(), "题目id解析失败");
            LocalLog.logException(activity, "qId parse error when qr scan", e);
        }
    }

    public static void openKnowledgeById(Activity activity, String kid, boolean shouldReport) {

        try {
            int iKid = Integer.valueOf(kid);

            // 显示问题详情

            ActUtils.openQRSolutionKnowledge(activity, iKid, shouldReport);
        } catch (NumberFormatException e) {
            ToastUtils.show2(activity.getApplicationContext(), "题目id解析失败");
            LocalLog.logException(activity, "qId parse error when qr scan", e);
        }
    }

    public static String getQueryParam(String url, String key) {
        String subStrKey = key + "=";

        // The first occurrence of "key=" is used, and the value runs to the next '&' or the end:
        // for "a?qid=12&kid=3", "qid" gives "12" and "kid" gives "3".
        int keyStartIndex = url.indexOf(subStrKey);
        if (keyStartIndex == -1) {
            return "";
        }

        // 指定key的结束位置
        int keyEndIndex = url.indexOf('&', keyStartIndex);

        if (keyEndIndex == -1) {
            // 处于最后位置
            keyEndIndex = url.length();
        }

        return url.substring(keyStartIndex + subStrKey.length(), keyEndIndex);
    }

    private static void saveScanResult(String content) {
        // Checks go paperId, then qid, then kid, so text with a paperId is stored only as a paper;
        // the paper entry is "paperId,boxId", such as "88,5", or "88," with no box_id.
        if (content.contains("paperId")) {
            // 真题
            String paperId = getQueryParam(content, "paperId");
            String boxId = getQueryParam(content, "box_id");

            if (!TextUtils.isEmpty(paperId)) {
                EduPrefStore.getInstance()
                        .setWannaPaperBrief(BaseApplication.getContext(), paperId + "," + boxId);
            }

        } else if (content.contains("qid")) {
            // pic_solution
            String qid = getQueryParam(content, "qid");
            if (!TextUtils.isEmpty(qid)) {
                EduPrefStore.getInstance()
                        .setWannaQrSolution(BaseApplication.getContext(), qid);
            }

        } else if (content.contains("kid")) {
            // qr_pic_klg
            String kid = getQueryParam(content, "kid");
            if (!TextUtils.isEmpty(kid)) {
                EduPrefStore.getInstance()
                        .setWannaQrKlgSolution(BaseApplication.getContext(), kid);
            }
        }
    }

    public static void handleIntent(Intent onCreateIntent) {
        if (onCreateIntent == null) {
            return;
        }
        String scheme = onCreateIntent.getScheme();
        if (scheme == null || !scheme.startsWith(QR_SCHEME_PREFIX)) {
            return;
        }
        String pkg = onCreateIntent.getPackage();
        if (StringUtils.isNullOrEmpty(pkg)) {
            return;
        }
        String[] array = pkg.split("[.]");
        String content = onCreateIntent.getData().getEncodedSchemeSpecificPart();
        if (StringUtils.isNullOrEmpty(content)) {
            return;
        }
        // The last dot-separated segment of the package, so "com.x.architect" gives "architect";
        // any other alias is ignored.
        String alias = array[array.length - 1];
        switch (alias) {
            case "architect":
                saveScanResult(content);
                break;
            default:
                break;
        }
    }
}
