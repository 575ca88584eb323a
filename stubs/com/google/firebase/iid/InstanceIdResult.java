// Part of the Firebase Instance ID stand-in.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
