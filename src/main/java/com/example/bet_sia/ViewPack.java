/*
 * Shows package details fetched from a SOAP service as soon as the screen opens. onCreate applies
 * the saved language, keeps it in languageToLoad, fills the header views from the launching intent
 * and starts VPServices. VPServices sends PackageAg with that language and writes the reply into
 * GetPack. onKeyDown closes the screen on Back and shows a toast on Enter. The class also carries
 * a no-network dialog and a local IPv4 lookup helper.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ViewPack extends Activity{

	Connections conn = new Connections();
	
	private ConnectivityManager mConnectivityManager 	= null;
	private NetworkInfo 		mActiveNetInfo 			= null;	
	
    /**
     * This is only a default. onCreate overwrites it before VPServices reads it.
     */
    String 						languageToLoad = "en";
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // If the Back button was pressed, close this screen
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	finish();
            return true;
        }
        
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getRepeatCount() == 0) {

	        // Display a toast on the screen
	        CharSequence text = "Custom keyboard keycode_enter clicked";
	        
	        int duration = Toast.LENGTH_LONG;
	        
	        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
	        toast.show();
            return true;
        }
		// Every other key keeps the platform's behaviour.
		return super.onKeyDown(keyCode, event);        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
      		String lang = "" ;
      		SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(this);
    		String Lang 				= settings.getString("Item_Value", "YourValue");		
    		
    		// Any value other than "English", including the "YourValue" default, selects Chinese.
    		if (Lang.equals("English"))	{
    			lang="en";
    		}else{
    			lang="zh";
    		}    		
    		// Kept so that the request sends the same language the screen was rendered in.
    		languageToLoad = lang;
    	      		
    		Locale locale = new Locale(lang);    	
    		Locale.setDefault(locale);    	
    		Configuration config = new Configuration();
    		config.locale = locale;
    		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());  		
      		  
      		setContentView(R.layout.viewpack);		
      		
      		Intent intent = getIntent();		
    
      		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
      		TextView Dt = (TextView) findViewById(R.id.Dt);
      		TextView UID_pass = (TextView) findViewById(R.id.UID_pass);						
      		
      		String message1 = intent.getStringExtra("passfrommenu");
      		// A missing passfrommenu extra shows as " null".
      		ID_fromlistbutt.setText(" " + message1);	
      		String DtValue = intent.getStringExtra("DtValue");
      		Dt.setText(DtValue);		
      		
      		String UID_value = intent.getStringExtra("Passed_UID");
      		UID_pass.setText(UID_value);		

      		// The task starts from onCreate, so every recreation of the screen fetches the data
      		// again.
      		new VPServices().execute();      		

    }
    
    /**
     * intent is captured when the task is built on the main thread. doInBackground reads only its
     * Passed_UID extra.
     */
    class VPServices extends AsyncTask<Void, Void, Object> {
              
  		Intent intent = getIntent();		
  	    
		int playerId = 0;
        protected Object doInBackground(final Void... args) {

	  		SoapObject 	request = new SoapObject("http://tempuri.org/", "PackageAg");				
	  		request.addProperty("UID", 					intent.getStringExtra("Passed_UID")); 
	  		// The language sent is languageToLoad, the one chosen in onCreate, and player_id is
	  		// always 0.
	  		request.addProperty("Lang", 				languageToLoad); 
	  				  		
  			request.addProperty("player_id", 	playerId); 
  			
  			SoapSerializationEnvelope 	envelope 		= new SoapSerializationEnvelope(SoapEnvelope.VER11);				
	  
  			envelope.dotNet 		= true;
  			envelope.bodyOut 		= request;  
  			envelope.setOutputSoapObject(request); 		
	  	
  			KeepAliveHttpsTransportSE 	androidHttpTransport;
  			String 						strPackDtl;
  			
  			// Port 443, service path /c.asmx and a 10000 ms timeout. The host comes from conn.
  			androidHttpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
  			
  			try {		
  				androidHttpTransport.call("http://tempuri.org/PackageAg", envelope);
  				// A non-primitive reply throws ClassCastException here, which the general catch
  				// turns into text.
  				SoapPrimitive resultsString = (SoapPrimitive)envelope.getResponse(); 		
  				strPackDtl = resultsString.toString();				
  			} catch (XmlPullParserException e) {					
  				// Failures return exception text, so onPostExecute always gets a string. That text
  				// then fails the status parse, which toasts a connection error.
  				strPackDtl = e.toString();			
  			} catch (Exception e){
  				strPackDtl	= e.toString();
  			}		
        	return strPackDtl;
  	  
        }
          
        /**
         * The reply is split on "|": the status comes first, then the text. With status 200, "^^"
         * becomes a blank line and "^" a line break. A non-numeric status or a missing second
         * field is caught and toasts a connection error.
         */
        protected void onPostExecute(final Object results) {  
        	String strPackDtl = results.toString();		
        	// The pipe is placed in a character class because split takes a regex. For example
        	// "200|A" gives ["200", "A"].
        	String[] lEachRec = strPackDtl.split("[|]");
        	
        	 try {          	      	        	  
        	      	if ((Integer.parseInt(lEachRec[0].toString())) == 200 ){	  
										    TextView GetPack = (TextView) findViewById(R.id.GetPack);				
											
										    // For example "A^^B^C" shows A, then a blank line,
										    // then B, then C on the next line.
										    GetPack.setText(lEachRec[1].replace("^^", "\n\n").replace("^", "\n"));
				 		 			
        	      	} else {	 		 					
							TextView GetPack = (TextView) findViewById(R.id.GetPack);   
							// A non-200 status shows the second field unchanged.
							GetPack.setText(lEachRec[1].toString());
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
	 * Confirming dismisses the dialog and closes the screen.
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
    
    /**
     * Requires mActiveNetInfo to be assigned; a null address leaves IP_Add empty.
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

    public String getLocalIpAddress() {
         
    	 String ipv4;

           try {
        	        // Returns the first non-loopback IPv4 address in interface order, or null when
        	        // there is none or the list cannot be read.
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
        	   } catch (SocketException ex) { } return null;
    }

}
