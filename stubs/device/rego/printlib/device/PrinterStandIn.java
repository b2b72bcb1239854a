/*
 * STAND-IN for a network printer (test scope): a TCP server on 127.0.0.1 at a free port. It keeps
 * every byte it receives, and the print data apart from the queries and the DT V1 and DT V2
 * framing, and answers from its own state the queries that the library sends: DLE EOT status,
 * GS ( H id echo, the GS 0x84 queries of makeQueryPrinterStatus, and the DT V1 and DT V2
 * exchanges. It never answers a connection check.
 */
package rego.printlib.device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class PrinterStandIn implements Closeable {

    private static final int NEED_MORE = 0;
    private static final int NO_MATCH = -1;
    private static final byte[] DT2_HEADER = {0x5a, (byte) 0xa5, 0x25, 0x25, 0x57, 0x50, 0x53, 0x1a};
    private static final int FREE_MEMORY = 2000;

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private volatile long lastActivity = System.currentTimeMillis();

    private boolean paperOut;
    private int errorCode;
    private int ribbonLeft = 500;
    private int pagesPrinted;
    private int heldPackets;
    private boolean needsClear;
    private volatile boolean splitReplies;

    public PrinterStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptAll, "printer-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** The address to connect: "127.0.0.1:port". */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Every byte received so far, once the connections have been quiet for a moment. */
    public byte[] received() {
        settle();
        synchronized (this) {
            return received.toByteArray();
        }
    }

    /** The print data received so far: no queries, no DT framing. */
    public byte[] printed() {
        settle();
        synchronized (this) {
            return printed.toByteArray();
        }
    }

    public synchronized void clear() {
        received.reset();
        printed.reset();
    }

    public synchronized void setPaperOut(boolean paperOut) {
        this.paperOut = paperOut;
    }

    /** While set, a DT V2 prepare is answered 0x03 (clear first), until a clear comes. */
    public synchronized void setNeedsClear(boolean needsClear) {
        this.needsClear = needsClear;
    }

    /** DT V2 answers go out in two pieces, the header first and the rest a moment later. */
    public void setSplitReplies(boolean splitReplies) {
        this.splitReplies = splitReplies;
    }

    /** The digit that the GS 0x84 02 query reports; 0 is no error. */
    public synchronized void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** Waits until what was sent before this call has been read and the line has been quiet. */
    private void settle() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 300 || System.currentTimeMillis() - lastActivity < 200) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread one = new Thread(() -> serve(socket), "printer-connection");
                one.setDaemon(true);
                one.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: its own parse state, the printer's state shared. */
    private void serve(Socket socket) {
        Connection c = new Connection();
        try (Socket s = socket) {
            s.setSoTimeout(100);
            InputStream in = s.getInputStream();
            c.out = s.getOutputStream();
            byte[] buf = new byte[8192];
            while (true) {
                int n;
                try {
                    n = in.read(buf);
                } catch (SocketTimeoutException e) {
                    c.flushPending();
                    continue;
                }
                if (n < 0)
                    break;
                synchronized (this) {
                    received.write(buf, 0, n);
                }
                c.feed(buf, n);
                lastActivity = System.currentTimeMillis();
            }
            c.flushPending();
        } catch (IOException e) {
            // the client went away
        }
        lastActivity = System.currentTimeMillis();
    }

    private class Connection {
        OutputStream out;
        byte[] pending = new byte[0];
        int payloadLeft;
        boolean payloadIsDt2;

        void feed(byte[] buf, int n) throws IOException {
            byte[] p = Arrays.copyOf(pending, pending.length + n);
            System.arraycopy(buf, 0, p, pending.length, n);
            int pos = 0;
            while (pos < p.length) {
                int used = step(p, pos);
                if (used == NEED_MORE)
                    break;
                pos += used;
            }
            pending = Arrays.copyOfRange(p, pos, p.length);
        }

        /** Bytes that waited for the rest of a query that never came are print data. */
        void flushPending() {
            synchronized (PrinterStandIn.this) {
                printed.write(pending, 0, pending.length);
            }
            pending = new byte[0];
        }

        private int step(byte[] p, int pos) throws IOException {
            int avail = p.length - pos;
            if (payloadLeft > 0) {
                int n = Math.min(payloadLeft, avail);
                synchronized (PrinterStandIn.this) {
                    printed.write(p, pos, n);
                }
                payloadLeft -= n;
                if (payloadLeft == 0 && payloadIsDt2) {
                    synchronized (PrinterStandIn.this) {
                        pagesPrinted++;
                    }
                    replyDt2(0x20, 0x03);
                }
                return n;
            }
            int r;
            if ((r = dt2Frame(p, pos)) != NO_MATCH)
                return r;
            if ((r = dt1Command(p, pos)) != NO_MATCH)
                return r;
            if ((r = query(p, pos)) != NO_MATCH)
                return r;
            synchronized (PrinterStandIn.this) {
                printed.write(p[pos]);
            }
            return 1;
        }

        /**
         * DT V2: header, type, 3 length bytes, 2 sn bytes, 2 checksum bytes, then the data. Answers
         * 0x00 (ready) to prepare (0x03 while a clear is wanted), clear and memory, and 0x03
         * (printed) after a page's data.
         */
        private int dt2Frame(byte[] p, int pos) throws IOException {
            int m = starts(p, pos, DT2_HEADER);
            if (m != 1)
                return m;
            if (p.length - pos < 16)
                return NEED_MORE;
            int type = p[pos + 8] & 0xff;
            int len = (p[pos + 9] & 0xff) | (p[pos + 10] & 0xff) << 8 | (p[pos + 11] & 0xff) << 16;
            if (type == 0x20) {
                payloadLeft = len;
                payloadIsDt2 = true;
                return 16;
            }
            if (p.length - pos < 16 + len)
                return NEED_MORE;
            int code;
            synchronized (PrinterStandIn.this) {
                if (type == 0x02)
                    needsClear = false;
                code = type == 0x01 && needsClear ? 0x03 : 0x00;
            }
            if (type == 0x01 || type == 0x02 || type == 0x04)
                replyDt2(type, code);
            return 16 + len;
        }

        /** DT V1: 0x1f 0x00 and a command byte. */
        private int dt1Command(byte[] p, int pos) throws IOException {
            int m = starts(p, pos, 0x1f, 0x00);
            if (m != 1)
                return m;
            if (p.length - pos < 3)
                return NEED_MORE;
            int cmd = p[pos + 2] & 0xff;
            switch (cmd) {
            case 0x11:
                if (p.length - pos < 7)
                    return NEED_MORE;
                payloadLeft = (p[pos + 3] & 0xff) | (p[pos + 4] & 0xff) << 8;
                payloadIsDt2 = false;
                synchronized (PrinterStandIn.this) {
                    heldPackets++;
                }
                return 7;
            case 0x12:
                replyDt1(0x0f, 0x01, 0x01, FREE_MEMORY & 0xff, FREE_MEMORY >> 8);
                return 3;
            case 0x13:
                if (p.length - pos < 5)
                    return NEED_MORE;
                synchronized (PrinterStandIn.this) {
                    heldPackets = 0;
                    pagesPrinted++;
                }
                replyDt1(0x0f, 0x01, 0x00, 0x00);
                return 5;
            case 0x14:
            case 0x15:
                if (p.length - pos < 4)
                    return NEED_MORE;
                int sub = p[pos + 3] & 0xff;
                synchronized (PrinterStandIn.this) {
                    if (cmd == 0x15)
                        replyDt1(paperOut ? 0x00 : 0x12);
                    else if (sub == 0x00)
                        replyDt1(0x0f, 0x01, heldPackets & 0xff, heldPackets >> 8);
                    else if (sub == 0x01)
                        replyDt1(0x0f, 0x01, FREE_MEMORY & 0xff, FREE_MEMORY >> 8);
                    else
                        replyDt1(0x0f, 0x01, paperOut ? 0x01 : 0x00);
                }
                return 4;
            case 0x16:
                return 3;
            default:
                return NO_MATCH;
            }
        }

        /** DLE EOT n, GS ( H id echo, and GS 0x84 n. */
        private int query(byte[] p, int pos) throws IOException {
            int m = starts(p, pos, 0x10, 0x04);
            if (m == 1) {
                if (p.length - pos < 3)
                    return NEED_MORE;
                synchronized (PrinterStandIn.this) {
                    reply(p[pos + 2] == 4 && paperOut ? 0x72 : 0x12);
                }
                return 3;
            }
            if (m == NEED_MORE)
                return m;
            m = starts(p, pos, 0x1d, 0x28, 0x48, 0x06, 0x00, 0x30, 0x30);
            if (m == 1) {
                if (p.length - pos < 11)
                    return NEED_MORE;
                reply(0x37, 0x22, p[pos + 7], p[pos + 8], p[pos + 9], p[pos + 10], 0x00);
                return 11;
            }
            if (m == NEED_MORE)
                return m;
            m = starts(p, pos, 0x1d, 0x84);
            if (m != 1)
                return m;
            if (p.length - pos < 3)
                return NEED_MORE;
            synchronized (PrinterStandIn.this) {
                switch (p[pos + 2]) {
                case 0x02:
                    reply('1', '1', '6', '0', '0', '0' + errorCode, 0);
                    return 3;
                case 0x03:
                    reply(ribbonLeft >> 8, ribbonLeft & 0xff);
                    return 3;
                case 0x04:
                    reply(pagesPrinted >> 24, pagesPrinted >> 16, pagesPrinted >> 8, pagesPrinted);
                    return 3;
                case 0x06:
                    if (p.length - pos < 7)
                        return NEED_MORE;
                    pagesPrinted = 0;
                    return 7;
                default:
                    return 3;
                }
            }
        }

        /** 1 when p at pos starts with the bytes, NEED_MORE when it may once more arrives. */
        private int starts(byte[] p, int pos, byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                if (pos + i >= p.length)
                    return NEED_MORE;
                if (p[pos + i] != bytes[i])
                    return NO_MATCH;
            }
            return 1;
        }

        private int starts(byte[] p, int pos, int... values) {
            byte[] bytes = new byte[values.length];
            for (int i = 0; i < values.length; i++)
                bytes[i] = (byte) values[i];
            return starts(p, pos, bytes);
        }

        private void reply(int... values) throws IOException {
            byte[] bytes = new byte[values.length];
            for (int i = 0; i < values.length; i++)
                bytes[i] = (byte) values[i];
            out.write(bytes);
            out.flush();
        }

        /** DT V1 answers are 66 bytes. */
        private void replyDt1(int... values) throws IOException {
            reply(Arrays.copyOf(values, 66));
        }

        private void replyDt2(int type, int code) throws IOException {
            int[] frame = new int[17];
            for (int i = 0; i < 8; i++)
                frame[i] = DT2_HEADER[i];
            frame[8] = type;
            frame[9] = 1;
            frame[16] = code;
            if (splitReplies) {
                reply(Arrays.copyOf(frame, 8));
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    return;
                }
                reply(Arrays.copyOfRange(frame, 8, frame.length));
            } else {
                reply(frame);
            }
        }
    }
}
