/*
 * Applies the saved language and shows the about layout; it has no header, network check or
 * service call.
 */
package com.example.bet_sia;

import android.os.Bundle;

/**
 * The app's name and its version, the one the menu compares with the service's.
 */
public class About extends BaseScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocalizedContentView(R.layout.about);
	}
}
