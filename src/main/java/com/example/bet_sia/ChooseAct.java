/*
 * Serves as the main menu screen reached after sign-in, carrying the member code, date value and
 * UID from the incoming intent into every screen it opens. onCreate applies the saved language,
 * checks the app version against the one passed in, shows the device IPv4 address, and fetches an
 * announcement on a background SOAP call. A change-password dialog copies its two fields into
 * on-screen TextViews that a second SOAP task reads when it is built, so the copy must happen
 * first. The Bluetooth chooser lists bonded devices and stores the chosen "name\naddress" string
 * under the BT_Value preference; the language chooser stores Item_Value and restarts this
 * activity.
 */
package com.example.bet_sia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ChooseAct extends Activity {
	/**
	 * A first Back press ends the whole process with System.exit rather than finishing this
	 * activity; repeated key events (repeat count above zero) fall through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reports only the state of the mobile (cellular) network, not Wi-Fi or the active network.
	 */
	public boolean isMobileConnect(){
		ConnectivityManager connManager = (ConnectivityManager)getSystemService
		          (Context.CONNECTIVITY_SERVICE);
		 return 
				 connManager.getNetworkInfo(ConnectivityManager.
		        		 TYPE_MOBILE).isConnected();
		 	}
	public boolean NaviBarActivity;
	String CheckVersion = "";
	/**
	 * Set in onCreate to "en" or "zh"; ChgPwdServices reads it to pick the Lang it sends.
	 */
	String languageToLoad  = "en";
	ArrayList<String> arrayListpaired = new ArrayList <String>();	
	ArrayList<BluetoothDevice> arrayListPairedBluetoothDevices;
	/**
	 * Request code passed with the Bluetooth-enable request in findBT.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	String checkBT = null;	
	/**
	 * Rebuilt on every findBT call; holds one "name\naddress" entry per bonded device, or the
	 * single entry "no devices".
	 */
	ArrayAdapter<String> adapter ;
	/**
	 * Source of the SOAP endpoint URL used by both background tasks.
	 */
	Connections conn = new Connections();
	BluetoothAdapter mBluetoothAdapter;
	BluetoothDevice mmDevice;
	
	/**
	 * The language must be applied before setContentView so the layout is inflated with strings in
	 * that language.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TextView TxLang_Passed= (TextView) findViewById(R.id.Lang_Prf);
		// Only the exact stored value "English" selects English; any other value, including the
		// default "YourValue" when nothing is saved, loads "zh".
		if (prefs.getString("Item_Value", "YourValue").equals("English")) 
			languageToLoad = "en";
		else
			languageToLoad = "zh";
		// Both the JVM default locale and the base context configuration are changed, so later
		// getString calls resolve in the chosen language.
		Locale locale = new Locale(languageToLoad); 
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
        getBaseContext().getResources().getDisplayMetrics());
		// Every findViewById below depends on this layout having been set.
		setContentView(R.layout.menu);
		Intent i_MenuToBet = getIntent();
		String memberCode = i_MenuToBet.getStringExtra("PassedValue_MemberCode");
		String dtVal = i_MenuToBet.getStringExtra("DtValue_pass");
		String UID_pass = i_MenuToBet.getStringExtra("Passed_UID");
		TextView txtVSearch = (TextView) findViewById(R.id.PassValue);	
		TextView dt= (TextView) findViewById(R.id.dt);
		TextView UID= (TextView) findViewById(R.id.UID);
		TextView vvtxt= (TextView) findViewById(R.id.vvtxt);
		TextView checktxt= (TextView) findViewById(R.id.checktxt);
		//Recevie Value
		txtVSearch.setText(memberCode);
		dt.setText(dtVal);
		UID.setText(UID_pass);
		// The version label in the layout is then compared, after trimming, with Version_pass; any
		// difference opens the forced-update dialog.
		checktxt.setText(i_MenuToBet.getStringExtra("Version_pass"));
		//Version Control
		if(!vvtxt.getText().toString().trim().equals(checktxt.getText().toString().trim()))
			myDialog3();
		ImageView Home = (ImageView) findViewById(R.id.Home);
		
		TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
		Msg_Pwd.setVisibility(View.GONE);
		// Restarts this same activity with a copy of all current extras, so the menu reloads,
		// including the announcement fetch and IP lookup.
		Home.setOnClickListener(new View.OnClickListener (){	
			@Override
			public void onClick(View v) {
				//Home
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent I_Home = new Intent(getApplicationContext(),ChooseAct.class);
				I_Home.putExtras(getIntent());
				startActivity(I_Home);
				//End of Home
			}
		});
		//get IP
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network the IP label is left alone and myDialog closes the
				// screen; otherwise setUpInfo fills it.
				mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
			        if (mActiveNetInfo != null)
			        {
			        	setUpInfo();
			        }
			        else
			        	myDialog();
		//End of Get IP
		Button btnBet = (Button) findViewById(R.id.BtnBetting);
		// Unlike the other buttons, this one takes DtValue from the dt label, which onCreate
		// filled from DtValue_pass, so both give the same value unless the label is changed.
		btnBet.setOnClickListener(new View.OnClickListener() {
			// Initialized when the listener is created, which is after setContentView, so the
			// lookup finds the view.
			TextView DtValue = (TextView) findViewById(R.id.dt);
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),BettingL2.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",DtValue.getText().toString());
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);
				//end passing
			}
		});		
		// Opens the same BettingL2 screen as btnBet, but reads DtValue straight from the incoming
		// extra.
		Button btnBetL = (Button) findViewById(R.id.BtnBettingL);
		btnBetL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),BettingL2.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		// Both record buttons open Betting_Record with identical extras.
		Button btnBetRd = (Button) findViewById(R.id.BtnBetRecord);
		btnBetRd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),Betting_Record.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});		
		Button btnBetDd = (Button) findViewById(R.id.BtnDrawRecord);
		btnBetDd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),Betting_Record.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		Button btnDR = (Button) findViewById(R.id.BtnDrawResult);
		btnDR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),DrawResult.class);
				Intentpass2.putExtra("passfrommenu", passedValue);	
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		Button btnReport = (Button) findViewById(R.id.BtnReport);
		btnReport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),ChooseAct2.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));	
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		Button btnPkg = (Button) findViewById(R.id.BtnViewPack);
		btnPkg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),ViewPack.class);
				Intentpass2.putExtra("passfrommenu", passedValue);		
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		
		Button btnAcc = (Button) findViewById(R.id.BtnAccInfo);
		btnAcc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),AccInfo.class);
				Intentpass2.putExtra("passfrommenu", passedValue);	
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		
		// Hides any earlier password result before opening the change-password dialog.
		Button btnChgPwd = (Button) findViewById(R.id.BtnChgPwd);
		btnChgPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				myDialog4();				
			}
		});
		
		// Hides the password result label, then runs the Bluetooth permission and device-selection
		// flow.
		Button btnBluetooth = (Button) findViewById(R.id.BtnBluetooth);
		btnBluetooth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				findBT();
			}
		});
		Button BtnAbtProduct = (Button) findViewById(R.id.BtnAbtProduct);
		BtnAbtProduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent intent1;
				intent1 = new Intent(getApplicationContext(),About.class);					
				startActivity(intent1);
			}
		});
		
		Button btnLT = (Button) findViewById(R.id.BtnLongterm);
		btnLT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),LongTerm.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		
		Button btnDelLT = (Button) findViewById(R.id.BtnDelLongterm);
		btnDelLT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Passing Value///////////////
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				String passedValue =Intentpass.getStringExtra("PassedValue_MemberCode");
				Intent Intentpass2 = new Intent(getApplicationContext(),DelLongTerm.class);
				Intentpass2.putExtra("passfrommenu", passedValue);
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);				
				//end passing
			}
		});
		Button btnRedWord = (Button) findViewById(R.id.BtnRedWord);
		btnRedWord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
				Msg_Pwd.setVisibility(View.GONE);
				Intent Intentpass = getIntent();
				Intent Intentpass2 = new Intent(getApplicationContext(),RedWord.class);
				Intentpass2.putExtra("passfrommenu", Intentpass.getStringExtra("PassedValue_MemberCode"));
				Intentpass2.putExtra("DtValue",Intentpass.getStringExtra("DtValue_pass"));
				Intentpass2.putExtra("Passed_UID", Intentpass.getStringExtra("Passed_UID"));
				startActivity(Intentpass2);
			}
		});
		//Announcement
		AnnouncementServices as = new AnnouncementServices();
		// Runs the announcement request off the main thread; the result is applied in
		// onPostExecute on the main thread.
		as.execute();
	}
	//ConnectivityManager To Check INTERNET CONNECTION
			private ConnectivityManager mConnectivityManager = null;
			/**
			 * These field initializers run at construction, before onCreate, so the values
			 * assigned in onCreate are not overwritten.
			 */
			private NetworkInfo mActiveNetInfo = null;
	
	//Obtain IP
	
		public String getLocalIpAddress() {
		       // Walks every interface and address and returns the first IPv4 address that is not
		       // loopback; returns null when none exists or the interface list cannot be read.
		       try{
		    	   for (Enumeration <NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		    	         en.hasMoreElements();) {
		    	        NetworkInterface intf = en.nextElement();
		    	        for (Enumeration <InetAddress> enumIpAddr = intf.getInetAddresses();
		    	              enumIpAddr.hasMoreElements();) {
		    	           InetAddress inetAddress = enumIpAddr.nextElement();
		    	           if (!inetAddress.isLoopbackAddress()&& inetAddress instanceof Inet4Address) {
		    	             //your inet address
		    	              	return inetAddress.getHostAddress();}}}
		           		}catch (SocketException ex){}
		        	   return null;}
		
			/**
			 * Reads mActiveNetInfo, so it must only run after onCreate has found it non-null;
			 * every network type shows the result of the same lookup.
			 */
			public void setUpInfo(){
				TextView tvIPAddress = (TextView) findViewById(R.id.IP_Add);	
				if(mActiveNetInfo.getType() ==
				          ConnectivityManager.TYPE_WIFI){
					tvIPAddress.setText(getLocalIpAddress());}				
			else if(mActiveNetInfo.getType()==
			          ConnectivityManager.TYPE_MOBILE){
			          	tvIPAddress.setText(getLocalIpAddress());}
			else{
				tvIPAddress.setText(getLocalIpAddress());}}
	//End of Obtain IP

	private void myDialog() {
	    // Shown when there is no active network; confirming closes this screen.
	    new AlertDialog.Builder(this).setTitle("Attention!")
	    .setMessage("Please check the Internet connection.")
	        .setPositiveButton("Confirm", 
	        		new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, 
	            		int whichButton) {
	            	
	            	dialog.dismiss();
	            	finish();
	            		
	        }}).create().show();
	}
	
