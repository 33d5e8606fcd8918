/*
 * Shows a payout report for a chosen date range, fetched from a SOAP web service. onCreate applies
 * the language stored in shared preferences, copies three intent extras into text views, shows the
 * device IPv4 address when a network is active, and fills both date fields with today's date. The
 * two date-picker listeners store the picked parts in pYear/pMonth/pDay and pYear2/pMonth2/pDay2,
 * and rewrite a dashed label plus a compact yyyyMMdd field through updateLabel and updateLabel2.
 * Submit creates a PayoutServices task that reads the compact fields, calls WinAg off the UI
 * thread and writes the reply into the Error view, whose text the share button sends.
 * ChooseLocale, setLocale and the preference helpers switch language by saving the choice and
 * restarting the activity.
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

public class Payout extends Activity {
	public boolean NaviBarActivity;
	/**
	 * Hold the dates in compact yyyyMMdd form; PayoutServices sends these texts as sDate and
	 * eDate.
	 */
	EditText SetFromDate;
	EditText SetToDate;
	Connections conn = new Connections();
	/**
	 * Dashed yyyy-MM-dd labels, looked up again on each updateLabel call; they use the same view
	 * ids as the local EditTexts in onCreate.
	 */
	TextView FromDate, ToDate;
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();
	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Both pickers share this calendar, so each dialog opens on the last date picked in either
	 * one.
	 */
	Calendar dateAndTime=Calendar.getInstance();
	
	/**
	 * Zero-padded text parts of the from date (pMonth, pDay) and the to date (pMonth2, pDay2);
	 * they stay null until a picker sets them.
	 */
	private String pMonth,pDay,pMonth2,pDay2;
	private int pYear,pYear2;
	
	DatePickerDialog.OnDateSetListener
    fromDateSetListener=new DatePickerDialog.OnDateSetListener() {
	public void onDateSet(DatePicker view, int year,int monthOfYear,
	                            int dayOfMonth) {
			// The day is padded to two digits, so 5 becomes "05".
			pDay = (new DecimalFormat("00")).format(dayOfMonth);
			// monthOfYear is zero-based; both branches add one and only the single-digit branch
			// pads, so monthOfYear 2 gives "03", 9 gives "10" and 10 gives "11".
			if(String.valueOf(monthOfYear).length()==1){
				pMonth = (new DecimalFormat("00")).format(monthOfYear+1);
			}else{
				pMonth = String.valueOf (monthOfYear+1);
			}
			pYear = year;
			// Keeping the calendar in step makes the next dialog open on this date.
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.YEAR, year);
			updateLabel();
		}
	};
	
	DatePickerDialog.OnDateSetListener
    toDateSetListener=new DatePickerDialog.OnDateSetListener() {
	public void onDateSet(DatePicker view, int year,int monthOfYear,
	                            int dayOfMonth) {
			// Same steps as the from listener, but it fills the second set of parts and refreshes
			// the to views.
			pDay2 = (new DecimalFormat("00")).format(dayOfMonth);
			if(String.valueOf(monthOfYear).length()==1){
				pMonth2 = (new DecimalFormat("00")).format(monthOfYear+1);
			}else{
				pMonth2 = String.valueOf (monthOfYear+1);
			}
			pYear2 = year;
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.YEAR, year);
			updateLabel2();
		}
	};	    
	
	DateFormat fmtDateAndTime2 = DateFormat.getDateTimeInstance();
	
	private ConnectivityManager mConnectivityManager = null;
	private NetworkInfo mActiveNetInfo = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		
        // Only the exact stored text English gives en; any other value, including the YourValue
        // default when nothing is stored, gives zh.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String Lang = preferences.getString("Item_Value","YourValue");
		String languageToLoad = "en";
		if(Lang.equals("English")){
			languageToLoad = "en";
		}else{
			languageToLoad = "zh";
		}
		Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        // The locale is applied before setContentView so that the layout inflates with the chosen
        // language's resources.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, 
                          getBaseContext().getResources().getDisplayMetrics());
        
		setContentView(R.layout.payout2);

		Intent myIntent = getIntent();
		TextView ID_fromlistbutt=(TextView)findViewById(R.id.ID_fromlistbutt);
		TextView Dt = (TextView)findViewById(R.id.Dt);
		TextView UID_pass = (TextView)findViewById(R.id.UID_pass);
		
		// The three extras are kept in views so that setLocale can read them back when it restarts
		// the activity.
		ID_fromlistbutt.setText(" " +myIntent.getStringExtra("passfrommenu"));
		Dt.setText(myIntent.getStringExtra("DtValue"));
		UID_pass.setText(myIntent.getStringExtra("Passed_UID"));
		
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		 
		// With no active network only the dialog is shown, and its Confirm finishes the activity;
		// the rest of onCreate still runs and wires the buttons.
		if(mActiveNetInfo == null){
			myDialog();
		}else{
			setUpInfo();
		}
		
		Button Btn_FromDate=(Button)findViewById(R.id.BtnFromDate);
		Btn_FromDate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The dialog opens on the shared calendar date and reports back through
				// fromDateSetListener.
				new DatePickerDialog(Payout.this, fromDateSetListener,
		                dateAndTime.get(Calendar.YEAR),
		                dateAndTime.get(Calendar.MONTH),
		                dateAndTime.get(Calendar.DAY_OF_MONTH))
		                .show();
			}
		});
		
		// Before any pick, pYear is 0 and the parts are null, so the from views briefly read
		// 0-null-null and 0nullnull until today's date is written further down.
		updateLabel();
		
		
		Button Btn_ToDate=(Button)findViewById(R.id.BtnToDate);
		Btn_ToDate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				new DatePickerDialog(Payout.this ,toDateSetListener,
		                dateAndTime.get(Calendar.YEAR),
		                dateAndTime.get(Calendar.MONTH),
		                dateAndTime.get(Calendar.DAY_OF_MONTH))
		                .show();
			}
		});
		
        
		updateLabel2();
        
		// The local FromDate is the same view that updateLabel stored in the FromDate field; both
		// date fields get today's date as yyyy-MM-dd.
		String currTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        EditText FromDate = (EditText)findViewById(R.id.FromDate);
		FromDate.setText(currTime.toString().trim());
		String currTime2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        EditText ToDate = (EditText)findViewById(R.id.ToDate);
		ToDate.setText(currTime2.toString().trim());
		
	    Button Btn_Submit=(Button)findViewById(R.id.btnSubmit);
	    Btn_Submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// A new task is made per click because an AsyncTask runs only once, and its
					// fields read the date texts on construction, so each submit sends the dates
					// shown at that moment.
					PayoutServices task = new PayoutServices();
				    task.execute();
			}
		});
	    
	    
	    
	    Button Btn_Share=(Button)findViewById(R.id.Btn_Share);
	    Btn_Share.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	                // Shares whatever text the Error view currently holds as plain text.
	                Intent share = new Intent(Intent.ACTION_SEND);
	                share.setType("text/plain");
	                share.putExtra(Intent.EXTRA_TEXT, ((TextView)findViewById(R.id.Error)).getText().toString());
	                	                
	                startActivity(Intent.createChooser(share, "Share with"));
	        } 
	    });
	    
		
		
		SetFromDate = (EditText)findViewById(R.id.SetFromDate);
		SetToDate = (EditText)findViewById(R.id.SetToDate);
		
		// The compact fields start as today's date with the dashes removed, so yyyy-MM-dd becomes
		// yyyyMMdd, the same form the pickers write.
		String S_Format = FromDate.getText().toString();
		SetFromDate.setText(S_Format.replace("-", ""));
		String S_Format2 = ToDate.getText().toString();
		SetToDate.setText(S_Format2.replace("-", ""));
       
    }


	/**
	 * With lenient parsing off, values such as a 13th month fail. Null input or a ParseException
	 * returns false, and the exception prints its stack trace. parse(String) need not consume the
	 * whole text, so characters after a valid date still pass.
	 */
	public boolean isThisDateValid(String dateToValidate, String dateFormat){
		 
		if(dateToValidate == null){
			return false;
		}
 
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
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
 
	/**
	 * The dashed label gets a trailing space, and the compact field is the same parts with no
	 * separators.
	 */
	private void updateLabel() {
		FromDate = (TextView)findViewById(R.id.FromDate);
		SetFromDate = (EditText)findViewById(R.id.SetFromDate);
		FromDate.setText(new StringBuilder()
                .append(pYear).append("-")
                .append(pMonth).append("-")
                .append(pDay).append(" "));
		SetFromDate.setText(new StringBuilder()
        .append(pYear)
        .append(pMonth)
        .append(pDay));		
	}
	
	
	/**
	 * Does the same as updateLabel, but for the to views and the second set of parts.
	 */
	private void updateLabel2() {
		ToDate = (TextView)findViewById(R.id.ToDate);
		SetToDate = (EditText)findViewById(R.id.SetToDate);
		ToDate.setText(new StringBuilder()
       .append(pYear2).append("-")
        .append(pMonth2).append("-")
        .append(pDay2).append(" "));
		SetToDate.setText(new StringBuilder()
        .append(pYear2)
        .append(pMonth2)
        .append(pDay2));
	}
	
	/**
	 * Field initializers run in the constructor on the UI thread, where the submit click creates
	 * the task, so all views are looked up before doInBackground starts; doInBackground touches no
	 * views.
	 */
	class PayoutServices extends AsyncTask<Void, Void, Object>  {
		
		
		Intent myIntent = getIntent();
		String passfrommenu = myIntent.getStringExtra("passfromlistbutt");
		
		TextView SSD = (TextView)findViewById(R.id.Date);
		TextView IP_Add = (TextView)findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt=(TextView)findViewById(R.id.ID_fromlistbutt);
		EditText DateSelFrom = (EditText)findViewById(R.id.SetFromDate);
		EditText DateSelTo = (EditText)findViewById(R.id.SetToDate);
		EditText PageFrom = (EditText)findViewById(R.id.PageFrom);
		EditText PageTo = (EditText)findViewById(R.id.PageTo);
		EditText Num = (EditText)findViewById(R.id.Num);
		
		
		/**
		 * These are snapshots of the compact texts, so later edits do not reach this task.
		 */
		String DateSelFromValue = DateSelFrom.getText().toString();
		String DateSelToValue = DateSelTo.getText().toString();
		
		protected Object doInBackground(Void... params) {
			  String SOAP_NAMESPACE = "http://tempuri.org/";
			  String methodName = "WinAg";
			  // Builds a WinAg call with the Passed_UID extra, a fixed EN language, the two
			  // compact dates and player_id 0.
			  SoapObject RequestPayout = new SoapObject(SOAP_NAMESPACE, methodName);
			  RequestPayout.addProperty("UID", myIntent.getStringExtra("Passed_UID"));
			  RequestPayout.addProperty("Lang", "EN");
		      RequestPayout.addProperty("sDate", DateSelFromValue);
		      RequestPayout.addProperty("eDate", DateSelToValue);
		      RequestPayout.addProperty("player_id", 0);
		      
			  // SOAP 1.1 envelope with the dotNet flag set.
			  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			  envelope.dotNet = true;
			  envelope.bodyOut = RequestPayout;

			  envelope.setOutputSoapObject(RequestPayout);

			  // HTTPS to the /c.asmx path on port 443 of the host from conn.getHttpsConnection(),
			  // with a 10000 ms timeout.
			  KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443,"/c.asmx", 10000);
			  String response;
			  // Every failure becomes its exception text as the response, so onPostExecute
			  // receives a string in each case and detects failure through its own parsing.
			  try {
				  androidHttpTransport.call(SOAP_NAMESPACE + methodName, envelope);
				  response = ((SoapPrimitive)envelope.getResponse()).toString();
			  } catch (XmlPullParserException e) {
				  response = e.toString();
				  
			  } catch (Exception e) {
				  response = e.toString();
			  }
			  
			  return response;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			String response = result.toString();
			// For "200|a^b" the Error view shows a and b on two lines, and any other numeric code
			// shows the second part unchanged. Exception text, a non-numeric code or a reply with
			// no "|" ends in the catch and a Connection Error toast.
			String[] mResult = response.split("[|]");
			
			System.out.println(response.split("[|]"));
			
		    try { 
		       
		        if (Integer.parseInt(mResult[0].toString()) == 200){
		        	
		        	
		        	TextView et = (TextView)findViewById(R.id.Error);
		        	et.setText(mResult[1].replace("^","\n").toString());
		        	
		        }else{
		        	TextView et = (TextView)findViewById(R.id.Error);
		        	et.setText(mResult[1].toString());
		        }
		        
		    } 
		    catch (Exception e) {
		      System.out.println("onPostExecute  " +e.getMessage());
		      Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
		    }
		}
	
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
		}

		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	}
	
	/**
	 * Walks every interface and returns the text of the first IPv4 address that is not loopback,
	 * in enumeration order; returns null when none is found or the interface list cannot be read.
	 */
	public String getLocalIpAddress()
	{
	    try
	    {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface
	                .getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces)
	        {
	            List<InetAddress> addrs = Collections.list(intf
	                    .getInetAddresses());
	            for (InetAddress addr : addrs)
	            {
	                if (!addr.isLoopbackAddress()
	                        && addr instanceof Inet4Address)
	                {
	                    return addr.getHostAddress();
	                }
	            }
	        }
	    }
	    catch (SocketException ex)
	    {
	    }
	    return null;
	}
	
	/**
	 * Needs mActiveNetInfo to be non-null, which onCreate checks first. Every network type takes
	 * the same path, and the view may receive null.
	 */
	public void setUpInfo() {
		TextView IP_Add = (TextView)findViewById(R.id.IP_Add);
		if(mActiveNetInfo.getType()==ConnectivityManager.TYPE_WIFI){
			 IP_Add.setText(getLocalIpAddress());
		}else if(mActiveNetInfo.getType()==ConnectivityManager.TYPE_MOBILE){
			 IP_Add.setText(getLocalIpAddress());
		}else{
			 IP_Add.setText(getLocalIpAddress());
		}
	}
	
	/**
	 * Applies the locale to the app resources, then starts Payout again with the same three extras
	 * and finishes this activity. The forwarded passfrommenu still carries the leading space added
	 * in onCreate.
	 */
	public void setLocale(String lang) {
		
		
		TextView ID_fromlistbutt=(TextView)findViewById(R.id.ID_fromlistbutt);
		TextView Dt = (TextView)findViewById(R.id.Dt);
		TextView UID_pass = (TextView)findViewById(R.id.UID_pass);
		
		Locale myLocale = new Locale(lang);
		
        // Unlike onCreate, this edits the resources' current Configuration in place, so its other
        // settings are kept, and the default Locale is left unchanged.
        Resources res = getBaseContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
		
        Intent refresh = new Intent(Payout.this, Payout.class);
        refresh.putExtra("DtValue", Dt.getText().toString());
        refresh.putExtra("passfrommenu", ID_fromlistbutt.getText().toString());
        refresh.putExtra("Passed_UID", UID_pass.getText().toString());
		
        // finish() closes this instance so that only the restarted copy in the new language
        // remains.
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
		this.finish();
	}
	
	/**
	 * Preselects English only when the stored Item_Value is exactly English. A click calls
	 * setLocale, which restarts the activity, and then saves the choice; the save still runs
	 * because finish() does not stop the current method.
	 */
	public void ChooseLocale(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		final CharSequence[] items = new CharSequence[2];
		items[0] = "English";
		items[1] = "\ufffd\u0439\ufffd";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.Language));
		int selectedPosition = 1;
		TextView Lang_Prf = (TextView)findViewById(R.id.Lang_Prf); 
		Lang_Prf.setText(preferences.getString("Item_Value","YourValue"));
		if(Lang_Prf.getText().toString().equals("English")){
			selectedPosition = 0;
		}else{
			selectedPosition = 1;
		}
		builder.setSingleChoiceItems(items, selectedPosition, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	 
		    	if(items[item] == "English"){
		    		setLocale("en");
		    		 savePreferences("Item_Value", "English");
		    	}
		    	if(items[item] == "\ufffd\u0439\ufffd"){
		    		setLocale("zh");
		    		savePreferences("Item_Value", "\ufffd\u0439\ufffd");
		    	}
		    	}	 
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	
	 /**
	  * Both overloads write one key with commit(), which saves synchronously; its boolean result
	  * is ignored.
	  */
	 private void savePreferences(String key, boolean value) {
	        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putBoolean(key, value);
	        editor.commit();
	    }
	    private void savePreferences(String key, String value) {
	        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putString(key, value);
	        editor.commit();
	    }
	    
	   /**
	    * Every path ends in setLocale, so each call restarts the activity, and any value other
	    * than English selects zh.
	    */
	   private void loadSavedPreferences() {
	        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

	        TextView Lang_Prf = (TextView)findViewById(R.id.Lang_Prf);     
	        Lang_Prf.setText(sharedPreferences.getString("Item_Value","YourValue"));
	        
	        if(Lang_Prf.getText().toString().equals("English")){
	        	setLocale("en");  
	        }else {
	        	setLocale("zh");
	        }
	    }
	 
	 /**
	  * Shown when there is no active network; Confirm dismisses the dialog and finishes the
	  * activity.
	  */
	 private void myDialog(){
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Attention!").setMessage("Please check the Internet connection.").setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}).create();
			dialog.show();
		}
	 
	 /**
	  * Rows inflate the given layout, which must contain a PageNo view; the adapter only changes
	  * that view's colour and never sets its text.
	  */
	 private class CustomListAdapter extends ArrayAdapter {

			    private Context mContext;
			    private int id;
			    private List <String>items ;
			    

			    public CustomListAdapter(Context context, int textViewResourceId , List<String> list )
			    {
			            super(context, textViewResourceId, list);           
			            mContext = context;
			            id = textViewResourceId;
			            items = list ;
			    }

			    @Override
			    public View getView(int position, View v, ViewGroup parent)
			    {
			            View mView = v ;
			            // Reuses a recycled row when one is given; otherwise it inflates a new row
			            // with no parent.
			            if(mView == null){
			                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			                mView = vi.inflate(id, null);
			            }

			            TextView PageNo=(TextView)mView.findViewById(R.id.PageNo);

			            // A null item leaves the colour as inflated or recycled, so a reused row
			            // can keep white text.
			            if(items.get(position) != null )
			            {
			            	PageNo.setTextColor(Color.WHITE);
			           }

			            return mView;
			    }

			}
}
