package com.chat.zeda.entity;

public class LocationBase {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
