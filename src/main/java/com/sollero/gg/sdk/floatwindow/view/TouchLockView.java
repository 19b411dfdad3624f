/*
 * Full-window floating view built on FloatBaseView that swallows every touch it receives, so
 * nothing underneath reacts to it.
 */
package com.sollero.gg.sdk.floatwindow.view;

import android.app.Activity;
import android.view.MotionEvent;

/**
* 描述：消费所有触摸事件的悬浮视图
*/
public class TouchLockView extends FloatBaseView {
    public TouchLockView(Activity activity) {
        super(activity, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        return true;
    }
}
