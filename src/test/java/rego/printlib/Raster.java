package rego.printlib;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Decodes the raster of each graphic version back into dots: dots[y][x] is true for black. */
final class Raster {

    final boolean[][] dots;

    private Raster(int width, int height) {
        dots = new boolean[height][width];
    }

    boolean black(int x, int y) {
        return dots[y][x];
    }

    int height() {
        return dots.length;
    }

    int width() {
        return dots[0].length;
    }

    /** The share of black dots in the box [x0, x1) x [y0, y1). */
    double blackShare(int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (dots[y][x])
                    n++;
        return n / (double) ((x1 - x0) * (y1 - y0));
    }

    static Raster decode(int version, byte[] data, int width, int height) {
        Raster r = new Raster(width, height);
        switch (version) {
        case 1: r.columns(data, 3, 0x1b, 0x2a, true); break;
        case 2: r.columns(data, 1, 0x1b, 0x2a, true); break;
        case 6: r.columns(data, 1, 0x1b, 0x4b, false); break;
        case 3: r.rows(data, indexOf(data, "GW"), true); break;
        case 4: r.rows(data, indexOf(data, "BITMAP"), true); break;
        case 9: r.hexRows(data); break;
        case 5: r.bands(data); break;
        default: throw new IllegalArgumentException("version " + version);
        }
        return r;
    }

    /** ESC * m nL nH (or ESC K nL nH) column data, ESC J n for a blank band, LF after each band. */
    private void columns(byte[] d, int bytesPerColumn, int c0, int c1, boolean withMode) {
        int band = 0;
        for (int i = 3; i < d.length - 1; ) {
            if (d[i] == 0x1b && d[i + 1] == 0x4a) {
                band++;
                i += 3;
            } else if ((d[i] & 0xff) == c0 && (d[i + 1] & 0xff) == c1) {
                int h = withMode ? i + 3 : i + 2;
                int n = (d[h] & 0xff) + (d[h + 1] & 0xff) * 256;
                int p = h + 2;
                for (int x = 0; x < n; x++)
                    for (int b = 0; b < bytesPerColumn * 8; b++)
                        if ((d[p + x * bytesPerColumn + b / 8] >> (7 - b % 8) & 1) != 0)
                            set(x, band * bytesPerColumn * 8 + b);
                i = p + n * bytesPerColumn + 1;
                band++;
            } else {
                break;
            }
        }
    }

    /** A text head ending with ',' and then rows of bytes, 1 for white when inverted. */
    private void rows(byte[] d, int head, boolean inverted) {
        int p = head;
        for (int commas = 0; commas < (d[head] == 'G' ? 4 : 5); p++)
            if (d[p] == ',')
                commas++;
        int rowBytes = (width() + 7) / 8;
        for (int y = 0; y < height(); y++)
            for (int x = 0; x < width(); x++)
                if (((d[p + y * rowBytes + x / 8] >> (7 - x % 8) & 1) != 0) != inverted)
                    set(x, y);
    }

    /** CPCL "EG w h x y hex". */
    private void hexRows(byte[] d) {
        String text = new String(d, StandardCharsets.ISO_8859_1);
        String[] f = text.substring(text.indexOf("EG ")).split(" ");
        int rowBytes = Integer.parseInt(f[1]);
        String hex = f[5];
        for (int y = 0; y < height(); y++)
            for (int x = 0; x < width(); x++)
                if ((Integer.parseInt(hex.substring((y * rowBytes + x / 8) * 2, (y * rowBytes + x / 8) * 2 + 2), 16)
                        >> (7 - x % 8) & 1) != 0)
                    set(x, y);
    }

    /** Version 5: a head, then per band ESC . 0 10 10 24 nL nH, 24 rows of row bytes, and a
     * position command (11 bytes) or, after the last band, FF. */
    private void bands(byte[] d) {
        int p = indexOf(d, "\u001b.\u0000\n");
        for (int band = 0; p + 8 <= d.length && d[p] == 0x1b && d[p + 1] == 0x2e; band++) {
            int rowBytes = ((d[p + 6] & 0xff) + (d[p + 7] & 0xff) * 256) / 8;
            p += 8;
            for (int k = 0; k < 24; k++)
                for (int x = 0; x < width(); x++)
                    if ((d[p + k * rowBytes + x / 8] >> (7 - x % 8) & 1) != 0)
                        set(x, band * 24 + k);
            p += 24 * rowBytes;
            p += d[p] == 0x0c ? 1 : 11;
        }
    }

    private void set(int x, int y) {
        if (y < height() && x < width())
            dots[y][x] = true;
    }

    static int indexOf(byte[] d, String text) {
        byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i + t.length <= d.length; i++)
            if (Arrays.equals(Arrays.copyOfRange(d, i, i + t.length), t))
                return i;
        return -1;
    }
}
