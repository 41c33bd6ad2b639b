/*
 * Static string helpers: null and empty checks, joining two longs into one decimal key, checking
 * dotted IPv4 text, reading a stream into a string, joining a list, and adding the common request
 * parameters to a URL. appendCommonParams takes the exam category from EduPrefStore or GlobalUtils
 * depending on the channel, and the passport from UserHelper. It then uses hasParam to skip keys
 * the query already has and appendParam to choose the separator. Several public methods only
 * forward to another method here.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.tiku.architect.storage.sp.EduPrefStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class StringUtils {
    /**
     * TextUtils.isEmpty runs first, so null never reaches toLowerCase; the word in any casing,
     * such as "NULL", also counts as empty.
     */
    public static boolean isEmptyOrLiteralNull(String str) {
        return TextUtils.isEmpty(str) || str.toLowerCase().equals("null");
    }

    public static boolean isNullOrEmpty(String str){
        return str==null||str.length()==0;
    }

    /**
     * Joins the decimal forms with no separator: qid 12 and kid 3 give "123", and a negative value
     * keeps its sign, so -1 and 5 give "-15".
     */
    public static String concatLongs(long qid, long kid) {
        String sQid = String.valueOf(qid);
        String sKid = String.valueOf(kid);
        return sQid + sKid;
    }

    /**
     * Adds os, token, zaltenex_token and exam to the url, skipping any key already in its query,
     * compared ignoring case.
     */
    public static String appendCommonParams(Context context, String url) {
        String category;
        if (Manifest.getChannel(context).equals("union")) { //联盟渠道
            category = EduPrefStore.getInstance().getSecondCategory(context);
        } else {
            category = GlobalUtils.getCategoryName(context);
        }
        // String concatenation writes a null category or passport as the text "null", so with
        // nobody logged in the query gets "token=null".
        String exam = "exam=" + category;
        String token = "token=" + UserHelper.getPassport(context);
        String zaltenexToken = "zaltenex_token=" + UserHelper.getPassport(context);

        // URI.create throws IllegalArgumentException on a malformed url; a url with no query, or
        // one ending in a bare '?', parses to an empty list and takes the else branch.
        List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "UTF-8");
        StringBuilder sb = new StringBuilder(url);
        if (params != null && params.size() != 0) { // 有其他的参数的情形, 需要处理
            // Each appendParam call checks the text built so far, so a separator is added only
            // when it does not already end in '&'.
            if (!hasParam(params, "os")) {
                sb.append(appendParam(sb.toString(), "os=android"));
            }
            if (!hasParam(params, "token")) {
                sb.append(appendParam(sb.toString(), token));
            }
            if (!hasParam(params, "zaltenex_token")) {
                sb.append(appendParam(sb.toString(), zaltenexToken));
            }
            if (!hasParam(params, "exam") && !TextUtils.isEmpty(exam)) {
                sb.append(appendParam(sb.toString(), exam));
            }
        } else { // 没有其他参数
            final char lastChar = url.charAt(url.length() - 1);
            sb.append(lastChar == '?' ? "" : "?")
                    .append("os=android").append("&").append(token).append("&").append(zaltenexToken)
                    .append("&").append(exam);
        }

        return sb.toString();
    }

    // 如果最后一个字符是&. 那么不需要再加&进行分隔了
    private static String appendParam(String url, String param) {
        // Needs a non-empty url: for "a?x=1&" it returns "os=android" with no separator, and for
        // "a?x=1" it returns "&os=android".
        return (url.charAt(url.length() - 1) == '&' ? "" : "&") + param;
    }

    private static boolean hasParam(List<NameValuePair> params, String key) {
        for (NameValuePair param : params) {
            if (param.getName().equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isIp(String str) {
        return isIpAddress(str);
    }

    /**
     * The key a user's permission for a question box is stored under.
     */
    public static String getPermissionKey(Integer userId, Long boxId) {
        // Both boxed arguments unbox to long, so a null userId or boxId throws
        // NullPointerException; userId 7 and boxId 42 give "742".
        return concatLongs(userId, boxId);
    }

    public static boolean isIpAddress(String ipaddr){
        if(isNullOrEmpty(ipaddr)){
            return false;
        }
        ipaddr=ipaddr.trim();
        String ip = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return ipaddr.matches(ip);
    }


    public static String readStream(InputStream in, String charset) throws Exception {
        return readStreamAsString(in, charset);
    }

    /**
     * The key a user's permission for a question box is stored under.
     */
    public static String buildSignature(Integer userId, Long boxId) {
        // Gives the same string as getPermissionKey for the same arguments.
        return concatLongs(userId, boxId);
    }

    public static String readStreamAsString(InputStream in, String charset)
            throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int numRead = 0;
        final int BUF_LENGTH = 4096;
        byte[] buffer = new byte[BUF_LENGTH];
        // Copies in chunks of up to 4096 bytes until read returns -1; the whole content is held in
        // memory and the stream is left open.
        while ((numRead = in.read(buffer, 0, BUF_LENGTH)) != -1) {
            out.write(buffer, 0, numRead);
        }
        return new String(out.toByteArray(), charset);
    }

    public static <T> String joinList(List<T> list, String separator) {
        // A null or empty list gives ""; otherwise elements are written with toString, so a null
        // element throws, and [1, 2, 3] with "," gives "1,2,3".
        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).toString());
            if (i != list.size() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
