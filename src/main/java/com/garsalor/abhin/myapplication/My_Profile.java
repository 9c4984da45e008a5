/*
 * Shows the profile whose emailId child equals the "userId" extra, read from the Firebase
 * "profile" node, and opens AddProfile from the floating button. onCreate attaches a value
 * listener that copies the matching record into six text views. onDestroy detaches that listener,
 * so the fields stay current for as long as the screen exists.
 */
package com.garsalor.abhin.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class My_Profile extends AppCompatActivity {

    String emailId;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    private ValueEventListener profileListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // MainActivity sends the part of the email before "@", so a profile matches only when its
        // emailId child holds exactly that text. A missing extra leaves this null.
        emailId = getIntent().getStringExtra("userId");

        final TextView txtName = findViewById(R.id.nameEdit);
        final TextView txtCompany = findViewById(R.id.companyEdit);
        final TextView txtProfile = findViewById(R.id.profileEdit);
        final TextView txtMobile = findViewById(R.id.mobileEdit);
        final TextView txtDegree = findViewById(R.id.degreeEdit);
        final TextView txtCollege = findViewById(R.id.collegeEdit);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("profile");

        Query query = mMessagesDatabaseReference.orderByChild("emailId").equalTo(emailId);
        // The listener stays attached until the screen is destroyed, so the fields refill whenever
        // the profile changes. With no match the text views keep their layout text.
        profileListener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each matching record overwrites all six views, so with several matches the last
                // child in the result is the one shown.
                for(DataSnapshot dsSingleUser: dataSnapshot.getChildren()){
                    profile userProfile = dsSingleUser.getValue(profile.class);

                    // String.valueOf turns each getter's value into text before it is set.
                    txtName.setText(String.valueOf(userProfile.getName()));
                    txtCompany.setText(String.valueOf(userProfile.getCompany()));
                    txtProfile.setText(String.valueOf(userProfile.getJobProfile()));
                    txtMobile.setText(String.valueOf(userProfile.getPhone()));
                    txtDegree.setText(String.valueOf(userProfile.getDegree()));
                    txtCollege.setText(String.valueOf(userProfile.getCollege()));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Edit", Snackbar.LENGTH_LONG)
                        .setText("Edit")
                        .setAction("Action", null).show();
                Toast.makeText(My_Profile.this, "Edit Profile", Toast.LENGTH_SHORT).show();
                // AddProfile opens on top of this screen. The live listener stays attached, so the
                // views refill if the profile changes in the database.
                Intent intent = new Intent(getApplicationContext(), AddProfile.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // profileListener is assigned in onCreate, so it is set by the time onDestroy runs.
        // Removing it stops updates to the views of a destroyed screen.
        mMessagesDatabaseReference.removeEventListener(profileListener);
        super.onDestroy();
    }
}
