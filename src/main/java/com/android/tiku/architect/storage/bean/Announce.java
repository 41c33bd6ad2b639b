/*
 * Holds one announcement: a numeric serial_id, a string id, an owner uid, the title and content,
 * push and pull times, and the pop-up, priority and read flags. equals and hashCode use only id,
 * title, push_time and pull_time. Two copies that differ only in read state, content or serial_id
 * therefore count as equal.
 */
package com.android.tiku.architect.storage.bean;

/**
 * Announce bean
 *
 */
public class Announce {

  /**
   * Numeric key set by the single-argument constructor; separate from the string id.
   */
  private Long serial_id;

  private String id;

  private Long uid;

  private String title;

  private String content;

  private Long push_time;

  private Long pull_time;

  /**
   * 是否弹出公告
   */
  private Integer is_pop;

  /**
   * 优先级
   */
  private Integer sort;

  /**
   * 是否已读
   */
  private Boolean is_read;

  public Announce() {}

  public Announce(Long serial_id) {
    this.serial_id = serial_id;
  }

  /**
   * Sets every field in declaration order.
   */
  public Announce(Long serial_id, String id, Long uid, String title, String content, Long push_time, Long pull_time, Integer is_pop, Integer sort, Boolean is_read) {
    this.serial_id = serial_id;
    this.id = id;
    this.uid = uid;
    this.title = title;
    this.content = content;
    this.push_time = push_time;
    this.pull_time = pull_time;
    this.is_pop = is_pop;
    this.sort = sort;
    this.is_read = is_read;
  }

  public Long getSerial_id() {
    return serial_id;
  }

  public void setSerial_id(Long serial_id) {
    this.serial_id = serial_id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Long getUid() {
    return uid;
  }

  public void setUid(Long uid) {
    this.uid = uid;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Long getPush_time() {
    return push_time;
  }

  public void setPush_time(Long push_time) {
    this.push_time = push_time;
  }

  public Long getPull_time() {
    return pull_time;
  }

  public void setPull_time(Long pull_time) {
    this.pull_time = pull_time;
  }

  public Integer getIs_pop() {
    return is_pop;
  }

  public void setIs_pop(Integer is_pop) {
    this.is_pop = is_pop;
  }

  public Integer getSort() {
    return sort;
  }

  public void setSort(Integer sort) {
    this.sort = sort;
  }

  public Boolean getIs_read() {
    return is_read;
  }

  public void setIs_read(Boolean is_read) {
    this.is_read = is_read;
  }

  /**
   * id is dereferenced without a null check, so equals and hashCode need a non-null id; the other
   * compared fields may be null on both sides.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Announce announce = (Announce) o;

    if (!id.equals(announce.id)) return false;
    if (title != null ? !title.equals(announce.title) : announce.title != null) return false;
    if (push_time != null ? !push_time.equals(announce.push_time) : announce.push_time != null) return false;
    return pull_time != null ? pull_time.equals(announce.pull_time) : announce.pull_time == null;

  }

  @Override
  public int hashCode() {
    // Uses the same four fields that equals compares, so equal announcements get equal hash codes.
    int result = id.hashCode();
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (push_time != null ? push_time.hashCode() : 0);
    result = 31 * result + (pull_time != null ? pull_time.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // serial_id and uid are left out of the text.
    return "Announce{" +
        "id='" + id + '\'' +
        ", title='" + title + '\'' +
        ", content='" + content + '\'' +
        ", push_time=" + push_time +
        ", pull_time=" + pull_time +
        ", is_pop=" + is_pop +
        ", sort=" + sort +
        ", is_read=" + is_read +
        '}';
  }
}
