package rego.printlib.printdeviceorganizer.interacion;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A connection to a printer. The ports that are byte streams (network, Bluetooth, serial) set
 * mInput and mOutput in OpenPort and share the reads and writes here; USBPort does its own.
 */
public abstract class PortObjects {

	/** How long ReadFromPort(buf, len) waits for the first byte of an answer, in ms. */
	protected static final int READ_WAIT = 1000;

	protected boolean mPortOpened = false;
	protected InputStream mInput;
	protected OutputStream mOutput;

	/** @return 1 when the port is open, 0 when it could not be opened */
	public abstract int OpenPort(String port);

	/** @return 1 when closed */
	public abstract int ClosePort();

	public boolean IsConnected() {
		return mPortOpened;
	}

	/** @return the number of bytes written, -1 when the write failed */
	public int WriteToPort(byte[] btBuffer, int start, int length) {
		try {
			mOutput.write(btBuffer, start, length);
			mOutput.flush();
			// Reports the full length once write and flush have returned.
			return length;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Waits up to READ_WAIT for an answer, then takes what has arrived, up to length bytes.
	 * @return the number of bytes read, 0 when nothing came
	 */
	public int ReadFromPort(byte[] btRead, int length) {
		// The deadline only bounds the wait for the first byte.
		long end = System.currentTimeMillis() + READ_WAIT;
		int iTot = 0;
		try {
			while (iTot < length) {
				// Capping the count at available() keeps read from blocking.
				int iNum = Math.min(mInput.available(), length - iTot);
				if (iNum > 0) {
					iTot += mInput.read(btRead, iTot, iNum);
				} else if (iTot > 0 || System.currentTimeMillis() > end) {
					break;
				} else {
					// Polls every 10 ms until the deadline.
					Thread.sleep(10);
				}
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
		return iTot;
	}

	/** Takes what has arrived already, without waiting. */
	public int ReadFromPort(byte[] btRead) {
		try {
			int iNum = Math.min(mInput.available(), btRead.length);
			return iNum > 0 ? mInput.read(btRead, 0, iNum) : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	/** Closes the streams and what else the port holds, such as its socket. */
	protected int CloseStreams(Closeable... holders) {
		// Cleared first, so IsConnected is false even when a close fails.
		mPortOpened = false;
		int iRet = 1;
		for (Closeable one : new Closeable[] { mInput, mOutput }) {
			// Every stream is still closed after one fails. The result is 0 when any close threw.
			iRet &= CloseOne(one);
		}
		for (Closeable one : holders) {
			iRet &= CloseOne(one);
		}
		return iRet;
	}

	private static int CloseOne(Closeable one) {
		try {
			if (one != null)
				one.close();
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}
}
