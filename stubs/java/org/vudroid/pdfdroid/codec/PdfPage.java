/*
 * STAND-IN for the vudroid PDF codec's page, rendered by Apache PDFBox into a BufferedImage and
 * copied into an Android Bitmap.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.dralaren.document.codec.CodecPage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfPage implements CodecPage {

    private final PDFRenderer renderer;
    private final int pageIndex;
    private final PDRectangle size;

    PdfPage(PDFRenderer renderer, int pageIndex, PDRectangle size) {
        this.renderer = renderer;
        this.pageIndex = pageIndex;
        this.size = size;
    }

    /** Page width in points. */
    public int getWidth() {
        return (int) size.getWidth();
    }

    /** Page height in points. */
    public int getHeight() {
        return (int) size.getHeight();
    }

    /** Rendering is synchronous: a page is never busy decoding. */
    public boolean isDecoding() {
        return false;
    }

    /**
     * Renders the part of the page given as fractions (0 to 1 of its width and height) into a
     * width x height bitmap on white.
     */
    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
        float pageW = width / (pageSliceBounds.right - pageSliceBounds.left);
        float pageH = height / (pageSliceBounds.bottom - pageSliceBounds.top);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(Color.WHITE);
        g.clearRect(0, 0, width, height);
        g.translate(-pageSliceBounds.left * pageW, -pageSliceBounds.top * pageH);
        try {
            renderer.renderPageToGraphics(pageIndex, g, pageW / size.getWidth(), pageH / size.getHeight());
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Holds nothing of its own: the document keeps the file. */
    public void recycle() {
    }

    /** Rendering is synchronous: there is nothing to wait for. */
    public void waitForDecode() {
    }
}
