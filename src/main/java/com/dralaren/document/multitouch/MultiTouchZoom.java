/*
 * Contract for multi-touch zoom handling: takes touch events and exposes a last-point reset flag.
 */
package com.dralaren.document.multitouch;

import android.view.MotionEvent;

public interface MultiTouchZoom
{
    boolean onTouchEvent(MotionEvent ev);
    boolean isResetLastPointAfterZoom();
    void setResetLastPointAfterZoom(boolean resetLastPointAfterZoom);
}
