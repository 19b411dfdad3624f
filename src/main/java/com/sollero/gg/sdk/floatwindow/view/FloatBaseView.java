package com.sollero.gg.sdk.floatwindow.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 悬浮视图基类：加在游戏 Activity 的内容层（android.R.id.content）之上，不需要悬浮窗权限
 */
public class FloatBaseView extends FrameLayout {
    protected Activity activity;

    public FloatBaseView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
    }

    /**
     * The Activity's content frame, the layer the float views are added to.
     */
    protected FrameLayout getContentFrame() {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Adds this view on top of the content frame. A view that is already shown stays where it is.
     */
    public void attach(FrameLayout.LayoutParams params) {
        if (isAttached()) {
            return;
        }
        getContentFrame().addView(this, params);
    }

    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public boolean isAttached() {
        return getParent() != null;
    }
}
