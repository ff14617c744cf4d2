/*
 * Shared static helpers: storage folder paths under external storage, time and duration text for
 * display, age and sex labels, bitmap-to-PNG conversion, JSON built from Params, and checks on
 * time spans and the debuggable flag. The only state is the path strings and the two pending
 * fields.
 */
package com.chat.zeda.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Params;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Resolved once when the class loads. The folders below are only strings and are not created
     * here.
     */
    public static String appDir = Environment.getExternalStorageDirectory().getPath() + "/zeda";
    public static String avatarDir = appDir + "/avatar";
    public static String chatDir = appDir + "/chat";
    public static final String videoDir = appDir + "/video";
    public static final String giftDir = appDir + "/gift";
    public static final String crashDir = appDir + "/crash";
    public static final String captureDir = appDir + "/capture";
    public static final String disconnectDir = appDir + "/disconnect";
    public static String sdcardDir = Environment.getExternalStorageDirectory().getPath();
    public static String driveIdPath = "/system_android_ds_drveid";
    public static String pendingToken = "";
    public static String pendingId = "";

    public static String videoFilePath(String name) {
        return videoDir + "/" + name;
    }

    public static String formatHms(int time) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        int hour = time / 3600;
        int minute = (time / 60) % 60;
        int second = time % 60;
        String sHour = 0 == hour ? "00" : (hour <= 9 ? "0" + hour : "" + hour);
        String sMinute = 0 == minute ? "00" : (minute <= 9 ? "0" + minute : "" + minute);
        String ss = 0 == second ? "00" : (second <= 9 ? "0" + second : "" + second);
        return sHour + ":" + sMinute + ":" + ss;
    }

    public static void changeLanguage(int language) {
        MyApplication.getInstance().changeLanguage(language);
    }

    public static void showToast(Context context, String err) {
        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
    }

    public static String getSexLabel(Context context, int sex) {
        String s = context.getString(R.string.male);
        // 0 maps to the female label, 1 keeps the default male label, and every other value gets
        // the gay label.
        if (sex == 0) {
            s = context.getString(R.string.female);
        } else if (sex == 1) {

        } else {
            s = context.getString(R.string.gay);
        }
        return s;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null bitmap yields an empty array rather than an exception.
        if (null != bitmap) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        return baos.toByteArray();
    }

    public static String formatDate(String format, Long birthday) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A null birthday throws NullPointerException when it is unboxed for the Date constructor.
        return sdf.format(new Date(birthday));
    }

    public static int getYearFromMillis(long birthday) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(birthday);
        return cal.get(Calendar.YEAR);


    }

    public static String getTodayDate() {
        Date date = new Date();
        // Builds year-month-day from the Date getters. Month and day are not zero-padded, so a
        // single-digit month or day stays one digit.
        return (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
    }


    public static String formatBroadcastTime(int time) {
        // Minutes are not wrapped at 60, and the result always ends in :00; for example, 125
        // seconds gives 02:05:00.
        int minute = (time / 60);
        int second = time % 60;
        String sMinute = 0 == minute ? "00" : (minute < 9 ? "0" + minute : "" + minute);
        String ss = 0 == second ? "00" : (second < 9 ? "0" + second : "" + second);
        String rs = sMinute + ":" + ss + ":00";
        LogUtils.logDebug("broad", "----->>>" + rs);
        return rs;
    }


    public static String formatElapsed(Context context, long user_last_login) {
        // The argument is an elapsed span in milliseconds, and spans under ten minutes return
        // "-1". Up to an hour, whole minutes are shown, so 1,500,000 gives 25 plus the minute
        // label; below a day, whole hours are shown, and beyond that, whole days.
        if (user_last_login < 10 * 60 * 1000) {
            return "-1";
        } else if (user_last_login >= 60 * 1000 && user_last_login < 60 * 60 * 1000) {
            return (user_last_login / (60 * 1000)) + context.getResources().getString(R.string.time_minute);
        } else if (user_last_login >= 60 * 60 * 1000 && user_last_login < 24 * 60 * 60 * 1000) {
            return (user_last_login / (60 * 60 * 1000)) + context.getResources().getString(R.string.hour);
        } else if (user_last_login >= 24 * 60 * 60 * 1000) {
            return (user_last_login / (24 * 60 * 60 * 1000)) + context.getResources().getString(R.string.text_day);
        }
        return "";
    }

    public static String formatTime(final SimpleDateFormat format, long time) {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return format.format(instance.getTime());
    }

    public static int getAgeFromMillis(long birthday) {
        int year = getYearFromMillis(birthday);
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        // Only calendar years are compared, so someone born late in the previous year already
        // counts as 1.
        return yearNow - year;
    }

    /**
     * @param timestamp 参数是毫秒
     */
    public static String formatChatTime(Context context, long timestamp) {

        Calendar nCalendar = Calendar.getInstance();
        nCalendar.setTimeInMillis(timestamp);
        Date d1 = nCalendar.getTime();
        int year_dS = nCalendar.get(Calendar.YEAR);
        int month_dS = nCalendar.get(Calendar.MONTH);
        int day_dS = nCalendar.get(Calendar.DAY_OF_MONTH);
        int hour_dS = nCalendar.get(Calendar.HOUR_OF_DAY);
        int minute_dS = nCalendar.get(Calendar.MINUTE);

        Calendar nC = Calendar.getInstance();
        int year_n = nC.get(Calendar.YEAR);
        int month_n = nC.get(Calendar.MONTH);
        int day_n = nC.get(Calendar.DAY_OF_MONTH);
        int hour_n = nC.get(Calendar.HOUR);
        int minute_n = nC.get(Calendar.MINUTE);

        String minute_H = minute_dS + "";

        if (minute_dS < 10) {

            minute_H = "0" + minute_H;

        }

        // On the same calendar day the result is the morning or afternoon label with a 12-hour
        // clock. Calendar.HOUR is 0 for hours 0 and 12, so 12:05 shows as the afternoon label with
        // 0:05.
        if (year_n == year_dS && month_n == month_dS && day_n == day_dS) {
            return hour_dS >= 12 ? context.getString(R.string.afternoon) + " " + nCalendar.get(Calendar.HOUR) + ":" + (minute_H) : context.getString(R.string.morning) + " " + nCalendar.get(Calendar.HOUR) + ":" + (minute_H);
        } else if (year_n == year_dS && month_n == month_dS && day_n - day_dS == 1) {
            return hour_dS >= 12 ? context.getString(R.string.yesterday_pm) + " " + nCalendar.get(Calendar.HOUR) + ":" + (minute_H) : context.getString(R.string.yesterday_am) + " " + nCalendar.get(Calendar.HOUR) + ":" + (minute_H);
        } else {

            String createTimeStr = CommonUtils.formatTime(new SimpleDateFormat("MM-dd"), timestamp);
            return hour_dS >= 12 ? createTimeStr + context.getString(R.string.afternoon) + " " + nCalendar.get(Calendar.HOUR) + ":" + (minute_H) : createTimeStr + context.getString(R.string.morning) + " " + nCalendar.get(Calendar.HOUR) + ":" + (minute_H);

        }

    }

    public static int randomInRange(int start, int end) {
        Random r = new Random();
        int result = r.nextInt(start) % (start - end + 1) + end;
        return result;
    }

    /**
     * 判断两个时间差是否不超过一分钟
     */
    public static boolean isWithinOneMinute(long time1, long time2) {

        // The check is inclusive: a difference of exactly 60000 ms still returns true.
        return Math.abs(time1 - time2) <= 60 * 1000;
    }

    /**
     * 将参数列表转为 Json
     */
    public static String paramsToJson(List<Params> params) {

        JSONObject object = new JSONObject();

        try {
            for (Params val : params) {
                // Keys are put in list order, so a repeated key keeps the value from its last
                // occurrence.
                object.put(val.getKey(), val.getValues());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public static boolean isDebuggable(Context c) {
        try {
            // Reads the manifest debuggable flag from the application info, and any exception
            // counts as not debuggable.
            return (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWithinTwoWeeks(Context context, long time) {
        // Takes a span in milliseconds and is true only above 0 and below 1,209,600,000 (14 days).
        // That product still fits in an int.
        return time < 14 * 24 * 60 * 60 * 1000 && time > 0;
    }

}
