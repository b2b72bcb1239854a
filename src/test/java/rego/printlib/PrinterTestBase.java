/*
 * Gives each test a new regoPrinter on Robolectric's application and a new printer listening
 * locally, closed after the test, plus helpers to connect and to convert between hex text and
 * bytes.
 */
package rego.printlib;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rego.printlib.device.PrinterStandIn;
import rego.printlib.export.regoPrinter;
import rego.printlib.printutil.Utils;

/** An app's view: a regoPrinter on Robolectric's context and a network printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PrinterTestBase {

    protected PrinterStandIn printer;
    protected regoPrinter rego;

    @Before
    public void startPrinter() throws Exception {
        printer = new PrinterStandIn();
        rego = new regoPrinter(RuntimeEnvironment.getApplication());
        // verify is static, so turning it off applies to every regoPrinter in the run, not only to
        // rego.
        regoPrinter.verify = false;
    }

    @After
    public void stopPrinter() throws Exception {
        printer.close();
    }

    /**
     * Uses the same 3000 timeout as the tests' direct calls; a failed connection returns 0.
     */
    protected int connect(String model) {
        return rego.CON_ConnectDevices(model, printer.address(), 3000);
    }

    protected static byte[] hex(String text) {
        return Utils.stringToHex(text);
    }

    /**
     * Turns "1B 40 FF" into "1b40ff", so printed bytes can be compared with lower-case hex
     * literals.
     */
    protected static String hex(byte[] data) {
        return Utils.byte2HexStr(data, data.length).replace(" ", "").toLowerCase();
    }
}
