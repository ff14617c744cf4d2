/*
 * Read-only pair of a country calling code and its name; nothing in this class assigns either
 * field.
 */
package com.chat.zeda.model;

/**
 * A country calling code.
 */
public class CountyModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
