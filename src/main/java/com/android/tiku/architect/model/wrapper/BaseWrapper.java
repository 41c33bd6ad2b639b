/*
 * Base of the question and solution wrappers. Both fields are public and are set from outside.
 */
package com.android.tiku.architect.model.wrapper;

import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.KnowledgesProxy;

import java.util.List;

/**
 * What question and solution wrappers share: the knowledge points of the question, once loaded,
 * and the proxy that loads them.
 */
public class BaseWrapper {
    public List<KnowledgePoint> knowledges;
    public KnowledgesProxy knowledgesProxy;
}
