/*
 * Small Android UI helpers. They format a millisecond duration as minutes and seconds, switch a
 * window's system bars between normal and hidden display by platform level, and turn a ratio into
 * a whole percentage from 0 to 100.
 */
package app.util;

import android.os.Build;
import android.view.View;

public class CommonUtils {
    /**
     * Read once, when the class loads.
     */
    private final static int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 格式化时长。
     * @param duration ms
     * @return [mm:ss]
     */
    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        long h = 3600000L;
        long m = 60000L;
        long s = 1000L;
        // Minutes are not wrapped at the hour: 3,725,000 ms gives mm 62 and ss 5, so the result is
        // 62:05.
        long t = duration % h;
        long mm = duration / m;
        long ss = t % m / s;
        // A zero or negative part prints as 00, so a negative duration shows 00:00.
        if (mm >= 10) {
            sb.append(mm);
        } else if (mm > 0) {
            sb.append(0);
            sb.append(mm);
        } else {
            sb.append(0);
            sb.append(0);
        }
        sb.append(":");
        if (ss >= 10) {
            sb.append(ss);
        } else if (ss > 0) {
            sb.append(0);
            sb.append(ss);
        } else {
            sb.append(0);
            sb.append(0);
        }
        return sb.toString();
    }
    
    /**
     * 设置是否沉浸模式显示.
     * 
     * Android 4.4以上使用沉浸式全屏模式.
     * 
     * @param decorView activity DecorView. getWindow().getDecorView()
     * @param isFullScreen true显示普通模式
     */
    public static void setImmersiveMode(View decorView, boolean isFullScreen) {
        if (decorView == null) return;
        
        // true shows the bars normally and false hides them.
        if (isFullScreen) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);  
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN  
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);  
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);  
        }
    }

    public static int percentOf(long count, long total) {
        int res = 0;
        if(total > 0){
            // The arithmetic is done in double to avoid integer division. For example, 1 of 3
            // gives 33, and a count above the total is clamped to 100.
            res = (int) (1D * count / total * 100);
        }
        // A zero or negative total yields 0.
        return Math.min(Math.max(0, res), 100);
    }

}
