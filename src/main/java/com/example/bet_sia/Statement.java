/*
 * Shows an account statement for a chosen date range, fetched from a SOAP service. onCreate
 * applies the saved language, fills the header views from the launching intent, checks for an
 * active network, and wires up the two date pickers, the submit button and the share button. Each
 * picker writes into its own fields and into a shared Calendar, then updateLabel or updateLabel2
 * writes a dashed date for display and a compact yyyyMMdd date into the field the request reads.
 * Submit runs StatementServices, which calls BalanceAg off the main thread and writes the reply
 * into the Error view, and Share sends that view's text. Changing the language restarts the screen
 * through setLocale, which carries the header values along.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Statement extends Activity {
	
	TextView 	FromDate, ToDate;
	EditText 	SetFromDate, 
				SetToDate;

	public boolean NaviBarActivity;

	/**
	 * Its getHttpsConnection() result is passed as the host to the HTTPS transport in
	 * StatementServices.
	 */
	Connections conn = new Connections();

	
	DateFormat 			fmtDateAndTime 	= DateFormat.getDateTimeInstance();
	DateFormat 			formatter 		= new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Both listeners write the picked date here, and both picker buttons open at it, so either
	 * picker starts at whichever date was picked last.
	 */
	Calendar 			dateAndTime 	= Calendar.getInstance();	

	
	DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
	
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	
			// The day is zero-padded to two digits, for example 5 becomes "05", so the compact
			// date keeps a fixed yyyyMMdd width.
			pDay 	= new DecimalFormat("00").format(dayOfMonth);			
				
			// monthOfYear is zero-based, so indexes 0 to 9 have one digit and are padded after
			// adding one (2 gives "03", 9 gives "10"). Indexes 10 and 11 give "11" and "12", so
			// pMonth always has two digits.
			if ( String.valueOf(monthOfYear).length() == 1 ) {
				pMonth 	= new DecimalFormat("00").format(monthOfYear+1);
			}else {
				pMonth 	= String.valueOf(monthOfYear+1);
			}
			
			pYear 	= year;	

			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			dateAndTime.set(Calendar.MONTH, monthOfYear);
	
			dateAndTime.set(Calendar.YEAR, year);	
	
			// This must run after the fields above are set, because updateLabel only reads them.
			updateLabel();					
		}	
	};	
	
	DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	
			pDay2 	= new DecimalFormat("00").format(dayOfMonth);
			
			// Same padding rule as the from-date listener, but it writes the to-date fields and
			// updateLabel2 reads them.
			if ( String.valueOf(monthOfYear).length() == 1 ) {
				pMonth2 = new DecimalFormat("00").format(monthOfYear+1);
			}else {
				pMonth2 = String.valueOf(monthOfYear+1);
			}
			
			pYear2 	= year;	

			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			dateAndTime.set(Calendar.MONTH, monthOfYear);
	
			dateAndTime.set(Calendar.YEAR, year);	
	
			updateLabel2();					
		}	
	};		

	DateFormat 			fmtDateAndTime2 	= DateFormat.getDateTimeInstance();
	
	/**
	 * Both are set in onCreate. setUpInfo reads mActiveNetInfo, so it must not run before the null
	 * check there.
	 */
	private ConnectivityManager mConnectivityManager 	= null;
	private NetworkInfo 		mActiveNetInfo 			= null;	
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    		String 		lang 			= "" ;
    		
    		// Any stored value other than "English" selects Chinese, including the "YourValue"
    		// default when nothing has been saved.
    		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    		String Lang = settings.getString("Item_Value", "YourValue");		
    		
    		if (Lang.equals("English"))	{
    			lang="en";
    		}else{
    			lang="zh";
    		}    		  
    		

    		Locale locale = new Locale(lang);
    		Locale.setDefault(locale);
    		Configuration config = new Configuration();
    		config.locale = locale;
    		
    		// The resources are updated before setContentView, so the layout inflates with strings
    		// for the chosen locale.
    		this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
    		
    		setContentView(R.layout.statement3);		
    		
			Intent intent = getIntent();		

			TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
			TextView Dt = (TextView) findViewById(R.id.Dt);
			TextView UID_pass = (TextView) findViewById(R.id.UID_pass);						
			
			// These extras come from the launching screen, or from setLocale when the screen
			// restarts. A missing passfrommenu extra shows as " null".
			String message1 = intent.getStringExtra("passfrommenu");
			ID_fromlistbutt.setText(" " + message1);	
			String DtValue = intent.getStringExtra("DtValue");
			Dt.setText(DtValue);		
			
			String UID_value = intent.getStringExtra("Passed_UID");
			UID_pass.setText(UID_value);		
			
			mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	
			// A null result means there is no active network, and the dialog then closes the
			// screen. Otherwise setUpInfo fills in the local address.
			mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
	    
			if (mActiveNetInfo == null){
	    			myDialog();
			} else {
	    			setUpInfo();		    
			}	

			Button	BtnFromDate 		= (Button) 		findViewById(R.id.BtnFromDate);		
			BtnFromDate.setOnClickListener(new Button.OnClickListener(){	
			
			@Override
			public void onClick(View v) {	
				// The picker opens at the date held in dateAndTime, and the choice arrives in
				// fromDateListener.
				new DatePickerDialog(Statement.this, fromDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE)).show();						
					}
			});		

		updateLabel();	

		Button	BtnToDate 			= (Button) 		findViewById(R.id.BtnToDate);		
		BtnToDate.setOnClickListener(new Button.OnClickListener(){	
			
			@Override
			public void onClick(View v) {	
				new DatePickerDialog(Statement.this, toDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE)).show();						
					}
			});				
	

			updateLabel2();	
	
			// Both display fields start at today's date in yyyy-MM-dd form, which replaces what
			// updateLabel and updateLabel2 wrote above.
			String thisday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
			EditText FromDate = (EditText) findViewById(R.id.FromDate);
			FromDate.setText(thisday.toString().trim());
			
			String thisday2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
			EditText ToDate = (EditText) findViewById(R.id.ToDate);
			ToDate.setText(thisday2.toString().trim());
	
			Button	btnSubmit 			= (Button) 		findViewById(R.id.btnSubmit);		
			btnSubmit.setOnClickListener(new Button.OnClickListener(){		
			
			@Override
			public void onClick(View v) {			
				// A new task is built on each press because an AsyncTask instance can run only
				// once. Building it reads the compact date fields at that moment.
				new StatementServices().execute();		
					}
			});		

		Button	Btn_Share 			= (Button) 		findViewById(R.id.Btn_Share);		
		Btn_Share.setOnClickListener(new Button.OnClickListener(){				
			
			@Override
			public void onClick(View v) {			
				Intent sharingIntent 	= new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");					
				
				// Shares whatever the Error view currently holds, which is where onPostExecute
				// puts the statement or the server's message.
				TextView lCondition 	= (TextView) findViewById (R.id.Error);
				String lCondition1		= lCondition.getText().toString();
					
				sharingIntent.putExtra(Intent.EXTRA_TEXT, lCondition1);
				startActivity(Intent.createChooser(sharingIntent, "Share with"));			
			}
			});	
		
			SetFromDate = (EditText) findViewById(R.id.SetFromDate);
			SetToDate = (EditText) findViewById(R.id.SetToDate);	
			
		    // The request dates come from the display fields with the dashes dropped, so
		    // yyyy-MM-dd becomes yyyyMMdd and the first request covers today.
		    SetFromDate.setText(FromDate.getText().toString().replace("-", ""));	  
		    SetToDate.setText(ToDate.getText().toString().replace("-", ""));	  		    
	  
  }    
  
  /**
   * The field initialisers run when the task is created on the main thread. View lookups and the
   * two date strings are therefore taken at button press, not when doInBackground runs.
   */
  class StatementServices extends AsyncTask<Void, Void, Object> {	  
	  
		Intent intent 					= getIntent();						
		String passvalue 				= intent.getStringExtra("passfromlistbutt");		
		TextView IP_Add 				= (TextView) findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt 		= (TextView) findViewById(R.id.ID_fromlistbutt);
		EditText DateSelFrom 	 			= (EditText) findViewById(R.id.SetFromDate);
		EditText DateSelTo 	 			= (EditText) findViewById(R.id.SetToDate);
		EditText PageFrom 	 			= (EditText) findViewById(R.id.PageFrom);
		EditText Num 	 				= (EditText) findViewById(R.id.Num);
		
		String DateSelFromValue 		= DateSelFrom.getText().toString();			
		String DateSelToValue 			= DateSelTo.getText().toString();	

		/**
		 * Sent as player_id. Nothing in this class changes it from 0.
		 */
		int playerId = 0;

		
	      protected Object doInBackground(final Void... args) {

	      			// The namespace and method name here must match the SOAP action passed to call
	      			// below. Each added property becomes a named element in the request body.
	      			SoapObject 	request = new SoapObject("http://tempuri.org/", "BalanceAg");				
	      			request.addProperty("UID", 				intent.getStringExtra("Passed_UID")); 
	      			// The language is fixed to "EN" here whatever language was saved.
	      			request.addProperty("Lang", 			"EN");	      				      			
	      			request.addProperty("sDate", 			DateSelFromValue); 
	      			request.addProperty("eDate", 			DateSelToValue); 
	      			request.addProperty("player_id", 		playerId); 
	      		
					SoapSerializationEnvelope 	envelope 		= new SoapSerializationEnvelope(SoapEnvelope.VER11);		
							  
					// dotNet is ksoap2's switch for the parameter encoding that ASMX services
					// expect.
					envelope.dotNet 		= true;
					envelope.bodyOut 		= request;  
					envelope.setOutputSoapObject(request); 	
									
					KeepAliveHttpsTransportSE 	androidHttpTransport;
					String 						strPackDtl;
							
					// Port 443, service path /c.asmx and a 10000 ms timeout. The host comes from
					// conn.
					androidHttpTransport 		= new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
							
					try {									
							androidHttpTransport.call("http://tempuri.org/BalanceAg", envelope);
							// A reply that is not a primitive throws ClassCastException here, and
							// the general catch turns that into text as well.
							SoapPrimitive resultsString = (SoapPrimitive)envelope.getResponse(); 		
							strPackDtl = resultsString.toString();									
										
					} catch (XmlPullParserException e) {							
							// Failures come back as exception text, so onPostExecute always gets a
							// string. That text then fails the status parse, which toasts a
							// connection error.
							strPackDtl = e.toString();
					} catch (Exception e){
							strPackDtl	= e.toString();							
					}				
				return strPackDtl;			
	      }
	      /**
	       * The reply is split on "|": the status code comes first, then the text. With status
	       * 200, "^" in the text marks a line break; any other status shows the second field as it
	       * is. Fewer than two fields or a non-numeric status toasts a connection error.
	       */
	      protected void onPostExecute(final Object results) {	  
			String strPackDtl = results.toString();
			// split takes a regex, so the pipe is wrapped in a character class. For example
			// "200|A^B" gives ["200", "A^B"].
			String[] lEachRec = strPackDtl.split("[|]");
			System.out.println(strPackDtl.split("[|]"));			
			
			 	try {			  
			 		 	if ((Integer.parseInt(lEachRec[0].toString())) == 200 ){	  
			 		 			
			 		 			String 							lcolumn_value0			= lEachRec   [1].toString();
			 		 				
			 		 			TextView							Error					= (TextView) findViewById(R.id.Error);				
			 		 			
			 		 			// For example "A^B" is shown as two lines, A and B.
			 		 			String 							column_value0 			= lcolumn_value0.replace("^", "\n");			 		 			
			 		 					Error.setText(column_value0.toString());				 		 					
			 		 				
					 } else {
						 TextView							Error					= (TextView) findViewById(R.id.Error);	
						 Error.setText( lEachRec[1].toString() );		
					 }	 			  
					 
					} catch (Exception e) {
						System.out.println("onPostExecute  " +e.getMessage());			
						Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
					}		 	
	      		  }	
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}
					  
			public void onNothingSelected(AdapterView<?> parent) {
			}	  
		}	
  
			/**
			 * Parses with the given SimpleDateFormat pattern in strict mode. Null or unparseable
			 * text returns false, and any text that parses returns true.
			 */
			public boolean isThisDateValid(String dateToValidate, String dateFormat) {	  		
	  		
			    if(dateToValidate == null){
			        return false;	
			    }
	
			    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			    // With non-lenient parsing, an out-of-range field such as month 13 is rejected
			    // instead of rolling over into the next year.
			    sdf.setLenient(false);
	
			    // parse(String) only has to match from the start of the text, so characters after
			    // a valid date do not make this return false.
			    try {	
		
			      //if not valid, it will throw ParseException	
			      sdf.parse(dateToValidate);
		
			    } catch (ParseException e) {	
		
			      e.printStackTrace();
			      return false;	
			    }
	
			    return true;	
		  }		     

	//variable for selecting fromdate	
	private String pDay;	
	/**
	 * The from-date as a two-digit month, a two-digit day and an int year. They stay null and 0
	 * until a date is picked.
	 */
	private String pMonth;	
	private int pYear;		

	//variable for selecting todate	
	private String pDay2;	
	/**
	 * The to-date in the same form, filled by toDateListener and read by updateLabel2.
	 */
	private String pMonth2;		
	private int pYear2;		 
	
  /**
   * Writes the from-date in two forms. The display field gets it dashed with a trailing space, and
   * SetFromDate gets the compact yyyyMMdd form that StatementServices sends; for example month
   * "03" and day "05" give yyyy0305.
   */
  private void updateLabel() {
	  
	  FromDate 		= (TextView) 	findViewById(R.id.FromDate);
	  SetFromDate 	= (EditText) 	findViewById(R.id.SetFromDate);
	  
	  FromDate.setText(new StringBuilder().append(pYear).append("-").append(pMonth).append("-").append(pDay).append(" ").toString());
	  SetFromDate.setText(new StringBuilder().append(pYear).append(pMonth).append(pDay).toString());
	  
  }
  
  /**
   * Same as updateLabel, but for the to-date display field and SetToDate.
   */
  private void updateLabel2() {
  
	  ToDate 		= (TextView) 	findViewById(R.id.ToDate);
	  SetToDate 	= (EditText) 	findViewById(R.id.SetToDate);  
	  
	  ToDate.setText(new StringBuilder().append(pYear2).append("-").append(pMonth2).append("-").append(pDay2).append(" ").toString());
	  SetToDate.setText(new StringBuilder().append(pYear2).append(pMonth2).append(pDay2).toString());

  }

