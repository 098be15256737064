/*
 * Reads screen measures: the display's size in pixels, and the shorter of a given width and height
 * converted from pixels to dp using the display density.
 */
package jp.co.daldaro.dotandbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * Util クラス
 */
public class Util {
    /**
     * 画面サイズ (px)
     */
    static Point getViewSize(Activity act) {
        Point size = new Point();
        act.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * 短辺のサイズ (dp)
     */
    static int getShortSizeDp(Context context, int x, int y) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so at density 2.0 a 1280 × 720 px screen gives 720 / 2 = 360 dp, and
        // 721 px would also give 360.
        return (int)(Math.min(x, y) / density);
    }
}
