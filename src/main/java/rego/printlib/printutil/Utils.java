package rego.printlib.printutil;

/**
 * Conversions between command bytes and their hex text.
 */
public class Utils {

	/** Hex text such as "1b40" or "1B 40" to its bytes; a trailing odd digit is dropped. */
	public static byte[] stringToHex(String strHex) {
		// All whitespace is removed first. A non-hex digit throws NumberFormatException.
		String str = strHex.replaceAll("\\s", "");
		// An odd length drops the last digit, so "1b4" gives one byte, 0x1B.
		byte[] btRet = new byte[str.length() / 2];
		for (int i = 0; i < btRet.length; i++) {
			btRet[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return btRet;
	}

	/** The first len bytes as upper-case hex, separated by spaces. */
	public static String byte2HexStr(byte[] btData, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// Masking keeps a negative byte to two digits, so -1 prints "FF".
			sb.append(String.format("%02X", btData[i] & 0xff));
			if (i < len - 1)
				sb.append(' ');
		}
		return sb.toString();
	}

	/** Values 0 to 255 as two upper-case hex digits each, without separators. */
	public static String byteToHexStr(Integer[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (Integer one : data) {
			// A value above 255 keeps only its low byte, so 256 gives "00".
			sb.append(String.format("%02X", one & 0xff));
		}
		return sb.toString();
	}

	/**
	 * The data of ESC/POS GS k 73: code set B selected by "{B", with a '{' of the data doubled so
	 * that the printer does not take it for a code set change.
	 */
	public static String MakeCode128String(String strData) {
		// For example, "a{b" becomes "{Ba{{b".
		return "{B" + strData.replace("{", "{{");
	}
}
