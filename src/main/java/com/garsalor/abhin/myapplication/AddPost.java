/*
 * Lets a signed-in user compose a job post, optionally attach one image, and write it to the
 * Firebase Realtime Database under "posts". Tapping the attach button launches a system image
 * picker, and onActivityResult turns the chosen image into a Base64 PNG string held in the photo
 * field. Tapping the post button reads the form and the shared "sharedPref" preferences, builds a
 * post, and writes it only if company and summary are non-empty, then opens MainActivity. The
 * options menu navigates to the other screens, signs out, or shares an invitation text.
 */
package com.garsalor.abhin.myapplication;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddPost extends AppCompatActivity {
    // constant for identifying the photo picker intent
    private static final int RC_PHOTO_PICKER =  1;
    // firebase database instance variables
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    /**
     * Key for the post currently being submitted; it is replaced on every tap of the post button.
     */
    private String mPostId;
    /**
     * Base64 PNG of the last picked image; it stays null until an image is attached, and null is
     * then passed into the post as is.
     */
    private String photo;
    private static final String SHARED_PREF = "sharedPref";
    /**
     * Opened on the "sharedPref" file, the same file AddProfile and AddStatus read, and the source
     * of the stored username and email.
     */
    SharedPreferences sharedPreferences;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("posts");
        Button buttonImage = findViewById(R.id.btnAttachImage);
        buttonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image MIME type lets any content provider return an
                // image Uri, and the chooser always shows the list of apps; RC_PHOTO_PICKER routes
                // the result back to onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                Toast.makeText(AddPost.this, "Select one Image", Toast.LENGTH_SHORT).show();
                // startActivityForResult to be able to later receive that result.
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), RC_PHOTO_PICKER);
            }
        });

        Button buttonJob = findViewById(R.id.btnPostJob);
        buttonJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                       // push().getKey() makes a unique key on the device without writing
                       // anything, so a key is used up even when validation below rejects the
                       // form.
                       mPostId = mMessagesDatabaseReference.push().getKey();
                        EditText companyEdit = findViewById(R.id.company);
                        EditText locationEdit = findViewById(R.id.editLocation);
                        Spinner categorySpinner = findViewById(R.id.category);
                        EditText editSummary = findViewById(R.id.editJD);
                        EditText editPack = findViewById(R.id.minPack);
                        EditText editExperience = findViewById(R.id.workExperience);
                        String org = companyEdit.getText().toString().trim();
                        String location = locationEdit.getText().toString().trim();
                        String summary = editSummary.getText().toString().trim();
                        String category = categorySpinner.getSelectedItem().toString();
                        String pack = editPack.getText().toString().trim();
                        String experience = editExperience.getText().toString().trim();
                        Date date = new Date();
                        // hh is the 12-hour clock and "a" adds the AM/PM marker; both the default
                        // locale and the default time zone apply.
                        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                        String formattedDate = simpleTimeFormat.format(date);
                        String username = sharedPreferences.getString("username", "Anonymous");
                        // Takes the part of the stored email before the first "@"; with no email
                        // stored, "Anonymous" has no "@", so the whole string is kept and later
                        // lowercased to "anonymous".
                        String userId = sharedPreferences.getString("email", "Anonymous").split("@")[0];
                        // The post is built before validation; the last argument combines the raw
                        // category with the lowercased location, so category "Sales" and location
                        // "Delhi" give "Sales_delhi".
                        post posts = new post(username.toLowerCase(), userId.toLowerCase(), org.toLowerCase(), location.toLowerCase(), category, summary, "post", mPostId, formattedDate,photo, pack, experience, category+"_"+location.toLowerCase());
                    // Only company and summary are mandatory; both fields are tinted red even when
                    // only one is empty, and the tint is not cleared here.
                    if(org.equals("") || summary.equals("")) {
                        companyEdit.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        editSummary.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        Toast.makeText(AddPost.this, "Please fill the mandatory fields ", Toast.LENGTH_SHORT).show();
                    }else {
                        // setValue replaces whatever is stored at posts/<mPostId>; no completion
                        // listener is attached, so a failed write is not reported on this screen.
                        mMessagesDatabaseReference.child(mPostId).setValue(posts);
                        counter counter = new counter();
                        counter.setLike_value(0);
                        counter.setReport(0);
                        // getPreferences opens a file private to this activity, separate from
                        // "sharedPref"; commit writes it synchronously before the screen changes.
                        SharedPreferences settings = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("test_pref", org);
                        editor.commit();
                        // Only company, location, category and summary are reset; pack, experience
                        // and the attached image keep their values.
                        companyEdit.setText("");
                        locationEdit.setText("");
                        categorySpinner.setSelection(0);
                        editSummary.setText("");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
            }
        });
    }

    /**
     * Only the request code and a non-null data intent are checked before the picked Uri is read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // check if this was a result of the photo picker
        if(requestCode == RC_PHOTO_PICKER && data != null) {
            Uri imageUri = data.getData();
            try {
                // Loads the whole image as a decoded bitmap; a non-image or unreadable Uri throws
                // and lands in the catch below, leaving photo unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 10 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, byteArrayOutputStream);
                // recycle frees the pixel memory only after compress has already written the bytes
                // into the stream.
                bitmap.recycle();
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                photo = Base64.encodeToString(byteArray, Base64.DEFAULT);
                ImageView imageView = findViewById(R.id.imagePost);
                //Set Image to ImageView
                byteArray = Base64.decode(photo, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                imageView.setImageBitmap(bitmap);
                Toast.makeText(this, "Image Attached!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                //image can't be added, may be user selected different media
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate menu resource file.
        inflater.inflate(R.menu.menu, menu);
        // Return true so that the menu pop up is opened.
        menu.findItem(R.id.addJob).setTitle("Main Wall");
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Each handled item starts an activity, or begins sign-out, and returns true to consume
        // the event; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.feedback:
                Intent intent1 = new Intent(getApplicationContext(), AddStatus.class);
                startActivity(intent1);
                return true;
            case R.id.myWall:
                Intent intent2 = new Intent(getApplicationContext(), My_Profile.class);
                // Passes the same before-"@" user id that posts are written with, so the profile
                // screen can find this user's data.
                String userId = sharedPreferences.getString("email", "anonymous").split("@")[0];
                intent2.putExtra("userId", userId );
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
                // Sign-out runs asynchronously; Login is started once the task completes, without
                // checking whether it succeeded.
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
                    // ACTION_SEND with text/plain offers any app that accepts shared text;
                    // ActivityNotFoundException is raised when none is installed.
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
