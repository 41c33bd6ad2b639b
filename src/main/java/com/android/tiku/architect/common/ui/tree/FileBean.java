/*
 * Holds one tree entry (its own id, its parent's id and a Chapter), each field tagged with the
 * runtime annotation naming its role.
 */
package com.android.tiku.architect.common.ui.tree;

import com.android.tiku.architect.storage.bean.Chapter;

public class FileBean {

    @TreeNodeId
    private int _id;

    @TreeNodePid
    private int parentId;

    @TreeNodeChapter
    private Chapter chapter;

    public FileBean(int _id, int parentId, Chapter chapter) {
        this._id = _id;
        this.parentId = parentId;
        this.chapter = chapter;
    }
}
