/*
 * Because equality ignores chapterId, a HashSet of these keeps one entry per knowledge id. That
 * entry is the first one added, whatever chapter any later duplicate carries.
 */
package com.android.tiku.architect.storage.bean;

/**
 * A knowledge point id together with the chapter it was found under; two are equal when the
 * knowledge ids are.
 */
public class knowledgeId {

    private Long id;
    private Long chapterId;

    public knowledgeId() {
    }

    public knowledgeId(Long id, Long chapterId) {
        this.id = id;
        this.chapterId = chapterId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof knowledgeId)) {
            return false;
        }
        knowledgeId other = (knowledgeId) o;
        // Two null ids compare equal, and instanceof lets a subclass instance match as well.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes only id, which matches equals, and uses 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }
}
