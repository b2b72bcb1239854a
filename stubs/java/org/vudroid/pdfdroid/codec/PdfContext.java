/*
 * STAND-IN for the vudroid PDF codec (a native MuPDF binding that can't be had here): opens the
 * file with Apache PDFBox instead. JVM only.
 */
package org.vudroid.pdfdroid.codec;

import android.content.ContentResolver;

import com.dralaren.document.codec.CodecContext;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;

public class PdfContext implements CodecContext {

    private ContentResolver contentResolver;

    /** @throws RuntimeException when the file is missing or is no PDF */
    public PdfDocument openDocument(String fileName) {
        try {
            return new PdfDocument(Loader.loadPDF(new File(fileName)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public void recycle() {
        contentResolver = null;
    }
}
