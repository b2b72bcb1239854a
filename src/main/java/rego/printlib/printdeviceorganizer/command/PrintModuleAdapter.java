package rego.printlib.printdeviceorganizer.command;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import rego.printlib.printcontentorganizer.graphic.PrintDrawGraphic;
import rego.printlib.printutil.XMLParser;

/**
 * Keeps the connected printers of one entry object under their object codes 1, 2, 3...
 */
public class PrintModuleAdapter {

	/** The app's context, set by the entry classes; USBPort reaches the USB service through it. */
	public static Context mContext;
	/** The models of printconf.xml, without the "general" fallback. */
	public static ArrayList<String> mSupportPrinters = ReadSupportPrinters();

	private HashMap<Integer, PrintModules> mModules = new HashMap<Integer, PrintModules>();
	/**
	 * Only grows. Codes start at 1, and this object never hands out a freed code again.
	 */
	private int mLastCode = 0;

	private static ArrayList<String> ReadSupportPrinters() {
		XMLParser parser = new XMLParser();
		parser.SetParserType(XMLParser.ParserType.PT_CONFIG);
		ArrayList<String> names = parser.GetXMLAttribute("print", 0);
		// Removes only the first "general" entry.
		names.remove("general");
		return names;
	}

	/**
	 * Connects the model at the address (see PrintModules.ConnectDevice).
	 * @return the object code of the new connection, 0 when it failed
	 */
	public int CreatePrinterModule(String printName, String address, int timeout) {
		PrintModules module = new PrintModules(printName);
		if (module.ConnectDevice(address) != 1)
			return 0;
		// Incrementing before the put makes the first code 1, which keeps 0 free to mean failure.
		mModules.put(++mLastCode, module);
		return mLastCode;
	}

	/** @return 1 when the connection was closed, 0 when the code is unknown */
	public int FreePrinterModule(int objCode) {
		// Removing before closing makes a second free of the same code return 0.
		PrintModules module = mModules.remove(objCode);
		if (module == null)
			return 0;
		module.CloseDevice();
		return 1;
	}

	public PrintModules GetPrintModules(int objCode) {
		// Gives null for a code never handed out or already freed.
		return mModules.get(objCode);
	}

	/** The graphic page of the connection, null while no graphic page is started. */
	public PrintDrawGraphic GetPrintModuleGraphic(int objCode) {
		PrintModules module = mModules.get(objCode);
		return module == null ? null : module.m_graPrint;
	}
}
