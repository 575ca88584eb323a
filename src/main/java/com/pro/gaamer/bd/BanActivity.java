/*
 * Inflates the ban layout and puts the account_banned string into its only text view, so the
 * screen carries nothing but that notice.
 */
package com.pro.gaamer.bd;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BanActivity extends AppCompatActivity {

	private TextView BanTv;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ban);
		BanTv = findViewById(R.id.BanTv);
		BanTv.setText(R.string.account_banned);
	}
}
