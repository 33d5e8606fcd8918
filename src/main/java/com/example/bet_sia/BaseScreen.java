/*
 * Gives each screen helpers meant for onCreate in this order: setLocalizedContentView sets the
 * locale and inflates the layout, setUpHeader fills the header views and warns when there is no
 * network, and ReplyServices sends one SOAP request off the main thread and writes the outcome
 * into a view. setUpHeader needs the header views from the layout, so it must follow the
 * inflation. ReplyServices reads the session UID from the same intent extras.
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
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What the screens About, AccInfo, BettingF, BTPrinter, DelLongTerm and DrawResult share with the
 * older screens: the saved language applied before the layout, the header filled from the menu's
 * extras with the no-network dialog, and a c.asmx call in an AsyncTask whose reply is shown.
 */
public abstract class BaseScreen extends Activity {

	/**
	 * One Connections per screen supplies the host that every ReplyServices call connects to.
	 */
	Connections conn = new Connections();

	/**
	 * Any stored value other than "English", including the "YourValue" default, selects "zh".
	 */
	protected void setLocalizedContentView(int layout) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String languageToLoad = prefs.getString("Item_Value", "YourValue").equals("English") ? "en" : "zh";
		Locale locale = new Locale(languageToLoad);
		// Both the JVM default and the resources' configuration change, so strings and formats
		// follow the choice. This must come before setContentView, because the layout takes its
		// strings when inflated.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(layout);
	}

	/**
	 * Fills the header from the extras passfrommenu, DtValue and Passed_UID. With no active
	 * network, a dialog is shown whose Confirm closes the screen.
	 */
	protected void setUpHeader() {
		Intent intent = getIntent();
		((TextView) findViewById(R.id.ID_fromlistbutt)).setText(" " + intent.getStringExtra("passfrommenu"));
		((TextView) findViewById(R.id.Dt)).setText(intent.getStringExtra("DtValue"));
		((TextView) findViewById(R.id.UID_pass)).setText(intent.getStringExtra("Passed_UID"));

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			new AlertDialog.Builder(this)
					.setTitle("Attention!")
					.setMessage("Please check the Internet connection.")
					.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).create().show();
		}
	}

	/**
	 * Calls a c.asmx operation with the session's UID and Lang, then the given name and value
	 * pairs, and shows the reply in the view: on 200 the text, with "^^" and "^" as line breaks,
	 * otherwise the message after the code.
	 */
	class ReplyServices extends AsyncTask<Void, Void, Object> {
		final String method;
		final int viewId;
		final Object[] params;
		/**
		 * Read when the task is constructed, which is on the main thread.
		 */
		Intent intent = getIntent();

		ReplyServices(String method, int viewId, Object... params) {
			this.method = method;
			this.viewId = viewId;
			this.params = params;
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			SoapObject request = new SoapObject("http://tempuri.org/", method);
			request.addProperty("UID", intent.getStringExtra("Passed_UID"));
			request.addProperty("Lang", "EN");
			// After UID and Lang, the extra arguments are read two at a time, a property name then
			// its value, so "player_id", 0 adds player_id with the value 0.
			for (int i = 0; i < params.length; i += 2) {
				request.addProperty((String) params[i], params[i + 1]);
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 shape the request the way ASP.NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// HTTPS to port 443 of the configured host, with a 10000 ms timeout.
			KeepAliveHttpsTransportSE transport = new KeepAliveHttpsTransportSE(conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			try {
				transport.call("http://tempuri.org/" + method, envelope);
				// A reply that is not a SoapPrimitive throws ClassCastException here and, like any
				// other failure, comes back as the exception's text.
				return ((SoapPrimitive) envelope.getResponse()).toString();
			} catch (XmlPullParserException e) {
				return e.toString();
			} catch (Exception e) {
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// The reply is "code|text". For "200|Name^^Credit 5^Stake 2" the view shows Name, a
			// blank line, then Credit 5 and Stake 2 on lines of their own. Exception text has no
			// numeric code, so parseInt throws, the catch only logs it and the view keeps what it
			// had.
			String[] reply = result.toString().split("[|]");
			TextView view = (TextView) findViewById(viewId);
			try {
				if (Integer.parseInt(reply[0]) == 200) {
					view.setText(reply[1].replace("^^", "\n\n").replace("^", "\n"));
				} else {
					view.setText(reply[1]);
				}
			} catch (Exception e) {
				System.out.println("onPostExecute  " + e.getMessage());
			}
		}
	}
}
