/*
 * Draws raster images onto a PrintDrawGraphic's background canvas from a file path, an InputStream
 * or a ready Bitmap, and hands PDF drawing to the PrintDrawGraphic itself. Each picture overload
 * returns false for a null source or an image BitmapFactory cannot decode. Otherwise it draws at
 * the position mapped through GetPosX and GetPosY and resets the shared path. A zero width or
 * height draws the image at its own size; otherwise it is scaled to exactly wide by height.
 */
package rego.printlib.printcontentorganizer.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.InputStream;

public class PrintDrawMultShape {


    public static boolean DrawPicture(PrintDrawGraphic pdg,String strPicture, int x, int y, int wide, int height) {
        if (strPicture == null) {
            return false;
        }
        // decodeFile yields null for a missing or undecodable file, which the next check turns
        // into false.
        Bitmap bm = BitmapFactory.decodeFile(strPicture);
        if (bm == null) {
            return false;
        }
        // Either dimension being 0 turns off scaling in both directions, so giving only one size
        // does not keep the aspect ratio.
        if (wide == 0 || height == 0) {
            pdg.mBK_Canvas.drawBitmap(bm, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());
        } else {
            Matrix matrix = new Matrix();
            // The cast happens before dividing, so 100 over a 400-pixel-wide image scales by 0.25
            // instead of 0.
            float scaleWidth = (float) wide / bm.getWidth();
            float scaleHeight = (float) height / bm.getHeight();
            matrix.postScale(scaleWidth, scaleHeight);

            // filter false scales without bilinear smoothing.
            Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
            pdg.mBK_Canvas.drawBitmap(resizeBitmap, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());

        }
        pdg.mBK_Path.reset();
        return true;
    }

    public static boolean DrawPicture(PrintDrawGraphic pdg,InputStream stream, int x, int y, int wide, int height) {
        if (stream == null) {
            return false;
        }
        // The stream is read but not closed here; the caller keeps ownership of it.
        Bitmap bm = BitmapFactory.decodeStream(stream);
        if (bm == null) {
            return false;
        }
        if (wide == 0 || height == 0) {
            pdg.mBK_Canvas.drawBitmap(bm, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());
        } else {
            Matrix matrix = new Matrix();
            float scaleWidth = (float) wide / bm.getWidth();
            float scaleHeight = (float) height / bm.getHeight();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
            pdg.mBK_Canvas.drawBitmap(resizeBitmap, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());

        }
        pdg.mBK_Path.reset();
        return true;
    }


    /**
     * The caller's bitmap is drawn without a decode step; scaling builds a new bitmap and leaves
     * the original unchanged.
     */
    public static boolean DrawPicture(PrintDrawGraphic pdg,Bitmap bitmap, int x, int y, int wide, int height) {
        if (bitmap == null) {
            return false;
        }
        if (wide == 0 || height == 0) {
            pdg.mBK_Canvas.drawBitmap(bitmap, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());
        } else {
            Matrix matrix = new Matrix();
            float scaleWidth = (float) wide / bitmap.getWidth();
            float scaleHeight = (float) height / bitmap.getHeight();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            pdg.mBK_Canvas.drawBitmap(resizeBitmap, pdg.GetPosX(x), pdg.GetPosY(y), new Paint());
        }
        pdg.mBK_Path.reset();
        return true;
    }


    /**
     * Returns whatever pdg.DrawPDF returns; note that pageStart comes last in this argument order.
     */
    public static int DrawPDF(PrintDrawGraphic pdg,String path, RectF rectf, int pageEnd, int pdfWide, int pageStart) {
        return pdg.DrawPDF(path, rectf, pageEnd, pdfWide, pageStart);
    }

}
