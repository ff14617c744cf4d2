/*
 * Defines a chat message content registered under the "RC:VideoMsg" tag that carries seven text
 * fields about a shared video: its text, cover image, send time, link, lock state, video id and
 * diamond price. encode writes them into a UTF-8 JSON object by key, and the byte[] constructor
 * reads each key back only if present, leaving absent ones null. The Parcel constructor and
 * writeToParcel use their own fixed order, which differs from the JSON key order. Only the two
 * Parcel methods must agree with each other.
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

@MessageTag(value = "RC:VideoMsg", flag = 16)
public class VideoMessage extends MessageContent {

    private String content;
    /**
     * Kept as text, like lockedDiamonds; nothing here parses or checks its value.
     */
    private String locked;
    private String videoId;
    private String lockedDiamonds;
    private String coverImage;
    private String sendTime;
    private String link;

    @Override
    public byte[] encode() {
        // Null fields are dropped by Android's JSONObject.put, so they are absent from the JSON
        // and come back as null after decoding.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", this.content);
            jsonObj.put("coverImage", this.coverImage);
            jsonObj.put("sendTime", this.sendTime);
            jsonObj.put("link", this.link);
            jsonObj.put("locked", this.locked);
            jsonObj.put("videoId", this.videoId);
            jsonObj.put("lockedDiamonds", this.lockedDiamonds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returned only when UTF-8 encoding throws.
        return null;
    }

    public VideoMessage() {
    }

    /**
     * Builds the message from bytes produced by encode or received from another client.
     */
    public VideoMessage(byte[] probuffer) {
        String jaesonStr = null;
        try {
            jaesonStr = new String(probuffer, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // Malformed JSON ends decoding here; the exception is printed and the remaining fields
            // stay null.
            JSONObject jsonObj = new JSONObject(jaesonStr);
            if (jsonObj.has("content")) {
            	this.content = jsonObj.optString("content");
            }
            if (jsonObj.has("coverImage")) {
            	this.coverImage = jsonObj.optString("coverImage");
            }
            if (jsonObj.has("sendTime")) {
            	this.sendTime = jsonObj.optString("sendTime");
            }
            if (jsonObj.has("link")) {
            	this.link = jsonObj.optString("link");
            }
            // Each optional key is read separately, so a message that carries only some fields
            // still fills those and leaves the rest null.
            if (jsonObj.has("locked")) {
            	this.locked = jsonObj.optString("locked");
            }
            if (jsonObj.has("videoId")) {
            	this.videoId = jsonObj.optString("videoId");
            }
            if (jsonObj.has("lockedDiamonds")) {
            	this.lockedDiamonds = jsonObj.optString("lockedDiamonds");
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
    
    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
    
    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }
    
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    
    public String getLockedDiamonds() {
        return lockedDiamonds;
    }

    public void setLockedDiamonds(String lockedDiamonds) {
        this.lockedDiamonds = lockedDiamonds;
    }
    
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
    
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
		
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel: content, locked, videoId, lockedDiamonds,
     * coverImage, sendTime, link, then user info. A swap on either side mixes up the strings
     * silently, because all seven have the same type.
     */
    protected VideoMessage(Parcel in) {
    	this.content = in.readString();
    	this.locked = in.readString();
    	this.videoId = in.readString();
    	this.lockedDiamonds = in.readString();
        this.coverImage = in.readString();
        this.sendTime = in.readString();
        this.link = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is independent of the JSON keys in encode, but it must match the Parcel
        // constructor.
        parcel.writeString(this.content);
        parcel.writeString(this.locked);
        parcel.writeString(this.videoId);
        parcel.writeString(this.lockedDiamonds);
        parcel.writeString(this.coverImage);
        parcel.writeString(this.sendTime);
        parcel.writeString(this.link);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }
}
