package rego.printlib.export;

/**
 * Enumerations shared by the entry classes and the drawing code. Each one maps the number an app
 * passes to its constant with getEnum; a number that none of them has gives the first constant.
 */
public class preDefiniation {

	private interface Valued {
		int getValue();
	}

	/**
	 * Walks the constants in declaration order and returns the first one whose number matches.
	 */
	private static <E extends Valued> E find(E[] all, int iValue) {
		for (E one : all) {
			if (one.getValue() == iValue)
				return one;
		}
		// An unknown number gives the first constant, so the constant declared first is each
		// enum's fallback. Every enum passed in must hold at least one constant.
		return all[0];
	}

	/** 1D barcodes carry the ESC/POS GS k values: 73 is Code 128. */
	public enum BarcodeType implements Valued {
		/**
		 * Code 128 stays first, so a number such as 77 falls back to it.
		 */
		BT_CODE128(73), BT_UPCA(65), BT_UPCE(66), BT_EAN13(67), BT_EAN8(68), BT_CODE39(69),
		BT_CODEITF(70), BT_CODABAR(71), BT_CODE93(72), BT_PDF417(74), BT_QRcode(75),
		BT_DATAMATIC(76);
		private final int iValue;
		BarcodeType(int iValue) { this.iValue = iValue; }
		public int getValue() { return iValue; }
		public static BarcodeType getEnum(int iValue) { return find(values(), iValue); }
	}

	public enum AlignType implements Valued {
		AT_LEFT(0), AT_CENTER(1), AT_RIGHT(2);
		private final int iValue;
		AlignType(int iValue) { this.iValue = iValue; }
		public int getValue() { return iValue; }
		public static AlignType getEnum(int iValue) { return find(values(), iValue); }
	}

	public enum ValignType implements Valued {
		VT_TOP(0), VT_MIDDLE(1), VT_BOTTOM(2);
		private final int iValue;
		ValignType(int iValue) { this.iValue = iValue; }
		public int getValue() { return iValue; }
		public static ValignType getEnum(int iValue) { return find(values(), iValue); }
	}

	/** The value is the angle in degrees, as Matrix.postRotate takes it. */
	public enum RotatAngle implements Valued {
		/**
		 * RA_0 stays first, so an angle such as 45 prints unturned.
		 */
		RA_0(0), RA_90(90), RA_180(180), RA_270(270);
		private final int iValue;
		RotatAngle(int iValue) { this.iValue = iValue; }
		public int getValue() { return iValue; }
		public static RotatAngle getEnum(int iValue) { return find(values(), iValue); }
	}

	/** How CON_PageEnd hands a page to the printer: plain, or the DT V1 and DT V2 exchanges. */
	public enum TransferMode implements Valued {
		/**
		 * TM_NONE stays first, so an unknown mode hands the page over plainly.
		 */
		TM_NONE(0), TM_DT_V1(1), TM_DT_V2(2);
		private final int iValue;
		TransferMode(int iValue) { this.iValue = iValue; }
		public int getValue() { return iValue; }
		public static TransferMode getEnum(int iValue) { return find(values(), iValue); }
	}
}
