// Stand-in for RongCloud's image message content: the image's URL.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri remoteUri;
    private String extra;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = parse(data);
        String uri = json.optString("imageUri", null);
        remoteUri = uri == null ? null : Uri.parse(uri);
        extra = json.optString("extra", null);
        if (json.has("user")) {
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        }
    }

    @Override
    public byte[] encode() {
        // Encodes only imageUri, extra and user; RongCloud's ImageMessage also sends a thumbnail,
        // so a rebuilt one here has none.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("imageUri", remoteUri == null ? null : remoteUri.toString()).putOpt("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bytes(json);
    }

    /** The image's URL (already uploaded), as the receiver sees it. */
    public void setMediaUrl(Uri uri) {
        remoteUri = uri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
