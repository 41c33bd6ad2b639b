/*
 * Turns smiley tags in text into inline images. A "/{" prefix followed by two or three letters or
 * digits is looked up in a tag map, and each match with a known, non-zero resource id is covered
 * by an ImageSpan. A single lazily created instance holds the map.
 */
package com.zaltenex.liveclass.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileysUtils {
    private static SmileysUtils instance;
    private Map<String, Smiley> smileys = new HashMap<String, Smiley>();

    public static SmileysUtils getInstance() {
        if (instance == null) {
            instance = new SmileysUtils();
        }
        return instance;
    }

    public SpannableString addSmileys(Context context, String content) throws Exception {
        SpannableString spannableString = new SpannableString(content);
        // Scanning starts at offset 0; the pattern ignores case, but the map lookup uses the
        // matched text as written.
        applySmileySpans(context, spannableString, Pattern.compile("/\\{[a-z|A-Z|0-9]{2,3}", Pattern.CASE_INSENSITIVE), 0);
        return spannableString;
    }

    /**
     * Each call places at most one span and then recurses from just past it with a new matcher, so
     * the recursion depth grows by one per smiley placed. The new matcher rescans from the
     * beginning, so matches starting before start are skipped.
     */
    private void applySmileySpans(Context context, SpannableString spannableString, Pattern patten, int start) throws Exception {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String smilyTag = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            Smiley smiley = smileys.get(smilyTag);
            String resFileName = smiley == null ? "" : smiley.getResFileName();
            // A greedy three-character match may hold a two-character tag followed by other text,
            // so the last character is dropped and the lookup retried: if "/{abc" is unknown,
            // "/{ab" is tried.
            if (TextUtils.isEmpty(resFileName)) {
                smilyTag = smilyTag.substring(0, smilyTag.length() - 1);
                smiley = smileys.get(smilyTag);
                resFileName = smiley == null ? "" : smiley.getResFileName();
                if (TextUtils.isEmpty(resFileName)) {
                    continue;
                }
            }

            int resId = smiley.getResId();
            if (resId == 0) {
                continue;
            }

            ImageSpan imageSpan = new ImageSpan(context, resId);
            // Uses the possibly shortened tag's length, so the span covers only the tag and a
            // dropped trailing character stays plain text.
            int endPos = matcher.start() + smilyTag.length();
            spannableString.setSpan(imageSpan, matcher.start(), endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (endPos < spannableString.length()) {
                applySmileySpans(context, spannableString, patten, endPos);
            }
            // The recursive call handles the remaining matches, so this loop stops after the first
            // span it places.
            break;
        }
    }
}
