package rego.printlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.export.regoPrinter_en;

/** Jobs 14 and 15: transfer modes, page resend and the status queries. */
public class TransferStatusTest extends PrinterTestBase {

    private static final String LINE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** A text page of 741 bytes: three DT V1 packets. */
    private byte[] queuePage(int obj) {
        rego.CON_PageStart(obj, false, 576, 0);
        rego.ASCII_CtrlReset(obj);
        for (int i = 0; i < 19; i++) {
            rego.ASCII_PrintString(obj, LINE, "gb2312");
            rego.ASCII_CtrlPrintCRLF(obj, 1);
        }
        byte[] page = new byte[2 + 19 * 38];
        page[0] = 0x1b;
        page[1] = 0x40;
        for (int i = 0; i < 19; i++) {
            System.arraycopy((LINE + "\r\n").getBytes(), 0, page, 2 + i * 38, 38);
        }
        return page;
    }

    private static byte[] twice(byte[] page) {
        byte[] both = Arrays.copyOf(page, page.length * 2);
        System.arraycopy(page, 0, both, page.length, page.length);
        return both;
    }

    @Test
    public void samePageArrivesWholeInEveryTransferMode() {
        int obj = connect("RG-MLP80A");
        byte[] page = queuePage(obj);
        assertEquals(1, rego.CON_PageEnd(obj, 0));
        assertEquals(1, rego.CON_PageSend(obj));
        assertArrayEquals(twice(page), printer.printed());

        printer.clear();
        queuePage(obj);
        assertEquals(0, rego.CON_PageEnd(obj, 1));
        assertArrayEquals(page, printer.printed());
        assertEquals(0, rego.CON_PageSend(obj));
        assertArrayEquals(twice(page), printer.printed());

        printer.clear();
        queuePage(obj);
        assertEquals(1, rego.CON_PageEnd(obj, 2));
        assertArrayEquals(page, printer.printed());
    }

    @Test
    public void statusQueriesReadThePrintersAnswers() throws Exception {
        int obj = connect("RG-MLP80A");
        assertEquals(0, rego.CON_QueryStatus(obj));
        byte[] reply = new byte[1];
        assertEquals(1, rego.CON_QueryStatusTest(obj, hex("100404"), reply, 100));
        assertEquals(0x12, reply[0]);
        assertEquals(2, rego.CON_QueryPrintStatus(obj, 2000, false));
        assertEquals(2, rego.CON_QueryPrintStatus(obj, 65, 66, 67, 68));
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        assertEquals(2, en.CON_QueryPrintStatus(en.CON_ConnectDevices("RG-MLP80A", printer.address(), 3000), 70));

        printer.setPaperOut(true);
        assertEquals(3, rego.CON_QueryStatus(obj));
        assertEquals(4, rego.CON_QueryStatus(9));

        try (ServerSocket silent = new ServerSocket(0)) {
            int mute = rego.CON_ConnectDevices("RG-MLP80A", "127.0.0.1:" + silent.getLocalPort(), 3000);
            assertEquals(1, rego.CON_QueryStatus(mute));
            assertEquals(1, rego.CON_QueryPrintStatus(mute, 65, 66, 67, 68));
        }
    }

    @Test
    public void printerQueriesOfTypesTwoThreeAndFour() {
        int obj = connect("RG-MLP80A");
        queuePage(obj);
        rego.CON_PageEnd(obj, 2);
        assertEquals(0, rego.CON_QueryStatus2(obj, 2));
        assertEquals(500, rego.CON_QueryStatus2(obj, 3));
        assertEquals(1, rego.CON_QueryStatus2(obj, 4));
        assertEquals(0, rego.CON_QueryStatus2(obj, 4));
        printer.setErrorCode(3);
        assertEquals(3, rego.CON_QueryStatus2(obj, 2));
    }
}
