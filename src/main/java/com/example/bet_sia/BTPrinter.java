/*
 * Shows the ticket at once and prints it in a background task, putting the outcome in PrintStatus.
 * The task checks in turn that there is an adapter, that it is on and that a printer was chosen,
 * then connects, writes the ticket and closes the socket. Every outcome comes back as one string
 * for onPostExecute, the only place the status changes. OK finishes the screen whether or not
 * printing is done.
 */
package com.example.bet_sia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.OutputStream;
import java.util.UUID;

/**
 * Prints a ticket (the extra PrintCode) on the Bluetooth printer chosen in the menu, the preference
 * BT_Value ("name\naddress" of a bonded device), over an RFCOMM socket with the serial-port UUID,
 * and shows the ticket and what happened.
 */
public class BTPrinter extends BaseScreen {

	static final UUID SerialPortServiceID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocalizedContentView(R.layout.btprinter);
		((TextView) findViewById(R.id.SuccessCode)).setText(getIntent().getStringExtra("PrintCode"));
		((Button) findViewById(R.id.Btn_OK)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new PrintServices().execute();
	}

	class PrintServices extends AsyncTask<Void, Void, String> {
		/**
		 * Both fields are read when the task is built on the main thread in onCreate, before
		 * doInBackground runs.
		 */
		String ticket = getIntent().getStringExtra("PrintCode");
		String printer = PreferenceManager.getDefaultSharedPreferences(BTPrinter.this).getString("BT_Value", "");

		@Override
		protected String doInBackground(Void... params) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				return getString(R.string.BTNone);
			}
			if (!adapter.isEnabled()) {
				return getString(R.string.BTOff);
			}
			if (!printer.contains("\n")) {
				return getString(R.string.NoPrinter);
			}
			// The address is whatever follows the last newline: for "Desk\nX" it is "X". The empty
			// default has no newline and was already refused above.
			String address = printer.substring(printer.lastIndexOf('\n') + 1);
			try {
				BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SerialPortServiceID);
				try {
					socket.connect();
					OutputStream out = socket.getOutputStream();
					out.write((ticket + "\n\n\n").getBytes("UTF-8"));
					out.flush();
				} finally {
					// finally closes the socket even when connect or write throws; that exception
					// then reaches the outer catch, and its text is what the screen shows.
					socket.close();
				}
				return getString(R.string.Printed);
			} catch (Exception e) {
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			((TextView) findViewById(R.id.PrintStatus)).setText(result);
		}
	}
}
