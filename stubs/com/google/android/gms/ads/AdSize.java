// Stand-in for the ad service (no network): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Full width by an automatic height, as the service marks them. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int m_width;
    private final int m_height;

    public AdSize(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public int getWidth() {
        return m_width;
    }

    public int getHeight() {
        return m_height;
    }

    public int getWidthInPixels(Context context) {
        return (int)(m_width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return (int)(m_height * context.getResources().getDisplayMetrics().density);
    }
}
