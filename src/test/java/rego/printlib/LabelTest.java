package rego.printlib;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.export.regoPrinter_en;

/** Jobs 7 to 10: CPCL, EPL and TSPL labels and label pages. */
public class LabelTest extends PrinterTestBase {

    private String printedText() {
        return new String(printer.printed(), StandardCharsets.ISO_8859_1);
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }

    @Test
    public void cpclLabelWithBothCommandSpellings() {
        int obj = connect("RG-CPCL");
        rego.CPCL_PageStart(obj, 576, 240, 0, 1);
        rego.CPCL_AlignType(obj, 1);
        rego.CPCL_SetBold(obj, true);
        rego.CPCL_PrintString(obj, 10, 20, 1, 1, 0, 4, "Hello", "gb2312");
        rego.CPCL_Print1DBarcode(obj, 73, 10, 60, 1, 1, 50, 0, "123456", "gb2312");
        rego.CPCL_Print1DBarcode(obj, 70, 10, 60, 1, 1, 50, 0, "1234", "gb2312");
        rego.CPCL_Print2DBarcode(obj, 75, 10, 120, 2, 0, 6, "QR", "gb2312");
        rego.CPCL_PrintLine(obj, 0, 0, 200, 0, 2);
        rego.CPCL_PrintRectangle(obj, 0, 0, 200, 100, 1);
        rego.LASCII_PreFeed(obj, 8);
        rego.LASCII_RowSpace(obj, 2);
        rego.ASCII_PrintString(obj, list("", "7", "0", "10", "200", "List"), "gb2312");
        rego.ASCII_PrintRectangle(obj, list("5", "5", "50", "50", "3"));
        assertEquals(1, rego.CON_PageEnd(obj, 0));
        // each connection is read on its own, so each page is checked before the next one
        assertEquals("! 0 200 200 240 1\r\nPAGE-WIDTH 576\r\n" + "CENTER\r\n" + "SETBOLD 1\r\n"
                + "TEXT 4 17 10 20 Hello\r\n" + "BARCODE 128 1 1 50 10 60 123456\r\n"
                + "BARCODE I2OF5 1 1 50 10 60 1234\r\n"
                + "BARCODE QR 10 120 M 2 U 6\r\nMA,QR\r\nENDQR\r\n" + "LINE 0 0 200 0 2\r\n"
                + "BOX 0 0 200 100 1\r\n" + "PREFEED 8\r\n" + "SETSP 2\r\n" + "TEXT 7 0 10 200 List\r\n"
                + "BOX 5 5 50 50 3\r\n" + "FORM\r\nPRINT\r\n", printedText());
        printer.clear();

        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        int enObj = en.CON_ConnectDevices("RG-CPCL", printer.address(), 3000);
        en.CPCL_PageStart(enObj, 576, 240, 0, 1);
        en.CPCL_PrintString(enObj, 10, 20, 1, 1, 90, 4, "En", "gb2312");
        en.CPCL_Print1DBarcode(enObj, 70, 10, 60, 1, 1, 50, 0, "1234", "gb2312");
        en.LASCII_PostFeed(enObj, 16);
        en.CPCL_Print2DBarcode(enObj, 74, 10, 120, 12, 0, 3, "PDF", "gb2312");
        en.CON_PageEnd(enObj, 0);

        assertEquals("! 0 200 200 240 1\r\nPAGE-WIDTH 576\r\n" + "TEXT90 4 17 10 20 En\r\n"
                + "BARCODE I2OF5 1 1 50 10 60 1234\r\n" + "POSTFEED 16\r\n"
                + "BARCODE PDF-417 10 120 XD 3 YD 12\r\nPDF\r\nENDPDF\r\n" + "FORM\r\nPRINT\r\n", printedText());
    }

