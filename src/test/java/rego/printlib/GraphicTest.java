/*
 * Draws on graphic pages through the regoPrinter calls, lets CON_PageEnd send them to the test
 * printer, and decodes the received bytes with Raster to check which dots are black. filledBox and
 * assertBox run the same box through each graphic version, chosen by model. Further tests cover
 * rotation, every draw call on one page, table cells, a stretched page and photo dithering. The
 * last test replays CPCL text as draw calls and requires regoPrinter_en to print the same bytes.
 */
package rego.printlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.export.preDefiniation.RotatAngle;
import rego.printlib.export.regoPrinter_en;
import rego.printlib.printcontentorganizer.graphic.PrintDrawGraphic;
import rego.printlib.printcontentorganizer.graphic.PrintDrawShape;

/** Jobs 11, 12 and 16: graphic pages in every graphic version, photo pages and CPCL replay. */
public class GraphicTest extends PrinterTestBase {

    /** A 96-dot page with a filled box at x 16..48, y 8..32, decoded from what the printer got. */
    private Raster filledBox(String model, int version, int height, int rotate) {
        // DRAW_SetRotate comes after the box is drawn, yet the decoded page is turned, and a
        // turned page is decoded with width and height swapped: 48 x 96 for a 96 x 48 page.
        int obj = connect(model);
        assertEquals(1, rego.CON_PageStart(obj, true, 96, height));
        rego.DRAW_SetFillMode(true);
        assertEquals(1, rego.DRAW_PrintRectangle(obj, 16, 8, 48, 32));
        if (rotate != 0)
            assertEquals(1, rego.DRAW_SetRotate(obj, rotate));
        rego.CON_PageEnd(obj, 0);
        return rotate == 0 ? Raster.decode(version, printer.printed(), 96, height)
                : Raster.decode(version, printer.printed(), height, 96);
    }

    private static void assertBox(Raster r) {
        // The box spans x 16..48 and y 8..32. The inside check keeps one dot in from each edge
        // (17..47, 9..31), and the outside checks stay two dots away, at x 50, y 34 and x 14; the
        // lower check stops at 46, inside the 48-row page.
        assertEquals(1.0, r.blackShare(17, 9, 47, 31), 0);
        assertEquals(0.0, r.blackShare(50, 0, 96, r.height()), 0);
        assertEquals(0.0, r.blackShare(0, 34, 96, 46), 0);
        assertEquals(0.0, r.blackShare(0, 0, 14, 46), 0);
    }

    /**
     * The model and the version passed to Raster.decode must agree, since decode reads the bytes
     * in that version's layout.
     */
    @Test
    public void version1EscPosColumns() {
        assertBox(filledBox("RG-MLP80A", 1, 48, 0));
    }

    @Test
    public void version2EscPosEightDotColumns() {
        assertBox(filledBox("RG-ESC58", 2, 48, 0));
    }

    @Test
    public void version3EplGraphic() {
        assertBox(filledBox("RG-EPL", 3, 48, 0));
    }

    @Test
    public void version4TsplBitmap() {
        assertBox(filledBox("RG-TSPL", 4, 48, 0));
    }

    @Test
    public void version5PageBandsWithoutPdf() {
        assertBox(filledBox("RG-PAGE", 5, 48, 0));
    }

    @Test
    public void version6EscKColumns() {
        assertBox(filledBox("RG-ESCK58", 6, 48, 0));
    }

    @Test
    public void version9CpclHexGraphic() {
        assertBox(filledBox("RG-CPCL", 9, 48, 0));
    }

    @Test
    public void rotatedPageIsTurned() {
        // Turned 90 degrees, the box at x 16..48, y 8..32 of the 96 x 48 page lands at x 16..40, y
        // 16..48 of the 48 x 96 result, which the checks test with a dot of margin.
        Raster r = filledBox("RG-MLP80A", 1, 48, 90);
        assertEquals(1.0, r.blackShare(17, 17, 39, 47), 0);
        assertEquals(0.0, r.blackShare(41, 0, 48, 96), 0);
        assertEquals(0.0, r.blackShare(0, 50, 48, 96), 0);
    }

