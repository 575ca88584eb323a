// Part of the Firebase Realtime Database stand-in: the app subclasses it to name the type it reads.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
