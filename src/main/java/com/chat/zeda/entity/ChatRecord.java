/*
 * Maps one chat message to a row of the tb_chatRecord table through ORMLite annotations, with each
 * annotated field stored in the named column and the id generated by the database. DatabaseHelper
 * creates this table in onCreate and drops it on every upgrade, so a change to these columns needs
 * a higher schema version there. Beyond the mapped fields it offers accessors, a toString and two
 * string constants.
 */
package com.chat.zeda.entity;

import com.chat.zeda.utils.UserManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_chatRecord")
public class ChatRecord {

    /**
     * Left at 0 for a new record; the database assigns the value on insert, and ORMLite writes it
     * back into this field.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The table uses the column name, not the Java field name, so renaming a field leaves storage
     * alone, while changing a columnName changes the schema.
     */
    @DatabaseField(columnName = "messageId")
    private String messageID;
    @DatabaseField(columnName = "myuid")
    private String myuid;
    /**
     * Filled from preferences each time an object is built, and this also happens when the ORM
     * loads a row, so UserManager must be ready before any record is created.
     */
    @DatabaseField(columnName = "uid")
    private String uid = UserManager.getInstance().getString("my_userid");
    @DatabaseField(columnName = "message")
    private String message;
    @DatabaseField(columnName = "time")
    private String time;
    @DatabaseField(columnName = "readstate")
    private int readState;
    @DatabaseField(columnName = "chatType")
    private int chatType;
    @DatabaseField(columnName = "extra")
    private String extra;
    @DatabaseField(columnName = "ltime")
    private long ltime;
    @DatabaseField(columnName = "sendstate")
    private int sendState;

    public int getChatType() {
        return chatType;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public long getLtime() {
        return ltime;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getMyuid() {
        return myuid;
    }

    public int getReadState() {
        return readState;
    }

    public int getSendState() {
        return sendState;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLtime(long ltime) {
        this.ltime = ltime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Replaces the value the field initializer took from preferences; when a row is loaded, the
     * stored column value also replaces it after construction.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * myuid is not included in this text.
     */
    @Override
    public String toString() {
        return "ChatRecord{" +
                "id=" + id +
                ", messageID='" + messageID + '\'' +
                ", uid='" + uid + '\'' +
                ", message='" + message + '\'' +
                ", time='" + time + '\'' +
                ", readState=" + readState +
                ", chatType=" + chatType +
                ", extra='" + extra + '\'' +
                ", ltime=" + ltime +
                ", sendState=" + sendState +
                '}';
    }

    /**
     * Static constants carry no DatabaseField annotation and are not stored in the table.
     */
    public static final String TAG_CHAT_MSG = "tag_chat_msg";

    public static final String TAG_CHAT_ROBOT = "tag_chat_robot";

}