    @Test
    public void everyDrawCallMarksThePage() throws Exception {
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, true, 384, 240);
        // a dotted line, which no DRAW_ call offers, leaves the lines after it solid
        PrintDrawShape.DrawADotLine(PrintDrawGraphic.GetInterfaceObject(384, 240, 1, 1), 0, 230, 100, 230, 4, 4, 4, 4, 0);
        // A 16 x 16 black bitmap, also saved as a PNG, is drawn three ways: as a Bitmap at its own
        // size, from the file path stretched to 32 x 32, and from a stream; a missing path gives
        // 0.
        Bitmap black = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        File png = File.createTempFile("mark", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            black.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stroke style with width 2 makes the circle and the oval rings, so their centres stay
        // white while their top edges at y 20 are black.
        assertEquals(1, rego.DRAW_SetFont(true, 0, false, Typeface.DEFAULT, 0));
        assertEquals(1, rego.DRAW_SetLineWidth(2));
        assertEquals(1, rego.DRAW_SetLineStyle(Paint.Style.STROKE));
        assertEquals(1, rego.DRAW_PrintLine(obj, 0, 2, 383, 2));
        assertEquals(1, rego.DRAW_PrintCircle(obj, 40, 40, 20));
        assertEquals(1, rego.DRAW_PrintOval(obj, 80, 20, 140, 60));
        assertEquals(1, rego.DRAW_SetFillMode(true));
        // Fill mode is switched on only here, so this rectangle is solid while the circle and oval
        // drawn before it stay outlines.
        assertEquals(1, rego.DRAW_PrintRectangle(obj, 160, 20, 200, 60));
        assertEquals(1, rego.DRAW_PrintPicture(obj, black, 220, 20, 0, 0));
        assertEquals(1, rego.DRAW_PrintPicture(obj, png.getPath(), 250, 20, 32, 32));
        try (InputStream in = new FileInputStream(png)) {
            assertEquals(1, rego.DRAW_PrintPicture(obj, in, 300, 20, 0, 0));
        }
        assertEquals(0, rego.DRAW_PrintPicture(obj, png.getPath() + ".missing", 0, 0, 0, 0));
        assertEquals(1, rego.DRAW_PrintText(obj, 10, 80, "Hi", 32));
        // Types 73 (BT_CODE128), 75 (BT_QRcode) and 76 (BT_DATAMATIC) draw, and the checks find a
        // mix of black and white in their areas; 67 (BT_EAN13) with the data "ABC" gives 0.
        assertEquals(1, rego.DRAW_Print1D2DBarcode(obj, 73, 100, 80, 160, 40, "AB12"));
        assertEquals(1, rego.DRAW_Print1D2DBarcode(obj, 75, 290, 80, 64, 64, "QR"));
        assertEquals(1, rego.DRAW_Print1D2DBarcode(obj, 76, 290, 160, 48, 48, "DM"));
        assertEquals(0, rego.DRAW_Print1D2DBarcode(obj, 67, 100, 80, 160, 40, "ABC"));
        // A 2 x 2 table with null sizes, then one row with the texts "a" and "b"; its lines are
        // checked later by black dots at x 10 and x 110 on y 170.
        assertEquals(1, rego.DRAW_Table(obj, 10, 150, 200, 60, 2, 2, null, null, 1));
        assertEquals(1, rego.DRAW_TableRow(obj, new boolean[] {true, true}, new String[] {"a", "b"},
                new int[] {16, 16}, new int[] {0, 1}, new int[] {0, 1}));
        rego.DRAW_SetFillMode(true);
        // The rectangle at x 330..350, y 200..240 is turned by 180 degrees within the 40 x 40
        // block from x 330, so it moves to x 350..370: the checks find its old place white and its
        // new one black.
        assertEquals(1, rego.DRAW_PrintRectangle(obj, 330, 200, 350, 240));
        assertEquals(1, rego.DRAW_CreateRotalBlock(obj, 330, 200, 40, 40, 180));
        // The second block, 48 x 24 at x 240, y 170, is turned by 90 degrees; the rectangle at x
        // 272..288 leaves its place white, and ink appears in x 240..264, y 170..218.
        rego.DRAW_PrintRectangle(obj, 272, 170, 288, 194);
        assertEquals(1, rego.DRAW_CreateRotalBlock(obj, 240, 170, 48, 24, 90));
        assertEquals(1, rego.DRAW_SetPostion(obj, 0, 0));
        rego.CON_PageEnd(obj, 0);
        png.delete();

        // The top line must be solid from x 100 to 380 on y 1..3, which shows the earlier dotted
        // line left no dash on the later lines; shapes are checked with a dot of margin inside
        // their edges.
        Raster r = Raster.decode(1, printer.printed(), 384, 240);
        assertEquals(1.0, r.blackShare(100, 1, 380, 3), 0);
        assertTrue(r.black(40, 20) && !r.black(40, 40));
        assertTrue(r.black(110, 20) && !r.black(110, 40));
        assertEquals(1.0, r.blackShare(161, 21, 199, 59), 0);
        assertEquals(1.0, r.blackShare(221, 21, 235, 35), 0);
        assertEquals(1.0, r.blackShare(251, 21, 281, 51), 0);
        assertEquals(1.0, r.blackShare(301, 21, 315, 35), 0);
        assertTrue(r.blackShare(10, 80, 50, 115) > 0.05);
        // Barcode and text areas are checked by a share of black rather than by exact dots.
        assertTrue(r.blackShare(140, 80, 220, 120) > 0.3 && r.blackShare(140, 80, 220, 120) < 0.7);
        assertTrue(r.blackShare(295, 85, 350, 140) > 0.2 && r.blackShare(295, 85, 350, 140) < 0.8);
        assertTrue(r.blackShare(290, 160, 338, 208) > 0.2 && r.blackShare(290, 160, 338, 208) < 0.8);
        assertTrue(r.black(10, 170) && r.black(110, 170));
        assertEquals(0.0, r.blackShare(331, 201, 349, 239), 0);
        assertEquals(1.0, r.blackShare(351, 201, 369, 239), 0);
        assertEquals(0.0, r.blackShare(273, 171, 287, 193), 0);
        assertTrue(r.blackShare(240, 170, 264, 218) > 0.2);
    }