//Announcement
class AnnouncementServices extends AsyncTask<Void, Void, Object>{
		//Call Intent Values
		Intent intent = getIntent();
		/**
		 * The intent field above is read when the task is constructed; the request sends the UID
		 * extra and always Lang "EN", and the call returns a "|"-separated string or an
		 * exception's text.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;	
			String NAMESPACE ="http://tempuri.org/";	
			String URL = conn.getConnection();	
			String METHOD_NAME ="Announcement2";			
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("UID",intent.getStringExtra("Passed_UID"));
			request.addProperty("Lang","EN");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag and SOAP 1.1 envelope shape the request for a .NET-style service;
			// the SOAP action is the namespace joined to the method name.
			envelope.dotNet = true;
			envelope.bodyOut = request;					
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(URL);		
				try {					
					androidHTTPTransport.call(NAMESPACE+METHOD_NAME, envelope);
					// A response that is not a primitive throws ClassCastException, which the
					// general catch turns into its text, so the returned value is never null.
					obj = (SoapPrimitive)envelope.getResponse();
					obj = obj.toString();
				} catch (XmlPullParserException e) {
					obj = e.toString();								
				} catch (Exception e) {
					obj = e.toString();
				}	
				return obj;
			
		}
		protected void onPostExecute(Object result) {
			// The response is split on the "|" character; for example "200|Server notice" gives
			// ["200", "Server notice"].
			String[] value = result.toString().split("[|]");
				try{
					// Only a first field of 200 fills the Ann label and opens the message dialog;
					// error text or a missing second field throws and is just printed.
					if (Integer.parseInt(value[0].toString())==200){
						TextView getAnnouncement = (TextView)findViewById(R.id.Ann);
						getAnnouncement.setText(value[1].toString());						
						myDialog2();
						}
				}catch (Exception e){
					System.out.println("onPostExecute  "+e.getMessage());
				}
			}
	}

//End of Announcement

//Version Control
	private void myDialog3() {
	    	// The message names the version passed in through Version_pass, shown in the checktxt
	    	// label.
	    	TextView CheckTxt= (TextView) findViewById(R.id.checktxt);
	    	new AlertDialog.Builder(this).setTitle("Attention!")
	    .setMessage("Get New Version of "+ CheckTxt.getText().toString()+ " " + "before proceed.")
	    .setPositiveButton("Go", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent downloadIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.download-site.example/Download.aspx?appNumber=1"));
				startActivity(downloadIntent);
				dialog.dismiss();
				// Ends the process right after the browser is launched, so the menu cannot be used
				// on a mismatched version.
				System.exit(0);
			}
		} ).create().show();	    				 
	}
	//Version Control
	//Change Password dialog
	private void myDialog4() {
		 // Builds a vertical layout with a label and a password-masked field for the old and new
		 // passwords.
		 LinearLayout layout = new LinearLayout(this);
         layout.setOrientation(LinearLayout.VERTICAL);

         // Create TextView
         final TextView OldPwdText=new TextView(this);
         OldPwdText.setText(" "+getString(R.string.OldPwd));
         final TextView NewPwdText=new TextView(this);
         NewPwdText.setText(" "+getString(R.string.NewPwd));
         // Create EditText
         final EditText OldPwd =new EditText(this);
         OldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         // Create EditText
         final EditText NewPwd =new EditText(this);
         NewPwd.setInputType(InputType.TYPE_CLASS_TEXT | 
        		               InputType.TYPE_TEXT_VARIATION_PASSWORD);
         // add textbox to layout            
         layout.addView(OldPwdText);
         layout.addView(OldPwd);
         layout.addView(NewPwdText);
         layout.addView(NewPwd);
		   new AlertDialog.Builder(this).setTitle(getString(R.string.ChgPwd))
		    .setView(layout)
		    .setPositiveButton( getString(R.string.Confirm),  new DialogInterface.OnClickListener(){
		    	@Override
				public void onClick(DialogInterface dialog, int which) {
		    		// The entered values are copied into the layout's OldPwd and NewPwd TextViews
		    		// because ChgPwdServices reads them from there.
		    		TextView msg = (TextView) findViewById(R.id.OldPwd);
		    		TextView Msg2 = (TextView) findViewById(R.id.NewPwd);
		    		msg.setText( OldPwd.getText().toString());
					Msg2.setText(NewPwd.getText().toString());
					//Send to server
					ChgPwdServices CPS = new ChgPwdServices();
					// Must come after the copy above: the task's field initializers read both
					// TextViews when it is constructed.
					CPS.execute();
					dialog.dismiss(); 
		    					    	
		    }}).setNegativeButton( getString(R.string.Cancel),   new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
			    	
			    	dialog.dismiss();}
			}).create().show();		   		   
}
//End of Change Password dialog
//Check For Message
	private void myDialog2() {
		// Displays whatever text the Ann label holds, so it must run after that label is set in
		// onPostExecute.
		TextView Ann = (TextView)findViewById(R.id.Ann);    	
    	new AlertDialog.Builder(this).setTitle("Attention!")
    .setMessage(Ann.getText().toString())
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {        	     		
            public void onClick(DialogInterface dialog, int whichButton) {                         
            	dialog.dismiss();
        }}).create().show();
}
//End of Check For Message	

//Start Change Psw

	class ChgPwdServices extends AsyncTask<Void, Void, Object>{
	
		//Call Intent Values
		Intent intent = getIntent();
		/**
		 * These lookups and reads run once, when the task is created, capturing the passwords the
		 * dialog just copied.
		 */
		TextView oldP= (TextView) findViewById(R.id.OldPwd);		
		TextView newP= (TextView) findViewById(R.id.NewPwd);		
		
