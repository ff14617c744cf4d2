/*
 * Defines a RongCloud custom message carrying a content string, an optional type string, an int
 * toId and the sender's user info. encode writes these as UTF-8 JSON, and the byte[] constructor
 * reads them back. writeToParcel and the Parcel constructor copy the same values through a Parcel
 * in one fixed order. There is no no-argument constructor, so callers must supply a type and
 * content, and may add a toId.
 */
package com.chat.zeda.rongcloud.ui.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:RoomMsg", flag = 16)
public class RoomMessage extends MessageContent {

    private String content;
    private String type;
    private int toId;

    /**
     * Sets toId to -1. Decoding JSON without a toId key gives 0 instead, because the byte[]
     * constructor does not apply this default.
     */
    public RoomMessage(String type, String content) {
        this.type = type;
        this.content = content;
        this.toId = -1;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("content", content);
            // TextUtils.isEmpty is true for both null and zero-length strings, so a type of either
            // kind is left out of the JSON.
            if (!TextUtils.isEmpty(getType()))
                jsonObject.put("type", type);
            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());
            // toId is an int, so it is always written, for example as -1 when the two-argument
            // constructor was used.
            jsonObject.put("toId", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Returns null only if UTF-8 is unavailable, and the Java platform requires it to be
            // available.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public int getToId() {
        return toId;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Parcelable.Creator<RoomMessage> CREATOR = new Parcelable.Creator<RoomMessage>() {

        @Override
        public RoomMessage createFromParcel(Parcel source) {
            return new RoomMessage(source);
        }

        @Override
        public RoomMessage[] newArray(int size) {
            return new RoomMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeInt(this.toId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public RoomMessage(String type, String content, int toId) {
        this.type = type;
        this.content = content;
        this.toId = toId;
    }

    /**
     * Absent keys leave the fields at their defaults: null content and type, and toId 0. Invalid
     * JSON is caught and printed, which leaves all of them at those defaults.
     */
    public RoomMessage(byte[] data) {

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

            if (jsonObject.has("toId"))
                this.toId = jsonObject.optInt("toId");

            if (jsonObject.has("type"))
                this.type = jsonObject.optString("type");

            // Read last, so a user value that is not a JSON object throws only after the other
            // fields are set.
            if (jsonObject.has("user"))
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads content, type, toId and then user info, the order writeToParcel uses. The two must
     * change together.
     */
    protected RoomMessage(Parcel in) {
        this.content = in.readString();
        this.type = in.readString();
        this.toId = in.readInt();
        this.setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
    }
}
