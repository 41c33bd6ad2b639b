package com.android.tiku.architect.model;

/**
 * Attachment for a lesson; url is a relative path, as in the sample.
 */
public class TempAttachment {

    /**
     * name : 诊断学基础ppt.ppt
     * url : static/attachment/1/file/1443001557653.ppt
     * ext_name : ppt
     * lesson_id : 4
     */

    public String name;
    public String url;
    public String ext_name;
    public int lesson_id;

}
