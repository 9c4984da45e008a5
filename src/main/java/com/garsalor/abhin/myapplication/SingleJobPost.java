/*
 * Shows one job post whose details arrive as Intent extras. The "post" type gets company,
 * location, field, profile and package lines, and any other type gets only the profile text. The
 * image is a Base64 string read from shared preferences under "photoUrl". Buttons open the
 * author's profile, the comment screen and a share chooser. The post's own author also gets a
 * delete button that removes the post's entries under several database nodes. Pressing Back always
 * opens a fresh MainActivity.
 */
package com.garsalor.abhin.myapplication;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SingleJobPost extends AppCompatActivity {

    /**
     * Filled from the launching Intent, except selfEmailId, which is the local part of the
     * signed-in user's stored email and is compared with emailId to decide who may delete.
     */
    String id, name, company, post, minPack, workExp, type, field, emailId, location, photo, selfEmailId;
    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "sharedPref";

    private FirebaseDatabase mFirebaseDatabase, mFirebaseDatabaseLikes, mFirebaseDatabaseCheck, mFirebaseDatabaseCheck2, mFirebaseDatabaseGetSinglePost, mFirebaseDatabaseComment;
    /**
     * References into the separate database nodes "posts", "counter", "comments", "check_counter"
     * and "notification_list". Delete touches each of them for the same post id.
     */
    private DatabaseReference mMessagesDatabaseReference, mMessagesDatabaseReferenceLikes, mMessagesDatabaseReferenceCheck, mMessagesDatabaseReferenceGetSinglePost, mMessagesDatabaseReferenceComment, mMessagesDatabaseReference_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_job_post);

        Intent it = getIntent();
        // The launching Intent has to supply nodeId, type, location, minPack, workExp and emailId.
        // These values are dereferenced below without null checks, so a missing extra throws a
        // NullPointerException.
        id = it.getStringExtra("nodeId");
        name = it.getStringExtra("name");
        company = it.getStringExtra("company");
        post = it.getStringExtra("post");
        minPack = it.getStringExtra("minPack");
        workExp = it.getStringExtra("workExp");
        location = it.getStringExtra("location");
        type = it.getStringExtra("type");
        field = it.getStringExtra("field");
        emailId = it.getStringExtra("emailId");
        sharedPreferences = this.getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        selfEmailId = sharedPreferences.getString("email", "anonymous").split("@")[0];

        // getInstance() returns the default database each time, so all these fields point at one
        // shared instance.
        mFirebaseDatabaseLikes = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceLikes = mFirebaseDatabaseLikes.getReference().child("counter");

        mFirebaseDatabaseComment = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceComment = mFirebaseDatabaseComment.getReference().child("comments");

        mFirebaseDatabaseCheck = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceCheck = mFirebaseDatabaseCheck.getReference().child("check_counter");

        mFirebaseDatabaseCheck2 = FirebaseDatabase.getInstance();

        mFirebaseDatabaseGetSinglePost = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceGetSinglePost = mFirebaseDatabaseGetSinglePost.getReference().child("posts");

        final ImageView image = findViewById(R.id.imageJob);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom screen reads the same "photoUrl" preference, so it shows the image
                // displayed here.
                Intent it = new Intent(getApplicationContext(), imageZoom.class);
                startActivity(it);
            }
        });

        // One-time asynchronous query on "posts", filtered by a child named "posts" equal to the
        // post id. When anything matches, the snapshot is mapped to a post and its photo URL is
        // copied into photo. The callback arrives after onCreate has moved on.
        mMessagesDatabaseReferenceGetSinglePost.orderByChild("posts").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    post obj = dataSnapshot.getValue(post.class);
                    photo = obj.getPhotoUrl();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Builds the path notification_list/<author id>/<post id>, which is removed on delete.
        // Both emailId and id must be non-null here.
        mMessagesDatabaseReference_notification = mFirebaseDatabaseCheck.getReference().child("notification_list").child(emailId).child(id);

        final Button like = findViewById(R.id.like);

        // The image comes from preferences, and an empty string selects the hidden-image branch
        // below.
        photo = sharedPreferences.getString("photoUrl", "");

        if (!photo.equals("")) {
                image.setBackgroundResource(R.drawable.imagebackground);
                // Base64 text is decoded to bytes and then to a Bitmap. decodeByteArray returns
                // null for bytes it cannot read as an image, which leaves only the background
                // visible.
                byte[] decodedByte = Base64.decode(photo, Base64.DEFAULT);
                Bitmap bitMap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                image.setImageBitmap(bitMap);
                image.setVisibility(View.VISIBLE);
        } else {
                image.setVisibility(View.GONE);
                image.setImageBitmap(null);
        }

        // Only the exact type "post" shows the company, location, field and package lines. Any
        // other type hides them and shows the profile text in black.
        if (type.equals("post")) {
            TextView txtCompany = findViewById(R.id.txtCompany);
            txtCompany.setText(company);
            txtCompany.setVisibility(View.VISIBLE);

            TextView txtLocation = findViewById(R.id.txtLocation);
            if(!location.isEmpty()){
                txtLocation.setText("Location : " + location.toUpperCase());
                txtLocation.setVisibility(View.VISIBLE);
            }
            else{
                txtLocation.setText("");
                txtLocation.setVisibility(View.GONE);
            }

            TextView txtField = findViewById(R.id.txtField);
            txtField.setText(field);
            txtField.setVisibility(View.VISIBLE);

            TextView txtPosts = findViewById(R.id.txtProfile);
            txtPosts.setText(post);
            txtPosts.setVisibility(View.VISIBLE);

            TextView txtPackage = findViewById(R.id.txtPackage);

            // Chooses one of four package texts. minPack "0" or empty with workExp "3" gives "3+
            // Years of Work Exp.", and with workExp also empty it gives "Freshers Allowed".
            // minPack "6" with workExp "2" gives "₹ 6 LPA, 2+ Years of Work Exp.", and minPack "6"
            // alone gives "₹ 6 LPA,  Freshers Allowed".
            if(minPack.isEmpty() || minPack.equals("0")){
                if(!workExp.isEmpty()){
                    txtPackage.setText(workExp + "+ Years of Work Exp.");
                }
                else{
                    txtPackage.setText("Freshers Allowed");
                }
            }
            else{
                if(!workExp.isEmpty()){
                    txtPackage.setText("\u20b9 " + minPack + " LPA, " + workExp + "+ Years of Work Exp.");
                }
                else{
                    txtPackage.setText("\u20b9 " + minPack + " LPA,  Freshers Allowed");
                }
            }

            txtPackage.setVisibility(View.VISIBLE);
        } else {
            TextView txtCompany = findViewById(R.id.txtCompany);
            txtCompany.setText("");
            txtCompany.setVisibility(View.GONE);

            TextView txtPackage = findViewById(R.id.txtPackage);
            txtPackage.setText("");
            txtPackage.setVisibility(View.GONE);

            TextView txtLocation = findViewById(R.id.txtLocation);
            txtLocation.setText("");
            txtLocation.setVisibility(View.GONE);

            TextView txtPosts = findViewById(R.id.txtProfile);
            txtPosts.setText(post);
            txtPosts.setTextColor(getApplicationContext().getResources().getColor(R.color.black));

            TextView txtField = findViewById(R.id.txtField);
            txtField.setText(" ");
            txtField.setVisibility(View.GONE);
        }

        Button readUsername = findViewById(R.id.txtUsername);

        readUsername.setText(name);
        readUsername.setVisibility(View.VISIBLE);

        readUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, passing the post's emailId as "userId".
                Intent it = new Intent(getApplicationContext(), My_Profile.class);
                it.putExtra("userId", emailId);
                startActivity(it);
            }
        });

        Button delete = findViewById(R.id.delete);

        // Only the post's author sees delete. The click listener below is attached either way, but
        // a GONE button cannot be clicked.
        if (emailId.equals(selfEmailId)) {
            delete.setVisibility(View.VISIBLE);
        }

        else {
            delete.setVisibility(View.GONE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Issues five independent removeValue calls: posts/<id>, counter/<id>,
                // comments/<id>, the notification path and check_counter/<author>/<id>. None of
                // them waits for completion, so the toast and navigation happen at once, whatever
                // the outcome.
                mFirebaseDatabase = FirebaseDatabase.getInstance();
                mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("posts");

                DatabaseReference mMessagesReferenceComment = FirebaseDatabase.getInstance().getReference().child("comments");

                mMessagesDatabaseReference.child(id).removeValue();
                mMessagesDatabaseReferenceLikes.child(id).removeValue();
                mMessagesReferenceComment.child(id).removeValue();
                mMessagesDatabaseReference_notification.removeValue();
                mMessagesDatabaseReferenceCheck.child(emailId).child(id).removeValue();

                Toast.makeText(getApplicationContext(), "Deleted!", Toast.LENGTH_LONG).show();

                Intent it = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(it);
            }
        });

        Button comment = findViewById(R.id.comment);

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), Comment.class);
                // Passes the stored username (default "Anonymous") and the post id under the "Id"
                // key, the same extras commentAdapter sends when it relaunches Comment.
                it.putExtra("userId", sharedPreferences.getString("username", "Anonymous"));
                it.putExtra("Id", id);
                startActivity(it);
            }
        });

        Button share = findViewById(R.id.share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND message with company, field and location
                // uppercased. minPack is inserted as-is, so an empty value leaves just "₹ ".
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_TEXT, "Hey! I found a job vacancy you might want to check out on the Referral App\n\n" + "Company - " + company.toUpperCase() + "\nField - " + field.toUpperCase() + "\nLocation - " + location.toUpperCase() + "\nPackage - \u20b9 " + minPack + "\n\n" + "Job Profile - " + "\n\n" + post + "\n\nYou can download the app at - https://play.google.com/store/apps/details?id=com.garsalor.abhin.myapplication");

                try {
                    // startActivity throws ActivityNotFoundException when no installed app accepts
                    // ACTION_SEND, and the catch turns that into a toast.
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No App has been installed to share the content", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens a new MainActivity and finishes this screen instead of returning to whatever
        // was below it on the stack.
        Intent it = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(it);
        finish();
    }
}
