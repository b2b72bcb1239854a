package rego.printlib.printdeviceorganizer.interacion;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A serial printer at a device path such as /dev/ttyS1, opened as a file for reading and writing.
 */
public class SerialPort extends PortObjects {

	@Override
	public int OpenPort(String port) {
		try {
			mOutput = new FileOutputStream(port);
			mInput = new FileInputStream(port);
		} catch (IOException e) {
			// Closes the output already opened when opening the input fails, so the file is not
			// left half open.
			CloseStreams();
			return 0;
		}
		mPortOpened = true;
		return 1;
	}

	@Override
	public int ClosePort() {
		return CloseStreams();
	}
}
