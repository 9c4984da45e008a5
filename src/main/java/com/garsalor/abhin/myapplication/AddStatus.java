/*
 * Collects a free-text feedback message and stores it in the Firebase Realtime Database under
 * feedback/<key>, reusing the post model with the type "feedback". The reference is the database
 * root, so one push() key is generated and then written beneath the "feedback" child. The author's
 * name and id come from the shared "sharedPref" preferences, the same file AddPost and AddProfile
 * read. After writing, the screen clears its text and returns to MainActivity. The options menu
 * relabels two items and routes them to MainActivity and My_Profile, alongside sign-out and
 * sharing.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddStatus extends AppCompatActivity {
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    private static final String SHARED_PREF = "sharedPref";
    SharedPreferences sharedPreferences;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_status);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Kept at the database root, so each write below must name its own child path.
        mMessagesDatabaseReference = mFirebaseDatabase.getReference();
        Button postButton = findViewById(R.id.postStatus);
        postButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // push() on the root only generates a unique key locally; nothing is written at
                // the root itself.
                String feedbackId = mMessagesDatabaseReference.push().getKey();
                EditText textEdit = findViewById(R.id.textStatus);
                // No emptiness check is made, so an empty message is still saved as feedback.
                String statusEdit = textEdit.getText().toString().trim();
                Date date = new Date();
                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                String formattedDate = simpleTimeFormat.format(date);
                String username = sharedPreferences.getString("username", "Anonymous");
                String userId = sharedPreferences.getString("email", "Anonymous").split("@")[0];
                // Company, location and category are empty strings and the photo is null; pack,
                // experience and the combined category key are all "0", so feedback never matches
                // a real category key such as "Sales_delhi".
                post posts = new post(username.toLowerCase(), userId.toLowerCase(), "", "", "", statusEdit, "feedback", feedbackId, formattedDate,null, "0", "0", "0");
                // Writes to feedback/<feedbackId>, separate from the "posts" node AddPost uses; no
                // completion listener is attached, so the toast does not confirm the write.
                mMessagesDatabaseReference.child("feedback").child(feedbackId).setValue(posts);
                textEdit.setText("");
                Toast.makeText(AddStatus.this, "Feedback Received!", Toast.LENGTH_LONG).show();
                // Returns to the main screen at once, without waiting for the database write.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate menu resource file.
        inflater.inflate(R.menu.menu, menu);
        // Return true so that the menu pop up is opened.
        menu.findItem(R.id.addJob).setTitle("Main Wall");
        // The feedback item is relabelled here, and its case below opens My_Profile for the
        // current user.
        menu.findItem(R.id.feedback).setTitle("Add Job");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // Sends the user id derived from the stored email, the before-"@" part, so My_Profile
            // shows this user's wall.
            case R.id.feedback:
                Intent intent1 = new Intent(getApplicationContext(), My_Profile.class);
                String userId = sharedPreferences.getString("email", "anonymous").split("@")[0];
                intent1.putExtra("userId", userId );
                startActivity(intent1);
                return true;
            case R.id.myWall:
                // Unlike the feedback case, this opens My_Profile without any userId extra.
                Intent intent2 = new Intent(getApplicationContext(), My_Profile.class);
                startActivity(intent2);
                return true;
            case R.id.addJob:
                Intent intent3 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent3);
                return true;
            case R.id.notifications:
                startActivity(new Intent(getApplicationContext(), notification_activity.class));
                return true;
            case R.id.signout:
                // Sign-out is asynchronous; Login is started only once the task completes, without
                // checking its outcome.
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
            case R.id.referOthers:
                // ACTION_SEND with text/plain offers any app that accepts shared text; when none
                // exists the exception is caught and a toast is shown.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I found Job Referral App which is a growing network of people referring each other for jobs. You can download it at : ");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),"Whatsapp has not been installed",Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
