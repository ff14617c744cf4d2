/*
 * ORMLite row of table tb_simpleBroadcaster with three string columns and uid as the primary key.
 * An object is built either empty, by the database layer, or by copying uid, nickname and portrait
 * from a Broadcaster.
 */
package com.chat.zeda.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The name and portrait of a chat partner, kept so the chat list can show them offline.
 */
@DatabaseTable(tableName = "tb_simpleBroadcaster")
public class SimpleBroadcaster {
    /**
     * As the id, uid is what createOrUpdate and queryForId match on, so the table keeps one row
     * per partner.
     */
    @DatabaseField(id = true, columnName = "uid")
    private String uid;
    @DatabaseField(columnName = "nickname")
    private String nickname;
    @DatabaseField(columnName = "portrait")
    private String portrait;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public SimpleBroadcaster() {
    }

    public SimpleBroadcaster(Broadcaster broadcaster) {
        this.uid = broadcaster.getUid();
        this.nickname = broadcaster.getNickname();
        this.portrait = broadcaster.getPortrait();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public String toString() {
        // Prints all three columns, for logs.
        return "SimpleBroadcaster{uid='" + uid + "', nickname='" + nickname + "', portrait='" + portrait + "'}";
    }
}
