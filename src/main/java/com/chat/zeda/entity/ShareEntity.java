/*
 * Holds one code string, with a getter and no setter.
 */
package com.chat.zeda.entity;

public class ShareEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
