/*
 * Describes one entry in a pager: its label text plus three independent flags. Nothing here keeps
 * the flags consistent with each other or with the text.
 */
package com.chat.zeda.entity;

public class Page {

    /**
     * Stored as a String, so any label can be set, not only digits.
     */
    private String text;    //页数，无图标内容
    private boolean hasNext;    //是否有下一页
    private boolean remain; //是否代表余下的页数
    private boolean select; //是否是当前选中的页面

    public String getText() {
        return text;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isRemain() {
        return remain;
    }

    public boolean isSelect() {
        return select;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setRemain(boolean remain) {
        this.remain = remain;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setText(String text) {
        this.text = text;
    }
}
