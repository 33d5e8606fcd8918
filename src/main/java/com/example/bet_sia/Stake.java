/*
 * An Android screen that lets the user pick a date and sends it, with a user ID from the launching
 * intent, to a SOAP web service over HTTPS, showing the service's reply in a text view. Before
 * inflating the layout, onCreate reads the "Item_Value" preference to choose an English or Chinese
 * locale; ChooseLocale and setLocale store a new choice and restart the activity with the same
 * intent extras. A picked date flows through dateSetListener into pYear, pMonth and pDay, and
 * updateLabel renders it into the dashed and compact fields. On submit, StakeServices captures the
 * compact date on the UI thread, calls the service in doInBackground and parses the "status|text"
 * reply in onPostExecute.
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

public class Stake extends Activity {
	/**
	 * Supplies the host name that StakeServices passes to its HTTPS transport.
	 */
	Connections conn = new Connections();
	
	DateFormat fmtDateAndTime=DateFormat.getDateTimeInstance();
	Calendar dateAndTime= Calendar.getInstance();
	/**
	 * Produces a four-digit year, two-digit month and two-digit day joined by dashes; onCreate
	 * uses it for today's date.
	 */
	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	TextView FromDate;
	EditText SetFromDate;
	public boolean NaviBarActivity; 

	
	/**
	 * These stay 0 and null until the user picks a date, so the updateLabel call in onCreate first
	 * writes "0-null-null " and "0nullnull"; onCreate then overwrites both fields with today's
	 * date.
	 */
	private int pYear;
	private String pMonth,pDay;
	private boolean isOkayClicked;
	
	/**
	 * Receives a zero-based month. Picking 5 March gives monthOfYear 2, so pMonth becomes "03" and
	 * pDay becomes "05".
	 */
	DatePickerDialog.OnDateSetListener dateSetListener =
	    	 new DatePickerDialog.OnDateSetListener() {
                 @Override
                 public void onDateSet(DatePicker view, int year, int monthOfYear,
                                       int dayOfMonth) {

                     DecimalFormat dateformatter=new DecimalFormat("00");
                 	 final String strDay= dateformatter.format(dayOfMonth);
                     pDay = strDay;

                     // Both branches yield two digits for months 1 to 12: month index 10 gives
                     // "11" through the else branch.
                     if(monthOfYear+1<10)
                     {
                         pMonth = new DecimalFormat("00").format(monthOfYear+1);
                     }
                     else
                     {
                         pMonth = String.valueOf(monthOfYear+1);
                     }
                     pYear = year;
                     // Keeping dateAndTime in step makes the next picker dialog open on the last
                     // chosen date, because the click handler reads it.
                     dateAndTime.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                     dateAndTime.set(Calendar.MONTH,monthOfYear);
                     dateAndTime.set(Calendar.YEAR,year);

                     updateLabel();
                 }
              };
	  
   /************************************************/
    private ConnectivityManager mConnectivityManager = null ;
    private NetworkInfo mActiveNetInfo = null ;
   
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
       SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
       
        // Any stored value other than "English", including the default "YourValue", selects
        // Chinese.
        String language  = sharedPreferences.getString("Item_Value", "YourValue").equals("English") ? "en" : "zh";
   	       
        // The locale must be applied before setContentView so the layout's strings resolve in the
        // chosen language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
        		getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.stake);
        
        // Intent Bundles
     	Intent intent = getIntent(); 	
        TextView MenuBtn = (TextView) findViewById(R.id.ID_fromlistbutt);
   	    TextView Date = (TextView) findViewById(R.id.Dt);
   	    TextView Uid = (TextView) findViewById(R.id.UID_pass);
   	    MenuBtn.setText(" " + intent.getStringExtra("passfrommenu"));
   	    Date.setText(intent.getStringExtra("DtValue"));
   	    Uid.setText(intent.getStringExtra("Passed_UID"));
        
   	    /*************************************/
   	    
   	    mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network, the dialog finishes the activity on confirm. setUpInfo is
        // reached only with a non-null network info, which it dereferences.
        if (mActiveNetInfo == null) {
        	myDialog();
        }
        else {
        
           setUpInfo();
          
        }   
   	    
        /************************************/
       	Button pickDate = (Button) findViewById(R.id.BtnFromDate);
		pickDate.setOnClickListener(new View.OnClickListener()
		{
			 @Override
			 public void onClick(View v) 
			 {
			      // Calendar.DATE is the same field as DAY_OF_MONTH, so the dialog opens on the
			      // stored day.
			      new DatePickerDialog(Stake.this, dateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE)).show();
			 }
		});
    
		updateLabel();	
		
		
		// The R.id.FromDate view is the same one updateLabel writes to, so today's date replaces
		// the placeholder text written at startup.
		java.util.Date date = new Date(System.currentTimeMillis());
		String formattedDate = formatter.format(date);
		EditText DtText = (EditText)findViewById(R.id.FromDate);
		DtText.setText(formattedDate.toString().trim()); 
                
        //----------Launch webservice---
		Button loadBtn = (Button) findViewById(R.id.btnSubmit); 
		loadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An AsyncTask instance can execute only once, so each click builds a new task,
				// which also captures the date field's text at that moment.
				new StakeServices().execute();
			}
		});
		//----------------------------------		

		
		SetFromDate =(EditText)findViewById(R.id.SetFromDate);
		// Removing the dashes turns yyyy-MM-dd into yyyyMMdd, the compact form updateLabel also
		// writes and StakeServices sends as "Date".
		String FromDt = DtText.getText().toString().replace("-", "");
		SetFromDate.setText(FromDt);		
     }
    
    //--------------------Date validator -----------------------------------
    public boolean isThisDateValid(String dateToValidate,String reg){
    	
 		if(dateToValidate == null){
 			return false;
 		}

 		SimpleDateFormat sdf = new SimpleDateFormat(reg);
 		sdf.setLenient(false);

 		try {

 			//if not valid, it will throw ParseException
 			sdf.parse(dateToValidate);

 		} catch (ParseException e) {

 			e.printStackTrace();
 			return false;
 		}

 		return true;
 	}
    
    //-----------------------------------------------------------------------
    //==================== Date format ==============   
    
    private void updateLabel() {

    	FromDate =(TextView)findViewById(R.id.FromDate);
 	    SetFromDate =(EditText)findViewById(R.id.SetFromDate);
 		   
 		 FromDate.setText(new StringBuilder()
 			  .append(pYear).append("-").append(pMonth).append("-")
 			  .append(pDay).append(" "));
 		 
 		 SetFromDate.setText(new StringBuilder()
 			  .append(pYear).append(pMonth)
 			  .append(pDay));    	   
    }
    ////////////////////////////////////   
    private class CustomListAdapter extends ArrayAdapter{	
   	 
   	    @SuppressWarnings("unchecked")
   		public CustomListAdapter(Context context, int resource, List<String> items) {
   	            super(context, resource, items);
   	            this.mContext = context;
   	            this.id = resource;
   	            this.items = items;
   	    }
   	 
   	    @Override
   	    public View getView(int i, View convertView, ViewGroup parent) {
   	 
   	            View mView = convertView;
   	            if (mView == null) {
   	                LayoutInflater mInflater = (LayoutInflater) mContext
   	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	                mView = mInflater.inflate(id, null);
   	            }
   	               
   	            TextView no = (TextView) mView.findViewById(R.id.PageNo);
   	                        	   	          
   	            if(items.get(i) != null) {
   	                   
   	            	no.setTextColor(Color.WHITE);   	                   	            	
   	            }
   	        
   	             return mView;
   	    }
   	 
   	    private Context mContext;
   	    private int id;
   	    private List<String> items ;	 
    }	
    ///////////////////////////////// 
    
    public String getLocalIpAddress()
    {
    	try
    	{
	        for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
	        {
	            NetworkInterface intf = en.nextElement();
	           
	            for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
	            {       
	                InetAddress inetAddress = enumIpAddr.nextElement();
	               
	                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) 
	                {
	                    return inetAddress.getHostAddress();
	                }  
	            }             
	        }
        }
    	 
        catch(SocketException e)
        { }
       
		return null;
   }
    /**
     * Each of the three network-type branches shows the same local IPv4 address, or null text when
     * none is found.
     */
    public void setUpInfo() {
    	
        TextView MyIpTxt = (TextView)findViewById(R.id.IP_Add);
     if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
    	 MyIpTxt.setText(getLocalIpAddress());
     }
     else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
    	 MyIpTxt.setText(getLocalIpAddress());
     }
     else {
    	 MyIpTxt.setText(getLocalIpAddress());
     }
    }
    
    //----------- switch-language EN/CHN  --------------------------------------
      	 
   public void setLocale(String lang) 
      {
   		 TextView MenuBtn = (TextView) findViewById(R.id.ID_fromlistbutt);
   	     TextView Date = (TextView) findViewById(R.id.Dt);
   	     TextView Uid = (TextView) findViewById(R.id.UID_pass);
   	        
   	     Locale myLocale = new Locale(lang);
            Resources res = getBaseContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            Intent refresh = new Intent(this, Stake.class);
            refresh.putExtra("DtValue",Date.getText().toString());
            refresh.putExtra("passfrommenu", MenuBtn.getText().toString());
            refresh.putExtra("Passed_UID", Uid.getText().toString());
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(refresh);
            finish();
      }
      
      /**
       * The dialog preselects index 0 when the stored value is "English" and index 1 otherwise,
       * including when nothing is stored yet.
       */
      public void ChooseLocale() 
   	  {
      	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);  
      		final CharSequence[] items = {"English","\ufffd\u0439\ufffd"};
      	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
      	    builder.setTitle(this.getResources().getString(R.string.Language));
      	    
      	    TextView Check_value = (TextView)findViewById(R.id.Lang_Prf);
      	    Check_value.setText(sharedPreferences.getString("Item_Value", "YourValue"));
      	    
      	    int reg_language;
      	    if(!Check_value.getText().toString().equals("English"))
      	    	reg_language=1;
      	    else
      	    	reg_language=0;
      	    
      	    builder.setSingleChoiceItems(items, reg_language, new DialogInterface.OnClickListener() {
      	        @Override
      	        public void onClick(DialogInterface dialog, int item) 
      	        {  
      	        	// The == comparison matches because items holds the same string literals,
      	        	// which Java interns. setLocale starts the restart first, but the preference
      	        	// is committed before the new activity's onCreate runs on the main thread.
      	        	if(items[item]=="English") {
      	        		setLocale("en");
      	        		savePreferences("Item_Value","English");
      	        	}
      	        	
      	        	if(items[item]=="\ufffd\u0439\ufffd") {
      	        		setLocale("zh");
      	        		savePreferences("Item_Value","\ufffd\u0439\ufffd");
      	        	}
      	        }
      	    });
      	    AlertDialog alert = builder.create();
      	    alert.show();
      	    alert.setCanceledOnTouchOutside(true);
      }
    
    private void savePreferences(String key, boolean value) 
      {
   	          SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
              SharedPreferences.Editor edit = sharedPreferences.edit();
              edit.putBoolean(key, value);
              edit.commit();
      }
   
   /**
    * commit writes synchronously, so the value is readable as soon as this returns.
    */
   private void savePreferences(String key, String value) 
      {
   	          SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
              SharedPreferences.Editor edit = sharedPreferences.edit();
              edit.putString(key, value);
              edit.commit();
      }
          
     /**
      * Any stored value other than "English" leads to the Chinese locale, and either branch
      * restarts the activity through setLocale.
      */
     private void loadSavedPreferences() 
      {
   	      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
   	      TextView Check_value = (TextView)findViewById(R.id.Lang_Prf);
   	      Check_value.setText(sharedPreferences.getString("Item_Value", "YourValue"));
   	      
   	      if(Check_value.getText().toString().equals("English"))
   	      {
   	    	  setLocale("en");
   	      }
   	      else
   	      {
   	    	  setLocale("zh");
   	      }
      }
  
      //======================================================================================
      private void myDialog() {
          AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
         
              myBuilder.setTitle("Attention!");
              myBuilder.setMessage("Please check the Internet connection.");
             
              myBuilder.setPositiveButton("Confirm",new DialogInterface.OnClickListener() { 
         
                @Override
                  public void onClick(DialogInterface dialog, int which){
                      dialog.dismiss();
                       finish();
                  }
              });

              AlertDialog alert = myBuilder.create();     
              alert.show();
          }
      
  //---------- Webservice --------------------------------------
      
        class StakeServices extends AsyncTask<Void, Void, Object> 
	{
        	Intent intent = getIntent(); 
        	String passvalue=intent.getStringExtra("passfromlistbutt");
		    
		    TextView IP_Add = (TextView)findViewById(R.id.IP_Add);
		    TextView ID_fromlistbutt = (TextView)findViewById(R.id.ID_fromlistbutt);
		    EditText DateSelFrom =(EditText)findViewById(R.id.SetFromDate);
		    EditText PageFrom = (EditText) findViewById(R.id.PageFrom); 
		    EditText Num = (EditText) findViewById(R.id.Num); 
		    
		    
		    String DateSelFromValue=DateSelFrom.getText().toString();

	@Override
	protected Object doInBackground(Void... params) 
	{
	    		SoapObject request = new SoapObject("http://tempuri.org/" , "StakeAg");
	    		String serviceResult = null;
	    		
	    		try 
	    		{	    			        	
	    			   request.addProperty("UID",intent.getStringExtra("Passed_UID"));
	    			   // The language parameter is always "EN", whichever locale the screen shows.
	    			   request.addProperty("Lang","EN"); 
	    			   request.addProperty("Date",DateSelFromValue); 
	    			   request.addProperty("player_id",0); 
	    			      			   
	    			   // VER11 selects a SOAP 1.1 envelope, and dotNet = true makes ksoap2
	    			   // namespace the parameters the way an ASMX service expects.
	    			   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    			   envelope.dotNet = true;
	    			   envelope.bodyOut = request;
	    			   envelope.setOutputSoapObject(request);
	    			   	    			    
	    			   // Connects on port 443 to the "/c.asmx" path with a 10000 ms timeout.
	    			   KeepAliveHttpsTransportSE transportSE = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
	    			   transportSE.call("http://tempuri.org/StakeAg", envelope);
	    			   
	    			   // A reply that is not a primitive throws ClassCastException. The catch
	    			   // turns it into text like any other failure.
	    			   serviceResult = ((SoapPrimitive)envelope.getResponse()).toString();	    			   
	    		} 
	    		catch (XmlPullParserException e) 
	    		{
	    			// Errors are returned as text, so onPostExecute parses them like a reply.
	    			// Exception text has no numeric first field, so parseInt fails and the user
	    			// sees the connection-error toast.
	    			serviceResult = e.toString();
	    		} catch (Exception e) 
	    		{
	    			serviceResult = e.toString();
	    			
	    		}
	    		return serviceResult;
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
 	   String[] serviceResult;
 	   // Splits on a literal pipe: "200|a^b" becomes ["200", "a^b"].
 	   serviceResult = result.toString().split("[|]"); 
 	   	try 
 	   	{  
 	   	  	      
 	   	  	       // A non-numeric status or a missing second field throws here and lands in the
 	   	  	       // catch below, which toasts a connection error.
 	   	  	       if (Integer.parseInt(serviceResult[0].toString()) == 200) 
 	   	  	       {
 	   	  	          
 	   	  	            TextView mixNo = (TextView) findViewById(R.id.Error);
 	   	  	            // On status 200 each caret becomes a line break, so "a^b" shows as two
 	   	  	            // lines.
 	   	  	            mixNo.setText(serviceResult[1].replace("^", "\n").toString());
 	   	  	       }
 	   	  	       
 	   	  	       else
 	   	  	       { 
 	   	  	    	   TextView Error = (TextView) findViewById(R.id.Error);
 	   	  	    	   // Any other numeric status shows the second field unchanged in the same
 	   	  	    	   // Error view.
 	   	  	    	   Error.setText(serviceResult[1].toString());

 	   	  	       }
 	   	  	 	
		}
 	   	  	     
 	   	  catch(Exception e) 
 	          {
 	   	  	  // Logs the exception message to standard output before telling the user.
 	   	  	  System.out.println("onPostExecute  " + e.getMessage());
 	   	  	  Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
 	          } 
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {}

	public void onNothingSelected(AdapterView<?> parent) {}
    }	
//-------------------------------------------------------------------------
}