		String oldPValue = oldP.getText().toString();
		String newPValue = newP.getText().toString();
		
		@Override
		protected Object doInBackground(Void... params) {
			
			Object obj = null;	
			String NAMESPACE ="http://tempuri.org/";	
			String URL = conn.getConnection();	
			String METHOD_NAME ="ChangePwd2";			
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("UID",intent.getStringExtra("Passed_UID"));
			// languageToLoad only ever holds the "en" or "zh" literal from onCreate, so Lang is
			// "EN" for English and "GB" for everything else.
			if(languageToLoad=="en")
				request.addProperty("Lang","EN");
			else
				request.addProperty("Lang","GB");
			request.addProperty("OldPwd",oldPValue);
			request.addProperty("NewPwd",newPValue);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.bodyOut = request;					
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHTTPTransport = new HttpTransportSE(URL);
				
				try {					
					androidHTTPTransport.call(NAMESPACE+METHOD_NAME, envelope);
					obj = (SoapPrimitive)envelope.getResponse();
					obj = obj.toString();
				} catch (XmlPullParserException e) {
					obj = e.toString();								
				} catch (Exception e) {
					obj = e.toString();
				}	
				return obj;
			
		}
		protected void onPostExecute(Object result) {
			// The status sits in the second field: "x|0|..." counts as success, while "x|1|Wrong
			// password" shows "Wrong password" from the third field.
			String[] value = result.toString().split("[|]");
				try{
					if (Integer.parseInt(value[1].toString())==0){
						TextView Msg_Pwd = (TextView)findViewById(R.id.Msg_Pwd);
						Msg_Pwd.setVisibility(View.VISIBLE);
						Msg_Pwd.setText(getString(R.string.SuccessChgPwd));
						}else{
						TextView Msg_Pwd = (TextView) findViewById(R.id.Msg_Pwd);
						Msg_Pwd.setVisibility(View.VISIBLE);
						Msg_Pwd.setText(value[2].toString());  
					}
						
				}catch (Exception e){
					System.out.println("onPostExecute  "+e.getMessage());
					// Any parse or index failure, such as exception text with no "|" fields, is
					// reported as a connection error.
					Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
				}
			}
	}
	
