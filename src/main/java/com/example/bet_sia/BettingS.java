/*
 * Shows a bet result whose details arrive as intent extras, and lets the user share it, send it to
 * a printer screen, or void or edit it with a password. onCreate applies the saved language before
 * inflating the layout, copies the extras into text views, checks for an active network and wires
 * every button. The two inner AsyncTasks capture the entered password when they are built, send a
 * SOAP request over HTTPS on a background thread, and split the pipe-separated reply back on the
 * UI thread. A 200 edit reply opens one of two edit screens and closes this one. A void reply
 * rewrites the shown code and hides the void, rebuy and edit controls.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Both tasks read Passed_UID, Passed_SuccessDate and Passed_SuccessPgNo from the launching intent.
 * The date must have at least four characters and the page number must parse as an int.
 */
public class BettingS extends Activity {
	public boolean NaviBarActivity;
	/**
	 * Created in EditServices.onPreExecute and dismissed in its onPostExecute; the void path never
	 * shows a progress dialog.
	 */
	private ProgressDialog ProgressDialog1;
	private ProgressBar progressBar1;
	/**
	 * Supplies the host for both HTTPS transports through getHttpsConnection().
	 */
	Connections conn = new Connections();
	/**
	 * Captured once in onCreate. setUpInfo dereferences mActiveNetInfo, so it may run only after
	 * the null check there.
	 */
	private ConnectivityManager mConnectivityManager = null;
	private NetworkInfo mActiveNetInfo = null;
	
	/**
	 * Returns false when the device reports no Wi-Fi network info at all, as well as when Wi-Fi
	 * exists but is not connected.
	 */
	public boolean isWifiConnect() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back finishes the activity. Auto-repeated key events fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// "YourValue" is only a fallback for a missing key. Because it is not "English", a first
		// run falls into the "zh" branch below.
		String savedLanguage = sharedPref.getString("Item_Value", "YourValue");
		String lang="";
		
		// Only the exact stored value "English" selects "en". Every other value, including the
		// fallback, selects "zh".
		if(savedLanguage.equals("English")){
			lang = "en";
		}
		else {
			lang = "zh";
		}
		Locale locale = new Locale(lang);
		// The default locale and the base resources are updated before setContentView, so the
		// layout's strings inflate in the chosen language. Views that are already inflated would
		// not pick up the change.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.bettings);
		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		// The bar starts hidden, and no shown code makes it visible again.
		progressBar1.setVisibility(View.INVISIBLE);
		

		final Intent i = getIntent();
		final TextView SuccessCode = (TextView) findViewById(R.id.SuccessCode);
		final TextView Pass_DDate= (TextView) findViewById(R.id.Pass_DDate);
		final TextView SuccessPgNo = (TextView) findViewById(R.id.Pass_PgNo);
		final TextView passfrommenu = (TextView) findViewById(R.id.passfrommenu);
		final TextView DtValue = (TextView) findViewById(R.id.DtValue);
		final TextView Pass_UID = (TextView) findViewById(R.id.UID_pass);
		final TextView PassR = (TextView) findViewById(R.id.PassR);
		final TextView PassBM = (TextView) findViewById(R.id.PassB);

		String passedSuccess = i.getStringExtra("Passed_Success");
		String PassedSuccessDate = i.getStringExtra("Passed_SuccessDate");
		String PassedSuccessPgNo = i.getStringExtra("Passed_SuccessPgNo");
		String PassedFrommenu = i.getStringExtra("passfrommenu");
		String PassedDtValue = i.getStringExtra("DtValue");
		String PassedBetR = i.getStringExtra("PassedBetR");
		String PassedBetRcode = i.getStringExtra("PassedBetRcode");
		String Passed_UID = i.getStringExtra("Passed_UID");
		
		// SuccessCode's text later becomes the body for sharing, SMS and printing, and setLocale
		// forwards it too.
		SuccessCode.setText(passedSuccess);
		Pass_DDate.setText(PassedSuccessDate);
		SuccessPgNo.setText(PassedSuccessPgNo);
		passfrommenu.setText(PassedFrommenu);
		DtValue.setText(PassedDtValue);
		PassR.setText(PassedBetR);
		PassBM.setText(PassedBetRcode);
		Pass_UID.setText(Passed_UID);
		
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		
		// With no active network, a dialog finishes the activity on Confirm. Otherwise the
		// device's IPv4 address is filled in.
		if(mActiveNetInfo == null)
		{
			myDialog();
		}
		
