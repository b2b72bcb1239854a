/*
 * Contract for one page: its size, decode status and waiting, rendering a width-by-height Bitmap
 * of given bounds, and recycling.
 */
package com.dralaren.document.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface CodecPage
{
    int getWidth();

    int getHeight();

    boolean isDecoding();

    Bitmap renderBitmap(int width, int height, RectF pageSliceBounds);

    void recycle();

    void waitForDecode();
}
