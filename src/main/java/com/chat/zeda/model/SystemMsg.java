package com.chat.zeda.model;

/**
 * A system notice sent as the JSON text of a RongCloud system message.
 */
public class SystemMsg {
    /**
     * Tells how to read content; Gson leaves it 0 when it is absent.
     */
    private int contentType;
    private String content;

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
