package rego.printlib.printdeviceorganizer.interacion;

/**
 * The USB printers that USBPort will open, by vendor and product id.
 */
public class PrintDeviceLists {

	private static final int[][] VALID_USB = {
		{ 0x0483, 0x5720 }, { 0x0483, 0x5740 }, { 0x0416, 0x5011 },
		{ 0x28e9, 0x0289 }, { 0x1fc9, 0x2016 }, { 0x6868, 0x0200 },
	};

	/**
	 * Only an exact vendor and product pair counts. A listed vendor with another product id gives
	 * false.
	 */
	public static boolean getValidUSB(int vid, int pid) {
		for (int[] one : VALID_USB) {
			if (one[0] == vid && one[1] == pid)
				return true;
		}
		return false;
	}
}
