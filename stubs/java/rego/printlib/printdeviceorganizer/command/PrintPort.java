/*
 * STAND-IN for the check cipher of the printer maker's native library, which can't be had.
 * It cannot encipher or decipher: the challenges and the "deciphered" replies are fresh random
 * bytes, noise that no printer reply can match, so every V2, V3 and V4 connection check is refused.
 */
package rego.printlib.printdeviceorganizer.command;

import java.security.SecureRandom;

public class PrintPort {

	private static final SecureRandom mRandom = new SecureRandom();

	/** The code that a deciphered reply must give back. */
	public byte[] m_btCode = Noise(8);

	private static byte[] Noise(int len) {
		byte[] bt = new byte[len];
		mRandom.nextBytes(bt);
		return bt;
	}

	public byte[] GetEncipherCodeV1() {
		return Noise(8);
	}

	public byte[] GetEncipherCodeV2() {
		return Noise(8);
	}

	/** Fills btOut with noise: the real decipher is not available. */
	public void DecipherFromJNI(byte[] btIn, byte[] btOut) {
		mRandom.nextBytes(btOut);
	}

	/** Fills btOut with noise: the real decipher is not available. */
	public void _Decipher1(byte[] btIn, byte[] btOut) {
		mRandom.nextBytes(btOut);
	}
}
