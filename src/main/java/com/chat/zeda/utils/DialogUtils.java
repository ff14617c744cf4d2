/*
 * Static helpers for loading, confirm, alert and picker dialogs. Every path that shows a dialog
 * first checks that an Activity context is neither finishing nor destroyed, and shows nothing
 * otherwise. One static field tracks the loading dialog; showing a new one dismisses the old, so
 * at most one is referenced at a time. All confirm overloads end in show, which adds OK and Cancel
 * buttons; the int overloads first turn string resource ids into text.
 */
package com.chat.zeda.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.chat.zeda.dialog.LoadingDialog;
import com.chat.zeda.model.Countrys;

import java.util.List;

/**
 * The app's dialogs: one loading dialog at a time, and confirm/alert dialogs whose OK and Cancel
 * buttons run the given listeners (a null listener just closes the dialog).
 */
public class DialogUtils {
    /**
     * The loading dialog last shown, or null after dismissLoading.
     */
    private static LoadingDialog loading;

    public static void showLoading(Context context) {
        showLoading(context, true);
    }

    public static void showLoading(Context context, boolean cancelable) {
        // Dismissed before the liveness check, so an old dialog still closes when the new one is
        // skipped for a dead Activity.
        dismissLoading();
        // A context that is not an Activity skips this check and always gets a dialog.
        if (context instanceof Activity && !isActivityAlive((Activity) context)) return;
        loading = new LoadingDialog(context).create(null, cancelable, false);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * A null Activity counts as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void showConfirm(Context context, int title, int message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showConfirm(context, true, title, message, ok, cancel);
    }

    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        show(context, true, title, message, ok, cancel);
    }

    public static void showConfirm(Context context, boolean cancelable, int title, int message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Resource ids are resolved before show checks the Activity, so an invalid id throws even
        // for a dead screen.
        show(context, cancelable, context.getString(title), context.getString(message), ok, cancel);
    }

    /**
     * Does the same as showConfirm with these arguments.
     */
    public static void showConfirmDialog(Context context, boolean cancelable, int title, int message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showConfirm(context, cancelable, title, message, ok, cancel);
    }

    public static void showTipDialog(Context context, int title, int message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Non-cancelable: back or an outside tap cannot close it, only OK or Cancel.
        showConfirm(context, false, title, message, ok, cancel);
    }

    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener ok) {
        showAlert(context, true, title, message, ok);
    }

    public static void showAlert(Context context, boolean cancelable, String title, String message, DialogInterface.OnClickListener ok) {
        if (context instanceof Activity && !isActivityAlive((Activity) context)) return;
        // Only an OK button is added; a null title shows no title.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, ok).show();
    }

    public static void showMessage(Context context, int message) {
        showAlert(context, true, null, context.getString(message), null);
    }

    public static void showTitledMessage(Context context, int title, int message) {
        showAlert(context, true, context.getString(title), context.getString(message), null);
    }

    /**
     * Lists each country's name in list order, so onPick's which argument is the index into
     * countries; the dialog is returned unshown and no liveness check is made.
     */
    public static AlertDialog createCountryPicker(Context context, List<Countrys> countries, DialogInterface.OnClickListener onPick, DialogInterface.OnClickListener cancel) {
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) names[i] = countries.get(i).getCountryName();
        return new AlertDialog.Builder(context).setItems(names, onPick)
                .setNegativeButton(android.R.string.cancel, cancel).create();
    }

    private static void show(Context context, boolean cancelable, String title, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        if (context instanceof Activity && !isActivityAlive((Activity) context)) return;
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }
}
