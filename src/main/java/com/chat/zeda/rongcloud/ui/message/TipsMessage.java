/*
 * Defines a chat message content registered under the "RC:TipsMsg" tag that carries a text, a
 * send-time string and a video-call-status flag. encode writes the three fields into a UTF-8 JSON
 * object, and the byte[] constructor reads them back. Any key missing from that JSON leaves its
 * field at the default. The Parcel constructor and writeToParcel move the same fields plus the
 * attached user info, and both must handle them in the same order.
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

@MessageTag(value = "RC:TipsMsg", flag = 16)
public class TipsMessage extends MessageContent {

    private String content;
    private String sendTime;
    /**
     * Stays false when the decoded JSON has no "isSendVideoCallStatus" key.
     */
    private boolean isSendVideoCallStatus = false;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Android's JSONObject drops a key whose value is null, so a null content or sendTime
            // is left out and decodes back as null through the has() checks.
            jsonObj.put("content", this.content);
            jsonObj.put("sendTime", this.sendTime);
            jsonObj.put("isSendVideoCallStatus", this.isSendVideoCallStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws, so callers get null instead of bytes.
        return null;
    }

    public TipsMessage() {
    }

    public TipsMessage(byte[] probuffer) {
        String jaesonStr = null;
        try {
            jaesonStr = new String(probuffer, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // If the text is not valid JSON, the exception is printed and every field keeps its
        // default.
        try {
            JSONObject jsonObj = new JSONObject(jaesonStr);
            if (jsonObj.has("content")) {
            	this.content = jsonObj.optString("content");
            }
            if (jsonObj.has("sendTime")) {
            	this.sendTime = jsonObj.optString("sendTime");
            }
            if (jsonObj.has("isSendVideoCallStatus")) {
            	this.isSendVideoCallStatus = jsonObj.optBoolean("isSendVideoCallStatus");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isSendVideoCallStatus() {
		return isSendVideoCallStatus;
	}

	public void setSendVideoCallStatus(boolean isSendVideoCallStatus) {
		this.isSendVideoCallStatus = isSendVideoCallStatus;
	}

	/**
	 * Android uses this creator to rebuild instances from a Parcel through the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<TipsMessage> CREATOR = new Parcelable.Creator<TipsMessage>() {
		
        public TipsMessage createFromParcel(Parcel source) {
            return new TipsMessage(source);
        }

        public TipsMessage[] newArray(int size) {
            return new TipsMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes (content, sendTime, flag int, user info);
     * changing one side without the other shifts every later value.
     */
    protected TipsMessage(Parcel in) {
    	this.content = in.readString();
    	this.sendTime = in.readString();
    	// The flag travels as an int; only 1 reads as true, any other value as false.
    	this.isSendVideoCallStatus = in.readInt() == 1;
    	setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.content);
        parcel.writeString(this.sendTime);
        parcel.writeInt(this.isSendVideoCallStatus ? 1 : 0);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }
}
