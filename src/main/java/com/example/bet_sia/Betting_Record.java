/*
 * Shows a betting-record lookup screen. The user picks a date and a page range, the screen queries
 * a SOAP web service over HTTPS, and the user can then void, edit, rebuy, print or share the
 * single record shown. onCreate applies the saved language before inflating the layout, copies the
 * launch intent's extras into views, wires every button, and starts PageNoGenServices to prefill
 * the From page. Each inner AsyncTask captures its inputs from views when it is constructed on the
 * UI thread, calls one service method in doInBackground, and parses a "code|text|..." reply in
 * onPostExecute, where code 200 means success. The tasks share state only through views, the
 * intent and ProgressDialog1/2. A successful single-page RecordServices reply shows the void, edit
 * and rebuy controls, and most other paths hide them.
 */
package com.example.bet_sia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.DecimalFormat;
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

public class Betting_Record extends Activity {
	/**
	 * Supplies the host argument for every KeepAliveHttpsTransportSE below. All requests go to
	 * port 443 at path /c.asmx with a 10000 ms timeout.
	 */
	Connections conn = new Connections();
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();
	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The date the picker opens on when BtnFromDate is tapped. It starts as the current date and
	 * time and dateSetListener moves it, so reopening the picker starts on the last chosen day.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	@SuppressLint("SimpleDateFormat")

	private ProgressDialog ProgressDialog1, ProgressDialog2;

	TextView FromDate, ToDate;
	EditText SetDate;