    @Test
    public void tableRowsMergeCellsAndRejectWrongSizes() {
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, true, 96, 48);
        boolean[] all = {true, true, true};
        String[] three = {"", "", ""};
        int[] zeros = {0, 0, 0};
        // DRAW_Table refuses zero rows, and size arrays whose length differs from the 2 rows or 3
        // columns; with both given and fitting the 96 x 48 area (24 + 23, 32 + 32 + 31), it
        // accepts them.
        assertEquals(0, rego.DRAW_Table(obj, 0, 0, 96, 48, 0, 3, null, null, 1));
        assertEquals(0, rego.DRAW_Table(obj, 0, 0, 96, 48, 2, 3, new int[] {24}, null, 1));
        assertEquals(0, rego.DRAW_Table(obj, 0, 0, 96, 48, 2, 3, null, new int[] {32, 32}, 1));
        assertEquals(1, rego.DRAW_Table(obj, 0, 0, 96, 48, 2, 3, new int[] {24, 23}, new int[] {32, 32, 31}, 1));
        // A two-entry array for three columns is refused; the table then takes exactly two rows,
        // so the third DRAW_TableRow gives 0.
        assertEquals(0, rego.DRAW_TableRow(obj, new boolean[] {true, true}, three, zeros, zeros, zeros));
        assertEquals(1, rego.DRAW_TableRow(obj, all, three, zeros, zeros, zeros));
        // With false in the first entry, this row has no line between its first two cells: the
        // check at x 28..36, y 30..42 is white, while the line near x 64 stays.
        assertEquals(1, rego.DRAW_TableRow(obj, new boolean[] {false, true, true}, three, zeros, zeros, zeros));
        assertEquals(0, rego.DRAW_TableRow(obj, all, three, zeros, zeros, zeros));
        rego.CON_PageEnd(obj, 0);

