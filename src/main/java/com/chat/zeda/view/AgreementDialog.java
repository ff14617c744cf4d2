/*
 * Shows a centered agreement dialog whose title is one blue, underlined link and whose submit area
 * dismisses the dialog and reports agreement through a callback. The constructor records whether
 * the host context is a finishing Activity, and showAgreement returns early in that case, so the
 * dialog appears only when built from a live Activity. Showing it also stores false under the
 * "agree_login" key in UserManager, before the user has agreed.
 */
package com.chat.zeda.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.zeda.R;
import com.chat.zeda.activity.AgreementWebActy;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.UserManager;

public class AgreementDialog extends WindowDialog{
    /**
     * True when the dialog must not be shown, either because the Activity was already finishing at
     * construction or because the context is not an Activity at all.
     */
    private boolean finishing = false;
    private Context context;
    public AgreementDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            finishing = ((Activity) context).isFinishing();
        } else {
            finishing = true;
        }
    }

    public void showAgreement(final AgreementCallback callback) {
        // Showing a dialog for a finishing Activity would attach a window to a host that is going
        // away, so the call does nothing instead.
        if(finishing){
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_agreement, null);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from the screen width: on a 1080-pixel-wide display, 80% gives 864
        // pixels.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * 0.8);

        setCancelable(true);
        window.setGravity(Gravity.CENTER);
        show();
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvTitle2 = view.findViewById(R.id.tvTitle2);
        FrameLayout cvSubmit = view.findViewById(R.id.cvSubmit);
        // The title is cleared first and then filled by append, so it holds only the spanned link
        // text.
        tvTitle.setText("");
        String text = view.getContext().getString(R.string.str_click_agreement);
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
            @Override
            public void onClick(@NonNull View widget) {
            }
        };
        // The span covers the whole string, so every character of the title renders as a link; the
        // span's own onClick does nothing, and taps are handled by the title's click listener
        // further down.
        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops LinkMovementMethod from painting a colored background over
        // the text while it is pressed.
        tvTitle.setHighlightColor(Color.TRANSPARENT);
        tvTitle.append(spannableString);
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        cvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the callback always
                // receives the same fixed string rather than a time value.
                dismiss();
                callback.onAgree("");
            }
        });
        UserManager.getInstance().putBoolean("agree_login", false);
        // Tapping the title opens AgreementWebActy with the URL and page title as extras.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), AgreementWebActy.class);
                intent.putExtra("web_url", ApiUrls.getUgcpUrl());
                intent.putExtra("web_title", view.getContext().getResources().getString(R.string.company_protocol));
                view.getContext().startActivity(intent);
            }
        });


    }

    /**
     * Implemented by the caller to learn that the user tapped the submit area.
     */
    public interface AgreementCallback{
        void onAgree(String time);
    }
}
