/*
 * Multi-touch zoom that holds a ZoomModel, a zoom distance and a reset flag. The flag is only
 * stored and returned by its accessors. onTouchEvent consumes an event only when it is a move and
 * the distance is non-zero.
 */
package com.dralaren.document.multitouch;

import android.view.MotionEvent;

import com.dralaren.document.models.ZoomModel;

public class MultiTouchZoomImpl implements MultiTouchZoom
{
    private final ZoomModel zoomModel;

    private float lastZoomDistance;
    private boolean resetLastPointAfterZoom;

    public MultiTouchZoomImpl(ZoomModel zoomModel)
    {
        this.zoomModel = zoomModel;
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        return ev.getAction() == MotionEvent.ACTION_MOVE && lastZoomDistance != 0;
    }

    public boolean isResetLastPointAfterZoom()
    {
        return resetLastPointAfterZoom;
    }

    public void setResetLastPointAfterZoom(boolean resetLastPointAfterZoom)
    {
        this.resetLastPointAfterZoom = resetLastPointAfterZoom;
    }
}
