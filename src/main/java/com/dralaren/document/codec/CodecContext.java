/*
 * Contract for opening a CodecDocument by file name, setting a ContentResolver, and recycling.
 */
package com.dralaren.document.codec;

import android.content.ContentResolver;

public interface CodecContext
{
    CodecDocument openDocument(String fileName);
    void setContentResolver(ContentResolver contentResolver);
    void recycle();
}
