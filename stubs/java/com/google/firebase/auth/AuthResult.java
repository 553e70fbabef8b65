// Stand-in for Firebase AuthResult: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
