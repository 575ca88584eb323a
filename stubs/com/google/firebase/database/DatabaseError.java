// Part of the Firebase Realtime Database stand-in: the error handed to onCancelled. The in-memory
// tree never cancels a listener, so nothing creates one; the app's handlers only read it.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
