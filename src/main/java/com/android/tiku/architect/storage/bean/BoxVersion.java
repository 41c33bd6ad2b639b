/*
 * Holds a box id with the Double version of that box's content, with getters, setters and a
 * toString that prints both values.
 */
package com.android.tiku.architect.storage.bean;

/**
 * The content version of a question box that was last loaded.
 */
public class BoxVersion {

    private Long boxId;
    /**
     * The field is public and also reached through getVersion and setVersion; both read and write
     * the same value, which can be null.
     */
    public Double version;

    public BoxVersion() {
    }

    public BoxVersion(Long boxId) {
        this.boxId = boxId;
    }

    public BoxVersion(Long boxId, Double version) {
        this.boxId = boxId;
        this.version = version;
    }

    public Long getBoxId() {
        return boxId;
    }

    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public Double getVersion() {
        return version;
    }

    public void setVersion(Double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "BoxVersion{boxId=" + boxId + ", version=" + version + "}";
    }
}
