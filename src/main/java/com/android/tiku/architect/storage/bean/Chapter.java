/*
 * Holds one chapter row and provides the string helpers for its two comma-wrapped id lists. A
 * chapter is built either field by field or from a ChapterForGson, which leaves both id lists null
 * for the caller to fill. convertToCommaFormatString builds such a list, getStringFieldCount
 * counts its ids and removeOneFromStringField takes one id out. All three keep the leading and
 * trailing comma, so every id stays enclosed. copy gives a separate Chapter whose field changes
 * never reach the original.
 */
package com.android.tiku.architect.storage.bean;

import com.android.tiku.architect.model.wrapper.ChapterAndKnowledge;

/**
 * A chapter of a textbook. The boxes it belongs to and its knowledge points are kept as
 * comma-wrapped id strings such as ",5,9,", so a LIKE on ",9," matches a whole id.
 */
public class Chapter {

    private Long id;
    private Integer book_id;
    private Integer parent_id;
    private String parent_ids;
    private String name;
    private String description;
    private Integer sort;
    private Integer create_by;
    private Integer update_by;
    private Long create_date;
    private Long update_date;
    private String del_flag;
    private Boolean is_new_record;
    private Integer done_total;
    private Integer err_total;
    private Integer question_total;
    /**
     * Null when the chapter was built from a ChapterForGson, until setBoxIdString is called.
     */
    private String boxIdString;
    private String knowledgeIdString;

    public Chapter() {
    }

    public Chapter(Long id) {
        this.id = id;
    }

    public Chapter(Long id, Integer book_id, Integer parent_id, String parent_ids, String name, String description, Integer sort, Integer create_by, Integer update_by, Long create_date, Long update_date, String del_flag, Boolean is_new_record, Integer done_total, Integer err_total, Integer question_total, String boxIdString, String knowledgeIdString) {
        this.id = id;
        this.book_id = book_id;
        this.parent_id = parent_id;
        this.parent_ids = parent_ids;
        this.name = name;
        this.description = description;
        this.sort = sort;
        this.create_by = create_by;
        this.update_by = update_by;
        this.create_date = create_date;
        this.update_date = update_date;
        this.del_flag = del_flag;
        this.is_new_record = is_new_record;
        this.done_total = done_total;
        this.err_total = err_total;
        this.question_total = question_total;
        this.boxIdString = boxIdString;
        this.knowledgeIdString = knowledgeIdString;
    }

    /**
     * Takes every parsed field but sets boxIdString and knowledgeIdString to null; until they are
     * set, getStringFieldCount reports 0 for them and removeOneFromStringField returns null.
     */
    public Chapter(ChapterAndKnowledge.ChapterForGson c) {
        this(c.id, c.book_id, c.parent_id, c.parent_ids, c.name, c.description, c.sort, c.create_by, c.update_by,
                c.create_date, c.update_date, c.del_flag, c.is_new_record, c.done_total, c.err_total, c.question_total,
                null, null);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBook_id() {
        return book_id;
    }

    public void setBook_id(Integer book_id) {
        this.book_id = book_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_ids() {
        return parent_ids;
    }

    public void setParent_ids(String parent_ids) {
        this.parent_ids = parent_ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getCreate_by() {
        return create_by;
    }

    public void setCreate_by(Integer create_by) {
        this.create_by = create_by;
    }

    public Integer getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(Integer update_by) {
        this.update_by = update_by;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Long create_date) {
        this.create_date = create_date;
    }

    public Long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Long update_date) {
        this.update_date = update_date;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public Boolean getIs_new_record() {
        return is_new_record;
    }

    public void setIs_new_record(Boolean is_new_record) {
        this.is_new_record = is_new_record;
    }

    public Integer getDone_total() {
        return done_total;
    }

    public void setDone_total(Integer done_total) {
        this.done_total = done_total;
    }

    public Integer getErr_total() {
        return err_total;
    }

    public void setErr_total(Integer err_total) {
        this.err_total = err_total;
    }

    public Integer getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(Integer question_total) {
        this.question_total = question_total;
    }

    public String getBoxIdString() {
        return boxIdString;
    }

    public void setBoxIdString(String boxIdString) {
        this.boxIdString = boxIdString;
    }

    public String getKnowledgeIdString() {
        return knowledgeIdString;
    }

    public void setKnowledgeIdString(String knowledgeIdString) {
        this.knowledgeIdString = knowledgeIdString;
    }

    /** A new Chapter with the same values. */
    public Chapter copy() {
        // Every field is an immutable String, wrapper or Boolean, so sharing the values is enough:
        // setting a field on the copy never changes this Chapter.
        return new Chapter(id, book_id, parent_id, parent_ids, name, description, sort, create_by, update_by, create_date, update_date, del_flag, is_new_record, done_total, err_total, question_total, boxIdString, knowledgeIdString);
    }

    /** Turns one item into the text stored between the commas. */
    public interface IA2SConverter<T> {
        /**
         * The result is placed between commas unchanged, so a result that itself contains a comma
         * would later count as several ids.
         */
        String to(T item);
    }

    /** Joins the items as ",a,b,"; no items give ",". */
    public static <T> String convertToCommaFormatString(IA2SConverter<T> converter, T... items) {
        // Starting with a comma and adding one after each item keeps every id enclosed: items 5
        // and 9 with a converter using String.valueOf give ",5,9,".
        StringBuilder sb = new StringBuilder(",");
        // items is the varargs array; a null array, as opposed to no items, throws
        // NullPointerException here.
        for (T item : items) {
            sb.append(converter.to(item)).append(",");
        }
        return sb.toString();
    }

    /** The number of ids in a comma-wrapped string: ",3,8," gives 2, null gives 0. */
    public static int getStringFieldCount(String field) {
        int count = 0;
        if (field != null) {
            // split drops trailing empty pieces but keeps the leading one, so ",3,8," splits to
            // "", "3" and "8". The length check skips the empty pieces, which also handles a lone
            // "," and doubled commas such as ",3,,8,".
            for (String piece : field.split(",")) {
                if (piece.length() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Removes one id from a comma-wrapped string: ",3,8," without "3" gives ",8,". */
    public static String removeOneFromStringField(String field, String one) {
        // A null field stays null, unlike getStringFieldCount, which counts null as 0.
        if (field == null) {
            return null;
        }
        // Matching the id together with its commas keeps "1" from hitting "11": ",11,1," without
        // "1" gives ",11,". Matches do not overlap, so ",3,3," without "3" gives ",3,". An id that
        // is absent leaves the string unchanged.
        return field.replace("," + one + ",", ",");
    }
}