		else 
		{
			setUpInfo ();
		}
		
		Button Btn_OK = (Button) findViewById(R.id.Btn_OK);
		Btn_OK.setOnClickListener(new OnClickListener() {
			 
            @Override
            public void onClick(View arg0) {
            	finish();
				
			}

		});
		
		
		Button Btn_Edit = (Button) findViewById(R.id.Btn_Edit);
		Btn_Edit.setOnClickListener(new OnClickListener() {
			 
            @Override
            public void onClick(View arg0) {
            	// The edit flow reads EnterPass2, while the void flow reads EnterPass, so each
            	// button has its own password field.
            	final EditText Pwd = (EditText)findViewById(R.id.EnterPass2);
            	// An empty field shows a prompt and sends nothing. A non-empty field clears the
            	// prompt and starts a new task, which snapshots the password in its field
            	// initialiser.
            	if(!Pwd.getText().toString().equals("")){
            		
            		TextView failure = (TextView) findViewById(R.id.FailureCode);
            		failure.setVisibility(View.GONE);
            		failure.setText("");
            		// A new task is created on every click because an AsyncTask instance can be
            		// executed only once.
            		EditServices editTask = new EditServices();
            		editTask.execute();	
            	}else{
            		TextView failure = (TextView) findViewById(R.id.FailureCode);
            		failure.setVisibility(View.VISIBLE);
            		failure.setText("");
            		// Unlike the void prompt, this message sets no colour, so it keeps whatever
            		// colour the FailureCode view last had, such as black after a failed edit
            		// reply.
            		failure.setText("Please key in your password.");
            	}		
			}

		});
		

		Button Btn_Void = (Button) findViewById(R.id.Btn_Void);
		Btn_Void.setOnClickListener(new OnClickListener() {
			 
            @Override
            public void onClick(View arg0) {
        		
        		final EditText Pwd = (EditText)findViewById(R.id.EnterPass);
        		// Same guard as Edit, but it reads EnterPass and forces the prompt red.
        		if(!Pwd.getText().toString().equals("")){
        			TextView failure = (TextView) findViewById(R.id.FailureCode);
        			failure.setVisibility(View.GONE);
        			failure.setText("");
        			VoidServices voidTask = new VoidServices();
            		voidTask.execute();
        		
        		}else{
        			TextView failure = (TextView) findViewById(R.id.FailureCode);
        			failure.setVisibility(View.VISIBLE);
        			failure.setText("");
        			failure.setText("Please key in your password.");
        			failure.setTextColor(Color.RED);
        		}
			}

		});
		
