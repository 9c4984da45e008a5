/*
 * Shows the signed-in user's comment notifications from the Firebase node
 * notification_list/<user>, where <user> is the part of the stored email before the "@". A child
 * listener added in onCreate feeds each record into itemList through the adapter and replaces
 * records in place when they change; onDestroy detaches that same listener. Tapping a row opens
 * the Comment screen for that notification's post. The clear button deletes the whole node and
 * resets the stored count, and Back returns to MainActivity.
 */
package com.garsalor.abhin.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class notification_activity extends AppCompatActivity {
    /**
     * Backing list shared with notificationAdapterObj; the adapter shows it newest-first, while
     * onChildChanged indexes it directly in arrival order.
     */
    private List<notification> itemList;
    private notification_adapter notificationAdapterObj;
    /**
     * Holds the login data read here: "email" for the database path and "username" passed to
     * Comment.
     */
    private static final String SHARED_PREF = "sharedPref";
    SharedPreferences sharedPreferences;
    private ListView mListViewNotifications ;

    /**
     * Separate preferences file where the clear button resets "notification_count".
     */
    private static final String SHARED_PREF_SORT = "settings_pref";
    SharedPreferences sharedPreferences_sort;
    SharedPreferences.Editor editor_sort;


    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    private DatabaseReference mMessagesDatabaseReferenceClear;
    private ChildEventListener notificationListener;
    ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_activity);

        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        sharedPreferences_sort = getSharedPreferences(SHARED_PREF_SORT, MODE_PRIVATE);
        editor_sort = sharedPreferences_sort.edit();

        itemList = new ArrayList<>();
        notificationAdapterObj = new notification_adapter(this,itemList);
        mListViewNotifications = findViewById(R.id.listViewNotificationLayout);
        mListViewNotifications.setAdapter(notificationAdapterObj);




        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        TextView emptyView = findViewById(R.id.empty_view);

        final String email=sharedPreferences.getString("email","Anonymous");
        // An email such as "abc@host" gives the key "abc"; the default "Anonymous" has no "@" and
        // is used whole.
        final String userId = email.split("@")[0];


        mListViewNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition goes through the adapter's reversed getItem, so the row tapped
                // and the record read agree even though itemList is stored oldest-first.
                notification clicked = (notification) parent.getItemAtPosition(position);
                Intent commentIntent = new Intent(notification_activity.this, Comment.class);
                // Comment receives the stored username, not the email-based key used for the
                // database path, under the extra "userId".
                commentIntent.putExtra("userId", sharedPreferences.getString("username", "Anonymous"));
                commentIntent.putExtra("Id", clicked.getNodeId());
                view.getContext().startActivity(commentIntent);

            }
        });

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("notification_list").child(userId);
        notificationListener = mMessagesDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {

                notification notificationNew = dataSnapshot.getValue(notification.class);
                // Adding through the adapter appends to itemList and refreshes the list view in
                // one step; Firebase calls this once per existing child first, then once for each
                // new one.
                notificationAdapterObj.add(notificationNew);

                progressBar.setVisibility(View.GONE);



            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {

                // The changed value takes the place of the earlier copy, found by its post id.
                notification notificationNew = dataSnapshot.getValue(notification.class);
                for (int i = 0; i < itemList.size(); i++) {
                    // Matches on the snapshot key, so a record's nodeId must equal its key under
                    // the user node for the update to land; with no match the change is dropped.
                    if (dataSnapshot.getKey().equals(itemList.get(i).getNodeId())) {
                        itemList.set(i, notificationNew);
                        notificationAdapterObj.notifyDataSetChanged();
                        break;
                    }
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        final Button clearButton = findViewById(R.id.clearNotifications);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMessagesDatabaseReferenceClear = mFirebaseDatabase.getReference().child("notification_list").child(userId);
                // Deletes every notification for this user at once; onChildRemoved does nothing,
                // so the rows already in itemList would stay on screen without the restart below.
                mMessagesDatabaseReferenceClear.removeValue();
                Toast.makeText(notification_activity.this, "Notifications cleared!", Toast.LENGTH_SHORT).show();

                // Stored as the string "0", so readers of this key must use getString; commit
                // writes synchronously before the screen is replaced.
                editor_sort.putString("notification_count", "0");
                editor_sort.commit();

                // Starts a fresh copy of this screen to show the empty list, in place of this one.
                Intent intent = new Intent(getApplicationContext(), notification_activity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super is not called; a new MainActivity is started in place of this activity instead.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this, the listener would keep receiving events and adding rows to this destroyed
        // activity's adapter.
        mMessagesDatabaseReference.removeEventListener(notificationListener);
        super.onDestroy();
    }

}
