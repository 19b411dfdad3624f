/*
 * Builds a rounded white card in code: a title, a scrolling agreement text and a row of two equal
 * buttons, then reports which button was pressed. BaseDialog calls onCreateView and then
 * setUiBeforeShow from its onCreate, so the button fields already exist when their click listeners
 * are attached. The dialog dims the screen behind it and sits at the centre.
 */
package com.sollero.gg.sdk.user.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.utils.DisplayUtils;
import com.sollero.gg.x.utils.base.ResUtils;

/**
 * Shows the user agreement with Disagree and Agree buttons. Either button closes the dialog and
 * tells the listener, which may be null.
 */
public class AgreementDialog extends BaseDialog<AgreementDialog> {

    /**
     * The user's answer to the agreement.
     */
    public interface AgreementListener {
        void onDisagree();

        void onAgree();
    }

    /**
     * Chooses the text resource: 1 shows the user agreement and any other value shows the privacy
     * text.
     */
    private final int type;
    private final AgreementListener listener;
    /**
     * Created in onCreateView and wired in setUiBeforeShow; null until the dialog's onCreate has
     * run.
     */
    private TextView disagreeButton;
    private TextView agreeButton;

    /**
     * @param type which agreement to show; 1 is the user agreement
     */
    public AgreementDialog(Activity activity, int type, AgreementListener listener) {
        // false keeps the dim behind the dialog.
        super(activity, false);
        this.type = type;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        int pad = DisplayUtils.dpToPx(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtils.dpToPx(8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText(ResUtils.getString("hmw_str_agreement_title", context));
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(context);
        // Any type other than 1, such as 0 or 2, shows the privacy text.
        content.setText(ResUtils.getString(type == 1 ? "hmw_str_agreement_user" : "hmw_str_agreement_privacy", context));
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, pad, 0, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        // The text scrolls inside a fixed 300 by 180 dp box, so a long agreement does not stretch
        // the dialog.
        root.addView(scroll, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(300), DisplayUtils.dpToPx(180)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        disagreeButton = button(ResUtils.getString("hmw_str_agreement_disagree", context), Color.GRAY);
        agreeButton = button(ResUtils.getString("hmw_str_agreement_agree", context), Color.parseColor("#2E7D32"));
        // Width 0 with weight 1 on both buttons splits the row evenly, and each button gets half
        // the pad as its side margins, for example 8 dp with the 16 dp pad.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(40), 1);
        lp.setMargins(pad / 2, 0, pad / 2, 0);
        buttons.addView(disagreeButton, lp);
        // A copy of lp gives the second button the same size and margins in its own params object.
        buttons.addView(agreeButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);
        return root;
    }

    /**
     * Makes a white, centred label on a fill of the given colour with 4 dp rounded corners; its
     * size comes from the caller's LayoutParams.
     */
    private TextView button(String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(DisplayUtils.dpToPx(4));
        b.setBackground(bg);
        return b;
    }

    @Override
    public void setUiBeforeShow() {
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first. With a dismiss animation set, BaseDialog returns at once, so
                // the listener runs while that animation is still playing.
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }
}
