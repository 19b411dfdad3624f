/*
 * Builds the whole drop-down in its constructor: one TextView row per user, in the list's order,
 * stacked in a vertical LinearLayout inside a ScrollView. A row tap reports its user through
 * onSelected and then calls dismiss, which fires the dismiss listener. A pick therefore gives
 * onSelected followed by onDismiss, while closing any other way gives onDismiss only.
 */
package com.sollero.gg.sdk.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollero.gg.x.utils.DisplayUtils;

import java.util.LinkedList;

/**
 * Drop-down under the account field listing the saved accounts; a tap picks one and closes it.
 */
public class AccountListPopup extends PopupWindow {

    /**
     * Told about the picked account, and when the list closes.
     */
    public interface Listener {
        void onSelected(UserInfo userInfo);

        void onDismiss();
    }

    /**
     * An empty users list still yields a popup with no rows. A null listener is allowed; both
     * callbacks are then skipped.
     */
    public AccountListPopup(Context context, int width, LinkedList<UserInfo> users, final Listener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtils.dpToPx(10);
        for (final UserInfo user : users) {
            TextView row = new TextView(context);
            row.setText(user.getAccount());
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(user);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        // A width of 0 or less, for example from an anchor not yet measured, falls back to
        // wrapping the widest account name.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key close
        // it, which runs the dismiss listener below.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Shows the list right under anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
