package rego.printlib.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.device.PrinterStandIn;
import rego.printlib.export.regoPrinter;
import rego.printlib.printutil.Utils;

/**
 * The README's example: Robolectric plays the Android app that prints a receipt to the network
 * printer stand-in, then shows what the printer received.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExample {

    @Test
    public void printReceipt() throws Exception {
        try (PrinterStandIn printer = new PrinterStandIn()) {
            regoPrinter rego = new regoPrinter(RuntimeEnvironment.getApplication());
            System.out.println("Supported printers: " + rego.CON_GetSupportPrinters());

            // The returned int is the handle that every later call takes.
            int obj = rego.CON_ConnectDevices("RG-MLP80A", printer.address(), 3000);
            rego.CON_PageStart(obj, false, 576, 0);
            rego.ASCII_CtrlAlignType(obj, 1);
            rego.ASCII_SetBold(obj, true);
            rego.ASCII_PrintString(obj, "REGO COFFEE", "gb2312");
            rego.ASCII_CtrlPrintCRLF(obj, 1);
            rego.ASCII_SetBold(obj, false);
            rego.ASCII_PrintString(obj, "Latte 3.50", "gb2312");
            rego.ASCII_CtrlPrintCRLF(obj, 1);
            rego.ASCII_Print1DBarcode(obj, 73, 2, 60, 2, "0012345");
            rego.ASCII_Print2DBarcode(obj, 75, "https://example.com/r/42", 0, 1, 4);
            rego.ASCII_CtrlCutPaper(obj, 66, 0);
            rego.CON_PageEnd(obj, 0);
            rego.CON_CloseDevices(obj);

            // Sleeps at least 300 ms, and until the line has been quiet for 200 ms, so late bytes
            // are counted. The library's queries are included.
            byte[] received = printer.received();
            System.out.println("Printer received " + received.length + " bytes:");
            // Dumps every received byte; printed() would leave out queries and DT framing.
            System.out.println(Utils.byte2HexStr(received, received.length));
        }
    }
}
