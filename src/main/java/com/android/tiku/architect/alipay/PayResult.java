/*
 * Parses the semicolon-separated result string of the Alipay native payment into its resultStatus,
 * memo and result parts, which are read through the getters. An empty or null input leaves all
 * three fields null.
 */
package com.android.tiku.architect.alipay;

import android.text.TextUtils;

import com.android.tiku.architect.utils.local_log.LocalLog;

/**
 * 支付宝原生支付返回参数解析
 */
public class PayResult {

    //resultStatus={%s};memo={%s};result={%s}

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            LocalLog.logWarn(this, "rawResult: " + rawResult);
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = getValue(resultParam, "resultStatus");
                }
                // A resultStatus segment also starts with result, so this branch runs for it too;
                // result keeps the value from the last segment that matches.
                if (resultParam.startsWith("result")) {
                    result = getValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = getValue(resultParam, "memo");
                }
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        String result = null;
        try {
            // Takes the text between key={ and the last } of the segment. For example, memo={ok}
            // gives start 6 and end 8, so the value is ok. A malformed segment that makes
            // substring throw is logged, and the method returns null.
            result = content.substring(content.indexOf(prefix)+prefix.length(), content.lastIndexOf("}"));
        } catch (Exception e) {
            LocalLog.logException(this, "getValue at key=" + key + ", content=" + content, e);
        }
        return result;
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