    @Test
    public void eplLabel() {
        int obj = connect("RG-EPL");
        rego.CON_PageStart(obj, false, 400, 240);
        rego.CON_SetSpeed(obj, 3);
        rego.CON_SetDensity(obj, 8);
        rego.EPL_SetPrintDirection(obj, 'T');
        rego.EPL_PrintString(obj, 10, 20, 1, 2, 0, false, 2, "Hi", "gb2312");
        rego.EPL_Print1DBarcode(obj, 73, 10, 60, 2, 2, 50, 0, true, "123", "gb2312");
        rego.EPL_Print1DBarcode(obj, 70, 10, 60, 2, 2, 50, 0, true, "1234", "gb2312");
        rego.EPL_Print2DBarcode(obj, 75, 10, 120, 0, 0, 3, "QR", "gb2312");
        rego.EPL_PrintLine(obj, 0, 0, 200, 2);
        assertEquals(1, rego.CON_PageEnd(obj, 0));
        assertEquals("\r\nN\r\nq400\r\nQ240,24\r\n" + "S3\r\n" + "D8\r\n" + "ZT\r\n" + "A10,20,0,2,1,2,N,\"Hi\"\r\n"
                + "B10,60,0,1,2,2,50,B,\"123\"\r\n" + "B10,60,0,2,2,2,50,B,\"1234\"\r\n" + "b10,120,Q,s3,\"QR\"\r\n"
                + "LO0,0,200,2\r\n" + "P1\r\n", printedText());
        printer.clear();
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        int enObj = en.CON_ConnectDevices("RG-EPL", printer.address(), 3000);
        en.EPL_Print1DBarcode(enObj, 70, 10, 60, 2, 2, 50, 0, false, "1234", "gb2312");
        en.CON_PageEnd(enObj, 0);
        assertEquals("B10,60,0,2,2,2,50,N,\"1234\"\r\n", printedText());
    }

    @Test
    public void labelCallsWithoutAPrinterReturnZero() {
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        int none = 9;
        assertEquals(0, rego.CPCL_PrintString(none, 10, 20, 1, 1, 0, 4, "Hi", "gb2312"));
        assertEquals(0, rego.CPCL_Print1DBarcode(none, 73, 10, 60, 1, 1, 50, 0, "1", "gb2312"));
        assertEquals(0, rego.CPCL_Print2DBarcode(none, 75, 10, 120, 2, 0, 6, "QR", "gb2312"));
        assertEquals(0, rego.CPCL_PrintLine(none, 0, 0, 200, 0, 2));
        assertEquals(0, rego.ASCII2_PrintLine(none, 0, 10, 500, 10, 2));
        assertEquals(0, rego.EPL_PrintString(none, 10, 20, 1, 2, 0, false, 2, "Hi", "gb2312"));
        assertEquals(0, rego.EPL_Print1DBarcode(none, 73, 10, 60, 2, 2, 50, 0, true, "1", "gb2312"));
        assertEquals(0, rego.EPL_Print2DBarcode(none, 75, 10, 120, 0, 0, 3, "QR", "gb2312"));
        assertEquals(0, rego.EPL_PrintLine(none, 0, 0, 200, 2));
        assertEquals(0, rego.TSPL_PrintString(none, 10, 20, 1, 2, 0, false, 3, "Hi", "gb2312"));
        assertEquals(0, rego.TSPL_Print1DBarcode(none, 73, 10, 60, 2, 2, 50, 0, 1, "1", "gb2312"));
        assertEquals(0, rego.TSPL_Print2DBarcode(none, 75, 10, 120, 4, "QR", "gb2312"));
        assertEquals(0, rego.TSPL_PrintLine(none, 0, 0, 200, 2));
        assertEquals(0, en.CPCL_PrintString(none, 10, 20, 1, 1, 0, 4, "Hi", "gb2312"));
        assertEquals(0, en.CPCL_Print1DBarcode(none, 73, 10, 60, 1, 1, 50, 0, "1", "gb2312"));
        assertEquals(0, en.CPCL_Print2DBarcode(none, 75, 10, 120, 2, 0, 6, "QR", "gb2312"));
        assertEquals(0, en.CPCL_PrintLine(none, 0, 0, 200, 0, 2));
        assertEquals(0, en.ASCII2_PrintLine(none, 0, 10, 500, 10, 2));
        assertEquals(0, en.EPL_PrintString(none, 10, 20, 1, 2, 0, false, 2, "Hi", "gb2312"));
        assertEquals(0, en.EPL_Print1DBarcode(none, 73, 10, 60, 2, 2, 50, 0, true, "1", "gb2312"));
        assertEquals(0, en.EPL_Print2DBarcode(none, 75, 10, 120, 0, 0, 3, "QR", "gb2312"));
        assertEquals(0, en.EPL_PrintLine(none, 0, 0, 200, 2));
        assertEquals(0, en.TSPL_PrintString(none, 10, 20, 1, 2, 0, false, 3, "Hi", "gb2312"));
        assertEquals(0, en.TSPL_Print1DBarcode(none, 73, 10, 60, 2, 2, 50, 0, 1, "1", "gb2312"));
        assertEquals(0, en.TSPL_Print2DBarcode(none, 75, 10, 120, 4, "QR", "gb2312"));
        assertEquals(0, en.TSPL_PrintLine(none, 0, 0, 200, 2));
    }

