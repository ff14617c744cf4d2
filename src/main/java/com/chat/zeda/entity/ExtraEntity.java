/*
 * Wraps a message type code with optional message text, extra JSON text and a room id; getExtra
 * returns the extra text with escaped quotes restored.
 */
package com.chat.zeda.entity;

public class ExtraEntity {

    private int messageType;
    private String message;
    private String extra;//{}json对象
    private String roomId;

    public ExtraEntity(int messageType) {
        this.messageType = messageType;
        // With only a type given, extra starts as an empty string, while message and roomId stay
        // null until set.
        extra = "";
    }

    public ExtraEntity(int messageType, String extra) {
        this.messageType = messageType;
        this.extra = extra;
    }

    public String getExtra() {
        // Turns each backslash-quote pair into a plain quote, so {\"a\":1} becomes {"a":1}; a null
        // extra gives an empty string.
        return extra != null ? extra.replace("\\\"", "\"") : "";
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
