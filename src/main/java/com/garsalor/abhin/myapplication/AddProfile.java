/*
 * Lets the user edit their profile and save it to the Firebase Realtime Database at
 * profile/<userId>. onCreate reads the username and email from the shared "sharedPref"
 * preferences, derives the user id from the email, shows both in the form, and wires the save
 * button. Saving builds a profile from those stored values and the editable fields and overwrites
 * that user's node. The options menu offers the same navigation, sign-out and share actions as the
 * other screens.
 */
package com.garsalor.abhin.myapplication;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AddProfile extends AppCompatActivity {
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "sharedPref";
    /**
     * name and userId are read once in onCreate; the save uses these values, not whatever is later
     * typed into the two prefilled fields.
     */
    String name;
    String userId;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("profile");
        name = sharedPreferences.getString("username", "Anonymous");
        // The id is the email text before the first "@", matching the id AddPost and AddStatus
        // write with; with no stored email it is "anonymous".
        userId = sharedPreferences.getString("email", "anonymous").split("@")[0];
        EditText editTextUser = findViewById(R.id.usernameEdit);
        EditText editTextName = findViewById(R.id.nameEdit);
        // Prefills the username and name fields so the user can see which account the profile
        // belongs to.
        editTextUser.setText(userId);
        editTextName.setText(name);
        final EditText currOrg = findViewById(R.id.companyEdit);
        final EditText currProfile = findViewById(R.id.profileEdit);
        final EditText currMobile = findViewById(R.id.editMobile);
        final EditText currDegree = findViewById(R.id.editDegree);
        final EditText currCollege = findViewById(R.id.editCollege);
        Button saveProfile = findViewById(R.id.btnSaveProfile);
        saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company, mobile, degree and college are trimmed and lowercased, while the
                // profile text is only trimmed, keeping its case; the photo slot gets the literal
                // text "photo".
                profile p = new profile(name, userId, currOrg.getText().toString().trim().toLowerCase(), currProfile.getText().toString().trim(),
                        currMobile.getText().toString().trim().toLowerCase(), "photo", currDegree.getText().toString().trim().toLowerCase(),currCollege.getText().toString().trim().toLowerCase());
                // setValue replaces the whole profile/<userId> node, so any field not in this
                // profile is removed; the toast below appears right away, not after the write is
                // confirmed.
                mMessagesDatabaseReference.child(userId).setValue(p);
                Toast.makeText(getApplicationContext(), "Profile has been updated.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate menu resource file.
        inflater.inflate(R.menu.menu, menu);
        // Return true so that the menu pop up is opened.
        menu.findItem(R.id.myWall).setTitle("Main Wall");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Each handled item starts an activity or begins sign-out and returns true; unknown items
        // fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.feedback:
                Intent intent1 = new Intent(getApplicationContext(), AddStatus.class);
                startActivity(intent1);
                return true;
            case R.id.myWall:
                Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent2);
                return true;
            case R.id.addJob:
                Intent intent3 = new Intent(getApplicationContext(), AddPost.class);
                startActivity(intent3);
                return true;
            case R.id.notifications:
                startActivity(new Intent(getApplicationContext(), notification_activity.class));
                return true;
            case R.id.referOthers:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I found Job Referral App which is a growing network of people referring each other for jobs. You can download it at : ");
                // startActivity throws ActivityNotFoundException when no app can take shared plain
                // text; it is caught so the screen stays open and a toast is shown.
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),"Whatsapp has not been installed",Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.signout:
                // Sign-out is asynchronous; Login is started when the task completes, whatever its
                // result.
                AuthUI.getInstance()
                        .signOut(this)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            public void onComplete(@NonNull Task<Void> task) {
                                Toast.makeText(getApplicationContext(), "Signed-out", Toast.LENGTH_LONG).show();
                                Intent intent3 = new Intent(getApplicationContext(),Login.class);
                                startActivity(intent3);
                            }
                        });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
