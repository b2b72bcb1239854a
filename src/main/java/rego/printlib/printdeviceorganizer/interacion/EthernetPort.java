/*
 * Opens a TCP connection to a printer given as "host:port", waiting at most CONNECT_WAIT ms, and
 * records each address that opened in a list shared by the whole process, which GetBoundDevices
 * copies out.
 */
package rego.printlib.printdeviceorganizer.interacion;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * A network printer at "ip:port", reached over TCP.
 */
public class EthernetPort extends PortObjects {

	private static final int CONNECT_WAIT = 3000;
	/** The addresses opened before in this process, oldest first. */
	private static final ArrayList<String> mOpened = new ArrayList<String>();

	private Socket mSocket;

	public static ArrayList<String> GetBoundDevices() {
		synchronized (mOpened) {
			return new ArrayList<String>(mOpened);
		}
	}

	@Override
	public int OpenPort(String port) {
		// The split is at the last colon, so "lab:9100" gives host "lab" and port 9100; a port
		// that is not a number returns 0 through the NumberFormatException catch.
		int pos = port.lastIndexOf(':');
		try {
			mSocket = new Socket();
			mSocket.connect(new InetSocketAddress(port.substring(0, pos).trim(),
					Integer.parseInt(port.substring(pos + 1).trim())), CONNECT_WAIT);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
		} catch (IOException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
		// Every instance shares the list, so it is locked, and an address already in it is not
		// added twice.
		synchronized (mOpened) {
			if (!mOpened.contains(port))
				mOpened.add(port);
		}
		mPortOpened = true;
		return 1;
	}

	@Override
	public int ClosePort() {
		return CloseStreams(mSocket);
	}
}
