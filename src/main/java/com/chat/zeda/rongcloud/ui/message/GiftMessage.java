/*
 * Defines a RongCloud custom message for a gift: quantity, giftId, touid, gift name, image URL,
 * diamonds, receiver name, auth, content, send time and the sender's user info. Callers build one
 * with a constructor and fill the rest with setters. encode turns every field into UTF-8 JSON, and
 * the byte[] constructor parses it back field by field. writeToParcel and the Parcel constructor
 * move the same eleven values through a Parcel in one fixed order that both must share.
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
 * RongCloud matches received messages to this class by this tag name.
 */
@MessageTag(value = "RC:GiftMsg", flag = 16)
public class GiftMessage extends MessageContent {

    private String content;
    private int quantity;
    private int giftId;
    /**
     * Left at 0 by the constructor that takes diamonds but no touid, and encode then writes it as
     * 0.
     */
    private int touid;
    private String diamonds;
    private String sendTime;
    private String giftName;
    private String imageUrl;
    private String receiverName;
    private String auth;

    /**
     * Leaves diamonds null, so encode omits the diamonds key until setDiamonds is called.
     */
    public GiftMessage(int quantity, int giftId, String imageUrl, String giftName, int touid) {
        this.quantity = quantity;
        this.giftId = giftId;
        this.content = "";
        this.touid = touid;
        this.imageUrl = imageUrl;
        this.giftName = giftName;

    }

    /**
     * Leaves touid at 0, which encode still writes, since int values are never dropped.
     */
    public GiftMessage(int quantity, int giftId, String imageUrl, String giftName, String diamonds) {
        this.quantity = quantity;
        this.giftId = giftId;
        this.content = "";
        this.imageUrl = imageUrl;
        this.giftName = giftName;
        this.diamonds = diamonds;

    }

    /**
     * Sets every field the other two constructors set between them. sendTime, receiverName and
     * auth still need their setters, as with all three constructors.
     */
    public GiftMessage(int quantity, int giftId, String imageUrl, String giftName, int touid, String diamonds) {
        this.quantity = quantity;
        this.giftId = giftId;
        this.content = "";
        this.touid = touid;
        this.imageUrl = imageUrl;
        this.giftName = giftName;
        this.diamonds = diamonds;

    }

    /**
     * Leaves every field at its default: strings null and ints 0.
     */
    public GiftMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Int fields are always written, even at 0. String fields that are null are dropped by
            // put.
            jsonObject.put("content", content);
            jsonObject.put("quantity", quantity);
            jsonObject.put("touid", touid);
            jsonObject.put("giftId", giftId);
            jsonObject.put("diamonds", diamonds);
            jsonObject.put("sendTime", sendTime);
            jsonObject.put("giftName", giftName);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("receiverName", receiverName);
            jsonObject.put("auth", auth);
            // The user key is added only when getJSONUserInfo returns a value. Otherwise the
            // decoder finds no user key and skips setUserInfo.
            if (this.getJSONUserInfo() != null)
                jsonObject.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Returns null only if the UTF-8 charset is missing, and the Java platform requires it
            // to be present.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAuth() {
        return auth;
    }

    public String getContent() {
        return content;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getTouid() {
        return touid;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    /**
     * Leaves out diamonds, receiverName, auth and the user info.
     */
    public String toString() {
        return "GiftMessage{content='" + this.content + '\'' + ", quantity=" + this.quantity + ", giftId=" + this.giftId + ", touid=" + this.touid + ", sendTime='" + this.sendTime + '\'' + ", giftName='" + this.giftName + '\'' + ", imageUrl='" + this.imageUrl + '\'' + '}';
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes touid before giftId, which differs from the field declaration order. The Parcel
     * constructor reads in this exact order, so any change must be made in both places.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.quantity);
        dest.writeInt(this.touid);
        dest.writeInt(this.giftId);
        dest.writeString(this.diamonds);
        dest.writeString(this.sendTime);
        dest.writeString(this.giftName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.receiverName);
        dest.writeString(this.auth);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Android calls this to rebuild GiftMessage objects from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    /**
     * Each key that is present overwrites its field, and each absent key leaves the field at its
     * default. For example, JSON with only quantity 3 and giftId 7 gives quantity 3, giftId 7,
     * touid 0 and null strings, except imageUrl (see below).
     */
    public GiftMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            encodingException.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                this.content = jsonObject.optString("content");
            }

            // optInt turns a numeric string such as "3" into 3, and falls back to 0 for a value it
            // cannot read as a number.
            if (jsonObject.has("quantity")) {
                this.quantity = jsonObject.optInt("quantity");
            }

            if (jsonObject.has("giftId")) {
                this.giftId = jsonObject.optInt("giftId");
            }
            if (jsonObject.has("touid")) {
                this.touid = jsonObject.optInt("touid");
            }
            if (jsonObject.has("diamonds")) {
                this.diamonds = jsonObject.optString("diamonds");
            }
            if (jsonObject.has("sendTime")) {
                this.sendTime = jsonObject.optString("sendTime");
            }
            if (jsonObject.has("giftName")) {
                this.giftName = jsonObject.optString("giftName");
            }
            if (jsonObject.has("receiverName")) {
                this.receiverName = jsonObject.optString("receiverName");
            }
            if (jsonObject.has("auth")) {
                this.auth = jsonObject.optString("auth");
            }
            // Read without a has check, so a missing imageUrl key replaces null with optString's
            // fallback value instead of leaving the field null.
            this.imageUrl = jsonObject.optString("imageUrl");

            // Parsed last. If user is not a JSON object, getJSONObject throws, but every other
            // field has already been assigned.
            if (jsonObject.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    /**
     * Reads the ten fields and then the user info in the order writeToParcel writes them, with
     * touid before giftId.
     */
    protected GiftMessage(Parcel in) {
        this.content = in.readString();
        this.quantity = in.readInt();
        this.touid = in.readInt();
        this.giftId = in.readInt();
        this.diamonds = in.readString();
        this.sendTime = in.readString();
        this.giftName = in.readString();
        this.imageUrl = in.readString();
        this.receiverName = in.readString();
        this.auth = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
