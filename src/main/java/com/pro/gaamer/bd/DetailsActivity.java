/*
 * Shows the players of one match, named by the Key extra, as a numbered list under a title that
 * ends in the player count. A persistent value listener on the match node rebuilds the shared
 * players list on each change and refreshes the adapter bound to it. onDestroy removes that
 * listener, so it stops once the screen is gone.
 */
package com.pro.gaamer.bd;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class DetailsActivity extends AppCompatActivity {

	private TextView TitleTv;
	private ListView PlayersView;

	private ArrayList<String> players = new ArrayList<>();
	private DatabaseReference matchRef;
	private ValueEventListener matchListener;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.details);
		TitleTv = findViewById(R.id.TitleTv);
		PlayersView = findViewById(R.id.PlayersView);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initializeLogic() {
		final ArrayAdapter<String> _adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, players);
		PlayersView.setAdapter(_adapter);
		// A missing extra becomes an empty key, and surrounding spaces are trimmed before the
		// check below.
		String _key = getIntent().getStringExtra("Key") == null ? "" : getIntent().getStringExtra("Key").trim();
		// The literal text "null" counts as missing too. Either way the screen closes before
		// matchRef is set, which is why onDestroy checks it for null.
		if (_key.equals("") || _key.equals("null")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Match information not found!");
			finish();
			return;
		}
		// Join records each player's name under Matches/<key>/Players/<uid>.
		matchRef = FirebaseDatabase.getInstance().getReference("Matches").child(_key);
		matchListener = new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _snapshot) {
				String _title = _snapshot.child("Macth Title").getValue() == null ? "Match" : String.valueOf(_snapshot.child("Macth Title").getValue());
				// The list is cleared before refilling because the listener runs again on each
				// change. Numbering follows child order, so two players give "1. A" and "2. B",
				// and the title ends in "(2)".
				players.clear();
				for (DataSnapshot _player : _snapshot.child("Players").getChildren()) {
					players.add((players.size() + 1) + ". " + String.valueOf(_player.getValue()));
				}
				TitleTv.setText(_title + " (" + players.size() + ")");
				_adapter.notifyDataSetChanged();
			}

			@Override
			public void onCancelled(DatabaseError _error) {
				SketchwareUtil.showMessage(getApplicationContext(), _error.getMessage());
			}
		};
		matchRef.addValueEventListener(matchListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (matchRef != null && matchListener != null) {
			matchRef.removeEventListener(matchListener);
		}
	}
}
