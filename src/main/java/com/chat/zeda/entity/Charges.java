/*
 * Describes one charge option with an int uid, a name, a text value and a disabled flag;
 * Broadcaster.getChargeValues finds an entry by uid and parses its value as an int.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

public class Charges implements Serializable{

    private int uid;
    private String name;
    private String value;
    private boolean disabled;

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public String getValue() {
        return value;
    }

    /**
     * The accessors are isDisable and setDisable, although the field is named disabled.
     */
    public boolean isDisable() {
        return disabled;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Charges{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", disabled=" + disabled +
                '}';
    }
}
