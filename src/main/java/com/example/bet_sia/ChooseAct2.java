/*
 * Menu screen that loads the saved language, checks network access, shows the values passed in by
 * its caller along with this device's IPv4 address, and hands the same three intent extras on to
 * the Stake, Payout, DrawResult and Statement screens. The options menu opens two things: a
 * password-change dialog, whose text reaches a background SOAP task through two layout views, and
 * a picker that lists paired Bluetooth devices and saves the chosen one under the BT_Value
 * preference. A language choice is saved under Item_Value and applied by restarting this activity
 * with its current values. Server replies are '|'-separated strings, and a status field in each
 * reply decides what the screen shows.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ChooseAct2 extends Activity {
	/**
	 * Request code passed to startActivityForResult when asking the user to turn Bluetooth on.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	ArrayAdapter<String> adapter;
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	BluetoothAdapter mBluetoothAdapter;
	ArrayList<BluetoothDevice> arrayListPairedBluetoothDevices;
	BluetoothDevice mmDevice;
	/**
	 * Defaults to "en" and is overwritten in onCreate from the saved preference; ChgPwdServices
	 * reads it to pick the Lang value it sends.
	 */
	String CheckVersion = "";

	String languageToLoad = "en";

	ArrayList<String> arrayListpaired = new ArrayList<String>();
	String checkBT = null;
	public boolean NaviBarActivity;
	/**
	 * Supplies the service endpoint through getConnection(), which both SOAP tasks pass to
	 * HttpTransportSE.
	 */
	Connections conn = new Connections();

	private ConnectivityManager mConnectivityManager = null;
	/**
	 * Captured once in onCreate; setUpInfo reads it and relies on onCreate having found it
	 * non-null.
	 */
	private NetworkInfo mActiveNetInfo = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here, by closing the screen; auto-repeated back
		// events (repeat count above zero) fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);
		TextView Lang_Prf = (TextView) findViewById(R.id.Lang_Prf);
		// Only the exact value "English" gives "en"; the "YourValue" fallback used when nothing is
		// saved, and any other stored value, give "zh".
		if (prefs.getString("Item_Value", "YourValue").equals("English")) {
			languageToLoad = "en";
		} else {
			languageToLoad = "zh";
		}
		// The locale is applied before setContentView so that the layout is built with resources
		// for the chosen language.
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.menu2);

		Intent iin = getIntent();
		TextView PassValue = (TextView) findViewById(R.id.PassValue);
		TextView dt = (TextView) findViewById(R.id.dt);
		TextView UID = (TextView) findViewById(R.id.UID);
		TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);

		// The password result message starts hidden; the change-password task shows it, and every
		// navigation click hides it again.
		Msg_Pwd.setVisibility(View.GONE);
		// These three extras are displayed here and copied unchanged into each screen this menu
		// opens, and into the restart done by setLocale.
		PassValue.setText(iin.getStringExtra("passfrommenu"));
		dt.setText(iin.getStringExtra("DtValue"));
		UID.setText(iin.getStringExtra("Passed_UID"));

		ImageView Home = (ImageView) findViewById(R.id.Home);
		Home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent in = new Intent(getApplicationContext(),
						ChooseAct.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing ChooseAct back to the front and
				// removes the activities above it, this one included, instead of stacking a new
				// copy.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
			}
		});


		mConnectivityManager = (ConnectivityManager) ChooseAct2.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network, the dialog's Confirm button closes this screen; otherwise the IP
		// address is shown.
		if (mActiveNetInfo == null) {
			myDialog();
		}else{
			setUpInfo();
		}

		Button BtnStake = (Button) findViewById(R.id.BtnStake);
		BtnStake.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				// Each handler reads the extras from the intent that started this activity rather
				// than from the views, so the values are passed on exactly as they were received.
				Intent iin = getIntent();
				Intent in = new Intent(getApplicationContext(), Stake.class);
				in.putExtra("passfrommenu", iin.getStringExtra("passfrommenu"));
				in.putExtra("DtValue", iin.getStringExtra("DtValue"));
				in.putExtra("Passed_UID", iin.getStringExtra("Passed_UID"));
				startActivity(in);
			}
		});

		Button BtnPayout = (Button) findViewById(R.id.BtnPayout);
		BtnPayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent iin = getIntent();
				Intent in = new Intent(getApplicationContext(), Payout.class);
				in.putExtra("passfrommenu", iin.getStringExtra("passfrommenu"));
				in.putExtra("DtValue", iin.getStringExtra("DtValue"));
				in.putExtra("Passed_UID", iin.getStringExtra("Passed_UID"));
				startActivity(in);
			}
		});

		Button BtnDrawResult = (Button) findViewById(R.id.BtnDrawResult);
		BtnDrawResult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent iin = getIntent();
				Intent in = new Intent(getApplicationContext(), DrawResult.class);
				in.putExtra("passfrommenu", iin.getStringExtra("passfrommenu"));
				in.putExtra("DtValue", iin.getStringExtra("DtValue"));
				in.putExtra("Passed_UID", iin.getStringExtra("Passed_UID"));
				startActivity(in);
			}
		});

		Button BtnStatement = (Button) findViewById(R.id.BtnStatement);
		BtnStatement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent iin = getIntent();
				Intent in = new Intent(getApplicationContext(), Statement.class);
				in.putExtra("passfrommenu", iin.getStringExtra("passfrommenu"));
				in.putExtra("DtValue", iin.getStringExtra("DtValue"));
				in.putExtra("Passed_UID", iin.getStringExtra("Passed_UID"));
				startActivity(in);
			}
		});
	}

	/**
	 * Walks every network interface in enumeration order and returns the first IPv4 address that
	 * is not loopback; returns null if none is found or if listing the interfaces throws
	 * SocketException.
	 */
	public String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						if (addr instanceof Inet4Address) {
							return addr.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	public void setUpInfo() {
		// Whatever the network type, the view receives the result of getLocalIpAddress, which may
		// be null.
		TextView tvIPAddress = (TextView) findViewById(R.id.IP_Add);

		if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			tvIPAddress.setText(getLocalIpAddress());
		} else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			tvIPAddress.setText(getLocalIpAddress());
		} else {
			tvIPAddress.setText(getLocalIpAddress());
		}
	}

	private void myDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Attention!")
				.setMessage("Please check the Internet connection.")
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Finishing here is the only path offered when there is no
								// connection, so the menu can't be used offline.
								ChooseAct2.this.finish();
							}
						}).create().show();
	}

	private void myDialog2() {
		// The message is taken from the Ann view, so AnnouncementServices must fill that view
		// before this dialog is shown.
		TextView Ann = (TextView) findViewById(R.id.Ann);
		new AlertDialog.Builder(this)
				.setTitle("Attention!")
				.setMessage(Ann.getText().toString())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void myDialog3() {
		TextView checktxt = (TextView) findViewById(R.id.checktxt);
		new AlertDialog.Builder(this)
				.setTitle("Attention!")
				.setMessage(
						"Get New Version of " + checktxt.getText().toString()
								+ " before proceed.")
				.setPositiveButton("Go", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(
								"android.intent.action.VIEW",
								Uri.parse("http://www.betapp.example/Download.aspx?appNumber=1"));
						startActivity(i);
						dialog.dismiss();
						// The download page is opened first, and then the whole process exits, so
						// the app can't be used until a new version is installed.
						System.exit(0);
					}
				}).create().show();
	}

	private void myDialog4() {
		// Builds the dialog body in code: a label and a password field for the old password, then
		// the same pair for the new one.
		LinearLayout lila1 = new LinearLayout(this);
		lila1.setOrientation(LinearLayout.VERTICAL);
		String ChgPwd = getString(R.string.ChgPwd);
		String Confirm = getString(R.string.Confirm);
		String Cancel = getString(R.string.Cancel);

		TextView OldPwd = new TextView(this);
		OldPwd.setText(" " + getString(R.string.OldPwd));
		TextView NewPwd = new TextView(this);
		NewPwd.setText(" " + getString(R.string.NewPwd));
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final EditText input2 = new EditText(this);
		input2.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		lila1.addView(OldPwd);
		lila1.addView(input);
		lila1.addView(NewPwd);
		lila1.addView(input2);

		new AlertDialog.Builder(this)
				.setTitle(ChgPwd)
				.setView(lila1)
				.setPositiveButton(Confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The typed values are copied into the layout views OldPwd and
								// NewPwd before the task is created, because ChgPwdServices reads
								// those views in its field initializers when it is constructed.
								TextView OldPwd = (TextView) findViewById(R.id.OldPwd);
								TextView NewPwd = (TextView) findViewById(R.id.NewPwd);

								OldPwd.setText(input.getText().toString());
								NewPwd.setText(input2.getText().toString());
								new ChgPwdServices().execute();
								dialog.dismiss();
							}
						})

				.setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // The menu has two handled items; any other item goes to the default handling.
	        switch (item.getItemId()) {
	            case R.id.menu_chgpwd:
	            	myDialog4();
	                return true;

	            case R.id.menu_bluetooth:
	            	findBT();
	                return true;

	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }

	/**
	 * Applies the language to the shared resources, then restarts this activity with the three
	 * values read back from its views, and finishes the current copy so that only the restarted
	 * one remains.
	 */
	public void setLocale(String lang) {
		TextView PassValue = (TextView) findViewById(R.id.PassValue);
		TextView dt = (TextView) findViewById(R.id.dt);
		TextView UID = (TextView) findViewById(R.id.UID);

		Locale locale = new Locale(lang);
		Resources res = getBaseContext().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;

		res.updateConfiguration(conf, dm);
		Intent refresh = new Intent(this, ChooseAct2.class);
		refresh.putExtra("DtValue", dt.getText().toString());
		refresh.putExtra("passfrommenu", PassValue.getText()
				.toString());
		refresh.putExtra("Passed_UID", UID.getText().toString());
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
		finish();
	}

	public void ChooseLocale() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);

		final CharSequence[] items = { "English", "\ufffd\ufffd\ufffd\ufffd" };
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.Language));
		TextView Lang_Prf = (TextView) findViewById(R.id.Lang_Prf);
		// The stored preference decides the preselected row: "English" selects row 0, and anything
		// else, including the "YourValue" default, selects row 1.
		Lang_Prf.setText(prefs.getString("Item_Value", "YourValue"));

		int checkedItem = 0;
		checkedItem = Lang_Prf.getText().toString().equals("English") ? 0 : 1;
		alert.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int selectedItemPos) {
						// A row click restarts the screen through setLocale and then saves the
						// choice; commit writes synchronously inside this handler, which finishes
						// before the restarted activity's onCreate reads the preference.
						if (items[selectedItemPos] == "English") {
							setLocale("en");
							savePreferences("Item_Value", "English");
						}
						if (items[selectedItemPos] == "\ufffd\ufffd\ufffd\ufffd") {
							setLocale("zh");
							savePreferences("Item_Value", "\ufffd\ufffd\ufffd\ufffd");
						}
					}
				});
		AlertDialog alert2 = alert.create();
		alert2.show();
		alert2.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows the same language chooser as ChooseLocale, with the same preselection and saving
	 * behaviour.
	 */
	public void ChooseBTPairedDevice() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);

		final CharSequence[] items = { "English", "\ufffd\ufffd\ufffd\ufffd" };
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.Language));
		TextView Lang_Prf = (TextView) findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(prefs.getString("Item_Value", "YourValue"));

		int checkedItem = 0;
		checkedItem = Lang_Prf.getText().toString().equals("English") ? 0 : 1;
		alert.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int selectedItemPos) {
						if (items[selectedItemPos] == "English") {
							setLocale("en");
							savePreferences("Item_Value", "English");
						}
						if (items[selectedItemPos] == "\ufffd\ufffd\ufffd\ufffd") {
							setLocale("zh");
							savePreferences("Item_Value", "\ufffd\ufffd\ufffd\ufffd");
						}
					}
				});
		AlertDialog alert2 = alert.create();
		alert2.show();
		alert2.setCanceledOnTouchOutside(true);
	}

	private void loadSave() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);
	}

	/**
	 * Both overloads write through the default shared preferences, and commit stores the value
	 * before returning.
	 */
	private void savePreferences(String key, boolean value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private void savePreferences(String key, String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Any stored value other than "English" selects "zh", and setLocale then restarts the
	 * activity.
	 */
	private void loadSavedPreferences() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ChooseAct2.this);
		TextView Lang_Prf = (TextView) findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(prefs.getString("Item_Value", "YourValue"));
		if (Lang_Prf.getText().toString().equals("English")) {
			setLocale("en");
		} else {
			setLocale("zh");
		}
	}

	private void findBT() {

		try {
			// getDefaultAdapter returns null on hardware without Bluetooth; a toast explains this
			// and nothing else happens.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(getApplicationContext(),
						"Device Not Support for bluetooth. ",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBluetooth = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// startActivityForResult returns without waiting for the user's answer, so the
				// check below sees the adapter state as it is at that moment.
				startActivityForResult(enableBluetooth, REQUEST_ENABLE_BT);
			}
			if (mBluetoothAdapter.isEnabled()) {
				if (!mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.startDiscovery();
				}

				// The paired devices are listed whether or not discovery has started yet.
				{

					Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
					// Each row is the device name, a newline, then its hardware address; the saved
					// BT_Value is stored in this same form so it can be found again.
					if (pairedDevices.size() > 0) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(this);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
								android.R.layout.select_dialog_singlechoice);
						for (BluetoothDevice pairedDevice : pairedDevices){
							adapter.add(pairedDevice.getName() + "\n"
									+ pairedDevice.getAddress());

						}
						 AlertDialog.Builder alert = new AlertDialog.Builder(
					                ChooseAct2.this);
					        alert.setTitle(getResources().getString(R.string.Bluetooth));
					        TextView BT_Prf = (TextView) findViewById(R.id.BT_Prf);
					        int checkedItem = 0;
					        BT_Prf.setText(prefs.getString("BT_Value",
									"BTValue"));

					        // getPosition returns -1 when the saved text matches no row, for
					        // example on first use with the "BTValue" default, and the list then
					        // opens with nothing checked.
					        checkedItem = adapter.getPosition(BT_Prf.getText()
											.toString());

							alert.setSingleChoiceItems(
									adapter,
									checkedItem,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int selectedItemPos) {
											AlertDialog dia = (AlertDialog) dialog;
											ListView listView = dia.getListView();
											// The list's checked position is read when the click
											// arrives, and the row text is saved as BT_Value
											// before the dialog closes.
											Object o = listView.getAdapter().getItem(listView.getCheckedItemPosition());

										   savePreferences("BT_Value", o.toString());
										   dialog.dismiss();
									}

					});

					        AlertDialog alert2 = alert.create();
							alert2.show();
							alert2.setCanceledOnTouchOutside(true);

					} else {
						// When there are no paired devices, this adapter receives a "no devices"
						// entry, but it is never attached to a view.
						ArrayAdapter mArrayAdapter = new ArrayAdapter(this,
								android.R.layout.select_dialog_singlechoice);
						mArrayAdapter.add("no devices");
					}

				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends "name\naddress" rows to arrayListpaired and then notifies the adapter field; both
	 * mBluetoothAdapter and adapter must already be assigned before this is called.
	 */
	private void getPairedDevices() {
		Set<BluetoothDevice> pairedDevice = mBluetoothAdapter.getBondedDevices();

		if (pairedDevice.size() > 0) {

			for (BluetoothDevice pairedDev : pairedDevice) {
				arrayListpaired.add(pairedDev.getName() + "\n"
						+ pairedDev.getAddress());

			}

		}
		adapter.notifyDataSetChanged();
	}

	private void ChgPwdFunct(){
	}


	/**
	 * Sends the password change for the Passed_UID extra and shows the server's answer in Msg_Pwd.
	 */
	class ChgPwdServices extends AsyncTask<Void, Void, Object> {
		Intent i = getIntent();

		TextView tOldP = (TextView) findViewById(R.id.OldPwd);
		TextView tNewP = (TextView) findViewById(R.id.NewPwd);

		/**
		 * Both passwords are captured once, when the task object is created, so later edits to the
		 * views don't affect this request.
		 */
		String strOldP = tOldP.getText().toString();
		String strNewP = tNewP.getText().toString();

		@Override
		protected Object doInBackground(Void... arg0) {
			// Builds a SOAP 1.1 ChangePwd2 call in .NET mode with the fields UID, Lang, OldPwd and
			// NewPwd.
			SoapObject request = new SoapObject("http://tempuri.org/",
					"ChangePwd2");

			request.addProperty("UID", i.getStringExtra("Passed_UID"));

			// Lang is "EN" only when languageToLoad holds "en"; every other case sends "GB".
			if (languageToLoad == "en") {
				request.addProperty("Lang", "EN");
			} else {
				request.addProperty("Lang", "GB");
			}
			request.addProperty("OldPwd", strOldP);
			request.addProperty("NewPwd", strNewP);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			String response = null;
			HttpTransportSE httpTransport = new HttpTransportSE(
					conn.getConnection());
			try {
				httpTransport.call("http://tempuri.org/ChangePwd2", envelope);

				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

				response = result.toString();
			} catch (XmlPullParserException e) {
				// Any failure is turned into its toString text and returned as the response, so
				// onPostExecute always receives a string; that string is then parsed like a server
				// reply.
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;
		}

		/**
		 * The reply is '|'-separated, and field 1 is a status. For example, "X|0|..." shows the
		 * success text, while "X|5|Bad password" shows "Bad password". A failure string with no
		 * '|' makes detail[1] throw, and the catch below toasts a connection error.
		 */
		@Override
		protected void onPostExecute(Object response) {
			// Response fields are separated by '|'
			String detail[] = response.toString().split("[|]");

			try {
				// Status 0 shows the localized success text; any other number shows field 2 as the
				// server's message.
				if (Integer.parseInt(detail[1].toString()) == 0) {
					TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);

					Msg_Pwd.setVisibility(View.VISIBLE);
					Msg_Pwd.setText(getString(R.string.SuccessChgPwd));

				} else {
					TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
					Msg_Pwd.setVisibility(View.VISIBLE);
					Msg_Pwd.setText(detail[2].toString());
				}
			} catch (Exception ex) {
				System.out.println("onPostExecute  " + ex.getMessage());
				Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Fetches an announcement for the Passed_UID extra, always with Lang "EN", and shows it in a
	 * dialog.
	 */
	class AnnouncementServices extends AsyncTask<Void, Void, Object> {
		Intent i = getIntent();

		@Override
		protected Object doInBackground(Void... arg0) {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"Announcement2");

			request.addProperty("UID", i.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			String response = null;
			HttpTransportSE httpTransport = new HttpTransportSE(
					conn.getConnection());
			try {
				httpTransport.call("http://tempuri.org/Announcement2",
						envelope);

				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

				response = result.toString();
			} catch (XmlPullParserException e) {
				// As in ChgPwdServices, errors come back as text, so a failed call becomes a reply
				// with no usable status.
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object response) {
			String detail[] = response.toString().split("[|]");

			try {
				// Only a reply whose field 0 is 200 is shown. For example, "200|Closed today" puts
				// "Closed today" into Ann, and myDialog2 then reads it from there. Any other
				// status, or text that doesn't parse as a number, is only printed.
				if (Integer.parseInt(detail[0].toString()) == 200) {
					TextView Ann = (TextView) findViewById(R.id.Ann);
					Ann.setText(detail[1].toString());
					myDialog2();
				}
			} catch (Exception ex) {
				System.out.println("onPostExecute  " + ex.getMessage());
			}
		}
	}
}
