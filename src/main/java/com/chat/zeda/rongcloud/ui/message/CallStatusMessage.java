/*
 * Defines a RongCloud custom message carrying a call state: a callStatus code, duration, extra
 * text, send time and the sender's user info. encode turns these into a UTF-8 JSON object, and the
 * byte[] constructor reads that JSON back. writeToParcel and the Parcel constructor copy the same
 * values through an Android Parcel in one fixed order. No method checks or converts the values.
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

/**
 * RongCloud matches incoming messages to this class by the tag string, so the sender and the
 * receiver must use the same value.
 */
@MessageTag(value = "app:VideoCallStateMsg", flag = 16)
public class CallStatusMessage extends MessageContent {

    /**
     * Codes for callStatus. A new instance starts at 0, which none of these codes uses.
     */
    public static final int MY_HANG_UP = 1;
    public static final int OTHER_HANG_UP = 2;
    public static final int NOT_PICK_UP = 3;
    public static final int PICK_UP = 4;
    private String extra;
    private String sendTime;
    private String duration;
    private int callStatus = 0;
    /**
     * Android uses this public static CREATOR to rebuild instances from a Parcel through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CallStatusMessage> CREATOR = new Parcelable.Creator<CallStatusMessage>() {
        @Override
        public CallStatusMessage createFromParcel(Parcel source) {
            return new CallStatusMessage(source);
        }

        @Override
        public CallStatusMessage[] newArray(int size) {
            return new CallStatusMessage[size];
        }
    };

    public CallStatusMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null string field is dropped here, because JSONObject.put removes the key when the
            // value is null. The decoder then leaves that field null as well.
            jsonObject.put("callStatus", callStatus);
            jsonObject.put("duration", duration);
            jsonObject.put("extra", extra);
            jsonObject.put("sendTime", sendTime);
            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only if UTF-8 is unsupported, and the Java platform requires every
        // implementation to support it.
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String toString() {
        return "CallStatusMessage{callStatus=" + callStatus + ", duration='" + this.duration + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callStatus);
        dest.writeString(this.duration);
        dest.writeString(this.extra);
        dest.writeString(this.sendTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Fields missing from the JSON keep their defaults; for example, no callStatus key leaves it
     * at 0. If parsing fails partway, fields read before the failure stay set.
     */
    public CallStatusMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("callStatus"))
                callStatus = jsonObject.optInt("callStatus");

            if (jsonObject.has("duration"))
                duration = jsonObject.optString("duration");

            if (jsonObject.has("extra")) {
                extra = jsonObject.optString("extra");
            }

            if (jsonObject.has("sendTime")) {
                sendTime = jsonObject.optString("sendTime");
            }


            // getJSONObject throws if user is not a JSON object. The exception is caught below,
            // after the other fields have already been read.
            if (jsonObject.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int status, three strings, then user
     * info. Changing one order without the other mixes up the fields.
     */
    protected CallStatusMessage(Parcel in) {
        this.callStatus = in.readInt();
        this.duration = in.readString();
        this.extra = in.readString();
        this.sendTime = in.readString();
        this.setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
    }
}
