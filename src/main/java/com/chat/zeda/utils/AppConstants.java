package com.chat.zeda.utils;

import java.util.Locale;

public class AppConstants {
    public static final Locale indonesianLocale = new Locale("in", "ID");
    public static final Locale arabicLocale = new Locale("ar", "SA");
    /** Indexed by the stored "language": 0 = not chosen (English), 1 Indonesian, 2 Arabic, 3 English. */
    public static final Locale[] supportedLocales = {Locale.ENGLISH, indonesianLocale, arabicLocale, Locale.ENGLISH};
    /**
     * Same order as supportedLocales, so one stored index picks both the locale and its tag.
     */
    public static final String[] localeTags = {"en-us", "id-id", "ar-sa", "en-us"};
    /** The private file that caches the chat partners' names and portraits. */
    public static final String simpleInfoFile = "simple_info";
    /**
     * Broadcast action for uploads; its extras use the two keys below.
     */
    public static final String uploadBroadcastAction = "com.chat.zeda.upload";
    public static final String uploadChannelKey = "channel";
    public static final String uploadFilePathKey = "path";
}
