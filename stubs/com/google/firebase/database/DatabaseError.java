// Part of the in-memory stand-in for Firebase's Realtime Database (see FirebaseDatabase). An
// in-memory database never cancels a listener, so no error is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
