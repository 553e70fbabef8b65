// Stand-in for Firebase InstanceIdResult: carries the push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
