/*
 * Shows a ban notice parsed from the JSON in the "intend_data" extra, then broadcasts
 * "forbid_cutdown_video" and closes when the user confirms.
 */
package com.chat.zeda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.chat.zeda.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {
    private String reason, title, intentData;
    private int durationHours;
    /**
     * Used only to delay showing the dialog.
     */
    Handler handler = new Handler();
    private Dialog dialog;

    /**
     * Dismisses a still-showing dialog before the activity goes away, so no window is left
     * attached to it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        Intent intent = getIntent();
        intentData = intent.getStringExtra("intend_data");
        // Expected shape: {"message":"…","data":{"durationInHours":24,"reason":"…"}}; getString
        // also accepts "data" as a nested object, whose text is reparsed here. On a parse error,
        // fields read before the error keep their values and the rest stay null or 0.
        try {
            JSONObject jsonObject = new JSONObject(intentData);
            String data = jsonObject.getString("data");
            title = jsonObject.getString("message");
            JSONObject dataJSON = new JSONObject(data);
            durationHours = dataJSON.getInt("durationInHours");
            reason = dataJSON.getString("reason");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is shown 200 ms after creation, not from onCreate directly.
        handler.postDelayed(new Runnable() {
            public void run() {
                showForbidDialog();
            }
        }, 200);
    }

    /**
     * With reason "spam" and 24 hours, the message is "spam", then a newline, the ban-time text,
     * "24" and the hour text.
     */
    private void showForbidDialog() {
        String message = reason + "\n" + getResources().getString(R.string.dialog_ban_time) + durationHours + getResources().getString(R.string.dialog_ban_hour);
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog cannot be cancelled, so it is left only through the OK button or the back
        // key.
        builder.setCancelable(false);
        // 添加确定按钮
        builder.setPositiveButton(getResources().getString(R.string.dialog_ban_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("forbid_cutdown_video");
                sendBroadcast(intent);
                finish();
            }
        });
        // Kept so onBackPressed can dismiss it.
        dialog=builder.show();
    }
}