        Raster r = Raster.decode(1, printer.printed(), 96, 48);
        assertTrue(r.blackShare(30, 6, 35, 18) > 0);
        assertEquals(0.0, r.blackShare(28, 30, 36, 42), 0);
        assertTrue(r.blackShare(62, 30, 67, 42) > 0);
    }

    @Test
    public void tableRowsMergeToTheRowEndAndWrapWithinTheirCell() {
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, true, 192, 96);
        // Three 60-dot columns make a 180-dot table with two 48-row rows.
        assertEquals(1, rego.DRAW_Table(obj, 0, 0, 180, 96, 2, 3, null, new int[] {60, 60, 60}, 1));
        // A first row of {true, false, false} with only two texts merges up to the row end: the
        // check on y 24 finds the right border at x 180 but no line at x 120.
        assertEquals(1, rego.DRAW_TableRow(obj, new boolean[] {true, false, false}, new String[] {"", ""},
                new int[] {16, 16}, new int[] {0, 0}, new int[] {0, 0}));
        // Twelve W's at size 16 overflow the first 60-dot cell; they wrap inside it, so x 2..58, y
        // 50..94 holds ink and the next cell stays white.
        assertEquals(1, rego.DRAW_TableRow(obj, new boolean[] {true, true, true},
                new String[] {"WWWWWWWWWWWW", "", ""}, new int[] {16, 16, 16}, new int[] {0, 0, 0}, new int[] {0, 0, 0}));
        rego.CON_PageEnd(obj, 0);

        Raster r = Raster.decode(1, printer.printed(), 192, 96);
        assertTrue(r.black(180, 24) && !r.black(120, 24));
        assertTrue(r.blackShare(2, 50, 58, 94) > 0.05);
        assertEquals(0.0, r.blackShare(62, 50, 118, 94), 0);
    }

    @Test
    public void stretchedPageKeepsItsFactorsWhenTurnedAndOfOddWidth() {
        // A page with factor 1 is made first, and the second page must still use its own 1.3. Its
        // 96 dots grow to about 125, so the version-9 buffer starts with 16 bytes by 48 rows, not
        // 12; after a 90-degree turn it must still give a buffer.
        PrintDrawGraphic.GetInterfaceObject(96, 48, 1, 1);
        PrintDrawGraphic page = PrintDrawGraphic.GetInterfaceObject(96, 48, 1.3f, 1);
        assertTrue(new String(page.GetBuffer(9)).startsWith("EG 16 48 "));
        page.SetRotate(RotatAngle.RA_90);
        assertNotNull(page.GetBuffer(1));
    }

    @Test
    public void photoPageIsDitheredByTheNativeLibrary() {
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, true, 96, 48);
        // A 48 x 48 mid-gray bitmap must come out with 30 to 70 percent of its dots black. The
        // solid rectangle beside it stays fully black, and the edge beyond x 90 stays white.
        Bitmap gray = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        gray.eraseColor(0xff808080);
        rego.DRAW_PrintPicture(obj, gray, 0, 0, 0, 0);
        rego.DRAW_SetFillMode(true);
        rego.DRAW_PrintRectangle(obj, 56, 0, 88, 48);
        rego.DRAW_SetPhotoThreshold(obj, 128);
        rego.CON_PageEnd(obj, 0);

        Raster r = Raster.decode(1, printer.printed(), 96, 48);
        double share = r.blackShare(0, 0, 48, 48);
        assertTrue("gray dithered to " + share, share > 0.3 && share < 0.7);
        assertEquals(1.0, r.blackShare(57, 1, 87, 47), 0);
        assertEquals(0.0, r.blackShare(90, 0, 96, 48), 0);
    }

    @Test
    public void cpclTextIsReplayedThroughTheDrawCalls() {
        int obj = connect("RG-MLP80A");
        // The CPCL text holds a comment line and the LINE, BOX, TEXT and B commands, drawn on a
        // page 192 dots wide (PAGE-WIDTH) with the 168 rows of its header line.
        String cpcl = "! 0 200 200 168 1\r\nPAGE-WIDTH 192\r\n; a comment\r\nLINE 0 4 100 4 2\r\n"
                + "BOX 16 16 80 60 2\r\nTEXT 4 0 10 70 FORM LINE\r\nB 128 1 1 30 110 10 ABC\r\nFORM\r\nPRINT\r\n";
        assertEquals(1, rego.Driect_CPCLData(obj, cpcl));

        byte[] printed = printer.printed();
        Raster r = Raster.decode(1, printed, 192, 168);
        // The box outline has black sides at x 16 and 79 and a white centre at x 40. Both text
        // words and the barcode at x 110, y 10, 30 rows high, are checked by share, and nothing
        // may be drawn below y 104.
        assertTrue(r.black(50, 4) && r.black(16, 40) && r.black(79, 40) && !r.black(40, 40));
        assertTrue(r.blackShare(10, 80, 60, 100) > 0.05);
        assertTrue(r.blackShare(75, 80, 130, 100) > 0.05);
        assertTrue(r.blackShare(110, 10, 180, 40) > 0.2);
        assertEquals(0.0, r.blackShare(60, 104, 192, 168), 0);

        printer.clear();
        // The same text sent through regoPrinter_en must produce exactly the bytes printed through
        // regoPrinter.
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        assertEquals(1, en.Driect_CPCLData(en.CON_ConnectDevices("RG-MLP80A", printer.address(), 3000), cpcl));
        assertArrayEquals(printed, printer.printed());
    }
}
