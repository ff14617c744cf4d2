/*
 * Defines a RongCloud custom message with a content string and a send time. encode writes both as
 * UTF-8 JSON, and the byte[] constructor reads them back. writeToParcel and the Parcel constructor
 * carry them, plus the user info, through a Parcel. User info travels only on the Parcel path:
 * encode leaves it out and the byte[] constructor does not read it.
 */
package com.chat.zeda.rongcloud.ui.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:GameMsg", flag = 16)
public class GameMessage extends MessageContent {

    private String content;
    private String sendTime;

    /**
     * Android uses this to rebuild a GameMessage from a Parcel.
     */
    public static final Parcelable.Creator<GameMessage> CREATOR = new Parcelable.Creator<GameMessage>() {

        @Override
        public GameMessage createFromParcel(Parcel source) {
            return new GameMessage(source);
        }

        @Override
        public GameMessage[] newArray(int size) {
            return new GameMessage[size];
        }
    };

    public GameMessage() {

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null content or sendTime is left out, since JSONObject.put removes a key whose
            // value is null.
            jsonObject.put("content", content);
            jsonObject.put("sendTime", sendTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.sendTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * An absent key leaves its field null. Invalid JSON is caught and printed before any
     * assignment, so both fields stay null.
     */
    public GameMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content"))
                this.content = jsonObject.optString("content");

            if (jsonObject.has("sendTime"))
                this.sendTime = jsonObject.optString("sendTime");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must read in the order writeToParcel writes: content, sendTime, then user info.
     */
    protected GameMessage(Parcel in) {
        this.content = in.readString();
        this.sendTime = in.readString();
        this.setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
    }
}
