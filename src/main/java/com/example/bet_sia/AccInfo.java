/*
 * Asks AccInfoAg for the account once on creation and shows the reply in the GetPack view, below
 * the header taken from the menu's extras.
 */
package com.example.bet_sia;

import android.os.Bundle;

/**
 * The account's details from the service: name, credit and today's stake.
 */
public class AccInfo extends BaseScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocalizedContentView(R.layout.viewpack);
		setUpHeader();
		new ReplyServices("AccInfoAg", R.id.GetPack, "player_id", 0).execute();
	}
}
