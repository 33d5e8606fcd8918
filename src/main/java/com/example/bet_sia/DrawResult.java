/*
 * Asks DrawResultAg for the draw on the menu's DtValue date, sent as Date, and shows the reply in
 * GetPack below the header.
 */
package com.example.bet_sia;

import android.os.Bundle;

/**
 * The results of the draw on the date the menu passes as DtValue.
 */
public class DrawResult extends BaseScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocalizedContentView(R.layout.viewpack);
		setUpHeader();
		new ReplyServices("DrawResultAg", R.id.GetPack, "Date", getIntent().getStringExtra("DtValue")).execute();
	}
}
