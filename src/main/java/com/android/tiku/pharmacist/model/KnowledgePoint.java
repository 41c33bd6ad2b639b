/*
 * Serializable link between a knowledge point and a question, with two ways to read the knowledge
 * id.
 */
package com.android.tiku.pharmacist.model;

import java.io.Serializable;

/**
 * 知识点--对应的题目ID
 */
public class KnowledgePoint implements Serializable {
    public long id;
    public long knowledge_id;
    public long question_id;
    public String name;
    public int del_flag;
    public boolean is_new_record;

    /**
     * 获取从 2147483647 倒减得到的知识点id
     *
     * @return 知识点id
     */
    public long getUniKnowledgeId() {
        // Computed in long, so it cannot overflow: knowledge_id 10 gives 2147483637, and 0 gives
        // 2147483647.
        return 2147483647L - knowledge_id;
    }

    public long getOriginalKnowledgeId() {
        return knowledge_id;
    }
}
