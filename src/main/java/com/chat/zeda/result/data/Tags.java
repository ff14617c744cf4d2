package com.chat.zeda.result.data;

/**
 * A tag a caller can give a host after a call; check marks the chosen ones.
 */
public class Tags {
    private String id;
    private String content;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Set as the user picks or unpicks a tag; when absent from the answer, it starts false.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
