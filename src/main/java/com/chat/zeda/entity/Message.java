/*
 * Wraps a single MessageBase; the only constructor requires one, and setMessage can replace it
 * later.
 */
package com.chat.zeda.entity;

public class Message {

    public Message(MessageBase messageBase) {
        this.message = messageBase;
    }

    private MessageBase message;

    public MessageBase getMessage() {
        return message;
    }

    public void setMessage(MessageBase message) {
        this.message = message;
    }



}
