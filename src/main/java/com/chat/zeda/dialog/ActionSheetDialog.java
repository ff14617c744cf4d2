/*
 * Builds its whole view in code: a white vertical root holding an items container above a Cancel
 * row, inside a Dialog placed at the bottom at full width. The constructor builds it, so rows can
 * be added and show called straight away. Each choice is a TextView appended to the items
 * container. Its position is fixed when it is added, and a tap dismisses the sheet before the
 * listener is called.
 */
package com.chat.zeda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen with a Cancel row; tapping a choice closes the
 * sheet and tells its listener the choice's position (1 for the first).
 */
public class ActionSheetDialog {
    /**
     * Each colour is a hex string that addSheetItem parses with Color.parseColor.
     */
    public enum ItemColor {
        Blue("#037BFF"), Black("#333333");

        private final String color;

        ItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout items;
    private TextView cancel;

    public ActionSheetDialog(Context context) {
        this.context = context;
        builder();
    }

    /**
     * Runs once: later calls, including those from setup and createView, return at once because
     * the dialog already exists.
     */
    public void builder() {
        if (dialog != null) return;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        cancel = row(context.getString(android.R.string.cancel), Color.DKGRAY);
        // Cancel only dismisses; no listener hears of it.
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel);
        dialog = new Dialog(context);
        // The title must be dropped before setContentView, since requestWindowFeature throws once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The bottom gravity and full-width layout are set on the window after setContentView.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setup() {
        builder();
    }

    public void createView() {
        builder();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void addSheetItem(String text, ItemColor color, OnItemClickListener listener) {
        addSheetItem(text, color, 0, listener);
    }

    public void addSheetItem(String text, ItemColor color, int icon, OnItemClickListener listener) {
        TextView row = row(text, Color.parseColor(color.color));
        // Icon 0 leaves the row without a drawable.
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // Counted before the row is added, so the first choice is 1 and the second 2; the value is
        // captured for the click.
        final int which = items.getChildCount() + 1;
        row.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, so it closes even if the listener
            // throws.
            dialog.dismiss();
            if (listener != null) listener.onClick(which);
        });
        items.addView(row);
    }

    public void addItem(String text, ItemColor color, OnItemClickListener listener) {
        addSheetItem(text, color, 0, listener);
    }

    public void addItem(String text, ItemColor color, int icon, OnItemClickListener listener) {
        addSheetItem(text, color, icon, listener);
    }

    public void addSheetItemWithIcon(String text, ItemColor color, int icon, OnItemClickListener listener) {
        addSheetItem(text, color, icon, listener);
    }

    /** The colour of the choices added so far. */
    public void setTextColor(int color) {
        // Rows added later keep the colour given to addSheetItem.
        for (int i = 0; i < items.getChildCount(); i++) ((TextView) items.getChildAt(i)).setTextColor(color);
    }

    /** The colour of the Cancel row. */
    public void setTitleColor(int color) {
        cancel.setTextColor(color);
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(context);
        // 14 dp in pixels: at density 2 this is 28.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setCompoundDrawablePadding(padding);
        // Size in sp, the unit TextView.setTextSize uses by default.
        row.setTextSize(16);
        row.setTextColor(color);
        row.setText(text);
        return row;
    }
}
