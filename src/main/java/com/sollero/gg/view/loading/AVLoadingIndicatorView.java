/*
 * Draws a white 270 degree arc inside a square centred in the padded area. Its start angle comes
 * from the clock, so the arc makes one full turn per second. While running and visible, each
 * onDraw schedules the next frame; hide ends that loop and show starts it again.
 */
package com.sollero.gg.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: an arc turning round while it runs.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * Shows the spinner and starts it turning.
     */
    public void show() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Stops the spinner and hides it.
     */
    public void hide() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square that fits inside the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the side. The oval is inset by a full stroke, which leaves half
        // a stroke of margin because the line is drawn centred on the oval. For example, 100 by 60
        // with no padding gives side 60, stroke 6, left 20, top 0 and an oval from 26,6 to 74,54.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
        // 250 ms into the current second gives 90 degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(oval, start, 270f, false, paint);
        // Without this check, a stopped or hidden spinner would keep redrawing every frame.
        if (running && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
