/*
 * Base dialog with the BasicDialog style whose window spans the full width, wraps its content's
 * height and animates in and out from the bottom; subclasses configure the exposed window further.
 */
package com.chat.zeda.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.chat.zeda.R;

public class WindowDialog extends Dialog {
    protected Window window;

    public WindowDialog(@NonNull Context context) {
        super(context, R.style.BasicDialog);
        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.WindowAnimBottomInOut);
    }
}