		Button button_Share = (Button)findViewById(R.id.Btn_Share);
  		button_Share.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				// The system chooser lists every app that accepts plain text, using the current
  				// SuccessCode text.
  				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
  				sharingIntent.setType("text/plain");
  				TextView ss = (TextView) findViewById(R.id.SuccessCode);
  				String shareBody = ss.getText().toString();  
  				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
  				startActivity(Intent.createChooser(sharingIntent, "Share with"));
  			}
  		});
		
		Button button_ShareWhatsApp = (Button)findViewById(R.id.Btn_ShareWhatsApp);
  		button_ShareWhatsApp.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				TextView ss = (TextView) findViewById(R.id.SuccessCode);
  				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
  				sharingIntent.setType("text/plain");
  				// Pinning a package makes startActivity throw ActivityNotFoundException when that
  				// app is absent, and the catch below turns this into a toast.
  				sharingIntent.setPackage("com.whatsapp");
  				String shareBody = ss.getText().toString();
  				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
  				try {
  				    startActivity(sharingIntent);
  				} catch (ActivityNotFoundException ex) {
  				    Toast.makeText(getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_SHORT).show();
  				}
  			}
  		});
  		
		Button button_ShareSMS = (Button)findViewById(R.id.Btn_ShareSMS);
		button_ShareSMS.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
  				sharingIntent.setType("text/plain");
  				TextView ss = (TextView) findViewById(R.id.SuccessCode);
  				// From KitKat on, the text goes to the default SMS app if one is registered. If
  				// none is, the unpinned ACTION_SEND is resolved by the system like an ordinary
  				// share.
  				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
  					 String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());

  					 Intent sendIntent = new Intent(Intent.ACTION_SEND);
  					 sendIntent.setType("text/plain");
  					 String shareBody = ss.getText().toString(); 
  					 sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			
  					 if (defaultSmsPackageName != null)
  					 {
  					     sendIntent.setPackage(defaultSmsPackageName);
  					 }
  					 startActivity(sendIntent);

  				 }
  				 else  // Before API 19, open the SMS app through an sms: URI
  				 {
  					// On older releases, an sms: URI with the sms_body extra opens the messaging
  					// app with the text prefilled.
  					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
  		            smsIntent.setData(Uri.parse("sms:"));
  		            String shareBody = ss.getText().toString();
  		            smsIntent.putExtra("sms_body",shareBody);
  		            startActivity(smsIntent);
  				 }

			}
		});
		
		
		Button Btn_Print = (Button) findViewById(R.id.Btn_Print);
		Btn_Print.setOnClickListener(new OnClickListener() {
			 
            @Override
            public void onClick(View arg0) {
            	TextView SS = (TextView) findViewById(R.id.SuccessCode);
            	// The printer screen receives only the SuccessCode text, under the key
            	// "PrintCode".
            	Intent print = new Intent(getApplicationContext(), BTPrinter.class);
            	print.putExtra("PrintCode", SS.getText().toString());
            	startActivity(print);
			}

		});
		
		
		
	}
	
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
	 * that is not loopback. It returns null when none exists or a SocketException occurs.
	 */
	public String getLocalIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address ) {
                        String ip = addr.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }
	
	/**
	 * Each network type leads to the same getLocalIpAddress call, so the shown IP depends only on
	 * the interfaces and not on the branch taken.
	 */
	public void setUpInfo (){
		final TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		if(mActiveNetInfo.getType()==ConnectivityManager.TYPE_WIFI){

			IP_Add.setText(getLocalIpAddress());
			
		}else if (mActiveNetInfo.getType()==ConnectivityManager.TYPE_MOBILE){

			IP_Add.setText(getLocalIpAddress());
			
		}else{

			IP_Add.setText(getLocalIpAddress());
			
		}
		
	}
	
	/**
	 * Changes the current resources' locale, then restarts through ChooseAct with the shown
	 * success code. CLEAR_TOP removes the activities above an existing ChooseAct, and finish
	 * closes this screen.
	 */
	public void setLocale(String lang) {
		final TextView SSD = (TextView) findViewById(R.id.SuccessCode);
	    Locale myLocale = new Locale(lang);
	    Resources res = getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    conf.locale = myLocale;
	    res.updateConfiguration(conf, dm);
	    Intent refresh = new Intent(this, ChooseAct.class);
	    refresh.putExtra("Passed_Success",SSD.getText().toString());
	    refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(refresh);
	    finish();
	}
	
	/**
	 * Preselects entry 0 when the stored preference is "English" and entry 1 for anything else,
	 * including a missing value.
	 */
	public void ChooseLocale() {
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		final CharSequence[] items = {"English", "\ufffd\u0439\ufffd"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getResources().getString(R.string.Language));
		final TextView Selc = (TextView) findViewById(R.id.Lang_Prf);
		Selc.setText((sharedPref.getString("Item_Value", "YourValue")).toString());
		int checkedItem;
		if (Selc.getText().toString().equals("English")){ 
			checkedItem = 0; 
			}
		else { 
			checkedItem = 1;
			}
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener(){  
		    public void onClick(DialogInterface dialog, int item) {  
		    	
		        // Both checks compare against the same literals the items array was built from.
		        // The chosen entry selects the locale code and the value that is saved.
		        if ( items[item] == "English"  ) {  
		        // setLocale starts the next screen and calls finish before savePreferences runs,
		        // but both calls still complete inside this click handler.
		        setLocale("en");
		        savePreferences("Item_Value", "English");
		        }

		        if ( items[item] == "\ufffd\u0439\ufffd"  ) {  
		        setLocale("zh");
		        savePreferences("Item_Value", "\ufffd\u0439\ufffd");
		        }
		    }  

	    });

	    AlertDialog alert = builder.create();  
	    alert.show();
	    // Tapping outside the dialog dismisses it without changing the language.
	    alert.setCanceledOnTouchOutside(true);

	}
	
	private void savePreferences(String key, boolean value) {
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		// commit() writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}
	
	private void savePreferences(String key, String value) {
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// Same synchronous commit as the boolean overload, for string values such as the language
		// name.
		editor.commit();
		}
	
	/**
	 * Shows the stored language in Lang_Prf and applies it through setLocale, which also restarts
	 * into ChooseAct and closes this activity.
	 */
	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(this);
		TextView Selc = (TextView) findViewById(R.id.Lang_Prf);
		Selc.setText((sharedPreferences.getString("Item_Value", "YourValue")).toString());
		
		if (Selc.getText().toString().equals("English")){ 
		
			setLocale("en");
		}else{
		
			setLocale("zh");
		}
	}
	
	/**
	 * The only button dismisses the dialog and closes the activity, so the screen cannot be used
	 * offline.
	 */
	private void myDialog() {  		 
		new AlertDialog.Builder(BettingS.this).setTitle("Attention!").setMessage("Please check the Internet connection.").setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
		        								@Override
		        								public void onClick(DialogInterface dialog, int which) {
		        									dialog.dismiss();
		        									finish();
		        								}
		        						}).create().show();
		    }
	
	
	/**
	 * Field initialisers run on the UI thread when the click handler constructs the task. This
	 * lets them call findViewById and read the intent before doInBackground starts.
	 */
	class EditServices extends AsyncTask<Void, Integer, Object> {

		Intent receivedIntent = getIntent();
		String passvalue = receivedIntent.getStringExtra("passfromlistbutt");
		final TextView SSD = (TextView) findViewById(R.id.Date);
		final TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		final TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		/**
		 * Taken at construction, so edits to the field after the click do not affect the request.
		 */
		final String Pwd = ((EditText)findViewById(R.id.EnterPass2)).getText().toString();

		@Override
		protected void onPreExecute()
		{	
			setProgressBarIndeterminateVisibility(true); 
			// Stored in the activity field so onPostExecute can dismiss it on success, on a
			// non-200 reply or on a parse failure.
			ProgressDialog1= ProgressDialog.show(BettingS.this,"Loading","Sending Your request.....");
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Void... params) {
			// Create request
			SoapObject request = new SoapObject("http://tempuri.org/", "BetAuditAg_WithPass");
			request.addProperty("UID",receivedIntent.getStringExtra("Passed_UID"));
			request.addProperty("Lang","EN");
			// These lines run before the try block, so a date shorter than four characters or a
			// non-numeric page number throws here and is not turned into a reply string. For
			// example, a date extra "ABCDEFGH" is sent as "ABCD".
			request.addProperty("Date",receivedIntent.getStringExtra("Passed_SuccessDate").substring(0, 4));
			request.addProperty("PgNo", Integer.parseInt(receivedIntent.getStringExtra("Passed_SuccessPgNo")));
			request.addProperty("player_id", 0);
			request.addProperty("Pwd",Pwd);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialise the request the way .NET SOAP services expect.
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request);

			// HTTPS to the host from Connections on port 443, at the given service path, with a
			// 10000 ms timeout.
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(),443,"/c.asmx",10000);

			try {

				androidHttpTransport.call("http://tempuri.org/BetAuditAg_WithPass",
						envelope);
				final String response = ((SoapPrimitive) envelope.getResponse()).toString();
				// Publishes the values 0 to 9, sleeping 50 ms after each, so a successful reply is
				// returned about half a second later. The updates have no visible effect because
				// onProgressUpdate only calls super.
				for (int i = 0; i < 10; i++) {         
					publishProgress(i);              
					try{ 
						Thread.sleep(50);
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}

				return response;

			} catch (final XmlPullParserException e) {

				// Failures are returned as exception text. Its first pipe field is not a number,
				// so onPostExecute's parseInt throws and the catch branch shows the toast.
				return e.toString();

			} catch (final Exception e) {

				return e.toString();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {     
			super.onProgressUpdate(values);    
		}
		

		@Override
		protected void onPostExecute(Object result) {

			System.out.println(result.toString());
			// The character class [|] splits on a literal pipe; a bare "|" would be a regex
			// alternation of two empty patterns. For example, "200|A^B|True" splits to ["200",
			// "A^B", "True"].
			String[] Resp = result.toString().split("[|]");
			final TextView failure = (TextView) findViewById(R.id.FailureCode);
			failure.setText("");
			try {

				// With the example above, newResp becomes "A" and "B" on two lines, and LiveDead
				// is "True".
				if(Integer.parseInt(Resp[0].toString()) == 200){
					String newResp = Resp[1].toString().replace("^", "\n").toString();
					// The last field tells which edit screen to open
					String LiveDead = Resp[Resp.length-1].toString();
					// Only the exact string "True" opens Edit; any other last field opens EditL.
					// Both receive the same extras, including the whole raw reply as PassedBetR
					// and the trimmed second field as PassedBetRcode.
					if(LiveDead.equals("True")){
						Intent intent = new Intent(getApplicationContext(),Edit.class);
						intent.putExtra("passfrommenu",receivedIntent.getStringExtra("passfrommenu"));
						intent.putExtra("DtValue", receivedIntent.getStringExtra("DtValue"));
						intent.putExtra("Passed_UID", receivedIntent.getStringExtra("Passed_UID"));
						intent.putExtra("PassedBetR", result.toString());
						intent.putExtra("PassedBetRcode", newResp.toString().trim());
						intent.putExtra("PageNo", receivedIntent.getStringExtra("Passed_SuccessPgNo"));
						intent.putExtra("DateGet", receivedIntent.getStringExtra("Passed_SuccessDate"));
						startActivity(intent);
						// The activity finishes right after the next screen starts. The code after
						// the if still runs and dismisses the progress dialog.
						finish();
					}else{
						Intent intent = new Intent(getApplicationContext(),EditL.class);
						intent.putExtra("passfrommenu",receivedIntent.getStringExtra("passfrommenu"));
						intent.putExtra("DtValue", receivedIntent.getStringExtra("DtValue"));
						intent.putExtra("Passed_UID", receivedIntent.getStringExtra("Passed_UID"));
						intent.putExtra("PassedBetR", result.toString());
						intent.putExtra("PassedBetRcode", newResp.toString().trim());
						intent.putExtra("PageNo", receivedIntent.getStringExtra("Passed_SuccessPgNo"));
						intent.putExtra("DateGet", receivedIntent.getStringExtra("Passed_SuccessDate"));
						startActivity(intent);
						finish();
					}

				}
				else 
				{
					// A non-200 code shows the server's second field as a black message and keeps
					// this screen open for another try.
					failure.setVisibility(View.VISIBLE);
					failure.setTextColor(Color.BLACK);
					failure.setText(Resp[1].toString());


				}
				
				// These lines are skipped when an exception is thrown, so the catch dismisses the
				// dialog as well.
				setProgressBarIndeterminateVisibility(false); 
				ProgressDialog1.dismiss();
				super.onPostExecute(result);
			} catch (Exception e) {

				// This is also reached when the reply has no pipe. For example, "500" alone makes
				// Resp[1] throw ArrayIndexOutOfBoundsException.
				System.out.println("onPostExecute  "+e.getMessage());
				setProgressBarIndeterminateVisibility(false);
				ProgressDialog1.dismiss();
				Toast.makeText(getApplicationContext(), "Please check your ticket due to abnormal progress", Toast.LENGTH_LONG).show();
			}
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}



		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	
	/**
	 * Unlike EditServices, this task has no onPreExecute, so no progress dialog or indicator is
	 * shown while the void request runs.
	 */
	class VoidServices extends AsyncTask<Void, Void, Object> {

		Intent receivedIntent = getIntent();
		String passvalue = receivedIntent.getStringExtra("passfromlistbutt");
		final TextView SSD = (TextView) findViewById(R.id.Date);
		final TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		final TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		/**
		 * Snapshots EnterPass, the void field, when the click handler constructs the task.
		 */
		final String Pwd = ((EditText)findViewById(R.id.EnterPass)).getText().toString();


		@Override
		protected Object doInBackground(Void... params) {

			
			// Create request
			SoapObject request = new SoapObject("http://tempuri.org/", "BetVoidPwSec");
			int milisec;
			Calendar rightNow = Calendar.getInstance();
			// Sends the millisecond part of the current time, a value from 0 to 999, as the
			// milisec parameter.
			milisec = rightNow.get(Calendar.MILLISECOND); 
			request.addProperty("UID",receivedIntent.getStringExtra("Passed_UID"));
			request.addProperty("Lang",	"EN");
			// As in the edit task, these parses run outside the try, so a short date or a
			// non-numeric page number throws here.
			request.addProperty("Date",receivedIntent.getStringExtra("Passed_SuccessDate").substring(0, 4));
			request.addProperty("PgNo", Integer.parseInt(receivedIntent.getStringExtra("Passed_SuccessPgNo")));
			request.addProperty("Pwd",Pwd);
			request.addProperty("milisec", milisec);
	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request);

			// Same endpoint, port, path and timeout as the edit request. Only the SOAP action and
			// parameters differ.
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(),443,"/c.asmx",10000);

			try {

				androidHttpTransport.call("http://tempuri.org/BetVoidPwSec",
						envelope);
				// No artificial delay follows, so the reply is handed straight to onPostExecute.
				final String response = ((SoapPrimitive) envelope.getResponse()).toString();
				return response;

			} catch (final XmlPullParserException e) {

				return e.toString();

			} catch (final Exception e) {

				return e.toString();
			}

		}
		

		@Override
		protected void onPostExecute(Object result) {

			// Uses the same literal-pipe split as the edit reply. Here the second field replaces
			// the success code instead of opening another screen.
			String[] Resp = result.toString().split("[|]");
			
			final TextView failure = (TextView) findViewById(R.id.FailureCode);
			final TextView SuccessCode = (TextView) findViewById(R.id.SuccessCode);
			
			Button Btn_Vo = (Button) findViewById(R.id.Btn_Void);
			Button Btn_Re = (Button) findViewById(R.id.Btn_Rebuy);
			Button Btn_Ed = (Button) findViewById(R.id.Btn_Edit);
			
			final EditText Pwd1 = (EditText)findViewById(R.id.EnterPass);
			final EditText Pwd2 = (EditText)findViewById(R.id.EnterPass2);
			
			
			failure.setText("");
			try {

				// Once a reply parses, both branches hide the Void, Rebuy and Edit buttons and
				// both password fields. Only the colour differs: red on 200, black otherwise. If
				// parsing fails, the exception is printed, a toast asks to check the ticket and nothing is
				// hidden.
				if(Integer.parseInt(Resp[0].toString()) == 200){
					
					
					// Each ^ becomes a line break. For example, "Voided^Ref 7" shows as two lines
					// in SuccessCode.
					String StatusResp = Resp[1].toString().replace("^", "\n").toString();
					SuccessCode.setText(StatusResp.toString());
					
					SuccessCode.setTextColor(Color.RED);
					Btn_Re.setVisibility(View.GONE);
					Btn_Ed.setVisibility(View.GONE);
					Btn_Vo.setVisibility(View.GONE);
					Pwd1.setVisibility(View.GONE);
					Pwd2.setVisibility(View.GONE);
					
				}
				else 
				{
					// The second field is shown raw, without the ^ to newline conversion used for
					// a 200 reply.
					SuccessCode.setText(Resp[1].toString());
					
					SuccessCode.setTextColor(Color.BLACK);
					
					Btn_Re.setVisibility(View.GONE);
					Btn_Ed.setVisibility(View.GONE);
					Btn_Vo.setVisibility(View.GONE);
					Pwd1.setVisibility(View.GONE);
					Pwd2.setVisibility(View.GONE);
				}

			} catch (Exception e) {

				System.out.println("onPostExecute  "+e.getMessage());
				// Unlike the edit task, there is no dialog to dismiss here, only the toast.
				Toast.makeText(getApplicationContext(), "Please check your ticket due to abnormal progress", Toast.LENGTH_LONG).show();
			}
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}



		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	
	

}
