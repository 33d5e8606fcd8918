/*
 * Lets the user edit and resubmit an earlier entry. The launching Intent carries the previous
 * entry string, which is split into a draw type and up to 30 bet fields, and the user can change
 * those fields and send them again to a SOAP service. onCreate applies the stored language, fills
 * the views and starts PageNoGenServices, which fetches a page number. Either submit button runs
 * EditServices, which joins the non-empty bet fields with "|" and sends them with the page number
 * and date kept in hidden views. Both tasks parse a "status|text" reply: on 200 EditServices opens
 * BettingS, otherwise BettingF.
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Edit extends Activity {
 
	public boolean NaviBarActivity;
	/**
	 * Shared by each EditServices run: onPreExecute assigns and shows it, and onPostExecute
	 * dismisses it on both the normal and the exception path.
	 */
	private ProgressDialog ProgressDialog1;
	/**
	 * Supplies the host name that both tasks pass to their HTTPS transport.
	 */
	Connections conn=new Connections();
	//Handle Connectivity 
		private ConnectivityManager mConnectivityManager=null;
		/**
		 * Captured once in onCreate. Null means there is no active network and triggers myDialog;
		 * otherwise setUpInfo reads it, so setUpInfo must not run while it is null.
		 */
		private NetworkInfo mActiveNetInfo=null;
		private ProgressBar progressBar1;
		
	/**
	 * Hardware '#' and '*' are appended to the end of the focused field, and the cursor moves
	 * after them. Enter is consumed without action. Key repeats fall through to the default
	 * handling, as do '#' and '*' when no EditText has focus.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Null whenever focus is on something other than an EditText, which sends '#' and '*' down
		// to the default handling.
		EditText focusedEditText = getWindow().getCurrentFocus() instanceof EditText ? (EditText)getWindow().getCurrentFocus() : null;
		// Back closes the screen only on the first press; repeated key events fall through to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_POUND &&(event.getRepeatCount() == 0) && focusedEditText != null){
			focusedEditText.setText(focusedEditText.getText() + "#");
			focusedEditText.setSelection(focusedEditText.length());
			return true;
		} else if(keyCode==KeyEvent.KEYCODE_STAR&&(event.getRepeatCount() == 0) && focusedEditText != null){
			focusedEditText.setText(focusedEditText.getText() + "*");
			focusedEditText.setSelection(focusedEditText.length());
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_ENTER&&(event.getRepeatCount() == 0)){
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event); 
	   }
	}

	//Language Management
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	// "YourValue" is returned when nothing has been saved. Any value other than exactly "English",
	// including that default, selects "zh".
	String loc_lang = sharedPrefs.getString("Item_Value", "YourValue");
	String languageToLoad = "";
	if(loc_lang.equals("English")){
		languageToLoad = "en";
	}else{
		languageToLoad ="zh";
	}
	Locale locale = new Locale(languageToLoad); 
	Locale.setDefault(locale);
	Configuration config = new Configuration();
	config.locale = locale;
	// Updating the resource configuration before setContentView lets the inflated layout load
	// strings for the chosen locale.
	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		setContentView(R.layout.betting);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.GONE);
		//For Keyboard Control
		CustomKeyboard mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.hexkbd);
		// The date field and all thirty bet fields are handed to the custom keyboard, so every
		// editable input on this screen goes through it.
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
		
		// The position in this array decides placement: segment i of the bet string goes into
		// Bet(i+1).
		final int [] edittextIDs = {R.id.Bet1,R.id.Bet2,R.id.Bet3,R.id.Bet4
			,R.id.Bet5,R.id.Bet6,R.id.Bet7,R.id.Bet8,R.id.Bet9,R.id.Bet10
			,R.id.Bet11,R.id.Bet12,R.id.Bet13,R.id.Bet14,R.id.Bet15
			,R.id.Bet16,R.id.Bet17,R.id.Bet18,R.id.Bet19,R.id.Bet20
			,R.id.Bet21,R.id.Bet22,R.id.Bet23,R.id.Bet24,R.id.Bet25
			,R.id.Bet26,R.id.Bet27,R.id.Bet28,R.id.Bet29,R.id.Bet30};
		final Intent intent = getIntent();
		TextView ID_fromlistbutt = (TextView)findViewById(R.id.ID_fromlistbutt);
		TextView Dt = (TextView)findViewById(R.id.Dt);
		TextView UID = (TextView)findViewById(R.id.UID_pass);
		TextView pass1= (TextView)findViewById(R.id.pass1);
		TextView pass2 = (TextView)findViewById(R.id.pass2);
		TextView pass3 = (TextView)findViewById(R.id.pass3);
		TextView pass4 = (TextView)findViewById(R.id.pass4);
		TextView pass5 = (TextView)findViewById(R.id.pass5);
		TextView pass6 = (TextView)findViewById(R.id.pass6);
		TextView DrawType = (TextView)findViewById(R.id.DrawType);

		// The leading space is part of the displayed text, not of the extra.
		ID_fromlistbutt.setText(" "+intent.getStringExtra("passfrommenu"));
		Dt.setText(intent.getStringExtra("DtValue"));
		UID.setText(intent.getStringExtra("Passed_UID"));
		// The Intent must carry PassedBetR. A blank value skips restoring, which leaves the draw
		// type, the bet fields and the hidden pass views empty.
		if(!intent.getStringExtra("PassedBetR").trim().equals("")){
			pass1.setText(intent.getStringExtra("PassedBetR"));
			System.out.println(pass1.getText().toString());
			
			// The string is split on single spaces. Token 1 is the draw type and token 2 is the
			// "|"-joined bets, so at least three tokens are needed. Example: "a B 12|34|56" gives
			// DrawType "B" and the segments 12, 34, 56.
			String[] value = pass1.getText().toString().split(" ");
			DrawType.setText(value[1].toString());
			String[] value1=value[2].toString().split("[|]");
			// The bound is length-1, so the final segment is not placed in a field. In the example
			// above, Bet1 gets 12 and Bet2 gets 34.
			for (int i=0; i< value1.length-1; i++)
			{
				((TextView)findViewById(edittextIDs[i])).setText(value1[i]);
			}
			pass2.setText(intent.getStringExtra("PassedBetRcode"));
			// pass3 and pass4 hold the page number and date that EditServices reads when it is
			// constructed and sends as PgNo and void_dt.
			pass3.setText(intent.getStringExtra("PageNo"));
			pass4.setText(intent.getStringExtra("DateGet"));
			pass5.setText(value[1].toString());
			pass6.setText(value[2].toString());
		}

		// Runs before the connectivity check. With no network the call fails, and its reply
		// handler catches the parse error, so PageNo keeps its layout text.
		new PageNoGenServices().execute();
		mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		if(mActiveNetInfo == null){
			// The dialog offers only Confirm, which closes this screen.
			myDialog();
		}else{
			setUpInfo();
		}
		
		/******************************************************************************
				Picture Button Function
		 *****************************************************************************/
		ImageView Home=(ImageView) findViewById(R.id.Home);
		Home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				Intent intent=new Intent(getApplicationContext(),ChooseAct.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing ChooseAct in the task and
				// removes the activities above it, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		
		Button btnSubmitX =(Button)findViewById(R.id.btnSubmitX);
		// Both buttons run the same submission. Each tap builds a new task, which captures the
		// current field values at that moment.
		btnSubmitX.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View view){
				new EditServices().execute();
			}
		});

		Button btnSubmitS =(Button)findViewById(R.id.btnSubmitS);
		btnSubmitS.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View view){
				new EditServices().execute();
			}
		});  
	}

	
	
	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
	 * address that is not loopback. Returns null if none is found or a SocketException occurs.
	 */
	public String getLocalIpAddress() {
		try{

			List<NetworkInterface> interFaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for(NetworkInterface intf : interFaces){
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for(InetAddress addr : addrs){
					if(!addr.isLoopbackAddress() && addr instanceof Inet4Address){
						String ipAddress=addr.getHostAddress().toString();
						return ipAddress;
					}
				}
			}
		}catch(SocketException ex){

		}
		return null;
	}

	/**
	 * All three branches make the same call, so the IP field shows the local address whatever the
	 * network type is.
	 */
	public void setUpInfo(){
		TextView IP_Add=(TextView) findViewById(R.id.IP_Add);
		if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			IP_Add.setText(getLocalIpAddress());
		} else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			IP_Add.setText(getLocalIpAddress());
		}else{
			IP_Add.setText(getLocalIpAddress());
		}
	}
	
	/**
	 * Switches the resource locale, then returns to ChooseAct carrying the date, member code and
	 * UID read from this layout's dt, PassValue and UID views, and finishes this screen.
	 */
	public void setLocale(String lang) {
		TextView PassValue =(TextView)findViewById(R.id.PassValue);
		TextView dt =(TextView)findViewById(R.id.dt);
		TextView UID =(TextView)findViewById(R.id.UID);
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
	
	/**
	 * Preselects index 0 when the stored preference is exactly "English" and 1 otherwise,
	 * including the default "YourValue". Choosing an item changes the locale and stores the choice
	 * under Item_Value, the key onCreate reads.
	 */
	public void ChooseLocale(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		final CharSequence[] items = {"English","\ufffd\u0439\ufffd"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getResources().getString(R.string.Language));
		TextView Lang_Prf =(TextView) findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(sharedPrefs.getString("Item_Value", "YourValue"));
		int select_index =0;
		
		if(!Lang_Prf.getText().toString().equals("English")){
			select_index =1;
		}
				
	    builder.setSingleChoiceItems(items, select_index, new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            if(items[which] == "English"){
	            	setLocale("en");
	            	savePreferences("Item_Value","English");
	            }
	            if(items[which] == "\ufffd\u0439\ufffd"){
	            	setLocale("zh");
	            	savePreferences("Item_Value","\ufffd\u0439\ufffd");

	            }
	           }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	    // Tapping outside the dialog dismisses it without changing the language.
	    alert.setCanceledOnTouchOutside(true); 
	}
	
	private void savePreferences(String key, boolean value) {
	    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = sharedPrefs.edit();
	    editor.putBoolean(key, value);
	    // commit writes synchronously and returns only after the value is stored. Its result is
	    // ignored.
	    editor.commit();
	}
	
	private void savePreferences(String key, String value) {
	    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = sharedPrefs.edit();
	    editor.putString(key, value);
	    editor.commit();
	}


	/**
	 * Applies the same rule as onCreate: exactly "English" selects "en" and anything else selects
	 * "zh".
	 */
	private void loadSavedPreferences() {
	    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    TextView Lang_Prf =(TextView) findViewById(R.id.Lang_Prf);
	    Lang_Prf.setText(sharedPrefs.getString("Item_Value", "YourValue"));
	    if(Lang_Prf.getText().toString().equals("English")){
	    	setLocale("en");
	    }else{
	    	setLocale("zh");
	    }
	}

	private void myDialog(){
		AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.setTitle("Attention!");
		myDialog.setMessage("Please check the Internet connection.");
		myDialog.setButton(DialogInterface.BUTTON_POSITIVE, 
				"Confirm",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		myDialog.show();
	}


	/**
	 * Fetches the page number that the page field shows, one higher than the value the server
	 * returns.
	 */
	class PageNoGenServices extends AsyncTask<Void, Void, Object> {
		private static final String NAMESPACE = "http://tempuri.org/";                           
		private static final String METHOD_NAME = "PgNoAg";
		private static final String SOAP_ACTION = "http://tempuri.org/PgNoAg";

		String TxtRemarks 		= ((EditText)findViewById(R.id.TxtRemarks)).getText().toString();
		String Dt 				= ((EditText)findViewById(R.id.Dt)).getText().toString();
		String DrawType 		= ((EditText)findViewById(R.id.DrawType)).getText().toString();
		String Num ="";
		Intent sourceIntent = getIntent();
		@Override
		protected Object doInBackground(Void... params) {
			Object response="";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Only the UID from the launching Intent varies between calls. Lang and PlayerID are
			// fixed.
			request.addProperty("UID", sourceIntent.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");
			request.addProperty("PlayerID", 0);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 shape the envelope the way ASP.NET .asmx services
			// expect.
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			// HTTPS on port 443 to the .asmx path, with a 10000 ms timeout.
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(),443,"/c.asmx", 10000);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);						
				// Any failure, including a reply that is not a SoapPrimitive, is returned as
				// exception text in place of the reply, which makes the parse in onPostExecute
				// fail.
				response = ((SoapPrimitive)envelope.getResponse()).toString();											
			} catch (XmlPullParserException e) {
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}							
			return response;
		}

		protected void onPostExecute(Object response)
		{
			try
			{
				//value[0]: status code, value[1]: page number
				String[] value = response.toString().split("[|]");
				TextView PageNo = (TextView)findViewById(R.id.PageNo);

				if(Integer.parseInt(value[0].toString())==200){
					// Both branches do the same thing, so only the integer parse of the status
					// matters. Example: "200|7" puts "8" in PageNo. Text that is not numeric, or a
					// reply with no "|", ends in the catch and leaves PageNo unchanged.
					PageNo.setText(String.valueOf(Integer.parseInt(value[1].toString())+1));
				}else{
					PageNo.setText(String.valueOf(Integer.parseInt(value[1].toString())+1));
				}

			}
			catch(Exception ex)
			{
				System.out.println("onPostExecute  "+ex.getMessage());
			}
		}
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Resubmits the edited bets. The field initializers below run when the task object is
	 * constructed in the click handler on the UI thread, so they capture the view text at the
	 * moment of the tap.
	 */
	class EditServices extends AsyncTask<Void, Integer,Object>
	{
		private static final String NAMESPACE = "http://tempuri.org/";                           
		private static final String METHOD_NAME = "ReBuy";
		private static final String SOAP_ACTION = "http://tempuri.org/ReBuy";

		String TxtRemarks 		= ((EditText)findViewById(R.id.TxtRemarks)).getText().toString();
		String Dt 				= ((EditText)findViewById(R.id.Dt)).getText().toString();
		String DrawType 		= ((EditText)findViewById(R.id.DrawType)).getText().toString();
		String Num ="";
		Intent sourceIntent = getIntent();
		int[] edittextIDs = new int[] {R.id.Bet1,R.id.Bet2,R.id.Bet3,R.id.Bet4
				,R.id.Bet5,R.id.Bet6,R.id.Bet7,R.id.Bet8,R.id.Bet9,R.id.Bet10
				,R.id.Bet11,R.id.Bet12,R.id.Bet13,R.id.Bet14,R.id.Bet15
				,R.id.Bet16,R.id.Bet17,R.id.Bet18,R.id.Bet19,R.id.Bet20
				,R.id.Bet21,R.id.Bet22,R.id.Bet23,R.id.Bet24,R.id.Bet25
				,R.id.Bet26,R.id.Bet27,R.id.Bet28,R.id.Bet29,R.id.Bet30};

		String passvalue = sourceIntent.getStringExtra("passfromlistbutt");
		
		TextView IP_Add =(TextView) findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt); 
		EditText PageFrom = (EditText)findViewById(R.id.PageFrom);
		TextView pass3 = (TextView)findViewById(R.id.pass3);
		TextView pass4 = (TextView)findViewById(R.id.pass4);
		/**
		 * These hold the PageNo and DateGet extras that onCreate copied into hidden views, and
		 * they are sent as PgNo and void_dt.
		 */
		String pass3_Value = pass3.getText().toString();
		String pass4_Value = pass4.getText().toString();
		/**
		 * Num is built here rather than in doInBackground because views must be read on the UI
		 * thread. Num starts as "" for each new task.
		 */
		protected void onPreExecute(){
			setProgressBarIndeterminateVisibility(true);
			ProgressDialog1 = ProgressDialog.show(Edit.this, "Loading","Sending Your request.....");
			super.onPreExecute();
			// Join the non-empty bet fields with "|"
			for(int i=0;i<edittextIDs.length;i++){
				// The blank test uses trimmed text but appends the untrimmed text. Example: Bet1
				// "12", Bet2 blank, Bet3 "7" gives "12|7|".
				if(!(((EditText)findViewById(edittextIDs[i])).getText().toString().trim()).equals("")){
					Num=Num+((EditText)findViewById(edittextIDs[i])).getText().toString()+"|";
				}

			}
		}


		@Override
		protected Object doInBackground(Void... params) {
			Object response="";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			Calendar calendar = Calendar.getInstance();
			// Only the millisecond part of the current second, 0 to 999, is sent, not an epoch
			// time.
			int milisec = calendar.get(Calendar.MILLISECOND);
			request.addProperty("UID", sourceIntent.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");
			// Dt, DrawType and TxtRemarks were captured when the task was constructed, so edits
			// made after the tap are not sent.
			request.addProperty("Date", Dt);
			request.addProperty("DrawType", DrawType);
			request.addProperty("Num", Num);
			request.addProperty("remark", TxtRemarks);
			request.addProperty("playerID", 0);
			request.addProperty("void_dt", pass4_Value);
			request.addProperty("PgNo", pass3_Value);
			request.addProperty("isX", 1);
			request.addProperty("milisec", milisec);
			request.addProperty("Compress", "false");
			request.addProperty("source", "an");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(),443,"/c.asmx", 10000);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response = ((SoapPrimitive)envelope.getResponse()).toString();
				// Runs only after a successful call. Ten progress steps, 50 ms apart, delay
				// onPostExecute by about half a second, and onProgressUpdate adds nothing beyond
				// super.
				for(int i =0; i<10;i++)
				{
					publishProgress(i);
					try{Thread.sleep(50);}catch(InterruptedException e){e.printStackTrace();}
				}

			} catch (XmlPullParserException e) {
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;
		}


		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Object response)
		{
			try
			{
				//value[0]: status code, value[1]: result text
				String[] value = response.toString().split("[|]");
				// R.id.UID is a different view from R.id.UID_pass, which onCreate fills with the
				// UID extra. Here it shows the result text.
				TextView UID= (TextView)findViewById(R.id.UID);
				TextView ErrorCode  = (TextView)findViewById(R.id.ErrorCode);
				TextView PageNo = (TextView)findViewById(R.id.PageNo);
				TextView Dt = (TextView)findViewById(R.id.Dt);

				if(Integer.parseInt(value[0].toString())==200){
					String value1 =value[1].toString();
					// "^" in the result marks line breaks. Example: "200|ok^page 8" shows "ok" and
					// "page 8" on two lines.
					value1 = value1.replace("^","\n");
					UID.setText(value1);
					Intent intent = new Intent(getApplicationContext(), BettingS.class);
					intent.putExtra("Passed_Success",UID.getText().toString());
					intent.putExtra("Passed_SuccessPgNo", PageNo.getText().toString());
					intent.putExtra("Passed_SuccessDate", Dt.getText().toString());
					intent.putExtra("passfrommenu",sourceIntent.getStringExtra("passfrommenu"));
					intent.putExtra("DtValue",sourceIntent.getStringExtra("DtValue"));
					// The raw reply, status included, is forwarded as PassedBetR, the same key
					// this screen reads its entry string from.
					intent.putExtra("PassedBetR",response.toString());
					intent.putExtra("PassedBetRcode",value1.toString().trim());
					intent.putExtra("Passed_UID", sourceIntent.getStringExtra("Passed_UID"));
					intent.putExtra("UID_pass",sourceIntent.getStringExtra("UID_pass"));
					startActivity(intent);
					// On success this screen closes, so Back from BettingS does not return to it.
					finish();
					
				}
				else{
					// On a non-200 status this screen stays open under BettingF, so the user can
					// return and submit again.
					ErrorCode.setText(value[1].toString());
					Intent intent = new Intent(getApplicationContext(), BettingF.class);
					intent.putExtra("Passed_Fail", ErrorCode.getText().toString());
					startActivity(intent);
				}
				setProgressBarIndeterminateVisibility(false);
				// Reached after either branch. A reply without "|" or with a non-numeric status
				// skips it and goes to the catch, which also dismisses the dialog before showing
				// the toast.
				ProgressDialog1.dismiss();
				super.onPostExecute(response);
			}
			catch(Exception ex)
			{
				System.out.println("onPostExecute  "+ex.getMessage());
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


}
