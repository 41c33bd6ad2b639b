/*
 * Plain record for one answer-card entry: a chapter name, an item label, a position in the list
 * and a correctness mark.
 */
package com.android.tiku.architect.model;

public class Answer_Card_Item_Test {
    /**章节名称*/
    public String chapter_name;
    /**章节对应的编号*/
    public String item_index;
    /**在列表的索引*/
    public int group_index;
    /**正确与否的标记*/
    public int isCorrect = -1;
    /**
     * Sets every field directly, so the -1 initializer on isCorrect is always replaced by the
     * argument passed here.
     */
    public Answer_Card_Item_Test(String chapter_name, String item_index, int group_index ,int isCorrect) {
        this.chapter_name = chapter_name;
        this.item_index = item_index;
        this.group_index = group_index;
        this.isCorrect = isCorrect;
    }
}
