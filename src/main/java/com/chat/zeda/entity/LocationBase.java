/*
 * Numeric uid and name shared by each location level; subclasses inherit Serializable.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

public class LocationBase implements Serializable {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
