// Stand-in for the Cocos engine's com.cocos.lib.CocosActivity: the host of the game screen. The
// engine's render surface is a plain view here, and each start begins with a fresh script bridge.
package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The game screen host: shows a plain view where the engine would render. */
public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsbBridgeWrapper.getInstance().reset();
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(24, 32, 48));
        TextView label = new TextView(this);
        label.setText("Cocos game");
        label.setTextColor(Color.WHITE);
        surface.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(surface);
    }
}
