/*
 * Opens a Bluetooth printer by its MAC address over an RFCOMM socket to the serial-port service
 * record. It then gives the socket's streams to the shared reads and writes of PortObjects, and
 * ClosePort closes those streams together with the socket.
 */
package rego.printlib.printdeviceorganizer.interacion;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A Bluetooth printer at a MAC address, reached through an RFCOMM serial-port socket.
 */
public class BluetoothPort extends PortObjects {

	/**
	 * The service record UUID asked of the remote device; if the printer does not offer it,
	 * connect throws an IOException and OpenPort returns 0.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket mSocket;

	/** The addresses of the bonded devices; empty when the phone has no Bluetooth. */
	public static ArrayList<String> GetBoundDevices() {
		ArrayList<String> list = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				list.add(device.getAddress());
			}
		}
		return list;
	}

	@Override
	public int OpenPort(String port) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A malformed address is turned away here, before getRemoteDevice, which throws
		// IllegalArgumentException on one.
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(port))
			return 0;
		try {
			mSocket = adapter.getRemoteDevice(port).createRfcommSocketToServiceRecord(SERIAL_PORT);
			mSocket.connect();
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
		} catch (IOException e) {
			return 0;
		}
		// mPortOpened is set only once the socket and both streams are held, so IsConnected stays
		// false after any failed step.
		mPortOpened = true;
		return 1;
	}

	@Override
	public int ClosePort() {
		return CloseStreams(mSocket);
	}
}
