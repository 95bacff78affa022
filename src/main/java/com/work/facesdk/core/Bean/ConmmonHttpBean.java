/*
 * Pairs a content string with a timestamp string. Both are set only through setters, and no
 * getters are declared.
 */
package com.work.facesdk.core.Bean;

public class ConmmonHttpBean {
    private String content;
    private String timestamp;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
