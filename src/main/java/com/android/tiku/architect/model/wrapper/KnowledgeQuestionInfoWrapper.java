/*
 * Wraps a single HashMap from String keys to KnowledgeQuestionInfo values.
 */
package com.android.tiku.architect.model.wrapper;

import com.android.tiku.architect.model.KnowledgeQuestionInfo;

import java.util.HashMap;

public class KnowledgeQuestionInfoWrapper {
    public HashMap<String,KnowledgeQuestionInfo> mInfoHashMap;
}
