/*
 * One row of the floating-ball menu. The two-argument constructor inflates the item layout and
 * caches its row, icon, label and red-dot views, and then bind or bindLogout fills them. bind
 * loads the icon from a URL through HttpClient and shows a placeholder while it loads. bindLogout
 * sets a fixed label and drawable from resources. Clicks are attached to the inner row layout, not
 * to this FrameLayout.
 */
package com.sollero.gg.sdk.floatwindow.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollero.gg.view.common.MarqueeTextView;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.image.ImageOptions;
import com.sollero.gg.x.utils.base.ResUtils;

/**
 * 悬浮球菜单的item，所在布局文件{@code hmw_sdk_f_item_view_l}
 */
public class MenuItemView extends FrameLayout {
    private RelativeLayout itemLayout;
    private ImageView logoView;
    private MarqueeTextView nameView;
    private View redDot;
    /**
     * Used for resource lookups in bindLogout and loadLogo.
     */
    private Activity activity;

    public MenuItemView(Activity context) {
        this(context, null);
    }

    /**
     * Only this constructor inflates the layout and sets the views and activity. bind and
     * bindLogout rely on them.
     */
    public MenuItemView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        activity = context;
        View view = inflate(context, ResUtils.getLayoutId("hmw_sdk_f_item_view_l", context), this);
        itemLayout = view.findViewById(ResUtils.getId("hmw_item_rl", context));
        logoView = view.findViewById(ResUtils.getId("hmw_logo_img", context));
        nameView = view.findViewById(ResUtils.getId("hmw_name_tv", context));
        redDot = view.findViewById(ResUtils.getId("hmw_red_view", context));
    }

    public MenuItemView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The red dot is VISIBLE only when isRed is true; otherwise it is GONE and takes no space.
     * Returns this for chaining.
     */
    public MenuItemView bind(String name, String logo, boolean isRed, OnClickListener listener) {
        nameView.setText(name);
        itemLayout.setOnClickListener(listener);
        if (isRed) {
            redDot.setVisibility(VISIBLE);
        } else {
            redDot.setVisibility(GONE);
        }
        loadLogo(logo);
        return this;
    }

    /**
     * Uses fixed logout resources in place of server data, and the red dot is always hidden.
     */
    public MenuItemView bindLogout(OnClickListener listener) {
        nameView.setText(activity.getString(ResUtils.getStringId("hmw_str_1_logout", activity)));
        itemLayout.setOnClickListener(listener);
        redDot.setVisibility(GONE);
        logoView.setImageResource(ResUtils.getDrawableId("hmw_sdk_f_switch_icon", activity));
        return this;
    }

    private void loadLogo(String logo) {
        // The loading drawable shows until HttpClient finishes loading the logo URL into logoView.
        ImageOptions options = new ImageOptions.Builder().setLoadingResId(ResUtils.getDrawableId("hmw_sdk_1_f_loading_icon", activity)).build();
        HttpClient.getInstance().loadImage(logoView, logo, options);
    }

}
