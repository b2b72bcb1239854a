/*
 * Prints one short page over Bluetooth, USB and serial connections and checks the exact bytes each
 * port received. The ports are reached through Robolectric shadows, a temporary file, and private
 * fields read by reflection. printPage is the common sequence: it queues an alignment, "Hi" and
 * one CRLF, and PAGE is the byte form every port must carry. The last test drives
 * USBPort.checkSysConfig on a permissions file under the test's Android root and checks its return
 * codes as the file is missing, lacks the USB host feature, and already has it.
 */
package rego.printlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Parcelable;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.printdeviceorganizer.command.PrintModuleAdapter;
import rego.printlib.printdeviceorganizer.interacion.USBPort;

/** Jobs 2, 3 and 19: Bluetooth, USB and serial printers, and the USB system setting. */
public class PortsTest extends PrinterTestBase {

    private static final String MAC = "00:11:22:33:AA:BB";
    /**
     * Center alignment (1b6101), "Hi" (4869) and one CRLF (0d0a): what printPage's calls are
     * expected to send, with nothing before or after.
     */
    private static final byte[] PAGE = hex("1b6101" + "4869" + "0d0a");

    /**
     * A width of 384 is used for every port here; CON_PageEnd in mode 0 must return 1, otherwise
     * the byte comparisons that follow would be meaningless.
     */
    private void printPage(int obj) {
        rego.CON_PageStart(obj, false, 384, 0);
        rego.ASCII_CtrlAlignType(obj, 1);
        rego.ASCII_PrintString(obj, "Hi", "gb2312");
        rego.ASCII_CtrlPrintCRLF(obj, 1);
        assertEquals(1, rego.CON_PageEnd(obj, 0));
    }

    @Test
    public void bluetoothPrinterIsListedWrittenAndRead() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // Marking the device as bonded is what makes its MAC appear in the type-0 list.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        assertEquals(Collections.singletonList(MAC), rego.CON_GetWirelessDevices(0));

        int obj = rego.CON_ConnectDevices("RG-ESC58", MAC, 3000);
        assertEquals(1, obj);
        printPage(obj);
        // Reads what the library wrote through the socket the shadowed device returns and compares
        // it with PAGE; the random UUID plays no part in the check.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertArrayEquals(PAGE, sent);

        // The 0x72 is fed before the query so that CON_QueryStatusTest finds one byte waiting,
        // returns the count 1 and copies that byte into reply.
        shadowOf(socket).getInputStreamFeeder().write(0x72);
        byte[] reply = new byte[1];
        assertEquals(1, rego.CON_QueryStatusTest(obj, hex("100404"), reply, 100));
        assertEquals(0x72, reply[0]);
        assertEquals(1, rego.CON_CloseDevices(obj));
    }

    /**
     * Builds a printer-class interface with one bulk IN endpoint (0x81) and one bulk OUT endpoint
     * (0x01) of 64 bytes each; only the vendor and product ids change between calls.
     */
    private static UsbDevice usbPrinter(int vendorId, int productId) {
        UsbInterface intf = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        intf.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "printer", 0, 50);
        config.setInterfaces(new Parcelable[] {intf});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "maker",
                "printer", "1.0", new UsbConfiguration[] {config}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /**
     * getDeclaredField searches only the object's runtime class, so a field declared in a
     * superclass would throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void usbPrinterFromTheListGetsThePage() throws Exception {
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(usbPrinter(0x1234, 0x0001), true);
        // With only the 0x1234/0x0001 device attached, connecting to "usb" returns 0; once the
        // 0x0483/0x5720 device is added, the same call returns 1.
        assertEquals(0, rego.CON_ConnectDevices("RG-ESC58", "usb", 3000));

        shadowOf(manager).addOrUpdateUsbDevice(usbPrinter(0x0483, 0x5720), true);
        int obj = rego.CON_ConnectDevices("RG-ESC58", "usb", 3000);
        assertEquals(1, obj);
        printPage(obj);
        // Follows the private fields mPrinterAdapter, GetPrintModules(obj), mPortObjects and
        // mConnection to reach the connection the library wrote to, whose shadow recorded the
        // outgoing bulk data.
        UsbDeviceConnection connection = (UsbDeviceConnection) field(field(
                ((PrintModuleAdapter) field(rego, "mPrinterAdapter")).GetPrintModules(obj), "mPortObjects"),
                "mConnection");
        byte[] sent = new byte[PAGE.length];
        shadowOf(connection).readOutgoingData(sent);
        assertArrayEquals(PAGE, sent);

        // A one-element array lets the anonymous subclass record the close call in a local that it
        // cannot reassign.
        final boolean[] closed = {false};
        Object port = field(((PrintModuleAdapter) field(rego, "mPrinterAdapter")).GetPrintModules(obj), "mPortObjects");
        Field held = port.getClass().getDeclaredField("mConnection");
        held.setAccessible(true);
        UsbDevice device = usbPrinter(0x0483, 0x5720);
        UsbDeviceConnection closing = new UsbDeviceConnection(device) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        closing.claimInterface(device.getInterface(0), true);
        // Swaps the port's held connection for one that records close(), so that CON_CloseDevices
        // can be seen to close the USB connection and still return 1.
        held.set(port, closing);
        assertEquals(1, rego.CON_CloseDevices(obj));
        assertTrue(closed[0]);
    }

    @Test
    public void serialPrinterGetsThePage() throws Exception {
        // A plain file under /dev/shm is given as the serial port path; after closing, the file
        // must hold exactly PAGE.
        File port = File.createTempFile("printer", ".tty", new File("/dev/shm"));
        try {
            int obj = rego.CON_ConnectDevices("RG-ESC58", port.getPath(), 3000);
            assertEquals(1, obj);
            printPage(obj);
            assertEquals(1, rego.CON_CloseDevices(obj));
            assertArrayEquals(PAGE, Files.readAllBytes(port.toPath()));
        } finally {
            port.delete();
        }
        // A path under a directory that does not exist gives 0 instead of an object code.
        assertEquals(0, rego.CON_ConnectDevices("RG-ESC58", "/dev/shm/no/such/port", 3000));
    }

    @Test
    public void usbSystemSettingIsAddedOnce() throws Exception {
        // surefire points ANDROID_ROOT into target/, so the real /system is never touched
        assertTrue(Environment.getRootDirectory().getPath().endsWith("android-root"));
        File dir = new File(Environment.getRootDirectory(), "etc/permissions");
        File handheld = new File(dir, "handheld_core_hardware.xml");
        // With no handheld_core_hardware.xml, checkSysConfig returns 2.
        handheld.delete();
        assertEquals(2, new USBPort().checkSysConfig());

        dir.mkdirs();
        Files.write(handheld.toPath(), "<permissions>\n    <feature name=\"android.hardware.touchscreen\"/>\n</permissions>\n"
                .getBytes(StandardCharsets.UTF_8));
        // With the file present but lacking the USB host feature, checkSysConfig returns 1 and
        // inserts that feature inside the permissions element.
        assertEquals(1, new USBPort().checkSysConfig());
        String now = new String(Files.readAllBytes(handheld.toPath()), StandardCharsets.UTF_8);
        int feature = now.indexOf("<feature name=\"android.hardware.usb.host\"/>");
        assertTrue(now, feature > 0 && feature < now.indexOf("</permissions>"));
        // A third call returns 0 because the feature is now present, so the entry is never written
        // twice.
        assertEquals(0, new USBPort().checkSysConfig());
        handheld.delete();
    }
}
