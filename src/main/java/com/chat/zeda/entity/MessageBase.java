/*
 * Carries one message: an id, content and a long time given at construction, plus optional event,
 * request, image, title, type, extend and a text marker isRongCloud. It implements Serializable
 * and has no no-argument constructor, so every instance starts from the three constructor values.
 * Three public constants name the event strings recharge, gift and call-end. toString dumps every
 * instance field.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

public class MessageBase implements Serializable{

    private String messageID;
    private String content;
    private long time;
    private String event;
    private String request;
    private String image;
    private int type;
    private String title;
    /**
     * Held as a String rather than a boolean, so the marker is compared as text.
     */
    private String isRongCloud; //融云 1 做特殊处理
    private String extend;

    /**
     * Only these three fields are set here; event, request, image, title, isRongCloud and extend
     * start null and type starts at 0 until their setters are called.
     */
    public MessageBase(String messageID,String content,long time){
        this.messageID=messageID;
        this.content=content;
        this.time=time;
    }

    public String getContent() {
        return content;
    }

    public String getEvent() {
        return event;
    }

    public String getExtend() {
        return extend;
    }

    public String getImage() {
        return image;
    }

    public String getIsRongCloud() {
        return isRongCloud;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getRequest() {
        return request;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsRongCloud(String isRongCloud) {
        this.isRongCloud = isRongCloud;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Includes all ten instance fields and wraps the strings in single quotes, so unset ones
        // print as 'null'.
        return "MessageBase{" +
                "messageID='" + messageID + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", event='" + event + '\'' +
                ", request='" + request + '\'' +
                ", image='" + image + '\'' +
                ", type=" + type +
                ", isRongCloud='" + isRongCloud + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }

    /**
     * These constants are plain strings; setEvent accepts any value, and nothing in this class
     * checks that event matches one of them.
     */
    public static final String EVENT_RECHARGE = "recharge";
    public static final String EVENT_GIFT = "gift";
    public static final String EVENT_CALL_END = "call-end";


}
