/*
 * Runs the library's network path end to end against the local printer from PrinterTestBase,
 * comparing the exact bytes that arrive after CON_PageEnd with hex strings built from literals and
 * hex(). A typical test connects, opens a page with CON_PageStart, queues commands, ends the page
 * and then reads printer.printed(). One test opens a PrintModules object directly and checks what
 * its calls return after the connection has closed. Two tests also connect through regoPrinter_en,
 * which is built on the same application context and printer address.
 */
package rego.printlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.export.preDefiniation.TransferMode;
import rego.printlib.export.regoPrinter_en;
import rego.printlib.printdeviceorganizer.command.PrintModules;

/** Jobs 1, 3, 5 and 6: library facts, network connections, ESC/POS receipts and barcodes. */
public class NetworkReceiptTest extends PrinterTestBase {

    @Test
    public void libraryFactsComeFromPrintconf() {
        // The printer list, page modes and version string are fixed values, so any change to the
        // library's configuration shows up here first.
        assertEquals(Arrays.asList("RG-MLP80A", "RG-ESC58", "RG-ESCK58", "RG-PAGE", "RG-EPL", "RG-TSPL",
                "RG-CPCL", "RG-V2CHK", "RG-V3CHK", "RG-V4CHK"), rego.CON_GetSupportPrinters());
        assertArrayEquals(new String[] {"NONE", "RG-DT1", "RG-DT2"}, rego.CON_GetSupportPageMode());
        assertEquals("3.01.02", rego.CON_QueryVersion());
    }

    @Test
    public void networkConnectionsGetObjectCodesAndClose() throws Exception {
        // Binds an ephemeral port and releases it straight away, so the port number is known but
        // nothing is listening on it.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // A failed connection returns 0 rather than an object code, and consumes no code: the next
        // successful connect still gets 1.
        assertEquals(0, rego.CON_ConnectDevices("RG-MLP80A", "127.0.0.1:" + port, 3000));
        assertEquals(1, connect("RG-MLP80A"));
        assertEquals(2, connect("RG-ESC58"));
        // The printer's address must be listed exactly once in the type-1 list, not duplicated by
        // the two open connections.
        assertEquals(1, Collections.frequency(rego.CON_GetWirelessDevices(1), printer.address()));
        assertEquals(1, rego.CON_CloseDevices(1));
        // A second close of the same code returns 0, so codes are not reusable handles after
        // closing.
        assertEquals(0, rego.CON_CloseDevices(1));
        // Page calls on a closed code return 0, while code 2 is unaffected by closing code 1.
        assertEquals(0, rego.CON_PageStart(1, false, 576, 0));
        assertEquals(1, rego.CON_PageStart(2, false, 384, 0));

        // PrintModules is driven directly, without regoPrinter, to check that its calls after
        // CloseDevice return 0 instead of failing.
        PrintModules module = new PrintModules("RG-MLP80A");
        assertEquals(1, module.ConnectDevice(printer.address()));
        module.setPageStart(false, 576, 0, 0, 1);
        module.CloseDevice();
        assertEquals(0, module.setPageEnd(TransferMode.TM_NONE, "labelend"));
        assertEquals(0, module.setRotate(TransferMode.TM_NONE));
    }

    @Test
    public void commandsBeforeThePageStartGoOutWithThePage() {
        int obj = connect("RG-MLP80A");
        assertEquals(1, rego.ASCII_CtrlReset(obj));
        rego.CON_PageStart(obj, false, 576, 0);
        rego.ASCII_PrintString(obj, "A", "gb2312");
        rego.CON_PageEnd(obj, 0);
        // The reset queued before CON_PageStart (1b40) is sent ahead of the page text "A" (41), in
        // the order the calls were made.
        assertEquals("1b40" + "41", hex(printer.printed()));
    }

