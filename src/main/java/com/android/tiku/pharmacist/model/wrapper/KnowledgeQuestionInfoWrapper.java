package com.android.tiku.pharmacist.model.wrapper;

import com.android.tiku.pharmacist.model.KnowledgeQuestionInfo;

import java.util.HashMap;

/**
 * Maps a string key to its knowledge question info.
 */
public class KnowledgeQuestionInfoWrapper {
    public HashMap<String,KnowledgeQuestionInfo> mInfoHashMap;
}
