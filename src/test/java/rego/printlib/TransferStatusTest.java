/*
 * Checks that the same text page reaches the printer whole in transfer modes 0, 1 and 2, how
 * CON_PageSend repeats it, and what the status queries return. queuePage builds the page through
 * regoPrinter and returns the bytes it should produce. dt2Frame finds a DT V2 frame in the bytes
 * the printer received. answerInPieces makes a plain socket reply in two writes. The status tests
 * change the printer's answers through its setters and check the codes the queries return for a
 * normal printer, a paper-out printer, an unknown object code and a silent server.
 */
package rego.printlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.export.regoPrinter_en;

/** Jobs 14 and 15: transfer modes, page resend and the status queries. */
public class TransferStatusTest extends PrinterTestBase {

    /**
     * 36 characters, which with CRLF makes 38 bytes per printed line.
     */
    private static final String LINE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** A text page of 741 bytes: three DT V1 packets. */
    private byte[] queuePage(int obj) {
        rego.CON_PageStart(obj, false, 576, 0);
        rego.ASCII_CtrlReset(obj);
        for (int i = 0; i < 19; i++) {
            rego.ASCII_PrintString(obj, LINE, "gb2312");
            rego.ASCII_CtrlPrintCRLF(obj, 1);
        }
        // The reset (1b40) plus 19 lines of 38 bytes: 2 + 722 = 724 bytes.
        byte[] page = new byte[2 + 19 * 38];
        page[0] = 0x1b;
        page[1] = 0x40;
        for (int i = 0; i < 19; i++) {
            System.arraycopy((LINE + "\r\n").getBytes(), 0, page, 2 + i * 38, 38);
        }
        return page;
    }

    /** The byte that follows the first DT V2 frame header of this type. */
    private static int dt2Frame(byte[] sent, int type) {
        // The header is searched for in the hex text; only an even index is a byte boundary, and
        // at / 2 is the header's byte offset, with the frame type 8 bytes later.
        String frames = hex(sent);
        for (int at = frames.indexOf("5aa525255750531a"); at >= 0; at = frames.indexOf("5aa525255750531a", at + 1)) {
            if (at % 2 == 0 && (sent[at / 2 + 8] & 0xff) == type)
                return at / 2;
        }
        return -1;
    }

    /** A printer that writes its answer in two pieces, the second one a moment later. */
    private static void answerInPieces(Socket socket, byte[] first, byte[] second) throws IOException {
        // The first piece is flushed now and the second 300 ms later on its own thread, so the
        // first read finds only the first piece.
        final OutputStream out = socket.getOutputStream();
        out.write(first);
        out.flush();
        new Thread(() -> {
            try {
                Thread.sleep(300);
                out.write(second);
                out.flush();
            } catch (Exception e) {
                // the connection went away
            }
        }).start();
    }

    /**
     * The expected bytes when a page is sent once and then again, for example by CON_PageSend.
     */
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
        // In mode 0, CON_PageEnd returns 1 and CON_PageSend sends the same page again, so the
        // printer holds it twice.
        assertEquals(1, rego.CON_PageSend(obj));
        assertArrayEquals(twice(page), printer.printed());

        printer.clear();
        queuePage(obj);
        // Mode 1 returns 0, yet the page arrives once, and a CON_PageSend that also returns 0
        // sends it again.
        assertEquals(0, rego.CON_PageEnd(obj, 1));
        assertArrayEquals(page, printer.printed());
        assertEquals(0, rego.CON_PageSend(obj));
        assertArrayEquals(twice(page), printer.printed());

        printer.clear();
        queuePage(obj);
        assertEquals(1, rego.CON_PageEnd(obj, 2));
        assertArrayEquals(page, printer.printed());
        byte[] sent = printer.received();
        int data = dt2Frame(sent, 0x20);
        // The two bytes after the type give the data length low byte first: 724 is 0x02d4, so d4
        // then 02.
        assertEquals(page.length, (sent[data + 9] & 0xff) + (sent[data + 10] & 0xff) * 256);
        assertEquals(0, sent[data + 13]);
    }

    @Test
    public void dtV2WaitsForAnswersInPiecesAndClearsWhenAsked() {
        int obj = connect("RG-MLP80A");
        // The printer answers in pieces and asks to be cleared; the page must still arrive whole,
        // and a frame of type 0x02 must have been received.
        printer.setSplitReplies(true);
        printer.setNeedsClear(true);
        byte[] page = queuePage(obj);
        assertEquals(1, rego.CON_PageEnd(obj, 2));
        assertArrayEquals(page, printer.printed());
        assertTrue(dt2Frame(printer.received(), 0x02) > 0);
    }

    @Test
    public void answersInPiecesAreKeptWhole() throws Exception {
        try (ServerSocket slow = new ServerSocket(0)) {
            int obj = rego.CON_ConnectDevices("RG-MLP80A", "127.0.0.1:" + slow.getLocalPort(), 3000);
            try (Socket socket = slow.accept()) {
                // The 0x12 and the 0x72 sent 300 ms later must both end up in the 2-byte reply, in
                // order, with a count of 2.
                answerInPieces(socket, new byte[] {0x12}, new byte[] {0x72});
                byte[] reply = new byte[2];
                assertEquals(2, rego.CON_QueryStatusTest(obj, hex("100404"), reply, 100));
                assertArrayEquals(new byte[] {0x12, 0x72}, reply);

                // Twenty zero bytes arriving in two writes give print status 1 with a 1000
                // timeout.
                answerInPieces(socket, new byte[10], new byte[10]);
                assertEquals(1, rego.CON_QueryPrintStatus(obj, 1000, false));
            }
        }
    }

    @Test
    public void statusQueriesReadThePrintersAnswers() throws Exception {
        int obj = connect("RG-MLP80A");
        // For the printer in its default state, CON_QueryStatus returns 0 and the one-byte status
        // answer is 0x12.
        assertEquals(0, rego.CON_QueryStatus(obj));
        byte[] reply = new byte[1];
        assertEquals(1, rego.CON_QueryStatusTest(obj, hex("100404"), reply, 100));
        assertEquals(0x12, reply[0]);
        assertEquals(2, rego.CON_QueryPrintStatus(obj, 2000, false));
        assertEquals(2, rego.CON_QueryPrintStatus(obj, 65, 66, 67, 68));
        regoPrinter_en en = new regoPrinter_en(RuntimeEnvironment.getApplication());
        assertEquals(2, en.CON_QueryPrintStatus(en.CON_ConnectDevices("RG-MLP80A", printer.address(), 3000), 70));

        printer.setPaperOut(true);
        // Paper out gives 3, and code 9, which was never handed out, gives 4.
        assertEquals(3, rego.CON_QueryStatus(obj));
        assertEquals(4, rego.CON_QueryStatus(9));

        try (ServerSocket silent = new ServerSocket(0)) {
            // A server that accepts but never answers gives 1 for both status queries.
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
        // After a mode 2 page, type 2 gives 0 and type 3 gives 500; type 4 gives 1 on the first
        // call and 0 on the next, and type 2 returns error code 3 once the printer reports it.
        assertEquals(0, rego.CON_QueryStatus2(obj, 2));
        assertEquals(500, rego.CON_QueryStatus2(obj, 3));
        assertEquals(1, rego.CON_QueryStatus2(obj, 4));
        assertEquals(0, rego.CON_QueryStatus2(obj, 4));
        printer.setErrorCode(3);
        assertEquals(3, rego.CON_QueryStatus2(obj, 2));
    }
}
