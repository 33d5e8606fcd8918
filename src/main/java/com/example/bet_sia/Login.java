/*
 * Shows the login screen in the language stored under "Item_Value", checks the network, and writes
 * the device's local IPv4 address into the IP_Add view. When the button is pressed, the fields are
 * checked and the remember-me and language choices are saved. WebServiceLogin then sends a SOAP
 * login2 request over HTTPS and splits the pipe-separated reply. Code 200 opens ChooseAct with the
 * UID, member code, dt and version as extras, while any other code shows the message in the error
 * view. languageToLoad is set in onCreate and later read by the background task.
 */
package com.example.bet_sia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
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

public class Login extends Activity {

    CheckBox checkBox;
    Connections conn = new Connections();
    private ConnectivityManager mConnectivityManager = null;
    private NetworkInfo mActiveNetInfo = null;
    /**
     * Set once in onCreate from the stored "Item_Value" preference and read later by
     * WebServiceLogin as the Lang it sends; the radio buttons do not change it while this screen
     * is open.
     */
    String languageToLoad = "";
    public boolean NaviBarActivity;

    /**
     * True only when a Wi-Fi network info exists and is connected; a device with no Wi-Fi gives
     * null, which counts as not connected.
     */
    public boolean isWifiConnect()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConn = wifi != null && wifi.isConnected();
        if(isWifiConn)return true;
        else return false;
    }
    /**
     * Same test as isWifiConnect, applied to the mobile data network.
     */
    public boolean isMobileConnect()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        android.net.NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileConn = gprs != null && gprs.isConnected();
        if(isMobileConn)return true ;
        else return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ///////////////////////////////////////////language Translate//////////////////////////////////////

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored value other than exactly "English" selects "zh"; e.g. on first launch the
        // preference is missing, Item_ID is "YourValue", and languageToLoad becomes "zh".
        String Item_ID= sharedPrefs.getString("Item_Value","YourValue");

        languageToLoad="en";

        if(Item_ID.equals("English"))
        {
            languageToLoad="en";
        }
        else {
            languageToLoad="zh";
        }

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The locale is applied before setContentView so that the layout inflated next uses the
        // matching resources.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        ///////////////////////////////////////////language Translate//////////////////////////////////////

        setContentView(R.layout.activity_login);
        // Checks the radio button for the language just applied, so the preference saved at login
        // keeps the same choice unless the user changes it.
        if(languageToLoad=="en")
        {
            RadioButton rd = (RadioButton) findViewById(R.id.radio_en);
            rd.setChecked(true);
        }
        else
        {
            RadioButton rd2 = (RadioButton) findViewById(R.id.radio_zh);
            rd2.setChecked(true);
        }

        // Must be assigned before loadSavedPreferences runs, because that method sets its checked
        // state.
        checkBox = (CheckBox) findViewById(R.id.chkBox_RemPwd);



        //////////////////////check INTERNET CONNECTION /////////////////////////////

        mConnectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);

        mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active; setUpInfo needs a non-null
        // value, so it runs only in the other branch.
        if (mActiveNetInfo == null) {myDialog();}
        else{ setUpInfo(); }

        boolean wifiConnected = isWifiConnect();
        boolean mobileConnected = isMobileConnect();
        // A separate check from the one above: when neither Wi-Fi nor mobile is connected this
        // dialog is shown, so with no network it can appear together with myDialog's dialog.
        if (!wifiConnected&&!mobileConnected)
        {
            new AlertDialog.Builder(this)
                    .setTitle("Internet is NOT Connected")
                    .setMessage("Exit?")
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm closes the screen with RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel only closes the dialog; the login screen stays open.
                            return;
                        }
                    })
                    .show();
        }


        Button loginButton = (Button) findViewById(R.id.btnLogin);
                //the login button click handler
        loginButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //get username and password
                        EditText usernameEditText = (EditText) findViewById(R.id.UsernameLoginEditText);
                        String username = usernameEditText.getText().toString().trim();
                        EditText passwordEditText = (EditText) findViewById(R.id.PasswordLoginEditText);
                        String password = passwordEditText.getText().toString().trim();

                        // The fields are trimmed, so a name of only spaces counts as empty and no
                        // request is sent.
                        if ("".equals(username)){
                            usernameEditText.requestFocus();
                            usernameEditText.setText("");
                            Toast.makeText(getApplicationContext(), "Please fill in the User Name.", Toast.LENGTH_SHORT).show();
                        }
                        else  if ("".equals(password)){
                            passwordEditText.requestFocus();
                            passwordEditText.setText(" ");
                        }
                        else{
                            // The checkbox state is saved on each attempt, but the name is stored
                            // only when it is checked; on a later start loadSavedPreferences
                            // deletes the name if the box was unchecked.
                            savePreferences("CheckBox_Value", checkBox.isChecked());
                            if (checkBox.isChecked()) {savePreferences("storedName", usernameEditText.getText().toString());}
                            //save the chosen language in preferences
                            RadioButton rd_en = (RadioButton) findViewById(R.id.radio_en);

                            // The chosen language is only stored here. It takes effect the next
                            // time a screen reads "Item_Value" in onCreate, while this request
                            // still sends languageToLoad.
                            if (rd_en.isChecked()){
                                savePreferences("Item_Value", "English");

                            }else{savePreferences("Item_Value", "中国");}



                            //call web service
                            new WebServiceLogin().execute();

                        }
                    }
                });


        // Runs after checkBox is assigned; it may fill the name field, and the check below then
        // moves focus to the password.
        loadSavedPreferences();
        EditText UsernameLoginEditText = (EditText) findViewById(R.id.UsernameLoginEditText);
        EditText PasswordLoginEditText = (EditText) findViewById(R.id.PasswordLoginEditText);
        UsernameLoginEditText.setFocusable(true);
        if(!UsernameLoginEditText.getText().toString().equals(""))
        {
            PasswordLoginEditText.requestFocus();
        }



        TextView forgetpass = (TextView)findViewById(R.id.forgetpasslink);
        forgetpass.setOnClickListener(new TextView.OnClickListener(){
            public void onClick(View v) {

                // Starts a new instance of this same login screen and clears the name and password
                // of the current one, which is not finished here.
                Intent intent2 = new Intent(getApplicationContext(), Login.class);
                startActivity(intent2);

                EditText UsernameLoginEditText = (EditText) findViewById(R.id.UsernameLoginEditText);
                EditText PasswordLoginEditText = (EditText) findViewById(R.id.PasswordLoginEditText);
                UsernameLoginEditText.setText("");
                PasswordLoginEditText.setText("");


            }
        });




    }


    /**
     * Both savePreferences overloads write one key to the default shared preferences with commit,
     * which writes synchronously on the calling thread.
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
     * Restores the remember-me state. When the flag is set, the stored name goes into the name
     * field, or "YourName" if none is stored; otherwise the stored name is deleted.
     */
    private void loadSavedPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean CheckBox_Value = sharedPreferences.getBoolean("CheckBox_Value", false);
        String storedName = sharedPreferences.getString("storedName", "YourName");

        EditText UsernameLoginEditText = (EditText) findViewById(R.id.UsernameLoginEditText);
        if (CheckBox_Value) {
            checkBox.setChecked(true);
            UsernameLoginEditText.setText(storedName);

        } else {
            checkBox.setChecked(false);
            sharedPreferences.edit().remove("storedName").commit();

        }
    }
    /**
     * Its fields are initialised when the task object is created on the UI thread, so the name,
     * password and IP text are read there and doInBackground uses only these copied strings, never
     * the views.
     */
    class WebServiceLogin extends AsyncTask<Void, Void, Object> {
        EditText UserName = (EditText) findViewById(R.id.UsernameLoginEditText);
        EditText userPassword = (EditText) findViewById(R.id.PasswordLoginEditText);
        TextView IP_Add = (TextView) findViewById(R.id.IP_Add);

        String UserNameValue = UserName.getText().toString();
        String userPasswordValue = userPassword.getText().toString();
        String IP_AddValue=IP_Add.getText().toString();

        @Override
        protected Object doInBackground(Void... arg0) {
            Object result = null;
            SoapObject request = new SoapObject(
                    "http://tempuri.org/",
                    "login2");


            // Lang comes from languageToLoad as fixed in onCreate, not from the radio buttons.
            request.addProperty("Lang",languageToLoad);
            request.addProperty("id", UserNameValue);
            request.addProperty("pwd", userPasswordValue);
            // The server gets the text currently in the IP_Add view with "mobile " in front of it.
            request.addProperty("deviceName", "mobile " + IP_AddValue);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet makes ksoap2 encode the request in the style an ASP.NET web service expects.
            envelope.dotNet = true;
            envelope.bodyOut = request;
            envelope.setOutputSoapObject(request);


            // HTTPS on port 443 to the /c.asmx service at the host given by conn, with a 10000 ms
            // timeout.
            KeepAliveHttpsTransportSE httpTransport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
            try {
                httpTransport.call("http://tempuri.org/login2", envelope);
                // Any failure here, including a timeout or a response that is not a SoapPrimitive,
                // lands in the catch below.
                SoapPrimitive resultstring = (SoapPrimitive) envelope.getResponse();


                System.out.println("Check M :" + resultstring);
                result = resultstring.toString();

            } catch (Exception ex) {
                // The fallback uses the reply's own "code|message" form, so onPostExecute treats
                // it as a failure: 100 is not 200, and " Error" (with its leading space) is shown
                // in the error view.
                result = "100| Error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            String response = result.toString();
            // The regex [|] splits on a literal pipe, and success is read as code, UID, dt and
            // version; e.g. "200|u1|d1|v1" gives UID u1, dt d1 and version v1.
            String[] splitvalues = response.split("[|]");
            TextView UID = (TextView) findViewById(R.id.UID);
            TextView dt_pass = (TextView) findViewById(R.id.dt);
            TextView Error = (TextView) findViewById(R.id.ErrorCode);
            TextView getMemberCode_pass =(TextView) findViewById(R.id.UsernameLoginEditText);
            // Only code 200 opens ChooseAct; any other numeric code shows the second part as the
            // error text.
            if (Integer.parseInt(splitvalues[0].toString()) == 200) {
                UID.setText(splitvalues[1].toString());
                dt_pass.setText(splitvalues[2].toString());

                Intent intent = new Intent(getApplicationContext(), ChooseAct.class);

                // The extras are read back from the views just set and from the name field, so
                // ChooseAct gets the same values shown here.
                intent.putExtra("Passed_UID",UID.getText().toString());
                intent.putExtra("PassedValue_MemberCode",getMemberCode_pass.getText().toString());
                intent.putExtra("DtValue_pass",dt_pass.getText().toString());
                intent.putExtra("Version_pass",splitvalues[3].toString());

                startActivity(intent);
                // The login screen closes once ChooseAct has been started.
                finish();

            } else {
                Error.setText(splitvalues[1].toString());

            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }


    }
    /**
     * Walks every network interface and each of its addresses, returning the first IPv4 address
     * that is not loopback. It returns null if there is none or if listing the interfaces throws
     * SocketException.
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

    /**
     * Requires mActiveNetInfo to be non-null. Each branch writes the same getLocalIpAddress
     * result, so the network type does not change the IP shown.
     */
    public void setUpInfo() {
        TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
        if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {IP_Add.setText(getLocalIpAddress());}
        else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {IP_Add.setText(getLocalIpAddress());}
        else {IP_Add.setText(getLocalIpAddress());}
    }

    /**
     * Confirm dismisses the dialog and closes the activity; there is no other button.
     */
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
    /**
     * Acts only on API 23 or later when fine location is already granted; the coarse-location
     * result is neither kept nor returned.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
}
