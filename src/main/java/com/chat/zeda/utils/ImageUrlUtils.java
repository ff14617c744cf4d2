package com.chat.zeda.utils;

public class ImageUrlUtils {
    /** The address to load an image from: the server's image style added where it has one. */
    public static String getImageUrl(String url) {
        // Null stays null instead of reaching addImageStyle.
        return url == null ? null : ApiUrls.addImageStyle(url);
    }
}