    @Test
    public void receiptArrivesAsEscPos() {
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, false, 576, 0);
        rego.ASCII_CtrlReset(obj);
        rego.ASCII_CtrlAlignType(obj, 1);
        rego.ASCII_SetBold(obj, true);
        rego.ASCII_PrintString(obj, 1, 1, 1, 0, 0, "Total", "gb2312");
        rego.ASCII_PrintString(obj, " 9.50", "gb2312");
        rego.ASCII_CtrlPrintCRLF(obj, 2);
        rego.ASCII_CtrlSetFont(obj, 1, 0, 1);
        rego.ASCII_CtrlSetLineSpace(obj, 30);
        rego.ASCII_CtrlOppositeColor(obj, true);
        rego.ASCII_CtrlPrintPosition(obj, 8, 576);
        rego.ASCII_PrintTabString(obj, new byte[] {8, 20}, new java.util.ArrayList<String>(
                Arrays.asList("A", "B", "C")), "gb2312");
        rego.ASCII_CtrlFeedLines(obj, 3);
        rego.ASCII_PrintFlashPic(obj, 1);
        rego.ASCII_CtrlBlackMark(obj);
        rego.ASCII_CtrlCashDraw(obj, 50, 100);
        rego.ASCII_CtrlCutPaper(obj, 66, 10);
        assertEquals(1, rego.CON_PageEnd(obj, 0));
        // Only the first 2 of the 3 buffer bytes go out (1b40, not 0a), and together with the
        // buzzer command these calls still reach the printer after CON_PageEnd, at the end of the
        // expected bytes.
        rego.ASCII_PrintBuffer(obj, new byte[] {0x1b, 0x40, 0x0a}, 2);
        rego.CON_SetBuzzer(obj, true);
        assertEquals("1b40" + "1b6101" + "1b4701" + "1b2d001d21111b45011b4d00" + hex("Total".getBytes())
                + hex(" 9.50".getBytes()) + "0d0a0d0a" + "1b4d011d2101" + "1b331e" + "1d4201"
                + "1d4c0800" + "1d574002" + "1b44081400" + "1b2d001d21001b45001b4d0041" + "0942" + "0943"
                + "1b6403" + "1c7001" + "1d0c" + "1b70003264" + "1d56420a" + "1b40" + "1b2901",
                hex(printer.printed()));
    }

    @Test
    public void positionedTextOnThePageModelThroughBothEntryClasses() {
        int obj = connect("RG-PAGE");
        rego.CON_PageStart(obj, false, 576, 0);
        // On RG-PAGE, x and y go out low byte first: x 10 becomes 0a00 after 1b24 and y 20 becomes
        // 1400 at the end of the 1b28 command.
        assertEquals(1, rego.ASCII_PrintString(obj, 10, 20, 1, 0, "POS", "gb2312"));
        rego.CON_PageEnd(obj, 0);
        // each connection is read on its own, so each page is checked before the next one
        assertEquals("1b240a00" + "1b285602001400" + "1b5701" + "1b7700" + hex("POS".getBytes()),
                hex(printer.printed()));
        printer.clear();
        // A second entry class with its own connection to the same printer; printer.clear() above
        // keeps the first page's bytes out of this check.
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        obj = en.CON_ConnectDevices("RG-PAGE", printer.address(), 3000);
        en.CON_PageStart(obj, false, 576, 0);
        // Here y 40 is written as 2800, and the two flags swap, so 1b57 and 1b77 carry 00 and 01
        // instead of 01 and 00.
        assertEquals(1, en.ASCII_PrintString(obj, 300, 40, 0, 1, "POS", "gb2312"));
        en.CON_PageEnd(obj, 0);
        assertEquals("1b240000" + "1b285602002800" + "1b5700" + "1b7701" + hex("POS".getBytes()),
                hex(printer.printed()));
    }

    @Test
    public void barcodesCarryTheirEscPosData() {
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, false, 576, 0);
        // The data "A{1" is sent as the Code 128 string "{BA{{1" (a {B prefix and the brace
        // doubled), so the length byte after 1d6b49 is 06, not 03.
        rego.ASCII_Print1DBarcode(obj, 73, 2, 60, 2, "A{1");
        // Each 2D call is preceded by a 1d5a selector chosen from its type (75 gives 02, 74 gives
        // 00, 76 gives 01), followed by its three numbers, a two-byte length 0200 and the data
        // 4869.
        rego.ASCII_Print2DBarcode(obj, 75, "Hi", 0, 1, 4);
        rego.ASCII_Print2DBarcode(obj, 74, "Hi", 2, 3, 2);
        rego.ASCII_Print2DBarcode(obj, 76, "Hi", 0, 0, 5);
        rego.CON_PageEnd(obj, 0);
        assertEquals("1d4802" + "1d683c" + "1d7702" + "1d6b4906" + hex("{BA{{1".getBytes())
                + "1d5a02" + "1b5a00010402004869"
                + "1d5a00" + "1b5a02030202004869"
                + "1d5a01" + "1b5a00000502004869", hex(printer.printed()));
    }

    @Test
    public void positionedBarcodeCarriesItsTypeAndGb2312DataItsLength() {
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        int enObj = en.CON_ConnectDevices("RG-MLP80A", printer.address(), 3000);
        en.CON_PageStart(enObj, false, 576, 0);
        en.ASCII_Print1DBarcode(enObj, 67, 0, 80, 50, 2, "123");
        // Two characters encoded as gb2312 become four bytes (d6d0cec4), and the length field is
        // 0400, counting bytes rather than characters.
        en.ASCII_Print2DBarcode(enObj, 75, "\u4e2d\u6587", 0, 1, 4);
        en.CON_PageEnd(enObj, 0);
        String barcode = "1d4800" + "1d6850" + "1d7702" + "1d6b41" + "43" + "313233";
        assertEquals(barcode + "1d5a02" + "1b5a0001040400" + "d6d0cec4", hex(printer.printed()));
        printer.clear();
        int obj = connect("RG-MLP80A");
        rego.CON_PageStart(obj, false, 576, 0);
        rego.ASCII_Print1DBarcode(obj, 67, 0, 80, 50, 2, "123");
        rego.CON_PageEnd(obj, 0);
        // regoPrinter with the same arguments must produce exactly the same 1D barcode bytes as
        // regoPrinter_en.
        assertEquals(barcode, hex(printer.printed()));
    }
}
