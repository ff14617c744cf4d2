package com.chat.zeda.entity;

/**
 * One field of a JSON body (see paramsToJson).
 */
public class Params {
    private final String key;
    /**
     * This can be any object. key is its field name in the body.
     */
    private final Object values;

    public Params(String key, Object values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public Object getValues() {
        return values;
    }
}
