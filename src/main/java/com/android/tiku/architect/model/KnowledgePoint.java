/*
 * Holds one knowledge point tied to a question, and maps its knowledge_id into a mirrored id
 * counted down from Integer.MAX_VALUE.
 */
package com.android.tiku.architect.model;

import java.io.Serializable;

public class KnowledgePoint implements Serializable {
    public long id;
    //原始知识点 ID
    public long knowledge_id;
    public long question_id;
    public String name;
    public int del_flag;
    public boolean is_new_record;

    public long getUniKnowledgeId(){
        // Computed in long arithmetic: a knowledge_id of 5 gives 2147483647 - 5 = 2147483642.
        return Integer.MAX_VALUE - knowledge_id;
    }

    public long getOriginalKnowledgeId(){
        return knowledge_id;
    }
}
