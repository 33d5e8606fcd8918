/*
 * Lists the long-term bets on creation. On Delete it sends the page number and the password to
 * DelLongTermAg and shows the service's reply in the Error view.
 */
package com.example.bet_sia;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The long-term bets, as LongTerm shows them; one is deleted by its number with the user's
 * password, and then the reply and the list are shown again.
 */
public class DelLongTerm extends BaseScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocalizedContentView(R.layout.dellongterm);
		setUpHeader();
		new ReplyServices("LongTermAg", R.id.GetPack, "player_id", 0).execute();

		((Button) findViewById(R.id.Btn_Delete)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String PgNo = ((EditText) findViewById(R.id.PageNo)).getText().toString().trim();
				String Pwd = ((EditText) findViewById(R.id.EnterPass)).getText().toString();
				new ReplyServices("DelLongTermAg", R.id.Error, "PgNo", PgNo, "Pwd", Pwd, "player_id", 0) {
					@Override
					protected void onPostExecute(Object result) {
						// The list is fetched again only after the delete reply has arrived, so it
						// reflects the deletion. The page number was trimmed, but the password is
						// sent as typed.
						super.onPostExecute(result);
						new ReplyServices("LongTermAg", R.id.GetPack, "player_id", 0).execute();
					}
				}.execute();
			}
		});
	}
}
