/*
 * Inflates the privacy layout and sets its text view to the privacy_policy string resource. The
 * screen has no other behaviour or input.
 */
package com.pro.gaamer.bd;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {

	private TextView PrivacyTv;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.privacy);
		PrivacyTv = findViewById(R.id.PrivacyTv);
		PrivacyTv.setText(R.string.privacy_policy);
	}
}
