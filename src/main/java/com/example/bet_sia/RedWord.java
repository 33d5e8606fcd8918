/*
 * Shows a message fetched from the RedNo SOAP call for the user passed in the intent. onCreate
 * applies the stored language, keeps three intent extras in text views, shows the local IPv4
 * address when a network is active, and starts a RedWordServices task at once. The task sends the
 * UID extra and the language code chosen in onCreate, then writes the reply into the GetRedWord
 * view or shows a connection error toast. The OK button and the back key both finish the activity.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class RedWord extends Activity {
	public boolean NaviBarActivity;
	Connections conn = new Connections();
	
	/**
	 * Set once in onCreate to en or zh, and later read by RedWordServices as the request's Lang,
	 * so the message language follows the stored preference.
	 */
	String languageToLoad = "en";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Only the first back event, not its auto-repeats, finishes the activity and is consumed;
	    // repeats and other keys get the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	    {
	        finish();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	public boolean isWifiConnect() {// 判断是否是wifi连接
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result counts as not connected.
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
		
	private ConnectivityManager mConnectivityManager = null;
	private NetworkInfo mActiveNetInfo = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Any stored value other than exactly English, including the YourValue default, selects
        // zh.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String Lang = preferences.getString("Item_Value","YourValue");
		if(Lang.equals("English")){
			languageToLoad = "en";
		}else{
			languageToLoad = "zh";
		}
		Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, 
                          getBaseContext().getResources().getDisplayMetrics());
		
		
        // The locale is applied before setContentView so that the layout inflates with it.
        setContentView(R.layout.redword);

		Intent myIntent = getIntent();
		TextView ID_fromlistbutt=(TextView)findViewById(R.id.ID_fromlistbutt);
		TextView Dt = (TextView)findViewById(R.id.Dt);
		TextView UID_pass = (TextView)findViewById(R.id.UID_pass);
		
		ID_fromlistbutt.setText(" " +myIntent.getStringExtra("passfrommenu"));
		Dt.setText(myIntent.getStringExtra("DtValue"));
		UID_pass.setText(myIntent.getStringExtra("Passed_UID"));
		
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		 
		// With no active network the dialog is shown but onCreate continues, so the request below
		// is still started.
		if(mActiveNetInfo == null){
			myDialog();
		}else{
			setUpInfo();
		}
		
		
	    // The request runs once per onCreate, with no retry.
	    RedWordServices task = new RedWordServices();
		task.execute();
		
		Button alertbutton = (Button)findViewById(R.id.Btn_OK);
		
		alertbutton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
    }

	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, or null if none exists or
	 * the list cannot be read.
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
	 * Needs mActiveNetInfo to be non-null, which onCreate ensures; every branch does the same
	 * thing.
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
	
	class RedWordServices extends AsyncTask<Void, Void, Object>  {
		
		
		/**
		 * Read when onCreate constructs the task; doInBackground takes only the Passed_UID extra
		 * from it.
		 */
		Intent myIntent = getIntent();
		
		protected Object doInBackground(Void... params) {
			  String SOAP_NAMESPACE = "http://tempuri.org/";
			  String methodName = "RedNo";
			  // Builds a RedNo call with only UID and Lang; the envelope and transport settings
			  // match Payout's WinAg call.
			  SoapObject RequestRedNo = new SoapObject(SOAP_NAMESPACE, methodName);
			  RequestRedNo.addProperty("UID", myIntent.getStringExtra("Passed_UID"));
			  RequestRedNo.addProperty("Lang", languageToLoad);
			  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			  envelope.dotNet = true;
			  envelope.bodyOut = RequestRedNo;

			  envelope.setOutputSoapObject(RequestRedNo);

			  KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443,"/c.asmx", 10000);
			  String response;
			  try {
				  // An exception's text becomes the response, which then fails the numeric code
				  // parse and ends in the toast.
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
			// The reply is "code|body". Code 200 turns each "^" into a line break; any other code
			// shows the body as is. A reply with no "|" or a non-numeric code toasts a connection error.
			String[] mResult = response.split("[|]");
			
		    try { 
		        if (Integer.parseInt(mResult[0].toString()) == 200){
					
						    
		        	TextView et = (TextView)findViewById(R.id.GetRedWord);  
		        	et.setText(mResult[1].toString().replace("^","\n").toString());
		        	
		        }else{
		        	TextView et = (TextView)findViewById(R.id.GetRedWord);  
		        	et.setText(mResult[1]);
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
	 * Confirm dismisses the notice and finishes the activity.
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
	
	
	
}