	/**
	 * Parts of the chosen date, kept as display text for updateLabel, with month and day as
	 * two-digit strings. Until the picker is used they hold 0 and null, which is why onCreate
	 * overwrites both date views after its first updateLabel call.
	 */
	private int pYear;
	private String pMonth, pDay;
	
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			pDay = new DecimalFormat("00").format(dayOfMonth);
			// DatePicker months run from 0 to 11. The one-digit values 0 to 9 become months 01 to
			// 10 through DecimalFormat, so 8 gives "09" and 9 gives "10". The values 10 and 11
			// become "11" and "12" with no padding.
			if(String.valueOf(monthOfYear).length()==1){
				pMonth = new DecimalFormat("00").format(monthOfYear+1);
			}else{
				pMonth = String.valueOf(monthOfYear+1);
			}
			pYear = year;
			// Keeping dateAndTime in step with the choice makes the next picker dialog open on
			// this same day.
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.YEAR, year);
			updateLabel();
		}
	};

	/**
	 * Writes the chosen date twice: as "yyyy-MM-dd " with a trailing space into the Date view, and
	 * as compact yyyyMMdd into SetDate. Every service task sends the SetDate value as Date, so
	 * with month "03" and day "05" the value sent ends in "0305".
	 */
	private void updateLabel() {
		FromDate = (TextView) findViewById(R.id.Date);
		SetDate = (EditText) findViewById(R.id.SetDate);
		FromDate.setText(
				new StringBuilder()
				.append(pYear).append("-")
				.append(pMonth).append("-")
				.append(pDay).append(" "));

		SetDate.setText(
				new StringBuilder()
				.append(pYear)
				.append(pMonth).append(pDay));
	}
	
	// /***********************Setup******************
	DateFormat fmtDateAndTime2 = DateFormat.getDateTimeInstance();
	private Handler handler = new Handler(); 
	private ProgressBar progressBar1;
	/**
	 * Both are set once in onCreate. setUpInfo uses the mActiveNetInfo snapshot taken there, not a
	 * live network state.
	 */
	private ConnectivityManager mConnectivityManager = null;
	private NetworkInfo mActiveNetInfo = null;
	public boolean NaviBarActivity;

	// /***********************End Setup******************
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the intent extras must be copied into ID_fromlistbutt, Dt and UID_pass
		// before PageNoGenServices is constructed at the end, because that task reads UID_pass in
		// its field initializers.
		super.onCreate(savedInstanceState); 
		// ----------------------------------------------
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Any saved value other than "English" selects Chinese resources, including the
		// "YourValue" default used when nothing was saved.
		String Setting = prefs.getString("Item_Value", "YourValue");
		String lang = "";
		if (Setting.equals("English")) {
			lang = "en";
		} else {
			lang = "zh";
		}
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
        // The configuration is updated before setContentView so the inflated layout and its
        // strings come from the chosen language's resources.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		// ----------------------------------------------
		setContentView(R.layout.betrecord);

		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		progressBar1.setVisibility(ProgressBar.INVISIBLE);

		// The launching screen is expected to pass passfrommenu, DtValue and Passed_UID. A missing
		// extra is null: it shows as " null" in ID_fromlistbutt after the string concatenation and
		// as empty text in the other two views.
		Intent i = getIntent();
		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		TextView tb_Dt = (TextView) findViewById(R.id.Dt);
		TextView tb_UID = (TextView) findViewById(R.id.UID_pass);

		ID_fromlistbutt.setText(" " + i.getStringExtra("passfrommenu"));
		tb_Dt.setText(i.getStringExtra("DtValue"));
		tb_UID.setText(i.getStringExtra("Passed_UID"));
		
		mConnectivityManager =
				(ConnectivityManager)getSystemService(
						Activity.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		
		// With no active network, myDialog offers only a Confirm button that finishes the
		// activity. The rest of onCreate still runs, including the PageNoGenServices request.
		if(mActiveNetInfo==null)
		{
			myDialog();
		}else{
			setUpInfo();
		}
		// ***************Setup************************************************************
		Button BtnFromDate  = (Button) findViewById(R.id.BtnFromDate);

		// Opens the picker at dateAndTime. The chosen date comes back through dateSetListener, not
		// through this handler.
		BtnFromDate.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(Betting_Record.this, dateSetListener, 
						dateAndTime.get(Calendar.YEAR), 
						dateAndTime.get(Calendar.MONTH), 
						dateAndTime.get(Calendar.DAY_OF_MONTH)).show();

			}});

		// At this point pYear is 0 and pMonth and pDay are null, so the labels get placeholder
		// text. The next lines replace Date with today's date in yyyy-MM-dd form, and SetDate is
		// derived from it further down.
		updateLabel();
		SimpleDateFormat df = new SimpleDateFormat(
		"yyyy-MM-dd");
		String strDt = df.format(new Date( System.currentTimeMillis())); 
		EditText CurrentDate = (EditText)findViewById(R.id.Date); 
		CurrentDate.setText(strDt.toString().trim());
		
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// Dispatches on the two page fields. Both filled with From not "0" runs a range query.
		// From filled with To empty, or both empty, runs a single-page query through
		// RecordServices, which sends PgNo "0" when From is empty. Any other mix, such as From
		// empty with To filled, or From "0" with To filled, starts no request.
		btnSubmit.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
				EditText PageTo = (EditText) findViewById(R.id.PageTo);
				if (!PageFrom.getText().toString().equals("")
						&& !PageTo.getText().toString().equals("")
						&& !PageFrom.getText().toString().equals("0")) {
					Button btnVoid = (Button) findViewById(R.id.Btn_Void);
					Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
					Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
					// The range path hides the void, edit and rebuy controls and both password
					// fields first. Those controls act on one page, and only a single-page reply
					// makes them visible again.
					btnRebuy.setVisibility(View.GONE);
					EditText etPass = (EditText) findViewById(R.id.EnterPass);
					EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
					btnVoid.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					etPass.setVisibility(View.GONE);
					etPass2.setVisibility(View.GONE);
					new RecordRangeServices().execute();

				} else if (!PageFrom.getText().toString().equals("")
						&& PageTo.getText().toString().equals("")) {
					new RecordServices().execute();
				} else if (PageFrom.getText().toString().equals("")
						&& PageTo.getText().toString().equals("") ) {
					new RecordServices().execute();
				} else if(PageFrom.getText().toString().equals("0")
						&& PageTo.getText().toString().equals("")) {
					Button btnVoid = (Button) findViewById(R.id.Btn_Void);
					Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
					Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
					btnRebuy.setVisibility(View.GONE);
					EditText etPass = (EditText) findViewById(R.id.EnterPass);
					EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
					btnVoid.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					etPass.setVisibility(View.GONE);
					etPass2.setVisibility(View.GONE);
					new RecordServices().execute();

				}
			}
		});

		// Shares whatever NewStr currently holds through the system chooser: the last result or
		// message any task wrote there.
		Button btnShare = (Button) findViewById(R.id.Btn_Share);
		btnShare.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView et = (TextView) findViewById(R.id.NewStr);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});
		Button btnShareWhatsApp = (Button) findViewById(R.id.Btn_ShareWhatsApp);
		btnShareWhatsApp.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView et = (TextView) findViewById(R.id.NewStr);

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Limiting the intent to one package makes startActivity throw
				// ActivityNotFoundException when that app is absent. The catch turns that into a
				// short toast instead of a crash.
				sendIntent.setPackage("com.whatsapp");
				sendIntent.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(),
							"WhatsApp have not been installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btnShareSMS = (Button) findViewById(R.id.Btn_ShareSMS);
		btnShareSMS.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");

				TextView et = (TextView) findViewById(R.id.NewStr);

				// From KitKat on, the intent targets the default SMS app's package when one is
				// set. When none is set, the plain ACTION_SEND intent lets the system choose a
				// handler.
				if (Build.VERSION.SDK_INT >=
						Build.VERSION_CODES.KITKAT) {
					// For versions at or above KitKat.
					String myPackage =
							Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
					Intent sms =
							new Intent(Intent.ACTION_SEND);
					sms.setType("text/plain");
					sms.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
					if (myPackage != null) {
						sms.setPackage(myPackage);
					}
					startActivity(sms);
				} else {
					// For older versions of Android.
					Intent sms = new Intent(Intent.ACTION_VIEW);
					// Data must be ONLY set using the Uri (not using setType)
					sms.setData(Uri.parse("sms:"));
					// The sms: VIEW intent on older versions reads its text from the sms_body
					// extra rather than EXTRA_TEXT.
					sms.putExtra("sms_body", et.getText().toString());
					startActivity(sms);
				}
			}});
		
		Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
		// Rebuy needs a specific page. An empty or "0" From only writes a prompt into NewStr, and
		// PageTo is not checked.
		btnRebuy.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
				if(!PageFrom.getText().toString().equals("0") && !PageFrom.getText().toString().equals("")){
					
					new RebuyServices().execute();
				}else{
					TextView et = (TextView) findViewById(R.id.NewStr);
					et.setText("Please Key In Specific Value for Page From.");
				}
			}
		});
		
		Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
		// Two checks run in order: EnterPass2 must be non-empty, then From must name a specific
		// page. Only then does EditServices run, sending that password.
		btnEdit.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText EnPass = (EditText) findViewById(R.id.EnterPass2);
				EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
				if(!EnPass.getText().toString().equals("")){
					// FailureCode is hidden and cleared before the request, so an earlier password
					// prompt does not stay on screen.
					TextView resultcode = (TextView) findViewById(R.id.FailureCode);
					resultcode.setVisibility(View.GONE);
					resultcode.setText("");

					if(!PageFrom.getText().toString().equals("0") && !PageFrom.getText().toString().equals("")){
					new EditServices().execute();
					}else{
						resultcode.setText("Please Key In Specific Value for Page From.");
					}
				}else{
					// An empty password makes FailureCode visible with the prompt, and no request
					// is sent.
					TextView resultcode = (TextView) findViewById(R.id.FailureCode);
					resultcode.setVisibility(View.VISIBLE);
					resultcode.setText("");
					resultcode.setText("Please key in your password.");
				 }
			}
		});

		Button btnPrint = (Button) findViewById(R.id.Btn_Print);
		// BTPrinter receives the NewStr text as the PrintCode extra. When NewStr is empty, nothing
		// is started.
		btnPrint.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView et = (TextView) findViewById(R.id.NewStr);
				Intent myIntent = new Intent(getApplicationContext(), BTPrinter.class);

				if (!et.getText().toString().equals("")) {
					myIntent.putExtra("PrintCode", et.getText().toString());
					startActivity(myIntent);
				}
			}
		});

		Button btnVoid = (Button) findViewById(R.id.Btn_Void);
		// A void is sent only for one page: From filled and not "0", To empty, and a password in
		// EnterPass. A missing password writes a red prompt into FailureCode. Every other case
		// hides the action controls and shows the one-record notice in NewStr.
		btnVoid.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
				EditText PageTo = (EditText) findViewById(R.id.PageTo);
				EditText EnPass = (EditText) findViewById(R.id.EnterPass);
				EditText EnPass2 = (EditText) findViewById(R.id.EnterPass2);

				if (!PageFrom.getText().toString().equals("") && PageTo.getText().toString().equals("")) {
					if(!PageTo.getText().toString().equals("0") && !PageFrom.getText().toString().equals("0")){
					if(!EnPass.getText().toString().equals("")){
						
							new VoidServices().execute();
						} else {

							TextView resultcode = (TextView) findViewById(R.id.FailureCode);
							resultcode.setText("");
							resultcode.setText("Please key in your password.");
							resultcode.setTextColor(Color.RED);
						}
						
					} else{
					Button btnVoid = (Button) findViewById(R.id.Btn_Void);
					Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
					Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
					btnVoid.setVisibility(View.GONE);
					btnRebuy.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					EnPass.setVisibility(View.GONE);
					EnPass2.setVisibility(View.GONE);
					TextView NewStr = (TextView) findViewById(R.id.NewStr);
					NewStr.setText("Only allow 1 record been deleted per 1 time.");
					NewStr.setTextColor(Color.BLACK);
					}
				} else {
					Button btnVoid = (Button) findViewById(R.id.Btn_Void);
					Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
					Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
					btnVoid.setVisibility(View.GONE);
					btnRebuy.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					EnPass.setVisibility(View.GONE);
					EnPass2.setVisibility(View.GONE);
					TextView NewStr = (TextView) findViewById(R.id.NewStr);
					NewStr.setText("Only allow 1 record been deleted per 1 time.");
					NewStr.setTextColor(Color.BLACK);
				}
			}
		});
		
		// SetDate is derived from Date with its dashes removed, so "yyyy-MM-dd" becomes yyyyMMdd,
		// the form the service tasks send. This replaces the placeholder updateLabel wrote above.
		EditText SetDate2 = (EditText)findViewById(R.id.Date);
		EditText NewDate =(EditText)findViewById(R.id.SetDate);
		String DateSel2 = SetDate2.getText().toString().replace("-","");

		NewDate.setText(DateSel2);

		EditText PageTo = (EditText) findViewById(R.id.PageTo);
		// The same test runs when PageTo gains and when it loses focus, and it holds whenever
		// PageTo has any text, "0" included. A filled To means a range, so the single-page actions
		// are hidden.
		PageTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					EditText PageTo = (EditText) findViewById(R.id.PageTo);
					if(PageTo.getText().toString().equals("0")
							|| !PageTo.getText().toString().equals(""))
					{
						Button btnVoid = (Button) findViewById(R.id.Btn_Void);
						Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
						Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
						EditText etPass = (EditText) findViewById(R.id.EnterPass);
						EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
						btnVoid.setVisibility(View.GONE);
						btnEdit.setVisibility(View.GONE);
						btnRebuy.setVisibility(View.GONE);
						etPass.setVisibility(View.GONE);
						etPass2.setVisibility(View.GONE);
					}
					
				}
				else
				{
					EditText PageTo = (EditText) findViewById(R.id.PageTo);
					if(PageTo.getText().toString().equals("0")
							|| !PageTo.getText().toString().equals(""))
					{
						Button btnVoid = (Button) findViewById(R.id.Btn_Void);
						Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
						Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
						EditText etPass = (EditText) findViewById(R.id.EnterPass);
						EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
						btnVoid.setVisibility(View.GONE);
						btnEdit.setVisibility(View.GONE);
						btnRebuy.setVisibility(View.GONE);
						etPass.setVisibility(View.GONE);
						etPass2.setVisibility(View.GONE);
					}
				}
			}
		});
		// Started last so the UID_pass text set above is already in place when the task's field
		// initializers read it. Its reply prefills PageFrom.
		new PageNoGenServices().execute();
	}

	/**
	 * Asks the PgNoAg method for a page number for this UID and writes the answer into PageFrom.
	 * It shows no progress dialog, and its reply replaces whatever PageFrom holds when it arrives.
	 */
	class PageNoGenServices extends AsyncTask <Void, Void, Object> {
		Intent intent = getIntent();
		TextView UID_pass = (TextView) findViewById(R.id.UID_pass);
		/**
		 * Read when the task is constructed on the UI thread, so later changes to UID_pass do not
		 * reach this request.
		 */
		String UIDValue = UID_pass.getText().toString();

		protected Object doInBackground(Void... params) {
			
			String response = "";
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "PgNoAg";
			String Lang = "EN";
			int player_id = 0;
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("UID", UIDValue);
			Request.addProperty("Lang", Lang);
			Request.addProperty("PlayerID", player_id);

			// A SOAP 1.2 envelope with dotNet set, which adjusts ksoap2's encoding for .NET-style
			// services. PlayerID is always 0 in this request.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(
					conn.getHttpsConnection(), 443, "/c.asmx", 10000);

			// Any failure, including a reply that is not a SoapPrimitive, becomes the exception's
			// toString text. That text has no leading numeric code, so the parse in onPostExecute
			// throws and its catch only logs.
			try {
				// callservice
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
				// getresponse
				SoapPrimitive sa;
				sa = (SoapPrimitive) envelope.getResponse();
				// output the result
				response = sa.toString();
			} catch (XmlPullParserException e) {
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;

		}

		// do something in the UI
		protected void onPostExecute(Object result) {
			try {
				// Splits on a literal pipe. The character class [|] is needed because a bare | is
				// regex alternation and would match the empty string. For example, "200|15" gives
				// ["200","15"] and PageFrom becomes "15".
				String[] responseValues = result.toString().split("[|]");				
				EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
				// Both branches do the same thing: any numeric code sets PageFrom to the second
				// field. The discarded parseInt of that field acts as a check: a non-numeric
				// second field throws, PageFrom keeps its text, and the catch only logs.
				if (Integer.parseInt(responseValues[0].toString()) == 200) {
					Integer.parseInt(responseValues[1]);
					
					PageFrom.setText(responseValues[1].toString());
					PageFrom.setSelection(PageFrom.getSelectionStart()+1);
					                                  
				}else{
					Integer.parseInt(responseValues[1]);
			
					PageFrom.setText(responseValues[1].toString());
					PageFrom.setSelection(PageFrom.getSelectionStart()+1);
				}
			} catch (Exception e) {
				System.out.println("onPostExecute  " + e.getMessage());
			}
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Voids the bet on one page through BetVoidPwSec, using the EnterPass password. Its fields are
	 * read from views and the intent at construction on the UI thread, so the values sent are
	 * those present at the tap. It has no onPreExecute, so no progress dialog is shown.
	 */
	class VoidServices extends AsyncTask<Void, Void, Object> {
		Intent intent = getIntent();
		
		String passvalue = intent.getStringExtra("passfromlistbutt");
		TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		
		EditText DateSel = (EditText) findViewById(R.id.SetDate);
		EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
		EditText Num = (EditText) findViewById(R.id.Num);
		EditText EnterPass = (EditText) findViewById(R.id.EnterPass);

		String DateSelValue = DateSel.getText().toString();
		String PageFromValue = PageFrom.getText().toString();
		String EnterPassValue = EnterPass.getText().toString();

		protected Object doInBackground(Void... params) {
			String response = "";
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "BetVoidPwSec";
			
			// milisec is only the millisecond field of the current time, 0 to 999, not an epoch
			// timestamp.
			Calendar rightNow = Calendar.getInstance();
            int milisec = rightNow.get(Calendar.MILLISECOND);
            
			String Lang = "EN";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("UID", intent.getStringExtra("Passed_UID"));
			Request.addProperty("Lang", Lang);
			Request.addProperty("Date", DateSelValue);
			// PgNo is sent as an int here, while RecordServices and RecordRangeServices send the
			// page as text. PageFromValue must therefore parse as an integer.
			Request.addProperty("PgNo", Integer.parseInt(PageFromValue));
			Request.addProperty("Pwd", EnterPassValue);
			Request.addProperty("milisec", milisec);
			
			// SOAP 1.1; PageNoGenServices uses SOAP 1.2 instead.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(
					conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			// 提高debug功能，就可以看到report的訊息
			// 使用SoapPrimitive貯存SOAP呼叫的返回訊息
			androidHttpTransport.debug = true;

			try {
				// callservice
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
				// getresponse
				SoapPrimitive sa;
				sa = (SoapPrimitive) envelope.getResponse();
				// output the result
				response = sa.toString();
				
			} catch (XmlPullParserException e) {
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;

		}

		// do something in the UI
		protected void onPostExecute(Object result) {
			// A 200 reply shows the second field in red, with each ^ turned into a line break. Any
			// other code shows it plain in black. Both outcomes hide the void, edit and rebuy
			// controls and the password fields, so another action needs a fresh single-page
			// lookup.
			String[] responseValues = result.toString().split("[|]");
			TextView New_Result = (TextView) findViewById(R.id.PassRecord);
			TextView Result_code = (TextView) findViewById(R.id.FailureCode);
			TextView NewStr = (TextView) findViewById(R.id.NewStr);
			EditText EnPass = (EditText) findViewById(R.id.EnterPass);
			EditText EnPass2 = (EditText) findViewById(R.id.EnterPass2);
			Button btnVoid = (Button) findViewById(R.id.Btn_Void);
			Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
			Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
			// PassRecord and FailureCode are cleared first so earlier audit text or prompts do not
			// sit beside the void result.
			Result_code.setText("");
			New_Result.setText("");
			try {
				if (Integer.parseInt(responseValues[0].toString()) == 200) {
					NewStr.setText(responseValues[1].toString()
							.replace("^", "\n").toString());
					NewStr.setTextColor(Color.RED);
					btnRebuy.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					btnVoid.setVisibility(View.GONE);
					EnPass.setVisibility(View.GONE);
					EnPass2.setVisibility(View.GONE);
				}else{
					NewStr.setText(responseValues[1].toString());
					NewStr.setTextColor(Color.BLACK);
					btnRebuy.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					btnVoid.setVisibility(View.GONE);
					EnPass.setVisibility(View.GONE);
					EnPass2.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Reached when the first field is not an integer, such as exception text from
				// doInBackground, or when the second field is missing. The user sees a toast and
				// the controls stay as they were.
				System.out.println("onPostExecute  " + e.getMessage());
				ProgressDialog1.dismiss();
				Toast.makeText(getApplicationContext(), "Please check your ticket due to abnormal progress",Toast.LENGTH_LONG).show();
			}
			
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Fetches the audit of one page through BetAuditAg_WithPass, sending the EnterPass2 password.
	 * On success it hands the reply to the Edit or EditL screen and closes this one.
	 */
	class EditServices extends AsyncTask<Void, Integer, Object> {
		Intent intent = getIntent();
		
		String passvalue = intent.getStringExtra("passfromlistbutt");
		TextView SSD = (TextView) findViewById(R.id.Date);
		TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);

		
		EditText DateSel = (EditText) findViewById(R.id.SetDate);
		EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
		EditText PageTo = (EditText) findViewById(R.id.PageTo);
		EditText Num = (EditText) findViewById(R.id.Num);

		String DateSelValue = DateSel.getText().toString();
		String PageFromValue = PageFrom.getText().toString();

		EditText EnterPass2 = (EditText) findViewById(R.id.EnterPass2);
		String Pwd = EnterPass2.getText().toString();
		/**
		 * Runs on the UI thread before doInBackground. Cancel dismisses the dialog and calls
		 * cancel(true), which interrupts the worker thread. AsyncTask then calls onCancelled
		 * instead of onPostExecute.
		 */
		protected void onPreExecute() {
			Betting_Record.this.setProgressBarIndeterminateVisibility(true);

			// ProgressDialog1 is shared by EditServices, RebuyServices and
			// RecordServices. The task started last owns it. ProgressDialog2 belongs only
			// to RecordRangeServices.
			ProgressDialog1 = new ProgressDialog(Betting_Record.this);
			ProgressDialog1.setMessage("Sending Your request...");
			ProgressDialog1.setTitle("Loading");

			ProgressDialog1.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ProgressDialog1.dismiss();
							EditServices.this.cancel(true);
						}
					});

			ProgressDialog1.show();
			super.onPreExecute();
		}

		/**
		 * Sends the page as an int, so PageFromValue must be an integer string. The password is
		 * the EnterPass2 text captured at construction.
		 */
		protected Object doInBackground(Void... params) {
			String response = "";
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "BetAuditAg_WithPass";
			String Lang = "EN";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("UID", intent.getStringExtra("Passed_UID"));
			Request.addProperty("Lang", Lang);
			Request.addProperty("Date", DateSelValue);
			Request.addProperty("PgNo", Integer.parseInt(PageFromValue));
			Request.addProperty("player_id", 0);
			Request.addProperty("Pwd", Pwd);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(
					conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			// 提高debug功能，就可以看到report的訊息
			// 使用SoapPrimitive貯存SOAP呼叫的返回訊息
			androidHttpTransport.debug = true;

			try {
				// callservice
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
				// getresponse
				SoapPrimitive sa;
				sa = (SoapPrimitive) envelope.getResponse();
				// output the result
				response = sa.toString();
				// Ten progress ticks with 50 ms sleeps add about half a second after a successful
				// reply. onProgressUpdate only calls super, so the ticks change no view, and the
				// pause is skipped when the call throws.
				for (int i = 0; i < 10; i++) {
					publishProgress(i);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// When cancel(true) interrupts a sleep, the stack trace is printed and the
						// loop continues with the next tick.
						e.printStackTrace();
					}
				}
			} catch (XmlPullParserException e) {
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;
		}

		// 當publishProgress呼叫時,傳遞進來的i資料將會傳進values,完成onProgressUpdate是UI的更新Task.
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		// do something in the UI
		protected void onPostExecute(Object result) {
			// A 200 reply fills PassRecord with field 1, with ^ becoming line breaks, then picks
			// the next screen by the last field: "True" opens Edit, anything else opens EditL. For
			// "200|A^B|True", PassRecord shows "A" and "B" on two lines and Edit opens. For
			// "200|A", the last field is "A", so EditL opens.
			System.out.println(result.toString());
			String[] responseValues = result.toString().split("[|]");
			TextView New_Result = (TextView) findViewById(R.id.PassRecord);
			TextView Result_code = (TextView) findViewById(R.id.FailureCode);
			EditText etPageFrom = (EditText) findViewById(R.id.PageFrom);
			TextView NewStr = (TextView) findViewById(R.id.NewStr);
			Result_code.setText("");
			NewStr.setText("");

			try {
				if (Integer.parseInt(responseValues[0].toString()) == 200) {
					New_Result.setText(responseValues[1].toString()
							.replace("^", "\n").toString());
					if (responseValues[responseValues.length - 1].toString()
							.equals("True")) {
						Intent nextScreen = new Intent(getApplicationContext(),
								Edit.class);
						nextScreen.putExtra("passfrommenu",
								intent.getStringExtra("passfrommenu"));
						nextScreen.putExtra("DtValue",
								intent.getStringExtra("DtValue"));
						// The full raw reply travels as PassedBetR and the formatted text as
						// PassedBetRcode, along with the page and the compact yyyyMMdd date read
						// from SetDate.
						nextScreen.putExtra("PassedBetR", result.toString());
						nextScreen.putExtra("PassedBetRcode",
								New_Result.getText().toString());
						nextScreen.putExtra("Passed_UID",
								intent.getStringExtra("Passed_UID"));
						nextScreen.putExtra("PageNo",
								etPageFrom.getText().toString());
						nextScreen.putExtra("DateGet", DateSel.getText()
								.toString());
						startActivity(nextScreen);
						// finish closes this screen after the next one starts. The code below
						// still runs, so the dialog is dismissed either way.
						finish();
					} else {
						Intent nextScreen = new Intent(getApplicationContext(),
								EditL.class);
						nextScreen.putExtra("passfrommenu",
								intent.getStringExtra("passfrommenu"));
						nextScreen.putExtra("DtValue",
								intent.getStringExtra("DtValue"));
						nextScreen.putExtra("PassedBetR", result.toString());
						nextScreen.putExtra("PassedBetRcode",
								New_Result.getText().toString());
						nextScreen.putExtra("Passed_UID",
								intent.getStringExtra("Passed_UID"));
						nextScreen.putExtra("PageNo",
								etPageFrom.getText().toString());
						nextScreen.putExtra("DateGet", DateSel.getText()
								.toString());
						startActivity(nextScreen);
						finish();
					}
				}else{
					// Non-200 replies put the server's message in NewStr in black and keep this
					// screen open.
					NewStr.setTextColor(Color.BLACK);
					NewStr.setText(responseValues[1].toString());
				}
				
				ProgressDialog1.dismiss();
				Betting_Record.this
						.setProgressBarIndeterminateVisibility(false);
				super.onPostExecute(result);
			} catch (Exception e) {
				// Reached when field 0 is not an integer or field 1 is missing, such as when
				// doInBackground returned exception text. The dialog is closed and a toast
				// explains the failure.
				System.out.println("onPostExecute  " + e.getMessage());
				ProgressDialog1.dismiss();
				Toast.makeText(getApplicationContext(), "Please check your ticket due to abnormal progress",Toast.LENGTH_LONG).show();
			}
			
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Has the same request shape as EditServices but calls BetAuditAg with no password. A 200
	 * reply opens BettingL with the raw reply, the formatted reply and the UID, but not the page
	 * and date extras that Edit receives.
	 */
	class RebuyServices extends AsyncTask<Void, Integer, Object> {
		Intent intent = getIntent();
		
		String passvalue = intent.getStringExtra("passfromlistbutt");
		TextView SSD = (TextView) findViewById(R.id.Date);
		TextView IP_Add = (TextView) findViewById(R.id.IP_Add);
		TextView ID_fromlistbutt = (TextView) findViewById(R.id.ID_fromlistbutt);
		
		EditText DateSel = (EditText) findViewById(R.id.SetDate);
		EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
		EditText PageTo = (EditText) findViewById(R.id.PageTo);
		EditText Num = (EditText) findViewById(R.id.Num);
		
		
		String PageFromValue = PageFrom.getText().toString();
		String DateSelValue = DateSel.getText().toString();

		protected void onPreExecute() {
			Betting_Record.this.setProgressBarIndeterminateVisibility(true);

			ProgressDialog1 = new ProgressDialog(Betting_Record.this);
			ProgressDialog1.setMessage("Sending Your request...");
			ProgressDialog1.setTitle("Loading");

			ProgressDialog1.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ProgressDialog1.dismiss();
							RebuyServices.this.cancel(true);
						}
					});

			ProgressDialog1.show();
			super.onPreExecute();
		}

		protected Object doInBackground(Void... params) {
			String response = "";
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "BetAuditAg";
			String Lang = "EN";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("UID", intent.getStringExtra("Passed_UID"));
			Request.addProperty("Lang", Lang);
			Request.addProperty("Date", DateSelValue);
			Request.addProperty("PgNo", Integer.parseInt(PageFromValue));
			Request.addProperty("player_id", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(
					conn.getHttpsConnection(), 443, "/c.asmx", 10000);
			// 提高debug功能，就可以看到report的訊息
			// 使用SoapPrimitive貯存SOAP呼叫的返回訊息
			androidHttpTransport.debug = true;

			try {
				// callservice
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
				// getresponse
				SoapPrimitive sa;
				sa = (SoapPrimitive) envelope.getResponse();
				// output the result
				response = sa.toString();
				// The same half-second pause as in EditServices, taken only after a successful
				// call.
				for (int i = 0; i < 10; i++) {
					publishProgress(i);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (XmlPullParserException e) {
				response = e.toString();
			} catch (Exception e) {
				response = e.toString();
			}
			return response;
		}

		// 當publishProgress呼叫時,傳遞進來的i資料將會傳進values,完成onProgressUpdate是UI的更新Task.
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		// do something in the UI
		protected void onPostExecute(Object result) {
			// Field 1, with ^ as line breaks, is shown in PassRecord before the screen changes. On
			// any other code the message goes to NewStr in black and this screen stays.
			System.out.println(result.toString());
			String[] responseValues = result.toString().split("[|]");
			TextView New_Result = (TextView) findViewById(R.id.PassRecord);
			TextView Result_code = (TextView) findViewById(R.id.FailureCode);
			TextView NewStr = (TextView) findViewById(R.id.NewStr);
			Result_code.setText("");
			NewStr.setText("");

			try {
				if (Integer.parseInt(responseValues[0].toString()) == 200) {
					New_Result.setText(responseValues[1].toString()
							.replace("^", "\n").toString());
					// Whatever the last field of the reply says, BettingL, the rebuy screen, opens.
					if (responseValues[responseValues.length - 1].toString()
							.equals("True")) {
						Intent nextScreen = new Intent(getApplicationContext(),
								BettingL.class);
						nextScreen.putExtra("passfrommenu",
								intent.getStringExtra("passfrommenu"));
						nextScreen.putExtra("DtValue",
								intent.getStringExtra("DtValue"));
						nextScreen.putExtra("PassedBetR", result.toString());
						nextScreen.putExtra("PassedBetRcode",
								New_Result.getText().toString());
						nextScreen.putExtra("Passed_UID",
								intent.getStringExtra("Passed_UID"));

						startActivity(nextScreen);
						finish();
					} else {
						Intent nextScreen = new Intent(getApplicationContext(),
								BettingL.class);
						nextScreen.putExtra("passfrommenu",
								intent.getStringExtra("passfrommenu"));
						nextScreen.putExtra("DtValue",
								intent.getStringExtra("DtValue"));
						nextScreen.putExtra("PassedBetR", result.toString());
						nextScreen.putExtra("PassedBetRcode",
								New_Result.getText().toString());
						nextScreen.putExtra("Passed_UID",
								intent.getStringExtra("Passed_UID"));

						startActivity(nextScreen);
						finish();
					}
				}else{
					NewStr.setTextColor(Color.BLACK);
					NewStr.setText(responseValues[1].toString());
				}
				
				ProgressDialog1.dismiss();
				Betting_Record.this
						.setProgressBarIndeterminateVisibility(false);
				super.onPostExecute(result);
			} catch (Exception e) {
				System.out.println("onPostExecute  " + e.getMessage());
				ProgressDialog1.dismiss();
				Toast.makeText(getApplicationContext(), "Please check your ticket due to abnormal progress",Toast.LENGTH_LONG).show();
			}
			
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Lists the records from page PgNo to PgNoTo through BetHisAgPgNoTo, sending both pages as
	 * text without parsing. It uses its own ProgressDialog2, so its dialog is separate from the
	 * one the other tasks replace.
	 */
	class RecordRangeServices extends AsyncTask<Void, Integer, Object> {
		Intent intent = getIntent();
		
		EditText DateSel = (EditText) findViewById(R.id.SetDate);
		EditText PageFrom = (EditText) findViewById(R.id.PageFrom);
		EditText PageTo = (EditText) findViewById(R.id.PageTo);

		String DateSelValue = DateSel.getText().toString();
		String PageFromValue = PageFrom.getText().toString();

		String PageToValue = PageTo.getText().toString();

		protected void onPreExecute() {
			Betting_Record.this.setProgressBarIndeterminateVisibility(true);

			ProgressDialog2 = new ProgressDialog(Betting_Record.this);
			ProgressDialog2.setMessage("Sending Your request...");
			ProgressDialog2.setTitle("Loading");

			ProgressDialog2.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ProgressDialog2.dismiss();
							RecordRangeServices.this.cancel(true);
						}
					});

			ProgressDialog2.show();
			super.onPreExecute();
		}

		protected Object doInBackground(Void... params) {
			String response = "";
			// A fallback reply in the same code|text shape with code 100. A failed call still
			// reaches the non-200 branch and shows this message. response2 is replaced only after
			// a successful getResponse cast, so any exception leaves this default.
			String response2 = "100| Internet connection unstable";
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "BetHisAgPgNoTo";
			String Lang = "EN";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("UID", intent.getStringExtra("Passed_UID"));
			Request.addProperty("Lang", Lang);
			Request.addProperty("Date", DateSelValue);
			Request.addProperty("PgNo", PageFromValue);
			Request.addProperty("PgNoTo", PageToValue);
			Request.addProperty("player_id", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(
					conn.getHttpsConnection(), 443, "/c.asmx", 10000);

			androidHttpTransport.debug = true;
			try {
				// callservice
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
				// getresponse
				SoapPrimitive sa2;
				sa2 = (SoapPrimitive) envelope.getResponse();
				response = sa2.toString();
				// output the result
				response2 = sa2.toString();
				// Ten ticks with 100 ms sleeps keep the dialog up about one second after a
				// successful reply. onProgressUpdate changes no view.
				for (int i = 0; i < 10; i++) {
					publishProgress(i);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				response = response2;
			}
			return response;
		}

		// 當publishProgress呼叫時,傳遞進來的i資料將會傳進values,完成onProgressUpdate是UI的更新Task.
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		// do something in the UI
		protected void onPostExecute(Object result) {
			// The reply's second field holds one or more records separated by "^^", and a single ^
			// marks a line break inside a record.
			String[] responseValues = result.toString().split("[|]");
			TextView New_Result = (TextView) findViewById(R.id.NewStr);
			
			String tem = responseValues[1].toString();
			final String[] strArray = tem.split("\\^\\^");

			try {
				New_Result.setText("");
				if (Integer.parseInt(responseValues[0].toString()) == 200) {
					// Hides the single-page actions if, when the reply arrives, the fields
					// describe one page: From filled and not "0", and To empty.
					if (!PageFrom.getText().toString().equals("")
							&& PageTo.getText().toString().equals("")
							&& !PageFrom.getText().toString().equals("0")) {
						Button btnVoid = (Button) findViewById(R.id.Btn_Void);
						Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
						Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
						EditText etPass = (EditText) findViewById(R.id.EnterPass);
						EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
						btnVoid.setVisibility(View.GONE);
						btnEdit.setVisibility(View.GONE);
						btnRebuy.setVisibility(View.GONE);
						etPass.setVisibility(View.GONE);
						etPass2.setVisibility(View.GONE);
					}
					// A single record is shown in one colour: red if it contains "(VOID", black
					// otherwise.
					if (strArray.length == 1) {
						strArray[0] = strArray[0].replace("^", "\n")
								.toString();
						if (strArray[0].contains("(VOID")) {
							New_Result.setText(strArray[0].toString() + "\n");
							New_Result.setTextColor(Color.RED);
						} else {
							New_Result.setText(strArray[0].toString() + "\n");
							New_Result.setTextColor(Color.BLACK);
							
						}

					} else {
						// Several records each get their own colour through ForegroundColorSpan.
						// For example, "200|A^B^^C (VOID)" splits into "A^B" and "C (VOID)". The
						// first shows as "A" and "B" in black and the second in red. Each is
						// followed by a blank line, because one newline is appended to the record
						// and another when the SpannableString is built.
						SpannableStringBuilder ss = new SpannableStringBuilder();
						for (int i = 0; i < strArray.length; i++) {

							strArray[i] = strArray[i].replace("^", "\n")
									.toString();
							strArray[i] = strArray[i] + "\n";

							if (strArray[i].contains("(VOID")) {
								SpannableString s = new SpannableString(strArray[i].toString() + "\n");
								s.setSpan(new ForegroundColorSpan(Color.RED),
										0, strArray[i].length(), 0);

								ss.append(s);
							} else {
								SpannableString s = new SpannableString(strArray[i].toString() + "\n");
								s.setSpan(new ForegroundColorSpan(Color.BLACK),
										0, strArray[i].length(), 0);

								ss.append(s);
							}
						}
						New_Result.setText(ss, TextView.BufferType.SPANNABLE);
					}
				} else {
					// Any other code, including the code-100 fallback, hides the single-page
					// actions and shows field 1, such as " Internet connection unstable".
					Button btnVoid = (Button) findViewById(R.id.Btn_Void);
					Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
					Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
					EditText etPass = (EditText) findViewById(R.id.EnterPass);
					EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
					btnVoid.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					btnRebuy.setVisibility(View.GONE);
					etPass.setVisibility(View.GONE);
					etPass2.setVisibility(View.GONE);
					New_Result.setTextColor(Color.BLACK);
					New_Result.setText(responseValues[1].toString());
				}
				
				Betting_Record.this
						.setProgressBarIndeterminateVisibility(false);
				ProgressDialog2.dismiss();
				super.onPostExecute(result);
			} catch (Exception e) {
				System.out.println("onPostExecute  " + e.getMessage().toString());
				// A non-numeric first field lands here. ProgressDialog2 is closed before the toast
				// so the screen is not left behind a dialog.
				ProgressDialog2.dismiss();
				Toast.makeText(getApplicationContext(), "Connection Error",Toast.LENGTH_LONG).show();
			}
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Looks up a single page through BetHisAg, or page 0 when From is empty. It is the only code
	 * that makes the void, edit and rebuy buttons and both password fields visible. It does so
	 * only on a 200 reply while the fields still describe one specific page.
	 */
	class RecordServices extends AsyncTask<Void, Integer, Object> {
		Intent intent = getIntent();

		TextView pass1 = (TextView) findViewById(R.id.pass1);
		TextView pass3 = (TextView) findViewById(R.id.pass3);
		
		EditText DateSel = (EditText) findViewById(R.id.SetDate);
		EditText PageFrom = (EditText) findViewById(R.id.PageFrom);

		String DateSelValue = DateSel.getText().toString();
		String PageFromValue = PageFrom.getText().toString();

		protected void onPreExecute() {
			Betting_Record.this.setProgressBarIndeterminateVisibility(true);
			ProgressDialog1 = new ProgressDialog(Betting_Record.this);
			ProgressDialog1.setMessage("Sending Your request...");
			ProgressDialog1.setTitle("Loading");

			ProgressDialog1.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ProgressDialog1.dismiss();
							RecordServices.this.cancel(true);
						}
					});

			ProgressDialog1.show();
			super.onPreExecute();
		}

		protected Object doInBackground(Void... params) {
			String response = "";
			// A fallback reply with code 100, returned whenever the call fails, so onPostExecute
			// shows its text through the non-200 branch.
			String response2 = "100| Internet connection unstable ";
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "BetHisAg";

			String Lang = "EN";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("UID", intent.getStringExtra("Passed_UID"));
			Request.addProperty("Lang", Lang);
			Request.addProperty("Date", DateSelValue);
			// An empty From is sent as "0", and a "0" the user typed is sent unchanged, so both
			// reach the service the same way.
			if (PageFromValue.equals("")) {
				Request.addProperty("PgNo", "0");
			} else {
				Request.addProperty("PgNo", PageFromValue);
			}
			Request.addProperty("player_id", 0);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			KeepAliveHttpsTransportSE androidHttpTransport = new KeepAliveHttpsTransportSE(
					conn.getHttpsConnection(), 443, "/c.asmx", 10000);

			androidHttpTransport.debug = true;
			try {
				// callservice
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
				// getresponse
				SoapPrimitive sa2;
				sa2 = (SoapPrimitive) envelope.getResponse();
				response = sa2.toString();
				// output the result
				response2 = sa2.toString();
				for (int i = 0; i < 10; i++) {
					publishProgress(i);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (XmlPullParserException e) {
				response = response2;
			} catch (Exception e) {
				e.printStackTrace();
				// With debug set on the transport, ksoap2 keeps the raw request and response XML
				// in requestDump and responseDump. They are printed here to help trace a failed
				// call.
				System.out.println("Check BR :"+ e.getMessage()+ " Response Dump :"+ androidHttpTransport.responseDump + "Request Dump :"+ androidHttpTransport.requestDump);
				response = response2;
			}
			return response;
		}

		// 當publishProgress呼叫時,傳遞進來的i資料將會傳進values,完成onProgressUpdate是UI的更新Task.
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		// do something in the UI
		protected void onPostExecute(Object result) {
			// Records arrive in the same form as in RecordRangeServices: "^^" between records, "^"
			// for line breaks, and red for any record containing "(VOID".
			String[] responseValues = result.toString().split("[|]");
			String tem = responseValues[1].toString();
			final String[] strArray = tem.split("\\^\\^");
			TextView New_Result = (TextView) findViewById(R.id.NewStr);

			try {
				// PageTo is looked up fresh here because this task, unlike RecordRangeServices,
				// keeps no field for it.
				EditText PageTo = (EditText) findViewById(R.id.PageTo);
				New_Result.setText("");

				if (Integer.parseInt(responseValues[0].toString()) == 200) {
					// Only a 200 reply for one specific page, judged by the fields as they are
					// now, reveals the action controls, since void, edit and rebuy each act on a
					// single page.
					if (!PageFrom.getText().toString().equals("")
							&& PageTo.getText().toString().equals("")
							&& !PageFrom.getText().toString().equals("0")) {
						Button btnVoid = (Button) findViewById(R.id.Btn_Void);
						Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
						Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
						EditText etPass = (EditText) findViewById(R.id.EnterPass);
						EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
						btnVoid.setVisibility(View.VISIBLE);
						btnEdit.setVisibility(View.VISIBLE);
						btnRebuy.setVisibility(View.VISIBLE);
						etPass.setVisibility(View.VISIBLE);
						etPass2.setVisibility(View.VISIBLE);
					}
					if (strArray.length == 1) {
						strArray[0] = strArray[0].replace("^", "\n")
								.toString();
						if (strArray[0].contains("(VOID")) {
							New_Result.setText(strArray[0] + "\n");
							New_Result.setTextColor(Color.RED);
						} else {
							New_Result.setText(strArray[0] + "\n");
							New_Result.setTextColor(Color.BLACK);
							
						}

					} else {
						SpannableStringBuilder ss = new SpannableStringBuilder();
						for (int i = 0; i < strArray.length; i++) {

							strArray[i] = strArray[i].replace("^", "\n")
									.toString();
							strArray[i] = strArray[i] + "\n";

							if (strArray[i].contains("(VOID")) {
								SpannableString s = new SpannableString(strArray[i].toString() + "\n");
								s.setSpan(new ForegroundColorSpan(Color.RED),
										0, strArray[i].length(), 0);

								ss.append(s);
							} else {
								SpannableString s = new SpannableString(strArray[i].toString() + "\n");
								s.setSpan(new ForegroundColorSpan(Color.BLACK),
										0, strArray[i].length(), 0);

								ss.append(s);
							}
						}
						New_Result.setText(ss, TextView.BufferType.SPANNABLE);
					}
				} else {
					Button btnVoid = (Button) findViewById(R.id.Btn_Void);
					Button btnRebuy = (Button) findViewById(R.id.Btn_Rebuy);
					Button btnEdit = (Button) findViewById(R.id.Btn_Edit);
					EditText etPass = (EditText) findViewById(R.id.EnterPass);
					EditText etPass2 = (EditText) findViewById(R.id.EnterPass2);
					btnVoid.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					btnRebuy.setVisibility(View.GONE);
					etPass.setVisibility(View.GONE);
					etPass2.setVisibility(View.GONE);
					// Unlike the range query, this shows the whole raw reply with its code, such
					// as "100| Internet connection unstable ".
					New_Result.setText(result.toString());
					New_Result.setTextColor(Color.BLACK);
				}
				
				Betting_Record.this
						.setProgressBarIndeterminateVisibility(false);
				ProgressDialog1.dismiss();
				super.onPostExecute(result);
			} catch (Exception e) {
				System.out.println("onPostExecute  " + e.getMessage());
				ProgressDialog1.dismiss();
				Toast.makeText(getApplicationContext(), "Unable to connect",Toast.LENGTH_LONG).show();
			}
			

		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Returns the first non-loopback IPv4 address found, walking interfaces and their addresses in
	 * the order the system lists them, and skips IPv6 addresses. It returns null when there is no
	 * such address or when the interface list cannot be read (SocketException).
	 */
	public String getLocalIpAddress() {
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) 
	        {

	            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
	            for (InetAddress addr : addrs) {
	                if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)    
	                  {
	                    String ip = addr.getHostAddress();
	                    return ip;
	                }
	            }
	        }
	    } catch (SocketException ex) {

	    }
	    return null;
	}
	
	/**
	 * Writes the device's IPv4 address into IP_Add. It must only run with a non-null
	 * mActiveNetInfo, which onCreate checks first. Wi-Fi, mobile and other network types all use
	 * the same lookup.
	 */
	public void setUpInfo(){
		TextView mDataTextView = (TextView)findViewById(R.id.IP_Add);
		if(mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			mDataTextView.setText(getLocalIpAddress());
		}else if(mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			mDataTextView.setText(getLocalIpAddress());
		}else{
			mDataTextView.setText(getLocalIpAddress());
		}
	}

	/**
	 * Switches the app's resources to lang, then restarts at ChooseAct, passing the text of the
	 * PassValue, dt and UID views as passfrommenu, DtValue and Passed_UID. FLAG_ACTIVITY_CLEAR_TOP
	 * removes activities above an existing ChooseAct, and finish closes this screen.
	 */
	public void setLocale(String lang) {
		TextView tb_UID = (TextView) findViewById(R.id.PassValue);
		TextView tb_Date = (TextView) findViewById(R.id.dt);
		TextView tb_UIDPass = (TextView) findViewById(R.id.UID);
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		
		Intent myIntent = new Intent(this, ChooseAct.class);
		myIntent.putExtra("DtValue", tb_Date.getText().toString());
		myIntent.putExtra("passfrommenu", tb_UID.getText().toString());
		myIntent.putExtra("Passed_UID", tb_UIDPass.getText().toString());
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Offers the two languages with the saved one preselected: index 0 when the stored Item_Value
	 * is "English", index 1 for anything else, including the "YourValue" default. A tap applies
	 * the locale through setLocale and then stores the choice. The store still runs because finish
	 * only schedules the close.
	 */
	public void ChooseLocale() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final CharSequence[] items = { "English", "中国"	};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.Language));
		TextView Present_Lang = (TextView) findViewById(R.id.Lang_Prf);
		Present_Lang.setText(pref.getString("Item_Value", "YourValue"));

		int checkedItem = 0;
		if (!Present_Lang.getText().toString().equals("English")) {
			checkedItem = 1;
		}

		builder.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (items[item] == "English") {
							setLocale("en"); // English
							savePreferences("Item_Value", "English");
						}
						if (items[item] == "中国") {
							setLocale("zh"); // Chinese
							savePreferences("Item_Value", "中国");
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true); // 點空處是否自動關閉
	}

	private void savePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously and returns a success flag that is ignored here.
		edit.commit();
	}

	/**
	 * Stores the value in the default shared preferences, the same store onCreate reads Item_Value
	 * from, so the next launch of this screen uses the chosen language.
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Applies the same rule as onCreate, English for "English" and Chinese otherwise, but through
	 * setLocale. Calling it therefore always restarts at ChooseAct and closes this screen.
	 */
	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		TextView Present_Lang = (TextView) findViewById(R.id.Lang_Prf);
		Present_Lang.setText(sharedPreferences.getString("Item_Value",
				"YourValue"));
		if (Present_Lang.getText().toString().equals("English")) {
			setLocale("en");
		}else {
			setLocale("zh");
		}
	}
	
	/**
	 * Tells the user to check the connection. Confirm dismisses the dialog and finishes the
	 * activity.
	 */
	private void myDialog()
	{
		new AlertDialog.Builder(this)
	    .setTitle("Attention!")
	    .setMessage("Please check the Internet connection.")
	    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) { 
	    	  	dialog.dismiss();
	    	  	Betting_Record.this.finish();
	      }
	     }) 
	    .create().show();
	}
}
