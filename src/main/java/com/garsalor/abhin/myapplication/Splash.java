/*
 * Shows a splash layout, then after a fixed delay opens MainActivity and finishes itself. While it
 * waits, it turns on keepSynced for the database root and attaches a child listener on "posts"
 * that maps each added or changed child to a post. The listener is detached in onDestroy.
 */
package com.garsalor.abhin.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Splash extends AppCompatActivity {
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    /**
     * Delay in milliseconds: 4000 means four seconds.
     */
    private static int SPLASH_INT_TIMEOUT = 4000;
    private ChildEventListener postsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("posts");

        // keepSynced(true) on the root keeps a local copy of the whole database up to date for as
        // long as the app process runs.
        FirebaseDatabase.getInstance().getReference().keepSynced(true);

        postsListener = mMessagesDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                post p = dataSnapshot.getValue(post.class);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                post p = dataSnapshot.getValue(post.class);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The Handler is created on the main thread, so run() executes there after the delay.
        // finish() removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(Splash.this, MainActivity.class);
                startActivity(it);
                finish();
            }
        }, SPLASH_INT_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops "posts" callbacks once the activity is gone. It
        // relies on onCreate having set postsListener.
        mMessagesDatabaseReference.removeEventListener(postsListener);
        super.onDestroy();
    }
}
