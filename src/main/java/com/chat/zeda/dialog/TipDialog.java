/*
 * Shows a fixed message with close and agree buttons; both simply dismiss the dialog, and touching
 * outside closes it too.
 */
package com.chat.zeda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.zeda.R;

public class TipDialog extends Dialog implements View.OnClickListener {
    private String message;

    public TipDialog(Context context, int theme, String message) {
        super(context, theme);

        // The message is applied only in initViews during onCreate, so it has to be given here,
        // before the dialog is first shown.
        this.message = message;
    }

    private void initViews() {
        ImageView btnClose = findViewById(R.id.iv_close);
        TextView tvAgree = findViewById(R.id.tv_agree);
        TextView tvMessage = findViewById(R.id.tv_message);

        tvAgree.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        tvMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons behave the same, and no result is reported to the caller.
        if (id == R.id.iv_close) {
            this.dismiss();
        } else if (id == R.id.tv_agree) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(true);
        initViews();
    }
}
