/*
 * Shows a form for editing and resubmitting an existing bet record to a SOAP web service, in the
 * language stored in shared preferences. onCreate fills the form from intent extras, starts
 * PageNoGenServices to show the next page number, and checks that a network is active. Both submit
 * buttons start an EditServices task. It joins the non-empty bet fields on the UI thread, sends
 * them with the hidden page number and date to the ReBuy operation, and then opens BettingS or
 * BettingF depending on the response code. Both tasks read view text in their field initializers,
 * so they must be created on the UI thread after setContentView.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class EditL extends Activity{

	/**
	 * Supplies the host name passed to the HTTPS transport of both SOAP tasks.
	 */
	Connections conn=new Connections();
	/**
	 * Created in EditServices.onPreExecute and dismissed in its onPostExecute, on the normal path
	 * and in the catch block.
	 */
	private ProgressDialog ProgressDialog1;

	public boolean NaviBarActivity;

	private ProgressBar progressBar1;
	/**
	 * Read once in onCreate; setUpInfo dereferences mActiveNetInfo, so onCreate calls it only when
	 * an active network exists.
	 */
	private ConnectivityManager mConnectivityManager	=null;
	private NetworkInfo mActiveNetInfo					=null;


	public boolean onKeyDown(int keycode, KeyEvent event) {

		// Resolved once per key event; it is null when focus is not on an EditText, so pound and
		// star then fall through to super.onKeyDown.
		EditText focusedEditText = getWindow().getCurrentFocus() instanceof EditText ? (EditText) getWindow().getCurrentFocus() : null;

		// Only the first press of Back closes the screen; repeated Back events fall through to the
		// default handling.
		if (keycode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}

		// the pound and star keys append their symbol to the focused field
		if (keycode == KeyEvent.KEYCODE_POUND && event.getRepeatCount() == 0 && focusedEditText != null) {
			focusedEditText.setText(focusedEditText.getText().toString()+"#");
			// setText puts the cursor back at the start, so it is moved past the appended symbol
			// to allow typing to continue.
			focusedEditText.setSelection(focusedEditText.length());
			return true;
		}

		if (keycode == KeyEvent.KEYCODE_STAR && event.getRepeatCount() == 0 && focusedEditText != null) {
			focusedEditText.setText(focusedEditText.getText().toString()+"*");
			focusedEditText.setSelection(focusedEditText.length());
			return true;
		}

		// Enter is consumed here so it never reaches the focused field or the default handling.
		if (keycode == KeyEvent.KEYCODE_ENTER && event.getRepeatCount() == 0 ) return true;

		return super.onKeyDown(keycode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// A missing key yields "YourValue", and any label other than "English" selects the "zh"
		// locale.
		String LN=prefs.getString("Item_Value", "YourValue");
		String LN_p = "";

		if(LN.equals("English"))
			LN_p = "en";
		else
			LN_p = "zh";

		Locale locale = new Locale(LN_p);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Runs before setContentView so the inflated layout picks up strings for the chosen
		// locale.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


		setContentView(R.layout.betting2);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.GONE);

		// The custom keyboard is attached to the date field and to all 30 bet fields.
		CustomKeyboard  mCustomKeyboard  = new CustomKeyboard(this,  R.id.keyboardview,   R.xml.hexkbd) ;
		mCustomKeyboard.registerEditText(R.id.Dt);
		mCustomKeyboard.registerEditText(R.id.Bet1);
		mCustomKeyboard.registerEditText(R.id.Bet2);
		mCustomKeyboard.registerEditText(R.id.Bet3);
		mCustomKeyboard.registerEditText(R.id.Bet4);
		mCustomKeyboard.registerEditText(R.id.Bet5);
		mCustomKeyboard.registerEditText(R.id.Bet6);
		mCustomKeyboard.registerEditText(R.id.Bet7);
		mCustomKeyboard.registerEditText(R.id.Bet8);
		mCustomKeyboard.registerEditText(R.id.Bet9);
		mCustomKeyboard.registerEditText(R.id.Bet10);
		mCustomKeyboard.registerEditText(R.id.Bet11);
		mCustomKeyboard.registerEditText(R.id.Bet12);
		mCustomKeyboard.registerEditText(R.id.Bet13);
		mCustomKeyboard.registerEditText(R.id.Bet14);
		mCustomKeyboard.registerEditText(R.id.Bet15);
		mCustomKeyboard.registerEditText(R.id.Bet16);
		mCustomKeyboard.registerEditText(R.id.Bet17);
		mCustomKeyboard.registerEditText(R.id.Bet18);
		mCustomKeyboard.registerEditText(R.id.Bet19);
		mCustomKeyboard.registerEditText(R.id.Bet20);
		mCustomKeyboard.registerEditText(R.id.Bet21);
		mCustomKeyboard.registerEditText(R.id.Bet22);
		mCustomKeyboard.registerEditText(R.id.Bet23);
		mCustomKeyboard.registerEditText(R.id.Bet24);
		mCustomKeyboard.registerEditText(R.id.Bet25);
		mCustomKeyboard.registerEditText(R.id.Bet26);
		mCustomKeyboard.registerEditText(R.id.Bet27);
		mCustomKeyboard.registerEditText(R.id.Bet28);
		mCustomKeyboard.registerEditText(R.id.Bet29);
		mCustomKeyboard.registerEditText(R.id.Bet30);

		// Array position k maps to bet field k+1; the prefill loop below fills the fields in this
		// order.
		int[] edittextIDs = {
				R.id.Bet1, R.id.Bet2, R.id.Bet3, R.id.Bet4, R.id.Bet5,R.id.Bet6,R.id.Bet7,R.id.Bet8,R.id.Bet9,R.id.Bet10,
				R.id.Bet11, R.id.Bet12, R.id.Bet13, R.id.Bet14, R.id.Bet15,R.id.Bet16,R.id.Bet17,R.id.Bet18,R.id.Bet19,R.id.Bet20,
				R.id.Bet21, R.id.Bet22, R.id.Bet23, R.id.Bet24, R.id.Bet25,R.id.Bet26,R.id.Bet27,R.id.Bet28,R.id.Bet29,R.id.Bet30
		};

		Intent i = getIntent();

		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		TextView Dt = (TextView) findViewById(R.id.Dt);
		TextView Passed_UID = (TextView) findViewById(R.id.UID_pass);
		TextView Passed_BetR = (TextView) findViewById(R.id.pass1);
		TextView Passed_BetRcode = (TextView) findViewById(R.id.pass2);
		TextView Passed_PageNo = (TextView) findViewById(R.id.pass3);
		TextView Passed_DateGet = (TextView) findViewById(R.id.pass4);
		TextView Txt_DrawType = (TextView) findViewById(R.id.pass5);
		TextView Txt_Num = (TextView) findViewById(R.id.pass6);
		TextView DrawType = (TextView) findViewById(R.id.DrawType);



		// Prefixed with a space before display.
		ID_fromlistbutt.setText(" "+i.getStringExtra("passfrommenu"));
		Dt.setText(i.getStringExtra("DtValue"));
		Passed_UID.setText(i.getStringExtra("Passed_UID"));

		// A blank PassedBetR extra skips the prefill, so the bet fields and hidden fields stay
		// empty.
		if(!i.getStringExtra("PassedBetR").trim().equals("")){
			Passed_BetR.setText(i.getStringExtra("PassedBetR"));
			System.out.println(Passed_BetR.getText().toString());

			// The record is split on single spaces: token 1 is the draw type, and token 2 holds
			// the numbers separated by '|'.
			String[] split = Passed_BetR.getText().toString().split(" ");
			DrawType.setText(split[1].toString());

			String[] splitn = split[2].toString().split("[|]");

			// Every piece except the last is copied. With "12|34|56", Bet1 gets 12 and Bet2 gets
			// 34.
			for (int k=0; k< splitn.length-1;k++){
				TextView b1 = (TextView) findViewById(edittextIDs[k]);
				b1.setText(splitn[k]);
			}

			// The hidden pass fields hold the record's values for later use; EditServices reads
			// pass3 as PgNo and pass4 as void_dt.
			Passed_BetRcode.setText(i.getStringExtra("PassedBetRcode"));
			Passed_PageNo.setText(i.getStringExtra("PageNo"));
			Passed_DateGet.setText(i.getStringExtra("DateGet"));
			Txt_DrawType.setText(split[1].toString());
			Txt_Num.setText(split[2].toString());
		}

		// Runs before the connectivity check and whether or not a network is active; its fields
		// capture the current view text now.
		PageNoGenServices s = new PageNoGenServices();
		s.execute();

		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();

		// Without an active network, a dialog is shown that closes this screen. Otherwise the
		// device IPv4 address is displayed.
		if (mActiveNetInfo == null) {

			myDialog();

		}else{
			this.setUpInfo();
		}

		ImageView rb = (ImageView) findViewById(R.id.Home);
		rb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ChooseAct.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing ChooseAct instance and removes
				// the activities above it, including this one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}
		});


		Button rb2 = (Button) findViewById(R.id.btnSubmitL);
		rb2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new task is built on each click because an AsyncTask instance can execute only
				// once.
				new EditServices().execute();
				return;

			}

		});

		Button rb1 = (Button) findViewById(R.id.btnSubmitS);
		rb1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does the same as the other submit button: it snapshots the form and sends it.
				new EditServices().execute();
			}
		});

	}

	/**
	 * Get the first non-loopback IPv4 address
	 *  @return  address or null
	 */
	public String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are scanned in enumeration order. IPv6 and loopback
			// addresses are skipped, so a device with only those gets null.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch ( SocketException ex ) { }

		return null;
	}

	public void setUpInfo()
	{
		TextView IP_Add = (TextView) findViewById(R.id.IP_Add);

		// Every branch shows the result of getLocalIpAddress, which may be null.
		if(mActiveNetInfo.getType()==ConnectivityManager.TYPE_WIFI)
		{
			IP_Add.setText(getLocalIpAddress());

		}else if(mActiveNetInfo.getType()==ConnectivityManager.TYPE_MOBILE)
		{
			IP_Add.setText(getLocalIpAddress());

		}else{
			IP_Add.setText(getLocalIpAddress());
		}
	}

	//language select
	public void setLocale(String lang) {

		TextView PassValue = (TextView) findViewById(R.id.PassValue);
		TextView dt = (TextView) findViewById(R.id.dt);
		TextView UID = (TextView) findViewById(R.id.UID);

		// Updates the resource configuration in place, then restarts ChooseAct with the date,
		// member code and UID texts shown here, and finishes this screen.
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		Intent refresh = new Intent(this, ChooseAct.class);
		refresh.putExtra("DtValue_pass", dt.getText().toString());
		refresh.putExtra("PassedValue_MemberCode", PassValue.getText().toString());
		refresh.putExtra("Passed_UID", UID.getText().toString());
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
		finish();
	}

	public void ChooseLocale() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);


		// The first label maps to locale "en" and the second to "zh"; the chosen label is stored
		// under Item_Value, which onCreate reads on the next launch.
		final CharSequence[] items = { "English", "\ufffd\u0439\ufffd" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.Language));

		TextView Lang_Prf= (TextView) findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(prefs.getString("Item_Value", "YourValue"));
		// Preselects item 0 when the stored label is "English", otherwise item 1.
		int checkedItem=0;

		if(Lang_Prf.getText().toString().equals("English"))
			checkedItem=0;
		else
			checkedItem=1;

		builder.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						// Applies the locale first, which starts ChooseAct and finishes this
						// screen, and then saves the label.
						if (items[item] == "English") {

							setLocale("en");
							savePreferences("Item_Value", "English");

						}

						if (items[item] == "\ufffd\u0439\ufffd") {

							setLocale("zh");
							savePreferences("Item_Value", "\ufffd\u0439\ufffd");
						}
					}
				});

		AlertDialog alert = builder.create();

		alert.show();
		alert.setCanceledOnTouchOutside(true);
	}

	private void savePreferences(String key, boolean value) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	private void savePreferences(String key, String value) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// Stores the language label that onCreate and ChooseLocale compare against "English".
		editor.commit();
	}

	private void loadSavedPreferences() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		TextView Lang_Prf= (TextView) findViewById(R.id.Lang_Prf);
		// Shows the stored label, then calls setLocale, which restarts ChooseAct and ends this
		// screen.
		Lang_Prf.setText(prefs.getString("Item_Value", "YourValue"));

		if(Lang_Prf.getText().toString().equals("English"))
			setLocale("en");
		else setLocale("zh");
	}

	class PageNoGenServices extends AsyncTask<Void, Void, Object> {

		/**
		 * Field initializers run on the UI thread when the task is constructed, so view text is
		 * read before doInBackground starts.
		 */
		String TxtRemarks = ((EditText) findViewById(R.id.TxtRemarks))
				.getText().toString();
		String Dt = ((EditText) findViewById(R.id.Dt)).getText()
				.toString();
		String DrawType = ((EditText) findViewById(R.id.DrawType)).getText().toString();
		String Num = "";
		Intent i = getIntent();

		@Override
		protected Object doInBackground(Void... params) {
			final String NAMESPACE = "http://tempuri.org/";
			final String METHOD_NAME = "PgNoAg";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			//Use this to add parameters
			request.addProperty("UID", i.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");
			request.addProperty("PlayerID", 0);
			//Declare the version of the SOAP request
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 serialize the request in the form expected by .NET web services.
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);

			// HTTPS on port 443 to the /c.asmx endpoint, with a 10000 ms (10 second) timeout.
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			try {
				String SOAP_ACTION1 = "http://tempuri.org/PgNoAg";  
				androidHttpTransport.call(SOAP_ACTION1, envelope);
				//  Get the response  
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

				String iv = response.toString();
				return iv;

			} catch (XmlPullParserException e) {

				// Errors come back as their text. onPostExecute then fails to parse them as a
				// number and only prints the message.
				return e.toString();
			} catch (Exception e) {

				return e.toString();
			}
		}

		protected void onPostExecute(Object result) {
			try {

				// The response is "code|value", and the next page number shown is value plus one
				// for any code. For example, "200|7" shows 8.
				String[] split = result.toString().split("[|]");

				TextView PageNo = (TextView) findViewById(R.id.PageNo);

				if (Integer.parseInt(split[0].toString()) == 200) {
					PageNo.setText(String.valueOf(
							Integer.parseInt(split[1].toString()) + 1));
				} else
					PageNo.setText(String.valueOf(
							Integer.parseInt(split[1].toString()) + 1));

			} catch (Exception e) {
				System.out.println("onPostExecute  " + e.getMessage());
			}
		}

		protected void onCancelled() {

			super.onCancelled();
		}
	}

	class EditServices extends AsyncTask<Void, Integer, Object> {

		/**
		 * Snapshot taken when the submit button is clicked: remarks, date, draw type, and the
		 * hidden page number and date.
		 */
		String TxtRemarks = ((EditText) findViewById(R.id.TxtRemarks))
				.getText().toString();
		String Dt = ((EditText) findViewById(R.id.Dt)).getText()
				.toString();
		String DrawType = ((EditText) findViewById(R.id.DrawType)).getText().toString();
		String Num = "";
		Intent i = getIntent();
		int edittextIDs[] = {
				R.id.Bet1, R.id.Bet2, R.id.Bet3, R.id.Bet4, R.id.Bet5,R.id.Bet6,R.id.Bet7,R.id.Bet8,R.id.Bet9,R.id.Bet10,
				R.id.Bet11, R.id.Bet12, R.id.Bet13, R.id.Bet14, R.id.Bet15,R.id.Bet16,R.id.Bet17,R.id.Bet18,R.id.Bet19,R.id.Bet20,
				R.id.Bet21, R.id.Bet22, R.id.Bet23, R.id.Bet24, R.id.Bet25,R.id.Bet26,R.id.Bet27,R.id.Bet28,R.id.Bet29,R.id.Bet30

		};

		String passvalue = i.getStringExtra("passfromlistbutt");
		TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		EditText PageFrom  = (EditText) findViewById(R.id.PageFrom);
		TextView pass3 = (TextView) findViewById(R.id.pass3);
		TextView pass4 = (TextView) findViewById(R.id.pass4);
		String pass3Value=pass3.getText().toString();
		String pass4Value=pass4.getText().toString();

		protected void onPreExecute() {
			// The spinner and progress dialog stay up until onPostExecute dismisses the dialog.
			EditL.this.setProgressBarIndeterminateVisibility(true);
			ProgressDialog1 = ProgressDialog.show(EditL.this,"Betting", "Sending Your request.....");
			super.onPreExecute();

			Toast.makeText(getApplicationContext(), "Start Loading.....",
					Toast.LENGTH_SHORT).show();

			// join the non-empty bet fields with '|'
			for (int k=0; k< edittextIDs.length;k++){

				// Emptiness is tested on the trimmed text, but the untrimmed text is appended.
				// With Bet1 "12", Bet2 empty and Bet3 "34", Num becomes "12|34|".
				if(!((EditText) findViewById(edittextIDs[k])).getText().toString().trim().equals(""))
					Num+=((EditText) findViewById(edittextIDs[k])).getText().toString()+"|";

			}

		}

		@Override
		protected Object doInBackground(Void... params) {
			//Create request
			SoapObject request = new SoapObject("http://tempuri.org/", "ReBuy");

			// Only the millisecond field (0–999) of the current time is sent, as milisec.
			int milli = Calendar.getInstance().get(Calendar.MILLISECOND); 

			//Use this to add parameters
			request.addProperty("UID", i.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");
			request.addProperty("Date", Dt);
			request.addProperty("DrawType", DrawType);
			request.addProperty("Num", Num);
			request.addProperty("remark", TxtRemarks);
			request.addProperty("playerID", 0);
			// The date and page number come from the hidden fields filled from the DateGet and
			// PageNo extras, not from the PageNo view.
			request.addProperty("void_dt", pass4Value);
			request.addProperty("PgNo", pass3Value);
			request.addProperty("isX", 0);
			request.addProperty("milisec", milli);
			request.addProperty("Compress", "false");
			request.addProperty("source","an");
			//Declare the version of the SOAP request
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			try {
				String SOAP_ACTION = "http://tempuri.org/ReBuy";  
				androidHttpTransport.call(SOAP_ACTION, envelope);
				//  Get the response  
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

				String iv = response.toString();

				// On a successful call only, ten progress steps are published 50 ms apart, which
				// adds about half a second before the result is returned.
				for(int i=0;i<10;i++){
					publishProgress(i);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				return iv;

			} catch (XmlPullParserException e) {

				return e.toString();
			} catch (Exception e) {

				return e.toString();
			}
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Object result) {
			try{

				// The response is expected as "code|message". An error string or a response
				// without a '|' makes the parse or index step throw, and that is handled in the
				// catch block below.
				String[] split = result.toString().split("[|]");

				TextView UID = (TextView) findViewById(R.id.UID);


				TextView ErrorCode = (TextView) findViewById(R.id.ErrorCode);



				// Code 200 turns every '^' in the message into a newline and shows it. It then
				// opens BettingS with the page number from the PageNo view, the date and the
				// original extras, and finishes this screen.
				if(Integer.parseInt(split[0].toString())==200){

					UID.setText(split[1].toString().replace("^",  "\n").toString());

					Intent intent = new Intent(getApplicationContext(), BettingS.class);
					intent.putExtra("Passed_Success", UID.getText().toString());
					intent.putExtra("Passed_SuccessPgNo", ((TextView) findViewById(R.id.PageNo)).getText().toString());
					intent.putExtra("Passed_SuccessDate", Dt);
					intent.putExtra("passfrommenu", i.getStringExtra("passfrommenu"));
					intent.putExtra("DtValue", i.getStringExtra("DtValue"));
					intent.putExtra("Passed_UID", i.getStringExtra("Passed_UID"));
					startActivity(intent);
					finish();

				}else
				{
					// Any other code passes the message to BettingF and keeps this screen open, so
					// the user can correct the form and resubmit.
					ErrorCode.setText(split[1].toString());
					Intent intent = new Intent(getApplicationContext(), BettingF.class);
					intent.putExtra("Passed_Fail", ErrorCode.getText().toString());
					startActivity(intent);
				}


				// Reached after either branch. The dialog is always dismissed here or in the catch
				// block, so it does not stay on screen.
				EditL.this.setProgressBarIndeterminateVisibility(false);
				ProgressDialog1.dismiss();
				super.onPostExecute(result);
			}catch (Exception e){
				System.out.println("onPostExecute  "+e.getMessage());
				ProgressDialog1.dismiss();

				// Shown when the response could not be handled, so the user is told to verify the
				// ticket's state.
				Toast.makeText(getApplicationContext(),"Please check your ticket due to abnormal progress",Toast.LENGTH_LONG).show();
			}

		}

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Used when onCreate finds no active network. Confirming dismisses the dialog and closes this
	 * screen.
	 */
	private void myDialog(){
		new AlertDialog.Builder(EditL.this)
				.setTitle("Attention!")
				.setMessage("Please check the Internet connection.")
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
								EditL.this.finish();
							}
						}).create().show();
	}

}