    @Test
    public void tsplLabel() {
        int obj = connect("RG-TSPL");
        rego.CON_PageStart(obj, false, 400, 240);
        rego.CON_SetPrintDirection(obj, 1);
        rego.TSPL_PrintString(obj, 10, 20, 1, 2, 0, false, 3, "Hi", "gb2312");
        rego.TSPL_Print1DBarcode(obj, 73, 10, 60, 2, 2, 50, 0, 1, "123", "gb2312");
        rego.TSPL_Print2DBarcode(obj, 75, 10, 120, 4, "QR", "gb2312");
        rego.TSPL_PrintLine(obj, 0, 0, 200, 2);
        rego.TSPL_PrintRectangle(obj, 0, 0, 200, 100, 2);
        assertEquals(1, rego.CON_PageEnd(obj, 0));
        assertEquals("SIZE 400 dot,240 dot\r\nCLS\r\n" + "DIRECTION 1\r\n" + "TEXT 10,20,\"3\",0,1,2,\"Hi\"\r\n"
                + "BARCODE 10,60,\"128\",50,1,0,2,2,\"123\"\r\n" + "QRCODE 10,120,M,4,A,0,\"QR\"\r\n"
                + "BAR 0,0,200,2\r\n" + "BOX 0,0,200,100,2\r\n" + "PRINT 1\r\n", printedText());
    }

    @Test
    public void labelPagesInEscPosPageModeAndOnTheMlp80a() {
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        int obj = en.CON_ConnectDevices("RG-ESC58", printer.address(), 3000);
        en.CON_PageStart(obj, false, 384, 0);
        en.ASCII2_PageStart(obj, 384, 200, 0, 0);
        en.ASCII2_AbsolutePosition(obj, 300, 20);
        en.ASCII2_RelativePosition(obj, 8, 0);
        en.ASCII_FloatPosition(obj, 40, 5);
        en.ASCII2_PrintString(obj, 1, 1, 1, 0, 0, "Hi", "gb2312");
        en.CON_SetPrintDirection(obj, 1);
        en.ASCII2_CtrlLabelPage(obj);
        en.CON_PageEnd(obj, 0);
        // the page is printed by the label command, which the entry classes give their last parameters
        assertEquals("1b4c1b57000000008001c800" + "1b242c011d241400" + "1b5c08001d5c0000" + "1b2440011d242800"
                + "1b21381d2111" + "4869" + "1b5401" + "0c01", hex(printer.printed()));
        printer.clear();

        obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, false, 576, 240);
        rego.ASCII2_PrintLine(obj, 0, 10, 500, 10, 2);
        rego.CON_SetSpeed(obj, 3);
        rego.CON_SetDensity(obj, 2);
        rego.CON_SetRotateArea(obj, 0, 0, 200, 100);
        assertEquals(1, rego.CON_PageEnd(obj, 0));
        rego.CON_PageStart(obj, false, 576, 120);
        rego.ASCII_FloatPosition(obj, 1, 1);
        rego.ASCII2_CtrlLabelPage(obj);
        rego.CON_PageEnd(obj, 0);
        assertEquals("! 0 200 200 240 1\r\nPAGE-WIDTH 576\r\n" + "LINE 0 10 500 10 2\r\n" + "SPEED 3\r\n"
                + "CONTRAST 2\r\n" + "ROTATE 0 0 200 100\r\n" + "FORM\r\nPRINT\r\n"
                + "! 0 200 200 120 1\r\nPAGE-WIDTH 576\r\n" + "\u001b$\u0008\u0000\u001d$\u0008\u0000"
                + "FORM\r\nPRINT\r\n", printedText());
    }
}
