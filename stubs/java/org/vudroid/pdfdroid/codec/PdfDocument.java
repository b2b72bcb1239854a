/*
 * STAND-IN for the vudroid PDF codec's document, handing on to Apache PDFBox.
 */
package org.vudroid.pdfdroid.codec;

import com.dralaren.document.codec.CodecDocument;

import java.io.IOException;

import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument implements CodecDocument {

    private final org.apache.pdfbox.pdmodel.PDDocument document;
    private final PDFRenderer renderer;

    PdfDocument(org.apache.pdfbox.pdmodel.PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    public PdfPage getPage(int pageIndex) {
        return new PdfPage(renderer, pageIndex, document.getPage(pageIndex).getMediaBox());
    }

    public void recycle() {
        try {
            document.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
