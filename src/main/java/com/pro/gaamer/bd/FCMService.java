/*
 * Looks up the signed-in user and writes the trimmed token into that user's record. It returns
 * without writing when nobody is signed in or the token is null or blank.
 */
package com.pro.gaamer.bd;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

public class FCMService {

	/** Stores this install's messaging token for the signed-in user, under Users/<uid>/FCMToken. */
	public static void sendRegistrationToServer(String _token) {
		FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
		if (_user == null || _token == null || _token.trim().equals("")) {
			return;
		}
		FirebaseDatabase.getInstance().getReference("Users").child(_user.getUid()).child("FCMToken").setValue(_token.trim());
	}
}
