/*
 * Shows the comments stored under one post and adds new ones, keeping the list live through a
 * single child listener. Each existing comment is loaded into the adapter through that listener,
 * and so is every comment added later, including the ones this screen writes. The listener is
 * registered in onCreate and detached in onDestroy. Sending a comment writes it under a push key,
 * then reads the post once to learn its author. It then writes a notification under
 * notification_list/<author>/<postId>.
 */
package com.garsalor.abhin.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the comments under "comments/<Id>" and adds new ones. Extras: "userId" is the user's name,
 * "Id" the post id. A new comment also notifies the post's author under "notification_list".
 */
public class Comment extends AppCompatActivity {
    /**
     * Must match the file name Login writes "email" and "username" into, or the fallback
     * "anonymous" is used for every comment.
     */
    private static final String SHARED_PREF = "sharedPref";
    SharedPreferences sharedPreferences;
    String userName, postId;
    /**
     * Only grown by onChildAdded, so rows appear in the order the database reports children.
     */
    private commentAdapter commentAdapterObj;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    /**
     * Kept so onDestroy can detach this same listener instance from the same reference.
     */
    private ChildEventListener commentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        userName = getIntent().getStringExtra("userId");
        postId = getIntent().getStringExtra("Id");

        commentAdapterObj = new commentAdapter(this, new ArrayList<commentObjectClass>());
        ListView listView = findViewById(R.id.listViewComment);
        listView.setAdapter(commentAdapterObj);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("comments").child(postId);
        // Firebase calls onChildAdded once for each existing child and then once for each later
        // one. Only additions reach the list.
        commentListener = mMessagesDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The snapshot is mapped onto commentObjectClass by its field names.
                commentAdapterObj.add(dataSnapshot.getValue(commentObjectClass.class));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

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

        final EditText commentEdit = findViewById(R.id.editComment);
        Button send = findViewById(R.id.btnComment);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so " " becomes "" and is
                // refused with a toast.
                String text = commentEdit.getText().toString().trim();
                if (text.equals("")) {
                    Toast.makeText(Comment.this, "Nothing Entered!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String email = sharedPreferences.getString("email", "anonymous");
                // The pattern uses a 12-hour clock with an AM/PM marker. The date is formatted
                // once so the comment and the notification carry the same timestamp.
                final String formattedDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(new Date());
                // push() creates the key locally, with no round trip. The key names the node and
                // is also stored inside the comment.
                final String commentId = mMessagesDatabaseReference.push().getKey();
                commentObjectClass comment = new commentObjectClass(email, userName, text, formattedDate, commentId, postId, email.split("@")[0]);
                // The write is asynchronous, and the list gains the comment only when the listener
                // above reports it, so nothing is added locally.
                mMessagesDatabaseReference.child(commentId).setValue(comment);
                commentEdit.setText("");

                // The post's author is notified under the user id stored with the post.
                mFirebaseDatabase.getReference().child("posts").child(postId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // p is null when no post node exists under postId, and then no
                        // notification is written.
                        post p = dataSnapshot.getValue(post.class);
                        if (p != null) {
                            // Only posts of type "post" pass their company. Any other type passes
                            // null.
                            String company = p.getType().equals("post") ? p.getCompany() : null;
                            notification n = new notification(userName, formattedDate, postId, commentId, company);
                            // The node is keyed by postId under the author's name, so a second
                            // comment on the same post replaces the earlier notification.
                            mFirebaseDatabase.getReference().child("notification_list").child(p.getUsername()).child(postId).setValue(n);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detached before super so the destroyed screen's adapter stops receiving comments.
        mMessagesDatabaseReference.removeEventListener(commentListener);
        super.onDestroy();
    }
}
