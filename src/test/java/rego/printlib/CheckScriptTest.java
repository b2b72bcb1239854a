/*
 * Checks, against the test printer of PrinterTestBase, three things: the check models refuse to
 * connect, semicolon-separated scripted calls run on a connection opened by script, and errorCodes
 * gives a message by code or keeps a free text with code -1.
 */
package rego.printlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rego.printlib.export.errorCodes;
import rego.printlib.export.regoPrinter;

/** Jobs 4, 17 and 18: connection checks, scripted calls and error messages. */
public class CheckScriptTest extends PrinterTestBase {

    @Test
    public void connectionChecksAreRefused() {
        for (String model : new String[] {"RG-V2CHK", "RG-V3CHK", "RG-V4CHK"}) {
            regoPrinter.verify = false;
            assertEquals(model, 0, connect(model));
            regoPrinter.verify = false;
            assertEquals(model, 0, rego.CON_ConnectDevices2(model, printer.address(), "0011223344556677", 3000));
        }
        // The bytes sent to the printer over all six refused attempts, as hex, must still hold
        // both expected command sequences.
        String asked = hex(printer.received());
        assertTrue(asked, asked.contains("1b76") && asked.contains("1b401d8001"));
    }

    @Test
    public void scriptedCallsRunOnALiveConnection() {
        String address = printer.address();
        // QT_ConnectDevices takes the call name and its comma-separated arguments as one string;
        // the connection becomes object 1, the number the later script calls use.
        assertEquals(1, rego.QT_ConnectDevices("CON_ConnectDevices,RG-MLP80A," + address + ",3000"));
        assertEquals(1, rego.QT_TextPrint("CON_PageStart,1,false,576,0;ASCII_CtrlAlignType,1,2;"
                + "ASCII_PrintString,1,0,0,1,0,0,Hello,gb2312;ASCII_CtrlPrintCRLF,1,1;CON_PageEnd,1,0"));
        // An unknown call name makes the script return -1, and so does the scripted close;
        // CON_PageStart on object 1 then returns 0.
        assertEquals(-1, rego.QT_TextPrint("NO_SUCH_CALL,1"));
        assertEquals(-1, rego.QT_CloseDevices("CON_CloseDevices,1"));
        assertEquals(0, rego.CON_PageStart(1, false, 576, 0));
        // The printed bytes follow the script's order: the align call, the string with its
        // settings and its text built from "Hello", then the line-feed call.
        assertEquals("1b6102" + "1b2d001d21001b45011b4d00" + hex("Hello".getBytes()) + "0d0a", hex(printer.printed()));
    }

    @Test
    public void errorMessagesByCodeAndByText() {
        // Code 4 has a fixed message, code 14 has none, and an errorCodes built from text keeps
        // that text and reports -1.
        assertEquals("连接设备失败", new errorCodes(4).GetMessage());
        assertEquals(13, new errorCodes(13).GetCode());
        assertNull(new errorCodes(14).GetMessage());
        errorCodes free = new errorCodes("printer busy");
        assertEquals("printer busy", free.GetMessage());
        assertEquals(-1, free.GetCode());
    }
}
