/*
 * Contract for a decoded document: page count, pages by index, and recycling.
 */
package com.dralaren.document.codec;

public interface CodecDocument
{
    int getPageCount();

    CodecPage getPage(int pageIndex);

    void recycle();
}
