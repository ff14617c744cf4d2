// Stand-in for RongCloud's parcel helper: writes and reads the user info of a message content.
package io.rong.common;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.UserInfo;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, UserInfo user) {
        out.writeInt(user == null ? 0 : 1);
        if (user != null) {
            out.writeString(user.getUserId());
            out.writeString(user.getName());
            out.writeString(user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
        }
    }

    /** Reads what writeToParcel wrote; the only type written so is UserInfo. */
    public static <T> T readFromParcel(Parcel in, Class<T> type) {
        if (in.readInt() == 0) {
            return null;
        }
        String id = in.readString(), name = in.readString(), portrait = in.readString();
        return type.cast(new UserInfo(id, name, portrait == null ? null : Uri.parse(portrait)));
    }
}