//Get local IP address
    public String getLocalIpAddress() {
         
    	 String ipv4;

           try {
        	        // Returns the first non-loopback IPv4 address in interface order and skips
        	        // IPv6. It returns null when none is found or the interface list cannot be
        	        // read.
        	        for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        	            final NetworkInterface intf = en.nextElement();
        	            for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
        	                final InetAddress inetAddress = enumIpAddr.nextElement();
        	                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
        	                    ipv4=inetAddress.getHostAddress();
        	                   return ipv4;    
        	                }
        	            }
        	        }  
        	   } catch (SocketException ex) {  } return null;
           }

    /**
     * Requires mActiveNetInfo to be set; a null address leaves IP_Add empty.
     */
    public void setUpInfo(){
    	
        TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
        
        // All three branches make the same call, so the network type does not change what is
        // shown.
        if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        	IP_Add.setText(getLocalIpAddress());
        } else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        	IP_Add.setText(getLocalIpAddress());
        } else {
        	IP_Add.setText(getLocalIpAddress());
        }	
  
	}	
    
    /**
     * Reuses the recycled row view, or inflates the layout id given to the constructor. It turns
     * the PageNo text white for non-null items and sets no text itself.
     */
    private class CustomListAdapter extends ArrayAdapter {
  		
  		private List<String> items;
  		private int id;
  		private Context mContext;
  		
  		
  		public CustomListAdapter(Context context, int textViewResourceId,List<String> objects){
  			super(context, textViewResourceId, objects);
  			mContext = context;
  			id = textViewResourceId;
  			items = objects;
  		}
  		@Override
  		public View getView(int position, View v, ViewGroup parent) {
  			
  			if (v == null) {
  				LayoutInflater vi =
  					    (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  					v = vi.inflate(id, null);
  			}
  			
  			TextView 		lPageNo 			= (TextView)v.findViewById(R.id.PageNo);

  			if (items.get(position) != null ){
  				lPageNo.setTextColor(Color.WHITE);	  	        
	            }	  						  			
  			return v;
  		}
  	} 
  			
	/**
	 * Reads the saved language into Lang_Prf and applies it. setLocale restarts the screen, so
	 * this call ends the current instance.
	 */
	private void loadSavedPreferences() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);		

		TextView Lang_Prf 						= (TextView) findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(settings.getString("Item_Value", "YourValue"));
			
		if (Lang_Prf.getText().toString().equals("English")) {
			setLocale("en");
		} else {
			setLocale("zh");
		}
	}
		
	public void setLocale(String lang) {			

		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		TextView Dt = (TextView) findViewById(R.id.Dt);
		TextView UID_pass = (TextView) findViewById(R.id.UID_pass);		
		
		Locale myLocale = new Locale(lang);    	
		Resources res = getBaseContext().getResources();    	
		DisplayMetrics dm = res.getDisplayMetrics();    	
		Configuration conf = res.getConfiguration();    	
		conf.locale = myLocale;   
		// Changing the configuration affects only views inflated afterwards, which is why the
		// screen is restarted below.
		res.updateConfiguration(conf, dm);   
		
		// The restart intent carries the three header values so that the new instance's onCreate
		// can fill them in again.
		Intent refresh = new Intent(this, Statement.class); 		

		refresh.putExtra("DtValue", Dt.getText().toString());
		refresh.putExtra("passfrommenu", ID_fromlistbutt.getText().toString());
		refresh.putExtra("Passed_UID", UID_pass.getText().toString());

		// CLEAR_TOP together with finish() puts the new instance in place of this one.
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		startActivity(refresh);    	
		finish();    	
	}	

	public void ChooseLocale(){
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);		    
	    // These labels are also the values saved under "Item_Value". Only "English" maps to en
	    // elsewhere, so the second label gives zh.
	    final CharSequence[] items 	= {"English","中国"};	    		    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);		
	    builder.setTitle(getResources().getString(R.string.Language));
	    	
			final TextView Lang_Prf = (TextView) findViewById(R.id.Lang_Prf);			
			
			Lang_Prf.setText(settings.getString("Item_Value", "YourValue"));	
			 // Preselects the current language: 0 only for a stored "English", and 1 otherwise,
			 // including the default.
			 int prevSelected = 0;	
			if(Lang_Prf.getText().toString().equals("English")){
				prevSelected = 0;
			}else {
				prevSelected = 1;
			}
	
			builder.setSingleChoiceItems(items, prevSelected, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	                // == works here because items[item] is the same interned literal object as the
	                // one it is compared to.
	                if (items[item] == "English") {
	                	// setLocale starts the new instance and calls finish, but this handler
	                	// still runs to the end. The preference is therefore committed before the
	                	// new screen's onCreate reads it.
	                	setLocale("en");
	                	savePreferences("Item_Value", "English");                	       
	                 }
	                if (items[item] == "中国") {
	                	setLocale("zh");
	                	savePreferences("Item_Value", "中国");                	       
	                 }	       
	               
	            }    
	        });	  
		    final AlertDialog alertr = builder.create();	
		    alertr.show();		    
		    alertr.setCanceledOnTouchOutside(true);		    	
	}

	/**
	 * commit writes synchronously. Its success result is ignored here and in the String overload.
	 */
	private void savePreferences(String key, boolean value) {
		  
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();	
	}

	/**
	 * This String overload is the one ChooseLocale uses to store the language under "Item_Value".
	 */
	private void savePreferences(String key, String value) {
		  
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();	
	}	

	/**
	 * onCreate shows this when there is no active network. Confirming dismisses it and closes the
	 * screen.
	 */
	private void myDialog() {
		
		// Alert Dialog Box		
		 new AlertDialog.Builder(this)			
		.setTitle("Attention!")			
		.setMessage("Please check the Internet connection.")			
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface dialog,int which) {					
				// Closes this screen
				dialog.dismiss();
	    		finish();
			}			
		})		
		.create()			
		.show();		
	}	  
	
	  
  }
