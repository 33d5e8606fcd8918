/*
 * This screen collects up to thirty bet entries, plus a date, a draw type and a remark, and sends
 * them to a SOAP web service over HTTPS. On creation it applies the saved language, attaches a
 * custom keyboard to the entry fields, and copies values from the launching intent into text
 * views. It also starts a background task that fetches and shows a page number. With no active
 * network, a dialog closes the screen; otherwise the device's IPv4 address is shown. Either submit
 * button runs a second task, and its pipe-delimited reply decides whether a success or a failure
 * screen opens.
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
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BettingL2 extends Activity{
	
	/**
	 * Both background tasks share this object; it supplies the host name given to each HTTPS
	 * transport.
	 */
	Connections conn = new Connections();
	private ProgressBar progressBar1;
	/**
	 * Created in BettingServices.onPreExecute and dismissed in its onPostExecute, on both the
	 * normal path and the exception path.
	 */
	private ProgressDialog ProgressDialog1;
	
	private ConnectivityManager mConnectivityManager = null;
	/**
	 * Captured once in onCreate; setUpInfo reads it, so setUpInfo may only run when this is
	 * non-null.
	 */
	private NetworkInfo mActiveNetInfo = null;
	public boolean NaviBarActivity;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Holds the view only when the focused view is an EditText; otherwise it is null and the
	   // pound and star branches are skipped.
	   EditText focusedView = getWindow().getCurrentFocus() instanceof EditText ? (EditText)getWindow().getCurrentFocus() : null;
	    // Only the first back event closes the screen; repeated events from a held key fall
	    // through to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	       finish();
	    	return true;
	    }else if(keyCode == KeyEvent.KEYCODE_POUND && event.getRepeatCount() == 0 && focusedView != null){
	    	
	    	// Appends rather than inserting at the cursor, so the symbol always lands at the end
	    	// of the text, wherever the cursor was.
	    	focusedView.setText(focusedView.getText().toString()+"#");
	    	focusedView.setSelection(focusedView.length());
	    	return true;
	    }else if(keyCode == KeyEvent.KEYCODE_STAR && event.getRepeatCount() == 0 && focusedView != null){

	    	 focusedView.setText(focusedView.getText().toString()+"*");  //Always put the position of cursor to the last letter
	    	 focusedView.setSelection(focusedView.length());
		    return true;
	    }else if (keyCode== KeyEvent.KEYCODE_ENTER && event.getRepeatCount() ==0){
	    	
	    	// Enter is consumed without doing anything, so the default handling never sees it.
	    	return true;
	    }
	    return super.onKeyDown(keyCode,event);

	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BettingL2.this);
    	String lang = settings.getString("Item_Value", "YourValue");
    	// Any stored value other than exactly "English" selects "zh", including the default
    	// "YourValue" used when nothing has been saved yet.
    	String languageToLoad = (lang.equals("English") ? "en" : "zh");
    	
    	Locale locale = new Locale(languageToLoad);
    	Locale.setDefault(locale);
    	Configuration config = new Configuration();
    	config.locale = locale;
    	
    	// The locale must be applied before setContentView so the layout inflates with the
    	// matching string resources.
    	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.betting2);
    	
    	progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
    	progressBar1.setVisibility(View.GONE);
    	
    	// Registers Dt and the thirty Bet fields with the custom keyboard built from the given XML
    	// keyboard definition.
    	CustomKeyboard mCustomKeyboard = new CustomKeyboard(BettingL2.this, R.id.keyboardview, R.xml.hexkbd);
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

    	

        Intent intent = getIntent();        
	    TextView TxtView_FromListBtt = (TextView)findViewById(R.id.ID_fromlistbutt);
	    TextView TxtView_DtValue	 = (TextView)findViewById(R.id.Dt);
	    TextView TxtView_Member_Str  = (TextView)findViewById(R.id.UID_pass);
	                
	    // If the extra is absent, getStringExtra returns null and the concatenation shows " null".
	    TxtView_FromListBtt.setText(" " + intent.getStringExtra("passfrommenu"));
	    TxtView_DtValue.setText(intent.getStringExtra("DtValue"));
	    TxtView_Member_Str.setText(intent.getStringExtra("Passed_UID"));
	    
		/* Generate page no. By SOAP at the beginning */
	    new PageNoGenServices().execute();
	    /* Generate page no. */
	    
	    mConnectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; in that case the dialog is
		// shown and setUpInfo is never called.
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		
		if(mActiveNetInfo ==null){
			myDialog();	
		}else{
			setUpInfo();
		}
		

        ImageView configureButton = (ImageView) findViewById(R.id.Home);
	    configureButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {

	        	
	        	// 按鈕調轉至另一個activity
				Intent intent = new Intent(getApplicationContext(), ChooseAct.class);
				// With CLEAR_TOP and SINGLE_TOP, an existing ChooseAct instance is brought back
				// and the activities above it are removed, so no new copy is stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				 
	        }
	    });

	    
	    // Each click creates a new task, because an AsyncTask instance can execute only once; both
	    // submit buttons send the same request.
	    Button ConfirmBtn1 = (Button)findViewById(R.id.btnSubmitL);
	    ConfirmBtn1.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	new BettingServices().execute();
	        	
	        }
	    });
	    Button ConfirmBtn2 = (Button)findViewById(R.id.btnSubmitS);
	    ConfirmBtn2.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	new BettingServices().execute();
	        }
	    });
	    
		
	   
	}
    
	/**
	 * Scans interfaces and their addresses in enumeration order and returns the first non-loopback
	 * IPv4 address. It returns null if none is found or if listing the interfaces throws
	 * SocketException.
	 */
	public String getLocalIpAddress() {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address){
	                    return inetAddress.getHostAddress();
	                }
	            }
	        }
	    } catch (SocketException ex) {
	    }
	    return null;
	}

    /**
     * Every network type shows the same address from getLocalIpAddress; this relies on
     * mActiveNetInfo being non-null, which onCreate checks first.
     */
    public void setUpInfo(){
	   	TextView tv = (TextView)findViewById(R.id.IP_Add);
	
        if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {        	
        	tv.setText(getLocalIpAddress());        	  
        }else if(mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){        	
        	tv.setText(getLocalIpAddress());
        }else{
        	 tv.setText(getLocalIpAddress());
        }
    }
	
	/**
	 * Switches the app resources to the given language, then opens ChooseAct carrying the text of
	 * three views as extras. It finishes this screen so it does not remain under the restarted
	 * one.
	 */
	public void setLocale(String lang){
		TextView TxtView_Member_Str = (TextView)findViewById(R.id.PassValue);
	    TextView TxtView_DtValue	= (TextView)findViewById(R.id.dt);
	    TextView TxtView_UID		= (TextView)findViewById(R.id.UID);
		Locale locale = new Locale(lang);
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		// Updating the shared Resources configuration makes screens inflated afterwards use the
		// new language.
		resources.updateConfiguration(configuration, displayMetrics);
		
		
		Intent refresh = new Intent(this, ChooseAct.class);
		refresh.putExtra("DtValue_pass", TxtView_DtValue.getText().toString());
		refresh.putExtra("PassedValue_MemberCode",TxtView_Member_Str.getText().toString());
		refresh.putExtra("Passed_UID", TxtView_UID.getText().toString());
		
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
		finish();
		
	}
	
	/**
	 * Shows a single-choice language dialog preselected from the saved "Item_Value". Picking a row
	 * restarts through setLocale and stores the choice under the key that onCreate reads.
	 */
	public void ChooseLocale(){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BettingL2.this);
		int choice = 0;  // 默认选中的选项
		final CharSequence[] items = {"English" , "\ufffd\u0439\ufffd"};
		AlertDialog.Builder builder = new AlertDialog.Builder(BettingL2.this );
		builder.setTitle( getResources().getString(R.string.Language) );
		TextView Lang_Prf= (TextView)findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(settings.getString("Item_Value", "YourValue"));
		// The saved value "English" preselects row 0; any other value, including the default
		// "YourValue", preselects row 1.
		choice =(Lang_Prf.getText().toString().equals("English")? 0:1 );
		builder.setSingleChoiceItems( items , choice,
					new DialogInterface.OnClickListener(){        
						@Override        
						public  void  onClick (DialogInterface dialog,  int  choice){ 
        			
							// This is a reference comparison; it matches because the array entry
							// and the literal are the same interned string constant.
							// savePreferences still runs after setLocale, since finish() only
							// schedules the close.
							if(items[choice] == "English"){      
								 setLocale("en");
								 savePreferences("Item_Value", "English");
								
							}     
							if(items[choice] == "\ufffd\u0439\ufffd"){
								setLocale("zh");
								savePreferences("Item_Value", "\ufffd\u0439\ufffd");
								
								}   

        			
							}
							}  
				);	 
		AlertDialog dialog = builder.create();
		dialog.show();
		// Tapping outside the dialog cancels it and leaves the language unchanged.
		dialog.setCanceledOnTouchOutside(true);
			}		
