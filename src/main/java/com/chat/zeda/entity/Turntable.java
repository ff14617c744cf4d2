/*
 * Describes one game wheel: a name, an icon, an int game value, a gsid, and a list of
 * CommoditiesBean entries for the items on it. Each entry carries its own gift id, its own gsid,
 * an icon, a name, a description, a game type, a sort key and a diamond value. Getters and setters
 * copy values as they are, and no code here sorts entries by sort or checks their gsid against the
 * outer one. Only the entries have a toString.
 */
package com.chat.zeda.entity;

import java.util.List;

public class Turntable {

    /**
     * The list reference is stored and returned as is, so changes made through getCommodities show
     * up in this object; it is null until setCommodities runs.
     */
    private List<CommoditiesBean> commodities;
    private String gameIcon;
    private String gameName;
    private int gameValue;
    /**
     * The outer gsid and each entry's gsid are set independently; nothing here checks that they
     * match.
     */
    private int gsid;

    public List<CommoditiesBean> getCommodities() {
        return commodities;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameValue() {
        return gameValue;
    }

    public int getGsid() {
        return gsid;
    }

    public void setCommodities(List<CommoditiesBean> commodities) {
        this.commodities = commodities;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameValue(int gameValue) {
        this.gameValue = gameValue;
    }

    public void setGsid(int gsid) {
        this.gsid = gsid;
    }

    /**
     * One wheel item; its fields start at null or 0 until set, and the ordering value in sort is
     * only stored, never applied here.
     */
    public static class CommoditiesBean {

        private String description;    //描述
        private int gameType;   //游戏类型
        private int gid;    //礼物ID
        private int gsid;   //游戏ID
        private String icon;   //图片地址
        private String name;    //图片名称
        private int sort;   //排序
        private int value;  //钻石值

        public String getDescription() {
            return description;
        }

        public int getGameType() {
            return gameType;
        }

        public int getGid() {
            return gid;
        }

        public int getGsid() {
            return gsid;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public int getValue() {
            return value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGsid(int gsid) {
            this.gsid = gsid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints gid, gsid, icon, name and value before description, gameType and sort, an
            // order unlike the declaration order, and quotes the strings.
            return "CommoditiesBean{" +
                    "gid=" + gid +
                    ", gsid=" + gsid +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", value=" + value +
                    ", description='" + description + '\'' +
                    ", gameType=" + gameType +
                    ", sort=" + sort +
                    '}';
        }
    }
}
