/*
 * Holds a Long id and the cached DNS answer as a single JSON string.
 */
package com.android.tiku.architect.storage.bean;

/**
 * The cached HTTP-DNS answer as JSON text.
 */
public class Dns {

    private Long id;
    /**
     * The answer is stored and returned as text; nothing in this class parses or checks it.
     */
    private String json;

    public Dns() {
    }

    public Dns(Long id) {
        this.id = id;
    }

    public Dns(Long id, String json) {
        this.id = id;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
