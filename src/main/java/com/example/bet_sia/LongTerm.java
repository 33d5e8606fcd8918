/*
 * Shows a long-term text fetched for the UID passed in the starting intent. onCreate applies the
 * UI locale from "Item_Value", checks the network and copies the intent extras into views, then
 * starts LTServices. That task sends a SOAP LongTermAg request over HTTPS and splits the
 * pipe-separated reply. Code 200 text is shown with its "^" markers turned into line breaks, other
 * codes show the server's message, and a reply that cannot be parsed gives a "Connection Error"
 * toast.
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

public class LongTerm extends Activity {
    Connections conn = new Connections();
    private ConnectivityManager mConnectivityManager = null;
    private NetworkInfo mActiveNetInfo = null;
    /**
     * Only ever holds "en" in this class; displayLanguage in onCreate sets the UI locale but does
     * not change the Lang sent by LTServices.
     */
    String languageToLoad = "en";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes the screen and a first Enter press only shows a toast;
        // repeated presses and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getRepeatCount() == 0) {
            Toast.makeText(getApplicationContext(), "Custom keyboard keycode_enter clicked", Toast.LENGTH_LONG).show();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //////language Translate/////////
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String Item_ID= sharedPrefs.getString("Item_Value","YourValue");
        String displayLanguage;
        // Same rule as the login screen: only the stored value "English" gives "en", and anything
        // else, including the "YourValue" default, gives "zh".
        if(Item_ID.equals("English"))displayLanguage="en";
        else displayLanguage="zh";
        Locale locale = new Locale(displayLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.longterm);

        mConnectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
        // setUpInfo reads mActiveNetInfo, so it runs only when a network is active; the service
        // call below starts either way.
        if (mActiveNetInfo == null){myDialog();}
        else{setUpInfo(); }

        Intent intent2 = getIntent();
        TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
        TextView Dt = (TextView) findViewById(R.id.Dt);
        TextView UID_pass = (TextView) findViewById(R.id.UID_pass);
        // A missing passfrommenu extra shows as " null", because the concatenation turns null into
        // text.
        ID_fromlistbutt.setText(" " + intent2.getStringExtra("passfrommenu"));
        Dt.setText(intent2.getStringExtra("DtValue"));
        UID_pass.setText(intent2.getStringExtra("Passed_UID"));
        // Started after the views are filled; the task reads the UID from the intent, not from the
        // UID_pass view.
        new LTServices().execute();
    }

    private void myDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Attention!")
                .setMessage("Please check the Internet connection.")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    public void setUpInfo() {
        TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
        if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {IP_Add.setText(getLocalIpAddress());}
        else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {IP_Add.setText(getLocalIpAddress());}
        else {IP_Add.setText(getLocalIpAddress());}
    }

    /**
     * Returns the first non-loopback IPv4 address in interface order, or null when none is found
     * or listing fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {return inetAddress.getHostAddress();}
                }
            }
        } catch (SocketException ex) {}
        return null;
    }
    class LTServices extends AsyncTask<Void, Void, Object> {
        /**
         * Captured when the task is created on the UI thread, so doInBackground reads the UID
         * extra through this reference.
         */
        Intent intent = getIntent();

        @Override
        protected Object doInBackground(Void... arg0) {

            Object result = null;
            SoapObject request = new SoapObject(
                    "http://tempuri.org/",
                    "LongTermAg");
            request.addProperty("UID", intent.getStringExtra("Passed_UID"));
            request.addProperty("Lang", languageToLoad);
            // player_id is always 0 in this request.
            request.addProperty("player_id", 0);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.bodyOut = request;
            envelope.setOutputSoapObject(request);


            // Same host, port, path and 10000 ms timeout as the login call; the SOAP action below
            // selects LongTermAg.
            KeepAliveHttpsTransportSE httpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
            try {
                httpTransport.call("http://tempuri.org/LongTermAg", envelope);
                SoapPrimitive resultstring = (SoapPrimitive) envelope.getResponse();

                result = resultstring.toString();

            } catch (XmlPullParserException e) {
                // The error text is passed on as the result. Its first part is not a number, so
                // parseInt below throws, and the catch toasts a connection error.
                result = e.toString();
            } catch (Exception ex) {
                // Any other failure, such as a timeout, takes the same path: its text is not a
                // number, so the catch in onPostExecute shows the toast.
                result = ex.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            String MyResultC = result.toString();
            String[] splitvalues = MyResultC.split("[|]");

            try {
                TextView gp = (TextView) findViewById(R.id.GetPack);
                if (Integer.parseInt(splitvalues[0].toString()) == 200) {
                    // E.g. "200|a^^b^c" gives "a^^b^c", which becomes "a\n\nb^c" here and
                    // "a\n\nb\nc" after the next replace: a blank line for "^^" and a line break
                    // for "^".
                    String Val = splitvalues[1].toString().replace("^^", "\n\n").toString();
                    gp.setVisibility(View.VISIBLE);
                    gp.setText(Val.toString().replace("^","\n").toString());

                } else {
                    // A non-200 code shows the server's message; a reply with no second part
                    // throws ArrayIndexOutOfBoundsException and falls to the toast below.
                    gp.setVisibility(View.VISIBLE);
                    gp.setText(splitvalues[1].toString());
                }

            } catch (Exception e) {
                // Every parse or index failure ends here with a log line and a "Connection Error"
                // toast, leaving GetPack unchanged.
                System.out.println("onPostExecute  " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
            }

        }


        public void onNothingSelected(AdapterView<?> parent) {

        }

        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

        }
    }
}
