/*
 * Drives the menu's Bluetooth button against Robolectric's Bluetooth shadows. With one bonded
 * device, the choice dialog lists it and saves the pick to BT_Value; with none, a message says so.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.preference.PreferenceManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class BluetoothChoiceTest extends AppTest {

	@Before
	public void allowBluetooth() {
		// The permissions are granted and the adapter is switched on before every test, so the
		// menu can read the bonded devices.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@Test
	public void aBondedPrinterIsListedAndTheChoiceSaved() {
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("Printer");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
		ChooseAct menu = menu("agent1", "pass1");
		click(menu, R.id.BtnBluetooth);

		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Items read "name\naddress", the form BTPrinter splits at the last newline to find the
		// address.
		assertEquals("Printer\n00:11:22:33:44:55", choice.getListView().getAdapter().getItem(0));
		shadowOf(choice).clickOnItem(0);
		assertEquals("Printer\n00:11:22:33:44:55", PreferenceManager
				.getDefaultSharedPreferences(menu).getString("BT_Value", null));
	}

	@Test
	public void noBondedDeviceSaysSo() {
		ChooseAct menu = menu("agent1", "pass1");
		click(menu, R.id.BtnBluetooth);

		assertEquals("No paired devices", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
