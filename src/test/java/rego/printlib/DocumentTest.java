/*
 * Renders a generated PDF page onto graphic pages and decodes what the test printer received, to
 * check which dots are black. The page is tried both on a narrow page and on a wide one that goes
 * out in bands. The file also checks that SafeEvent dispatch reaches only a matching listener and
 * that MultiTouchZoomImpl takes no single-pointer event.
 */
package rego.printlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.dralaren.document.events.BringUpZoomControlsEvent;
import com.dralaren.document.events.BringUpZoomControlsListener;
import com.dralaren.document.models.ZoomModel;
import com.dralaren.document.multitouch.MultiTouchZoomImpl;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;

/** Jobs 13 and 20: PDF pages through the codec, and the document pieces. */
public class DocumentTest extends PrinterTestBase {

    /** A 200 x 100 point page, black on its right half. */
    private static File halfBlackPdf() throws Exception {
        // PDFBox writes the page into a temp file, and each test deletes it after printing.
        File file = File.createTempFile("half", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 100));
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                // PDF coordinates start at the bottom left, so a 100-point-wide rectangle from x
                // 100 fills the right half of the 200-point page over its full height.
                cs.addRect(100, 0, 100, 100);
                cs.fill();
            }
            doc.save(file);
        }
        return file;
    }

    @Test
    public void pdfPageIsPrintedAsDrawn() throws Exception {
        File pdf = halfBlackPdf();
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, true, 192, 96);
        // A path that does not exist gives -1; the real file is then drawn over the whole 192-dot
        // width.
        assertEquals(-1, rego.DRAW_PrintPDF(obj, pdf.getPath() + ".missing", new RectF(0, 0, 1, 1), 0, 192, 0));
        assertEquals(1, rego.DRAW_PrintPDF(obj, pdf.getPath(), new RectF(0, 0, 1, 1), 0, 192, 0));
        rego.CON_PageEnd(obj, 0);
        pdf.delete();

        // Scaled from 200 points to 192 dots, the black half starts at dot 96, so the checks leave
        // a margin of two dots on each side of that edge.
        Raster r = Raster.decode(1, printer.printed(), 192, 96);
        assertEquals(1.0, r.blackShare(98, 1, 191, 95), 0);
        assertEquals(0.0, r.blackShare(0, 0, 94, 96), 0);

        // The same connection prints a second page after the received bytes are cleared, so this
        // decode sees only the filled 48 x 48 rectangle.
        printer.clear();
        rego.CON_PageStart(obj, true, 192, 96);
        rego.DRAW_SetFillMode(true);
        rego.DRAW_PrintRectangle(obj, 0, 0, 48, 48);
        rego.CON_PageEnd(obj, 0);
        r = Raster.decode(1, printer.printed(), 192, 96);
        assertEquals(1.0, r.blackShare(1, 1, 47, 47), 0);
        assertEquals(0.0, r.blackShare(50, 0, 192, 96), 0);
    }

    @Test
    public void widePdfGoesOutInBands() throws Exception {
        File pdf = halfBlackPdf();
        int obj = connect("RG-PAGE");
        rego.CON_PageStart(obj, true, 240, 48);
        // With a width of 1000, the page's black half starts near dot 500, which is where the band
        // checks below expect the offset.
        assertEquals(1, rego.DRAW_PrintPDF(obj, pdf.getPath(), new RectF(0, 0, 1, 1), 0, 1000, -1));
        rego.CON_PageEnd(obj, 0);
        pdf.delete();

        byte[] d = printer.printed();
        int bands = 0;
        for (int i = 0; i + 8 <= d.length; i++) {
            // A band is found by its header bytes; the two bytes at i + 6 give its width in dots,
            // low byte first, and 24 rows of width / 8 bytes follow from i + 8.
            if (d[i] == 0x1b && d[i + 1] == 0x2e && d[i + 2] == 0 && d[i + 3] == 0x0a && d[i + 5] == 0x18) {
                int dots = (d[i + 6] & 0xff) + (d[i + 7] & 0xff) * 256;
                // ESC $ and the left offset: right before a band, or with two more bytes in the first
                int at = d[i - 4] == 0x1b && d[i - 3] == 0x24 ? i - 2 : i - 4;
                int left = (d[at] & 0xff) + (d[at + 1] & 0xff) * 256;
                assertTrue("band at " + left + " for " + dots + " dots", left >= 488 && left <= 504 && left + dots >= 1000);
                // the box starts at dot 500, within the first byte of each row
                for (int k = 0; k < 24 * dots / 8; k++)
                    assertEquals(k % (dots / 8) == 0 ? 0x0f : 0xff, d[i + 8 + k] & 0xff);
                bands++;
            }
        }
        // The wide page must come out as 18 to 21 such bands, and the data must end with the byte
        // 0x0c.
        assertTrue("bands: " + bands, bands >= 18 && bands <= 21);
        assertEquals(0x0c, d[d.length - 1]);
    }

    @Test
    public void zoomControlsEventReachesOnlyItsListener() {
        final int[] toggles = {0};
        BringUpZoomControlsEvent event = new BringUpZoomControlsEvent();
        event.dispatchOn(new BringUpZoomControlsListener() {
            public void toggleZoomControls() {
                toggles[0]++;
            }
        });
        // A String is not a BringUpZoomControlsListener, so dispatchOn drops it and the count
        // stays at 1.
        event.dispatchOn("not a listener");
        assertEquals(1, toggles[0]);
    }

    @Test
    public void multiTouchZoomTakesNoEventWithoutAZoomDistance() {
        MultiTouchZoomImpl zoom = new MultiTouchZoomImpl(new ZoomModel());
        // Neither a move nor a down event with one pointer is taken by the zoom handler.
        assertFalse(zoom.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        assertFalse(zoom.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
