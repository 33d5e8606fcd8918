/*
 * Shows the failure text passed in Passed_Fail and calls no service. The OK button only finishes
 * this screen.
 */
package com.example.bet_sia;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows why a bet, rebuy or edit failed (the extra Passed_Fail). OK closes it, back to the bets.
 */
public class BettingF extends BaseScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocalizedContentView(R.layout.bettingf);
		((TextView) findViewById(R.id.FailureCode)).setText(getIntent().getStringExtra("Passed_Fail"));
		((Button) findViewById(R.id.Btn_OK)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