private void savePreferences(String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BettingL2.this).edit(); 
		editor.putBoolean(key, value);   
		// commit writes synchronously and returns whether it succeeded; the result is ignored.
		editor.commit(); 
		}

private void savePreferences(String key ,String value){
	SharedPreferences.Editor  editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	editor.putString(key, value);
	editor.commit();
}

  

/**
 * Shows the saved language in Lang_Prf and applies it. Every call ends in setLocale, so it always
 * restarts into ChooseAct.
 */
private void loadSavedPreferences() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BettingL2.this);
		
		TextView Lang_Prf= (TextView)findViewById(R.id.Lang_Prf);
		Lang_Prf.setText(settings.getString("Item_Value", "YourValue"));
		if(Lang_Prf.getText().toString().equals("English")){
			setLocale("en");
		}else{
			setLocale("zh");
		}
	}  

// Shown when there is no active network; confirming closes the activity.
private void myDialog( ) {
	     
    	// Only Confirm finishes the screen; cancelling the dialog another way leaves the screen
    	// open without a connection.
    	new AlertDialog.Builder(BettingL2.this)
        .setTitle("Attention!")
        .setMessage("Please check the Internet connection.")
        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {	
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
    })
    .create()
    .show();     
      
}
   

//SOAP services: PgNo
    
    class PageNoGenServices extends AsyncTask <Void, Void, Object>{  // doing background process to get data from SOAP server

	/**
	 * Field initializers run when the task is constructed on the UI thread, so these read the
	 * views' text at that moment.
	 */
	String TxtRemarks	= ((EditText)findViewById(R.id.TxtRemarks)).getText().toString();
	String Dt			= ((EditText)findViewById(R.id.Dt)).getText().toString();
	String DrawType		= ((EditText)findViewById(R.id.DrawType)).getText().toString();
	String Num			= "";
    Intent i 			= getIntent();
	final String SOAP_ACTION = "http://tempuri.org/PgNoAg";
 	final String OPERATION_NAME = "PgNoAg";

    @Override
    protected Object doInBackground(Void... arg0) {  // connect to SOAP server and send data
    	
    	// The request carries the UID from the launching intent, a fixed language "EN" and player
    	// ID 0.
    	SoapObject request = new SoapObject("http://tempuri.org/", OPERATION_NAME);
        String responseString =  ""; 
        String Lang = "EN";
        int    playerID = 0;
    
        
        // Set parameters
        
        request.addProperty("UID", i.getStringExtra("Passed_UID"));
        request.addProperty("Lang",  Lang);
        request.addProperty("PlayerID",  playerID);
  
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 serialize the body in the form ASP.NET services expect.
        envelope.dotNet = true;
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
   
        
        // Connects on port 443 to the "/c.asmx" path of the host from conn, with a 10000 ms
        // timeout.
        KeepAliveHttpsTransportSE transport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
        
          try{
        	  transport.call(SOAP_ACTION, envelope);
        	  // The cast expects a scalar reply. Any failure, including a ClassCastException, is
        	  // caught below, and the exception text becomes the task result instead.
        	  SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
        	  responseString = response.toString();
        	 
        	  
          }catch (XmlPullParserException e) {
        	  responseString = e.toString();
            }catch (Exception e) {	             
        	  responseString = e.toString();
            }  
          return responseString; 
    }

	@Override
	protected void onPostExecute(Object result) { // when finish doing background, show web services result by setText
	 
		try{

			String delims = "[|]";
			// The bracketed regex matches a literal pipe, since a bare pipe would mean
			// alternation. A reply of "200|7" shows page 8, and both branches show the second
			// field plus one.
			String[] TempBuyresult = result.toString().split(delims);
			TextView PgNo = (TextView)findViewById(R.id.PageNo);
	     	if(Integer.parseInt(TempBuyresult[0].toString())== 200){
	     		PgNo.setText(String.valueOf(Integer.parseInt(TempBuyresult[1])+1));
	     	}else{
	     		PgNo.setText(String.valueOf(Integer.parseInt(TempBuyresult[1])+1));
	     		}  
	      }
		  catch(Exception e2) {
		         // A reply holding exception text, or lacking a numeric second field, fails
		         // parsing and lands here, leaving the page number unchanged.
		         System.out.println("onPostExecute  "+e2.getMessage());
				
			}
		  
		  
	    } 
	@Override
    protected void onCancelled() {
        super.onCancelled();
    }
	
	
}	


            
     //End of PageNo
     
          
