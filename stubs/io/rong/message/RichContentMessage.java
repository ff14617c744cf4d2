// Stand-in for RongCloud's rich content message: only its extra is read here.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = 3)
public class RichContentMessage extends MessageContent {
    private String extra;

    /**
     * Reads only extra; title, content, URLs and user info are dropped here.
     */
    public RichContentMessage(byte[] data) {
        extra = parse(data).optString("extra", null);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bytes(json);
    }

    public String getExtra() {
        return extra;
    }
}
