/*
 * Runs a bet entry screen. It applies the saved language and fills the date, user and bet fields
 * from the launching intent, then asks a SOAP service for the last page number and shows that
 * number plus one. It shows the device's IPv4 address, or a closing dialog when there is no active
 * network. On submit it joins the non-empty bet fields with "|" and sends them with the date, draw
 * type and remark. A status of 200 opens BettingS and finishes this screen; any other status opens
 * BettingF. Both tasks capture their form values when constructed on the UI thread, and the submit
 * task shares the progress dialog field with the activity.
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
import android.view.View;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BettingL extends Activity {
	/**
	 * Only getHttpsConnection() is used, as the host argument of both HTTPS SOAP transports, which
	 * target port 443 with a 10-second timeout.
	 */
	Connections conn=new Connections();
	/**
	 * Created in BettingServices.onPreExecute and dismissed in its onPostExecute. It lives on the
	 * activity so the later callback can reach the dialog opened earlier.
	 */
	private ProgressDialog ProgressDialog1;
	private ProgressBar progressBar1;
	public boolean NaviBarActivity;

	 /**
	  * Both are set once in onCreate. setUpInfo dereferences mActiveNetInfo, so it is only called
	  * after onCreate has checked that the value is non-null.
	  */
	 private ConnectivityManager mConnectivityManager = null;
	    private NetworkInfo mActiveNetInfo = null;
	
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);

		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    // A missing preference yields a default that is not "English", so a first launch falls
		    // through to the "zh" branch.
		    String savedLanguage=prefs.getString("Item_Value", "YourValue");
		    
		    String languageToLoad ;
		    // Only the exact stored text "English" selects "en". Every other stored value,
		    // including the default and the second dialog choice, selects "zh".
		    if(savedLanguage.equals("English"))
		    {
		    	languageToLoad  = "en"; // your language
			    
		    	
		    }
		    else
		    {
		    	languageToLoad  = "zh"; // your language
		    }

		    // The locale is applied before setContentView, so the layout's strings inflate in the
		    // chosen language.
		    Locale locale = new Locale(languageToLoad); 
		            Locale.setDefault(locale);
		            Configuration config = new Configuration();
		            config.locale = locale;

		            getBaseContext().getResources().updateConfiguration(config, 
		            getBaseContext().getResources().getDisplayMetrics());
		   
		    
	      setContentView(R.layout.betting2);
	      progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	      progressBar1.setVisibility(View.GONE);
	      //KEYBOARD 1
		    CustomKeyboard mCustomKeyboard;

		    // Create the CustomKeyboard
		    mCustomKeyboard  = new CustomKeyboard(this, R.id.keyboardview, R.xml.hexkbd);//for hex
		    // Register the EditText

		    mCustomKeyboard.registerEditText(R.id.Dt);
		    // The date field and all thirty bet fields use the custom keyboard built from the
		    // hexkbd key layout.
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
		    
		    // The array position defines the slot: element i of a split bet list goes to field
		    // Bet(i+1).
		    final int edittextIDs[] = {R.id.Bet1,R.id.Bet2,R.id.Bet3,R.id.Bet4,R.id.Bet5,R.id.Bet6,R.id.Bet7
		    					,R.id.Bet8,R.id.Bet9,R.id.Bet10,R.id.Bet11,R.id.Bet12,R.id.Bet13
		    					,R.id.Bet14,R.id.Bet15,R.id.Bet16,R.id.Bet17,R.id.Bet18,R.id.Bet19
		    					,R.id.Bet20,R.id.Bet21,R.id.Bet22,R.id.Bet23,R.id.Bet24,R.id.Bet25
		    					,R.id.Bet26,R.id.Bet27,R.id.Bet28,R.id.Bet29,R.id.Bet30};
	    // Reads the same extra keys that BettingServices puts on its success intent: passfrommenu,
	    // DtValue, Passed_UID, PassedBetR and PassedBetRcode.
	    final Intent passedIntent =getIntent();
      final TextView tvMemCode_frommenu=(TextView)findViewById(R.id.ID_fromlistbutt);
      final  TextView etDate=(TextView)findViewById(R.id.Dt);
      final TextView tvUID_Dates =(TextView)findViewById(R.id.UID_pass);
      final TextView Num=(TextView)findViewById(R.id.pass1);
      final TextView BetR=(TextView)findViewById(R.id.pass2);
      final TextView DrawTypeR=(TextView)findViewById(R.id.DrawType);
      
      //textview for the date and memcode
      tvMemCode_frommenu.setText(" "+passedIntent.getStringExtra("passfrommenu")); //membercode
      etDate .setText (passedIntent.getStringExtra("DtValue"));//date
      tvUID_Dates.setText (passedIntent.getStringExtra("Passed_UID"));   
      
     // PassedBetR must be present. getStringExtra returns null for an absent key, and trim() on
     // null throws.
     if (!passedIntent.getStringExtra("PassedBetR").trim().equals(""))
      {
    		  Num.setText(passedIntent.getStringExtra("PassedBetR"));
    		  
    		  //Split the Txt From textview to passto betting page
    	   		System.out.println(Num.getText().toString());
    			// Expects at least three space-separated tokens: token 1 is the draw type and
    			// token 2 the pipe-joined numbers. For "a B 12|34|56", the draw type is "B" and
    			// the list is ["12","34","56"].
    			String[] bettingValues=Num.getText().toString().split(" ");//1st split
    			   	   		
    	   	   		//Draw type display in editText
    	   	   		DrawTypeR.setText(bettingValues[1].toString());
    	   	   		//Betting numbers shown in the bet fields
    	   	   	 	String[] BettingLists=bettingValues[2].toString().split("[|]");//2nd split
    	   	   		
    	   	   		// The loop stops one short of the list length. With ["12","34","56"], Bet1
    	   	   		// gets "12" and Bet2 gets "34". The list may hold at most 31 entries, or the
    	   	   		// index passes the thirty IDs.
    	   	   		for(int i=0; i<(BettingLists.length-1);i++)
    	   	   		{
    	   	   			//Current loop,cycle start at "0" position take values at tv Display
    	   	   			((TextView) findViewById(edittextIDs[i])).setText(BettingLists[i]);
    	   	   		}
    	   	   	 BetR.setText(passedIntent.getStringExtra("PassedBetRcode"));
      }
     
      // Runs after the pre-fill, so the task's field initializers capture the pre-filled date and
      // draw type.
      new PageNoGenServices().execute();
      
         // Gets the ConnectivityManager object
            mConnectivityManager = (ConnectivityManager)getSystemService(
                    Context.CONNECTIVITY_SERVICE);
          
            // Gets active Network info
            mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo(); 
            
            // Gets internal IP Address and display on IP Add
          
            if (mActiveNetInfo ==null)
            {
            	// With no active network the dialog's button finishes the activity, and setUpInfo
            	// is skipped.
            	myDialog();
            }
            else
            {
            	setUpInfo();
            }
          
     
    //Submit
    ((Button) findViewById(R.id.btnSubmitL)).setOnClickListener(new View.OnClickListener() {
	public void onClick(View v)
	{
		// A new task is built on each click, so the form snapshot is taken at click time. Both
		// submit buttons behave the same way.
		new BettingServices().execute();
	}
	});
    
    //Submit
    ((Button) findViewById(R.id.btnSubmitS)).setOnClickListener(new View.OnClickListener() {
	public void onClick(View v)
	{
		new BettingServices().execute();
	}
	});

	((ImageView) findViewById(R.id.Home)).setOnClickListener(new View.OnClickListener() 
	{
	public void onClick(View v)
	{
		
	Intent ulIntent2=new Intent(getApplicationContext(),ChooseAct.class);
	// CLEAR_TOP with SINGLE_TOP returns to an existing ChooseAct instance in the task, removing
	// the activities above it instead of stacking a new copy.
	ulIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(ulIntent2);
	}
	});
	}
		/**
		 * Returns the first non-loopback IPv4 address, in the order the interfaces and their
		 * addresses are enumerated. It returns null if none exists or a SocketException occurs.
		 */
		public String getLocalIpAddress() 
		{
	        try {
	            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	            for (NetworkInterface intf : interfaces) 
	            {
	                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
	                for (InetAddress addr : addrs) 
	                { 
	                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) 
	                    {
	                        String ipAddrStr = addr.getHostAddress();
	                        return ipAddrStr;
	                    }
	                }
	            }
	        } catch (SocketException e) 
	        {
	        }
	        return null;
	    } 
		
		/**
		 * Every network type leads to the same lookup, so the shown address does not depend on the
		 * connection type.
		 */
		public void setUpInfo() {
			TextView tvIP_Add = (TextView) findViewById(R.id.IP_Add);
			if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				// Sets the wifi IP address on the IP Add
				tvIP_Add.setText(getLocalIpAddress());
			} else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) 
			{
				// Sets the mobile IP address on the IP Add
				tvIP_Add.setText(getLocalIpAddress());
			} else
			{
				// Sets the mobile IP address on the IP Add
				tvIP_Add.setText(getLocalIpAddress());
				
			}
		}
		
		/**
		 * Changes the resource locale, then restarts ChooseAct with the text of the PassValue, dt
		 * and UID views as extras, and finishes this activity. Those views must exist in the
		 * current layout, or findViewById returns null and getText throws.
		 */
		public void setLocale(String lang)
		  {
			  final  TextView tvMemCode 	=(TextView)findViewById(R.id.PassValue);
			  final  TextView tvDate 		=(TextView)findViewById(R.id.dt);
			  final TextView tvUID =(TextView)findViewById(R.id.UID);
			 
		  Locale myLocale = new Locale(lang);
		  Resources res = getResources();
		  DisplayMetrics dm = res.getDisplayMetrics();
		  Configuration conf = res.getConfiguration();
		  conf.locale = myLocale;
		  res.updateConfiguration(conf, dm);
		Intent refresh = new Intent(this, ChooseAct.class);
		  refresh.putExtra("DtValue_pass", tvDate.getText().toString());
		  
		  refresh.putExtra("PassedValue_MemberCode", tvMemCode.getText().toString());
		  refresh.putExtra("Passed_UID", tvUID.getText().toString());
		  // CLEAR_TOP removes the activities above an existing ChooseAct, so the restarted screen
		  // replaces this one rather than stacking on it.
		  refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(refresh);
		  finish();
		  
		}
		
		
		/**
		 * Preselects index 0 when the stored value is "English" and index 1 otherwise, matching
		 * the rule onCreate uses for the locale.
		 */
		public void ChooseLocale()
		{
			  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			  final TextView lang_prf=(TextView)findViewById(R.id.Lang_Prf);
			  
			  lang_prf.setText(prefs.getString("Item_Value", "YourValue"));
			  
      	final CharSequence[] items = {"English","\ufffd\u0439\ufffd"};
	 	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 	    builder.setTitle(getResources().getString(R.string.Language));
	 	   int defOption;

	 	    if(lang_prf.getText().toString().equals("English"))
	 	    {
	 	    	defOption = 0;
	 	    }
	 	    else
	 	    {
	 	    	defOption = 1;
	 	    }
	 	    
	 	    builder.setSingleChoiceItems(items, defOption, new DialogInterface.OnClickListener() {
	 	        public void onClick(DialogInterface dialog, int item) {
	 	          	// The items array holds the same interned string literals as the comparisons,
	 	          	// so == matches the tapped entry by reference.
	 	          	if(items[item]=="English") 
	 	          	{
	 	          	 // setLocale calls finish(), but finish does not end this method, so the
	 	          	 // preference is still saved right after.
	 	          	 setLocale("en");
	 	  		    savePreferences("Item_Value", "English");
	 	          	}
	 	          	
	 	          	if(items[item]=="\ufffd\u0439\ufffd") 
	 	          	{
	 	          	setLocale("zh");
	 	  		// Stores the second item's literal as the preference value; onCreate reads
	 	  		// anything other than "English" as "zh".
	 	  		savePreferences("Item_Value", "\ufffd\u0439\ufffd");
	 	          	}
	 	          
	 	        
	 	        }});
	 	    AlertDialog alert = builder.create();
			  alert.show();
			  // Lets a tap outside the dialog cancel it without changing the language or the
			  // preference.
			  alert.setCanceledOnTouchOutside(true);
    	}
		
		private void savePreferences(String key, boolean value) {
		    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.putBoolean(key, value);
		    // commit writes the preference synchronously on the calling thread.
		    editor.commit();
		 }

		 private void savePreferences(String key, String value) {
		    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		    SharedPreferences.Editor editor = sp.edit();
		    editor.putString(key, value);
		    editor.commit();
		  }
		 
		 /**
		  * Shows the stored value, then calls setLocale, which restarts ChooseAct and finishes
		  * this activity.
		  */
		 private void loadSavedPreferences() {
		        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		        final TextView lang_prf=(TextView)findViewById(R.id.Lang_Prf);
		        
		        lang_prf.setText(sp.getString("Item_Value", "YourValue"));
		        
		        if(lang_prf.getText().toString().equals("English"))
		        {
		        	setLocale("en");
		        	
		        }
		       else
		        {
		        	setLocale("zh");
		        	
		        }
		    }
		 
		
	   private void myDialog() 
	     {    
	     	new AlertDialog.Builder(this)
	     	.setTitle("Attention!")
	     	.setMessage("Please check the Internet connection.")
	     	.setPositiveButton("Confirm", new DialogInterface.OnClickListener()
	     	{
	     	public void onClick(DialogInterface dialog, int which) 
	     	{
	     	dialog.dismiss();//cancel the Dialog
	     	// Confirming closes the screen, so this screen does not stay open once the dialog
	     	// reports no active network.
	     	finish();//Close the current activity
	     	}}).create().show(); 
	     }
		 
		//Async Task for getting the next page number
	   
	   class PageNoGenServices extends AsyncTask<Void, Void, Object> 
	    {
		//Initialize TextView 

		EditText et5 = (EditText) findViewById(R.id.TxtRemarks);
		/**
		 * Field initializers run when the task is constructed on the UI thread, which keeps view
		 * access off the background thread.
		 */
		String TxtRemarks = et5.getText().toString();
		EditText et6 = (EditText) findViewById(R.id.Dt);
		String Dt = et6.getText().toString();
		EditText et7 = (EditText) findViewById(R.id.DrawType);
		String DrawType = et7.getText().toString();
		String Num = "";
		final Intent passedIntent =getIntent();		
		protected Object doInBackground(Void... params) 
		{
		//calling the web client call
			SoapObject request = new SoapObject("http://tempuri.org/","PgNoAg");
			
		//input the detail into the web services
			request.addProperty("UID", passedIntent.getStringExtra("Passed_UID"));
			// The request sends the user id from the intent, a fixed language "EN" and player id
			// 0.
			request.addProperty("Lang", "EN");
			request.addProperty("PlayerID", 0);
			//Pass values to soapenvelop
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet selects the .NET-style serialization; bodyOut and setOutputSoapObject both
			// point at the same request.
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			//invoke webcall
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			
			Object result = null;
			try 
			{
				androidHttpTransport.call("http://tempuri.org/PgNoAg", envelope);
				// The response must be a SoapPrimitive. Any failure, including a failed cast,
				// turns the exception text into the result, so onPostExecute always receives a
				// string.
				result = ((SoapPrimitive) envelope.getResponse()).toString();
				
			} catch (XmlPullParserException e) 
			{
				result = e.toString();	
			}catch (Exception e)
			{
				result = e.toString();
			}
			
			return result;
		}
		  
		
		//Getting the XML return Response
		protected void onPostExecute(Object result)
		{
  			try
			{
				// Expects "status|lastPage". For "200|41", PageNo shows 42. Both branches compute
				// the same value, so the status only needs to parse as an integer.
				String[] str=(result.toString()).split("[|]");
				
				final TextView tvPG_No =(TextView)findViewById(R.id.PageNo);
				
				int nextPageNo=0;		
				int statusCode=Integer.parseInt(str[0].toString());
				if(statusCode==200)//200 means success
				{
						nextPageNo=Integer.parseInt(str[1])+1;
						tvPG_No.setText(String.valueOf(nextPageNo));
				}
				else
				{
						nextPageNo=Integer.parseInt(str[1])+1;
						tvPG_No.setText(String.valueOf(nextPageNo));
				
				}
			} catch (Exception e)
			{
				// Parse failures, such as exception text in the result, leave PageNo unchanged.
				System.out.println("onPostExecute  "+e.getMessage());
				
			}
		}

	@Override
	protected void onCancelled() 
	{
		
		super.onCancelled();
	}
	  }
	   
	  //Async Task for sending the bet
	  class BettingServices extends AsyncTask<Void, Integer, Object> 
	    {
	//Initialize TextView 
	EditText et5 = (EditText) findViewById(R.id.TxtRemarks);
	/**
	 * Remark, date and draw type are captured at click time, when the task is constructed.
	 */
	String TxtRemarks = et5.getText().toString();
	EditText et6 = (EditText) findViewById(R.id.Dt);
	String Dt = et6.getText().toString();
	EditText et7 = (EditText) findViewById(R.id.DrawType);
	String DrawType = et7.getText().toString();
	int[]  edittextIDs = {R.id.Bet1,R.id.Bet2,R.id.Bet3,R.id.Bet4,R.id.Bet5,R.id.Bet6,R.id.Bet7
				,R.id.Bet8,R.id.Bet9,R.id.Bet10,R.id.Bet11,R.id.Bet12,R.id.Bet13
				,R.id.Bet14,R.id.Bet15,R.id.Bet16,R.id.Bet17,R.id.Bet18,R.id.Bet19
				,R.id.Bet20,R.id.Bet21,R.id.Bet22,R.id.Bet23,R.id.Bet24,R.id.Bet25
				,R.id.Bet26,R.id.Bet27,R.id.Bet28,R.id.Bet29,R.id.Bet30};
	
	/**
	 * Built in onPreExecute on the UI thread, then read by doInBackground.
	 */
	String Num = "";
	final Intent passedIntent =getIntent();
		  
	//loading the progress dialog
		@Override
		protected void onPreExecute()
		{
				
			setProgressBarIndeterminateVisibility(true);

			// Shown on the UI thread before the background call starts; the field keeps it for
			// dismissal later.
			ProgressDialog1 = ProgressDialog.show(BettingL.this, "Betting", "Sending Your request.....");
			
			
			super.onPreExecute();
			
			// Join the non-empty bet fields, each followed by "|"
			for (int i=0 ; i < (edittextIDs.length); i++) 
			 {
				// The empty check uses trimmed text, but the untrimmed text is appended. Fields
				// "12", "" and " 34" give "12| 34|", and the last entry also ends with "|".
				String Betting= (((EditText)findViewById(edittextIDs[i])).getText().toString().trim());
				
				if (! Betting.equals(""))
				{
					Num =Num +(((EditText)findViewById(edittextIDs[i])).getText().toString())+ "|";
				}
			 }
		}
		
		protected Object doInBackground(Void... params) 
		{
			
			
			// Only the millisecond part of the current second is sent (0 to 999), as a string
			// under "milisec".
			int msec = Calendar.getInstance().get(Calendar.MILLISECOND);
		
		//calling the web client call
			SoapObject request = new SoapObject("http://tempuri.org/","Buy2Sec");
			
		//input the detail into the web services
			request.addProperty("UID", passedIntent.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");
			// The date, draw type, bet string and remark come from the snapshots taken when the
			// task was built.
			request.addProperty("Date", Dt);
			request.addProperty("DrawType", DrawType);
			request.addProperty("Num", Num);
			request.addProperty("remark", TxtRemarks);
			request.addProperty("playerID", 0);
			request.addProperty("milisec",String.valueOf(msec));
			request.addProperty("source", "an");
			
			
		//Pass values to soapenvelop
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
		//invoke webcall
			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			
			Object result = null;
			try 
			{
				androidHttpTransport.call("http://tempuri.org/Buy2Sec", envelope);//send the bet to web services
				result=((SoapPrimitive) envelope.getResponse()).toString();
				// After a response, ten progress steps with 50 ms sleeps add about half a second
				// before onPostExecute runs.
				for (int i = 0; i < 10; i++)
				{
					publishProgress(i);

					 try {
						Thread.sleep(50);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
			} catch (XmlPullParserException e) 
			{
				result = e.toString();
				
			}catch (Exception e)
			{
				result = e.toString();
			}
				
			// Holds either the server text or an exception's text, which onPostExecute then fails
			// to parse as a status.
			return result;
			
		}
		  
		protected void onProgressUpdate(Integer... progress)
		{
			// Only defers to the superclass, so the published steps change nothing on screen.
			super.onProgressUpdate(progress);
		}
		
		
		protected void onPostExecute(Object result)
		{
  			try
			{
				// Expects "status|message". The message's "^" characters become line breaks, so
				// "200|A^B" displays as "A" and "B" on two lines.
				String[] str=(result.toString()).split("[|]");
				
				TextView et8 = (TextView) findViewById(R.id.UID);
				final TextView tvError_Code =(TextView)findViewById(R.id.ErrorCode);
				
				final TextView tvPG_No =(TextView)findViewById(R.id.PageNo);
				
				final TextView tvDate =(TextView)findViewById(R.id.Dt);
				
				 // The device's current month and day, so March 7 gives "0307".
				 String CuerDate=new SimpleDateFormat("MMdd").format(new Date());  
				 
				int statusCode=Integer.parseInt(str[0].toString());
				if(statusCode==200)//200 means success
				{
					
						String TxtStr=str[1].toString().replace("^", "\n").toString();
						et8.setText(TxtStr);
						
						Intent ulIntent2=new Intent(getApplicationContext(),BettingS.class);
						
						
						ulIntent2.putExtra("Passed_Success", et8.getText().toString());
						ulIntent2.putExtra("Passed_SuccessPgNo", tvPG_No.getText().toString());
						ulIntent2.putExtra("Passed_SuccessDate", CuerDate);
						
						
						ulIntent2.putExtra("passfrommenu",passedIntent.getStringExtra("passfrommenu")); //membercode
						ulIntent2.putExtra("DtValue", passedIntent.getStringExtra("DtValue"));//date
						// PassedBetR carries the raw response and PassedBetRcode the decoded
						// message; onCreate parses these same keys when it receives them.
						ulIntent2.putExtra("PassedBetR",result.toString());//betting
						ulIntent2.putExtra("PassedBetRcode", TxtStr.toString().trim());
						ulIntent2.putExtra("Passed_UID", passedIntent.getStringExtra("Passed_UID"));
						
						startActivity(ulIntent2);
					    // Only success finishes this screen. On failure BettingF opens on top, and
					    // the entered bets stay here.
					    finish();
						
				}
				else
				{
						tvError_Code.setText(str[1].toString());
						
						Intent ulIntent2=new Intent(getApplicationContext(),BettingF.class);
						ulIntent2.putExtra("Passed_Fail", tvError_Code.getText().toString());
						
						startActivity(ulIntent2);
				}
				
				// Runs after either branch. The catch below dismisses the dialog too, so a failed
				// parse does not leave it open.
				setProgressBarIndeterminateVisibility(false);
				ProgressDialog1.dismiss();
				super.onPostExecute(result);
				
			} catch (Exception e)
			{
				System.out.println("onPostExecute  "+e.getMessage());
				ProgressDialog1.dismiss();
				// Shown when the result cannot be parsed, for example when it holds exception text
				// instead of a status.
				Toast.makeText(getApplicationContext(), "Please check your ticket due to abnormal progress", Toast.LENGTH_LONG).show();
				
			}
		}

	@Override
	protected void onCancelled() 
	{
		
		super.onCancelled();
	}
	  }  
	  
 }