//Send data to SOAP server : BettingServices
  class BettingServices extends AsyncTask <Void, Integer, Object>{  // doing background process to get data from SOAP server

	/**
	 * These are read when the button click constructs the task, so Dt, DrawType and TxtRemarks
	 * reflect the fields at submit time.
	 */
	String TxtRemarks	= ((EditText)findViewById(R.id.TxtRemarks)).getText().toString();
	String Dt			= ((EditText)findViewById(R.id.Dt)).getText().toString();
	String DrawType		= ((EditText)findViewById(R.id.DrawType)).getText().toString();
	String Num			= "";
    Intent i 			= getIntent();

	final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	final String OPERATION_NAME = "Buy2Sec";

	/**
	 * The order of these IDs fixes the order in which entries are joined into Num.
	 */
	int[] edittextIDs = {R.id.Bet1, R.id.Bet2, R.id.Bet3, R.id.Bet4, R.id.Bet5, 
						 R.id.Bet6, R.id.Bet7, R.id.Bet8, R.id.Bet9, R.id.Bet10, 
						 R.id.Bet11, R.id.Bet12, R.id.Bet13,R.id.Bet14,R.id.Bet15,
						 R.id.Bet16, R.id.Bet17, R.id.Bet18,R.id.Bet19,R.id.Bet20,
						 R.id.Bet21, R.id.Bet22, R.id.Bet23,R.id.Bet24,R.id.Bet25, 
						 R.id.Bet26, R.id.Bet27, R.id.Bet28,R.id.Bet29,R.id.Bet30};

    @Override
	protected void onPreExecute() {
    	 
	setProgressBarIndeterminateVisibility(true);
	// The progress dialog stays on screen until onPostExecute dismisses it.
	ProgressDialog1 = ProgressDialog.show(BettingL2.this, "Betting", "Sending Your request.....");
	super.onPreExecute();
    
    
		// This loop index shadows the intent field i only inside the loop.
		for(int i=0, len=edittextIDs.length; i<len; i++){ 
			
			
		// Blank or whitespace-only fields are skipped, and non-blank values are appended untrimmed
		// with a trailing pipe. With Bet1 "12", Bet3 "34" and the rest empty, Num becomes
		// "12|34|"; if all fields are blank, it stays "".
		if(  !  ((EditText)findViewById(edittextIDs[i])).getText().toString().trim().equals("") ){
			Num += ((EditText)findViewById(edittextIDs[i])).getText().toString()+"|";
			}
		}
	}


    @Override
    protected Object doInBackground(Void... arg0) {  // connect to SOAP server and send data
    	 
    	Calendar cal = Calendar.getInstance();
    	// This is the millisecond part of the current time, 0 to 999, sent as a string in
    	// "milisec".
    	int miliSecond = cal.get(Calendar.MILLISECOND);
    	SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        String responseString =  "";
        String Lang = "EN";
        int    playerID = 0;
        String source = "an";
        
        
//      Set Parameters
        request.addProperty("UID", i.getStringExtra("Passed_UID"));
        request.addProperty("Lang", Lang);
        request.addProperty("Date", Dt);
        request.addProperty("DrawType", DrawType);
        request.addProperty("Num", Num);
        request.addProperty("remark", TxtRemarks);
        request.addProperty("playerID", playerID);
        request.addProperty("milisec", String.valueOf(miliSecond));
        request.addProperty("source", source);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        KeepAliveHttpsTransportSE transport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
        // With debug set, the transport keeps dumps of the request and response.
        transport.debug= true;
       
        

          try{
        	  // The SOAP action is the namespace followed by the operation name.
        	  transport.call(WSDL_TARGET_NAMESPACE+OPERATION_NAME, envelope);
			  SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			 		 
			  responseString = response.toString(); 
			  
            // Runs only after a successful reply. It publishes ten progress values 50 ms apart,
            // delaying onPostExecute by about half a second; onProgressUpdate adds nothing beyond
            // super.
            for (int i = 0; i < 10; i++) {
              
                  // Publishing the progress....
                  publishProgress(i); // Calls onProgressUpdate()
                  try {
                      // Sleep for 50 milliseconds.
                      Thread.sleep(50);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
              
          }   
        
        	  

          }catch (XmlPullParserException e) {
          	responseString = e.toString();
    	
          }catch (Exception e) {	
        	  
      	   	responseString = e.toString(); 		  

          }  
          
      
          
       return responseString;
  }
    
	  @Override
	  protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
   }

  

   

	@Override
	protected void onPostExecute(Object result) { // when finish doing background, show web services result by setText
		
		try{
			
			String delims = "[|]";
			String[] TempBuyresult = result.toString().split(delims);
			TextView Uid = (TextView)findViewById(R.id.UID);
			TextView Pg = (TextView)findViewById(R.id.PageNo);
			TextView Code = (TextView)findViewById(R.id.ErrorCode);


	     	// Formats the current month and day as four digits, for example "0305" for the fifth
	     	// day of the third month; the success screen receives it as Passed_SuccessDate.
	     	SimpleDateFormat dateFormatterToday = new SimpleDateFormat("MMdd");
	     	String dateToday = dateFormatterToday.format(new Date());
	     	// A status of 200 means success. For "200|line1^line2", the UID view shows "line1" and
	     	// "line2" on separate lines, and that text is forwarded to the success screen.
	     	if(Integer.parseInt(TempBuyresult[0].toString())== 200){
	     		String text = TempBuyresult[1].toString().replace("^", "\n").toString();
	     		Uid.setText(text);
	     		Intent intent = new Intent(getApplicationContext(), BettingS.class);                
				intent.putExtra("Passed_Success", Uid.getText().toString());   
				intent.putExtra("Passed_SuccessPgNo", Pg.getText().toString());
				intent.putExtra("Passed_SuccessDate", dateToday);
				intent.putExtra("passfrommenu", i.getStringExtra("passfrommenu"));
				intent.putExtra("DtValue", i.getStringExtra("DtValue"));
				// The success screen also receives the whole raw reply, pipes included.
				intent.putExtra("PassedBetR", result.toString());
				intent.putExtra("PassedBetRcode", text.toString().trim());
				intent.putExtra("Passed_UID", i.getStringExtra("Passed_UID"));
				intent.putExtra("UID_pass", i.getStringExtra("UID_pass"));
				startActivity(intent);
				// This screen finishes only on success; on failure it stays under BettingF, so the
				// entered bets remain.
				finish();
				
	     	}else{
	     		Code.setText(TempBuyresult[1].toString());
	     		Intent intent = new Intent(getApplicationContext(), BettingF.class);  
	     		intent.putExtra("Passed_Fail", Code.getText().toString());
	     		startActivity(intent);
	     	}
	     	// The progress dialog is dismissed after the next screen has been started.
	     	setProgressBarIndeterminateVisibility(false);
			ProgressDialog1.dismiss();
			super.onPostExecute(result);
	     }catch(Exception e2) {
	         // This is reached when the status or the second field is missing or not a number, for
	         // example when the result is exception text. The dialog is closed, no screen opens,
	         // and a toast asks the user to check the ticket.
	         System.out.println("onPostExecute  "+e2.getMessage());
	         ProgressDialog1.dismiss();
	    
	         
	         Context context = getApplicationContext();
				CharSequence text = "Please check your ticket due to abnormal progress";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				
		}
	    
	    } 
  @Override
  protected void onCancelled() {
      super.onCancelled();
  }
  
    
}





}