//End Change Psw	

		
	public void setLocale(String language) 
	{
		// Applies the new locale, then restarts this activity with the member code, date and UID
		// read back from the labels, so the new instance shows the same session.
		TextView memberCode= (TextView) findViewById(R.id.PassValue);	
		TextView dt= (TextView) findViewById(R.id.dt);
		TextView UID= (TextView) findViewById(R.id.UID);
        Locale myLocale = new Locale(language);
        Resources res = getBaseContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, ChooseAct.class);
        String message = memberCode.getText().toString();
        String message2 = dt.getText().toString();
        String message3 = UID.getText().toString();
        
        refresh.putExtra("DtValue_pass", message2);
        refresh.putExtra("PassedValue_MemberCode", message);
        refresh.putExtra("Passed_UID", message3);
        // CLEAR_TOP together with finish leaves one menu instance rebuilt in the new language.
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
        finish();
        
   }	
	/**
	 * Single-choice language picker; the stored preference decides which entry starts checked.
	 */
	public void ChooseLocale(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final CharSequence[] items = {"English", "中文" };
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChooseAct.this);
		mBuilder.setTitle(getResources().getString(R.string.Language)); 
		int i =0;
		TextView TxLang_Passed= (TextView) findViewById(R.id.Lang_Prf);
		TxLang_Passed.setText(prefs.getString("Item_Value", "YourValue"));
		// Anything other than "English", including an unset preference, preselects index 1, the
		// Chinese entry.
		if (!TxLang_Passed.getText().toString().equals("English"))
			i=1;
		else
			i=0;
		mBuilder.setSingleChoiceItems(items, i, new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		    	// The identity test matches because items holds these same literals; setLocale
		    	// starts the new activity, and the synchronous save still finishes in this handler
		    	// before the new onCreate reads the preference.
		    	if (items[item] == "English"){     		
		    		setLocale("en");
		    		savePreferences("Item_Value", "English");
		    		}
		        if (items[item] == "中文") {	        	
		         	setLocale("zh");
		         	savePreferences("Item_Value", "中文");
		        }              
		    }
		});	
		AlertDialog mDialog = mBuilder.create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
	}
	/**
	 * Shows the same language picker as ChooseLocale, titled with the Language string and saving
	 * Item_Value the same way.
	 */
	public void ChooseBTPairedDevice(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final CharSequence[] items = {"English", "中文" };
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(ChooseAct.this);
		mBuilder.setTitle(getResources().getString(R.string.Language));
		int i =0;
		TextView TxLang_Passed= (TextView) findViewById(R.id.Lang_Prf);
		TxLang_Passed.setText(prefs.getString("Item_Value", "YourValue"));
		if (!TxLang_Passed.getText().toString().equals("English"))
			i=1;
		else
			i=0;
		
		mBuilder.setSingleChoiceItems(items, i, new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		    	if (items[item] == "English"){     		
		    		setLocale("en");
		    		savePreferences("Item_Value", "English");
		    		}
		        if (items[item] == "中文") {	        	
		         	setLocale("zh");
		         	savePreferences("Item_Value", "中文");
		        }              
		    }
		});	
		AlertDialog mDialog = mBuilder.create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
	}
	private void loadSave(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
	/**
	 * commit writes synchronously, so the value is stored when the method returns.
	 */
	private void savePreferences(String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
		(this).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Used for Item_Value (language) and BT_Value (chosen Bluetooth device string).
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
		(this).edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Always ends in setLocale, which restarts the activity, so calling this from onCreate would
	 * restart the screen on every start.
	 */
	private void loadSavedPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TextView TxLang_Passed= (TextView) findViewById(R.id.Lang_Prf);
		TxLang_Passed.setText(prefs.getString("Item_Value", "YourValue"));
		if (TxLang_Passed.getText().toString().equals("English"))
			setLocale("en");
		else
			setLocale("zh");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}
	/**
	 * The menu gives a second route to the Bluetooth flow and the change-password dialog; other
	 * items go to the default handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection	    
	    switch (item.getItemId()) {	    			    	
	        case R.id.menu_bluetooth:
                findBT();
                return true;
            case R.id.menu_chgpwd:
            	myDialog4();
               return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	
	
	private void findBT() {		
		    // The permission request is asynchronous; the code below runs at once without waiting
		    // for the user's answer.
		    requestPermissions(new String[] {
		            Manifest.permission.ACCESS_FINE_LOCATION,
		            Manifest.permission.ACCESS_COARSE_LOCATION,
		    }, 1001);
		
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			// A null default adapter means the device has no Bluetooth, so the flow stops after
			// the toast.
			if (mBluetoothAdapter == null) {
				Toast.makeText(getApplicationContext(),	"Device Not Support for bluetooth. " , Toast.LENGTH_LONG).show();
				return;
			}
			
			
			// The enable request is answered later, so on this pass the adapter normally still
			// reports disabled and the listing below is skipped until a later tap.
			if (!mBluetoothAdapter.isEnabled()) {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);			
				mBuilder.setMessage("Please open your bluetooth");                         
				mBuilder.setCancelable(true);
				AlertDialog mAlertDialog = mBuilder.create();		
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(true);				
				Intent enableBluetooth = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBluetooth, REQUEST_ENABLE_BT);
			}
			
			if (mBluetoothAdapter.isEnabled()) {			

				// On Android 12 and later, scanning needs BLUETOOTH_SCAN; without it the user is
				// told and nothing else happens.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
					    checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);			
					mBuilder.setMessage("Bluetooth Scan permission is not able.Please allow permissions for this apps inside your phone settings");                         
					mBuilder.setCancelable(true);
					AlertDialog mAlertDialog = mBuilder.create();		
					mAlertDialog.show();
					mAlertDialog.setCanceledOnTouchOutside(true);				
					return;
				}

				// Starts discovery only if it isn't already running; the list below uses bonded
				// devices, not discovery results.
				if (!mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.startDiscovery();
				}

				// The paired devices are listed whether or not discovery has started yet.
				{
					// Reading bonded devices needs BLUETOOTH_CONNECT on Android 12 and later, so
					// the flow stops here without it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
						    checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);			
						mBuilder.setMessage("Bluetooth Connect permission is not able.");                         
						mBuilder.setCancelable(true);
						AlertDialog mAlertDialog = mBuilder.create();		
						mAlertDialog.show();
						mAlertDialog.setCanceledOnTouchOutside(true);				
						return;
					}
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					
					Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
					
			        
					if(pairedDevices.size()>0)
					{	
						
						
						// Each entry is the device name, a newline, then its address, the same
						// format saved in BT_Value.
						adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
						if(pairedDevices.size()>0)
						{
							for(BluetoothDevice device : pairedDevices)
							{	
								//add the name and the address of the BTDevice to the arrayAdapter
								adapter.add(device.getName()
										+ "\n" + device.getAddress());
							}
								
						}
					}
					if(pairedDevices.size()>0)
					{	AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);	
						mBuilder.setTitle(getResources().getString(R.string.Bluetooth));
						TextView TxBT_Passed= (TextView) findViewById(R.id.BT_Prf);
						TxBT_Passed.setText(prefs.getString("BT_Value", "BTValue"));
						// getPosition returns -1 when the stored string matches no entry, such as
						// the default "BTValue", so nothing starts checked.
						int i = adapter.getPosition(TxBT_Passed.getText().toString());
						mBuilder.setSingleChoiceItems(adapter, i, 
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {													
								// The checked position is read from the dialog's list, and that
								// entry's text is saved as the chosen device.
								ListView listView = ((AlertDialog)dialog).getListView();																
								Object item = listView.getAdapter().getItem(listView.getCheckedItemPosition());
								savePreferences("BT_Value", item.toString());
								dialog.dismiss();//To close the alert when press one of the name.											
							}});
						
						//to display the dialog
						AlertDialog mDialog = mBuilder.create();
						mDialog.show();
						mDialog.setCanceledOnTouchOutside(true);
				
					}
					else
					{
						// With no bonded devices the adapter holds only "no devices" and a message
						// is shown instead of a chooser.
						adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
						adapter.add("no devices");
						AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);			
						mBuilder.setMessage("No paired devices");                         
						mBuilder.setCancelable(true);
						AlertDialog mAlertDialog = mBuilder.create();		
						mAlertDialog.show();
						mAlertDialog.setCanceledOnTouchOutside(true); 
					}
				}}}
		catch(NullPointerException e){				
    		e.printStackTrace();
    		}
		catch (Exception e) {
			
			e.printStackTrace();
			

		}
                
	}

	private void ChgPwdFunct(){}
}
