/*
 * Holds seven values, four ints and three strings, each with a getter and a setter. It implements
 * Serializable, and since every field is an int or a String, the whole object can go through Java
 * serialization.
 */
package com.chat.zeda.result.data;

import java.io.Serializable;

public class JoinKey implements Serializable {

    private int deposit;
    /**
     * Kept as a plain string; nothing here parses it or checks it as a time.
     */
    private String expireAt;
    private String key;
    private int peerSustain;
    private int sustain;
    private int type;
    private String value;

    public int getDeposit() {
        return deposit;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public String getKey() {
        return key;
    }

    public int getPeerSustain() {
        return peerSustain;
    }

    public int getSustain() {
        return sustain;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPeerSustain(int peerSustain) {
        this.peerSustain = peerSustain;
    }

    public void setSustain(int sustain) {
        this.sustain = sustain;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
