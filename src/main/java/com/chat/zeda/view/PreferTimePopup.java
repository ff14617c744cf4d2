/*
 * Picks two hours with wheels. The constructor fills both wheels with the same 24 labels, so a
 * wheel position is the hour itself. The OK button, setOptions and getSelectedTimes all read or
 * write those positions. The listener gets the raw positions, while getSelectedTimes gives the
 * labels.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chat.zeda.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's preferred online and offline hours: two wheels of whole hours (0-23) and an OK button
 * that hands both to the listener; the caller dismisses it once saved.
 */
public class PreferTimePopup extends PopupWindow {

    public interface OnTimeSelectListener {
        void onTimeSelect(int preferOnlineOption, int preferOfflineOption);
    }

    private final WheelView onlineWheel;
    private final WheelView offlineWheel;
    private OnTimeSelectListener listener;

    public PreferTimePopup(Context context) {
        // Passing true makes the popup focusable. It spans the full width and is as tall as its
        // content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_prefer_time, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<String> hours = new ArrayList<>();
        // Label h sits at position h, for example position 9 is "09:00". This lets positions stand
        // in for hours everywhere else.
        for (int h = 0; h < 24; h++) hours.add(hour(h));
        onlineWheel = getContentView().findViewById(R.id.wheel_online);
        offlineWheel = getContentView().findViewById(R.id.wheel_offline);
        onlineWheel.setData(hours);
        offlineWheel.setData(hours);
        setAnimationStyle(R.style.BottomToTopAnim);
        // OK only reports the choice and does not dismiss the popup.
        getContentView().findViewById(R.id.txt_ok).setOnClickListener(v -> {
            // If no listener has been set, tapping OK does nothing.
            if (listener != null) {
                listener.onTimeSelect(onlineWheel.getSelectedItemPosition(), offlineWheel.getSelectedItemPosition());
            }
        });
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** {online, offline} hours to start from. */
    public void setOptions(int[] options) {
        // The array needs at least two entries, each a position from 0 to 23.
        onlineWheel.setSelectedItemPosition(options[0]);
        offlineWheel.setSelectedItemPosition(options[1]);
    }

    /** The chosen hours as "HH:00" texts, e.g. {"09:00", "21:00"}. */
    public String[] getSelectedTimes() {
        return new String[]{hour(onlineWheel.getSelectedItemPosition()), hour(offlineWheel.getSelectedItemPosition())};
    }

    private static String hour(int h) {
        // Hours 0 to 9 get a leading zero, so 9 gives "09:00" and 10 gives "10:00".
        return (h <= 9 ? "0" : "") + h + ":00";
    }
}
