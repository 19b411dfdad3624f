/*
 * Keeps at most one draggable ball over an Activity's content frame; the static show and hide
 * create, replace and remove the instance held in current. In onTouchEvent, a press becomes a drag
 * once the finger passes the system touch slop: the ball moves by its margins and its place is
 * stored on release. With no drag, the press becomes a click that calls openMenu. openMenu puts
 * the menu inside a full-frame TouchLockView, and closeMenu, which hide also runs, detaches it.
 */
package com.sollero.gg.sdk.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.floatwindow.view.BallMenuView;
import com.sollero.gg.sdk.floatwindow.view.FloatBaseView;
import com.sollero.gg.sdk.floatwindow.view.TouchLockView;
import com.sollero.gg.x.utils.base.ResUtils;

/**
 * 悬浮球：登录后显示在游戏画面上，可拖动（位置存入 SdkDataStore），点击打开 {@link BallMenuView}
 */
public class FloatBall extends FloatBaseView {
    private static final int BALL_SIZE_DP = 48;
    /**
     * Shared by all activities, so showing the ball on a new activity removes the ball from the
     * old one.
     */
    private static FloatBall current;

    private final int size;
    private final int touchSlop;
    private TouchLockView lockView;
    private float downRawX;
    private float downRawY;
    private int downLeft;
    private int downTop;
    private boolean dragging;

    public FloatBall(Activity activity) {
        super(activity, null);
        // Converts 48 dp to whole pixels: at density 2.0 that is 96.5, cast to 96 px; at 1.5 it is
        // 72.5, cast to 72.
        size = (int) (BALL_SIZE_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        ImageView ballView = new ImageView(activity);
        ballView.setImageResource(ResUtils.getDrawableId("hmw_sdk_f_ball_icon", activity));
        addView(ballView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    /**
     * Shows the ball over the activity's content at the last saved place. Showing it again on the
     * same activity does nothing; on another activity the old ball is removed first.
     */
    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        // A ball that other code removed from its frame fails isAttached, so a new one is made
        // rather than reused.
        if (current != null && current.activity == activity && current.isAttached()) {
            return;
        }
        hide();
        FloatBall ball = new FloatBall(activity);
        // Left and top gravity make leftMargin and topMargin act as the ball's x and y in the
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ball.size, ball.size, Gravity.LEFT | Gravity.TOP);
        ball.attach(params);
        // The frame may have no size yet here; moveTo then only keeps the saved place from going
        // negative.
        ball.moveTo(SdkDataStore.getFwLastX(), SdkDataStore.getFwLastY());
        current = ball;
    }

    /**
     * Removes the ball and its open menu, if any.
     */
    public static void hide() {
        if (current != null) {
            current.closeMenu();
            current.detach();
            current = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they stay put as the ball moves
                // under the finger; every offset is measured from this down point and these
                // margins.
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downLeft = params.leftMargin;
                downTop = params.topMargin;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                // With a slop of 16 px, a move of 10 px is still a tap; at 20 px dragging starts,
                // and the ball jumps the full 20 px because dx counts from the down point.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downLeft + (int) dx, downTop + (int) dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    savePlace();
                } else {
                    // A release with no drag counts as a click, which reaches openMenu through the
                    // listener set in the constructor.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    savePlace();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Places the ball with its top left corner at x, y, kept inside the content frame once that
     * has a size.
     */
    private void moveTo(int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        ViewGroup parent = (ViewGroup) getParent();
        // Clamping to the far edges waits until the parent has a size. In a 1080 px frame with a
        // 96 px ball, x = 1050 becomes 984, and x = -30 becomes 0 just below.
        if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
            x = Math.min(x, parent.getWidth() - size);
            y = Math.min(y, parent.getHeight() - size);
        }
        params.leftMargin = Math.max(0, x);
        params.topMargin = Math.max(0, y);
        setLayoutParams(params);
    }

    private void savePlace() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        SdkDataStore.saveFwLastX(params.leftMargin);
        SdkDataStore.saveFwLastY(params.topMargin);
    }

    /**
     * Opens the menu beside the ball over a {@link TouchLockView}; a tap on the lock view outside
     * the menu closes it.
     */
    private void openMenu() {
        if (lockView != null && lockView.isAttached()) {
            return;
        }
        lockView = new TouchLockView(activity);
        lockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        BallMenuView menu = new BallMenuView(activity).buildMenu();
        // Taps on the menu's own background must not reach the lock view and close it.
        menu.setClickable(true);
        FrameLayout.LayoutParams ball = (FrameLayout.LayoutParams) getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int frameWidth = getContentFrame().getWidth();
        // The menu opens toward the wider side. With frameWidth 1080, size 96 and leftMargin 900,
        // the ball's center 948 is past 540, so the menu is right-aligned with rightMargin 180 and
        // ends at the ball's left edge. Otherwise it starts at the ball's right edge.
        if (ball.leftMargin + size / 2 > frameWidth / 2) {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.rightMargin = frameWidth - ball.leftMargin;
        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = ball.leftMargin + size;
        }
        params.topMargin = ball.topMargin;
        lockView.addView(menu, params);
        // Added to the frame after the ball, the full-frame lock view is drawn above it.
        lockView.attach(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void closeMenu() {
        if (lockView != null) {
            lockView.detach();
            lockView = null;
        }
    }
}
