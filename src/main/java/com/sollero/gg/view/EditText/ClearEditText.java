/*
 * Keeps a clear icon in the end compound-drawable slot only while the field has focus and holds
 * text, and recomputes this on every text change and every focus change. Releasing a touch over
 * that icon empties the field, and the resulting text change hides the icon again through the
 * watcher.
 */
package com.sollero.gg.view.EditText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end: the icon shows while the field has focus and text,
 * and a tap on it empties the field.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    /**
     * Only the XML-inflation constructor exists.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // The icon side is 1.2 times the text size, for example 48 px for 40 px text. The bounds
        // must be set here because setCompoundDrawables uses a drawable's bounds exactly as given.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = hasFocus() && length() > 0;
        // Only the right slot changes; the left, top and bottom drawables are carried over.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Left edge of the icon: a width of 600, right padding of 20 and an icon of 48 give
            // 532, so any release at x 532 or more clears the field.
            int iconStart = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconStart) {
                // Returning true skips EditText's own handling of this release.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
