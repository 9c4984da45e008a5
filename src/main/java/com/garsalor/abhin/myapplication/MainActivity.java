/*
 * Shows job posts from the Firebase "posts" node in a list and lets the user open one, filter the
 * list, search it by company and load more of it. onCreate reads the saved field and location
 * filters from the settings preferences, picks one of four query kinds, stores it in typeOfData
 * and calls loadData. loadData clears the adapter, detaches the listeners from its last call and
 * attaches new ones. Child callbacks fill the adapter, while value callbacks only switch to the
 * empty view. The load-more button raises mCurrentPage so the same query kind runs again with a
 * larger limit, and the menu starts the other screens, shares an invitation text or signs out.
 */
package com.garsalor.abhin.myapplication;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Two preference files: the SHARED_PREF one gets the tapped post's photo URL and is where the
     * signed-in email is read from; the SHARED_PREF_SORT one holds the saved "field" and
     * "location" filters and a notification counter.
     */
    SharedPreferences sharedPreferences, sharedPreferences_sort;
    SharedPreferences.Editor editor, editor_sort;
    /**
     * Page size. loadData asks for the last mCurrentPage times this many posts, so page 1 fetches
     * 10 and page 3 fetches 30.
     */
    private static final int TOTAL_ITEMS_TO_LOAD = 10;
    private static final String SHARED_PREF = "sharedPref";
    private static final String SHARED_PREF_SORT = "settings_pref";
    TextView fieldSelected, locationSelected,sortSelected;
    /**
     * Query kind loadData runs: 1 all posts, 2 by field, 3 by location, 4 by the combined field
     * and location, 5 a company search from the text box. It is kept in a field so load more
     * repeats the same kind.
     */
    int typeOfData = 1;
    long totalChild = 0, lastChildCount;
    private ListView mListView;
    private postAdapter postAdapterObject;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Starts at 1, and the load-more click is the only place that changes it, adding one each
     * time. It survives refresh and filter changes within this instance.
     */
    private int mCurrentPage = 1;
    private Parcelable recyclerViewState;

    /**
     * Passed to postAdapter when the adapter is built. replacePost finds and replaces posts in
     * this list by index, then calls notifyDataSetChanged.
     */
    List<post> itemList;
    //Database
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;
    private ProgressBar progressBar;
    // The listeners loadData attached last; the next loadData and onDestroy remove them.
    private ChildEventListener childListener;
    private ValueEventListener valueListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        sharedPreferences_sort = getSharedPreferences(SHARED_PREF_SORT, Context.MODE_PRIVATE);
        editor_sort = sharedPreferences_sort.edit();
        // Opening the feed resets the stored notification count to "0". commit writes
        // synchronously, before the rest of setup runs.
        editor_sort.putString("notification_count", "0");
        editor_sort.commit();

        //Checking for filter settings
        String checkForFilter = sharedPreferences_sort.getString("field","") + "_" + sharedPreferences_sort.getString("location","");

        progressBar = findViewById(R.id.mainProgress);

        mListView = findViewById(R.id.listViewLayout);
        itemList = new ArrayList<>();
        postAdapterObject = new postAdapter(this, itemList);
        mListView.setAdapter(postAdapterObject);
        mListView.setEmptyView(findViewById(R.id.empty_view));

        final TextView empty_view = findViewById(R.id.empty_view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the adapter directly. The post's fields travel to
                // SingleJobPost as extras, but its photo URL goes through sharedPreferences
                // instead.
                post objPost = postAdapterObject.getItem(position);

                Intent intent = new Intent(MainActivity.this, SingleJobPost.class);

                intent.putExtra("nodeId",objPost.getnodeId());
                intent.putExtra("name",objPost.getName());
                intent.putExtra("company",objPost.getCompany());
                intent.putExtra("post",objPost.getPost());
                intent.putExtra("field",objPost.getField());
                intent.putExtra("minPack",objPost.getminPack());
                intent.putExtra("workExp",objPost.getworkExp());
                intent.putExtra("location",objPost.getLocation());
                intent.putExtra("type",objPost.getType());
                intent.putExtra("emailId",objPost.getUsername());

                // commit is synchronous, so the photo URL is already written when the detail
                // screen starts.
                editor.putString("photoUrl",objPost.getPhotoUrl());
                editor.commit();
                startActivity(intent);
            }
        });

        sortSelected = findViewById(R.id.sortSelected);
        fieldSelected = findViewById(R.id.fieldSelected);
        locationSelected = findViewById(R.id.locationSelected);

        // The "0" defaults never show. fieldSelected becomes visible only in branches 2 and 4, and
        // locationSelected only in 3 and 4, and the branch checks pick those only when the
        // matching key is stored.
        fieldSelected.setText(sharedPreferences_sort.getString("field", "0"));
        locationSelected.setText("  "+ sharedPreferences_sort.getString("location","0"));

        // All three labels start hidden. Only the filter branches below reveal them, and refresh
        // hides them again.
        sortSelected.setVisibility(View.GONE);
        fieldSelected.setVisibility(View.GONE);
        locationSelected.setVisibility(View.GONE);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Every query in loadData is built on this reference, so all posts come from the "posts"
        // node.
        mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("posts");

        final Button btnLoadMore = findViewById(R.id.load_more);


        // INVISIBLE keeps the button's space in the layout, unlike GONE, so toggling it from the
        // scroll listener does not shift the list.
        btnLoadMore.setVisibility(View.INVISIBLE);

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Raises the limit by one page and reruns the current query kind. The whole list
                // is fetched again rather than appended: after the second click, page 3 uses
                // limitToLast(30).
                mCurrentPage++;
                postAdapterObject.clear();
                Toast.makeText(MainActivity.this, "Loading more jobs for you!", Toast.LENGTH_SHORT).show();
                loadData(typeOfData);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int stateOfScroll;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                stateOfScroll = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows only when the list is longer than the screen and its last row
                // is visible. For example, with 10 items, 6 visible and the first visible at index
                // 4, 4 + 6 == 10 shows it. A list of 5 rows that all fit fails 5 < 5, so the
                // button stays hidden.
                if(visibleItemCount < totalItemCount && firstVisibleItem+visibleItemCount == totalItemCount){
                    btnLoadMore.setVisibility(View.VISIBLE);
                } else{
                    btnLoadMore.setVisibility(View.INVISIBLE);
                }

            }
        });


        //No filter applied
        if(checkForFilter.equals("_")){
            // With an empty field and an empty location, checkForFilter is exactly "_", so every
            // post is loaded with no filter.
            typeOfData = 1;
            loadData(typeOfData);
        }

        //Filter applied - One field
        else if(checkForFilter.equals(sharedPreferences_sort.getString("field","0")+"_"))
        {
            // Reached when only a field is stored: for field "IT" and no location, checkForFilter
            // is "IT_", which equals the field plus "_".
            typeOfData = 2;
            loadData(typeOfData);
            sortSelected.setVisibility(View.VISIBLE);
            fieldSelected.setVisibility(View.VISIBLE);
        }

        //Filter applied - One location
        else if(checkForFilter.equals("_"+ sharedPreferences_sort.getString("location","0")))
        {
            // Reached when only a location is stored: for location "Pune" and no field,
            // checkForFilter is "_Pune".
            typeOfData = 3;
            loadData(typeOfData);
            sortSelected.setVisibility(View.VISIBLE);
            locationSelected.setVisibility(View.VISIBLE);
        }

        //Filter applied - Both field and location
        else if(checkForFilter.equals(sharedPreferences_sort.getString("field","0").trim()+"_"+ sharedPreferences_sort.getString("location","0").trim()))
        {
            // Both are set, as in "IT_Pune". The right side is built from trimmed values and
            // checkForFilter from raw ones, so this branch matches only when neither stored value
            // has spaces at its ends.
            typeOfData = 4;
            loadData(typeOfData);
            sortSelected.setVisibility(View.VISIBLE);
            fieldSelected.setVisibility(View.VISIBLE);
            locationSelected.setVisibility(View.VISIBLE);
        }

        ImageButton filterButton = findViewById(R.id.btnSearch);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the company search from the text box. The keyboard is hidden after the
                // query is sent.
                typeOfData = 5;
                loadData(typeOfData);

                InputMethodManager imm = (InputMethodManager)MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        ImageButton refresh = findViewById(R.id.btnRefresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Refreshed!", Toast.LENGTH_LONG).show();
                sortSelected.setVisibility(View.GONE);
                fieldSelected.setVisibility(View.GONE);
                locationSelected.setVisibility(View.GONE);
                // Refresh ignores the saved filters and loads all posts. It keeps mCurrentPage, so
                // a list grown by load more stays that size.
                typeOfData = 1;
                loadData(typeOfData);
            }
        });

        ImageButton settings = findViewById(R.id.sort);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved filters are read only in onCreate, so anything changed there takes
                // effect when this activity is created again.
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                startActivity(intent);
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.addJob:
                Intent intentJob = new Intent(getApplicationContext(),AddPost.class);
                startActivity(intentJob);
                return true;

            case R.id.referOthers:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I found Job Referral App which is a growing network of people referring each other for jobs. You can download it at : https://play.google.com/store/apps/details?id=com.garsalor.abhin.myapplication");
                sendIntent.setType("text/plain");

                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the share intent. In that case a toast is shown instead of the activity
                    // crashing.
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),"Whatsapp has not been installed", Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.myWall:
                // The profile key is the text before the first "@" of the saved email. With
                // nothing saved, the key is "anonymous", because split with no match returns the
                // whole string.
                String username = sharedPreferences.getString("email", "anonymous");
                String profile =  username.split("@")[0];
                Intent myProfile = new Intent(getApplicationContext(), My_Profile.class);
                myProfile.putExtra("userId", profile);
                startActivity(myProfile);
                return true;
            case R.id.feedback:
                Intent feedback = new Intent(getApplicationContext(), AddStatus.class);
                startActivity(feedback);
                return true;

            case R.id.notifications:
                startActivity(new Intent(getApplicationContext(), notification_activity.class));
                return true;

            case R.id.signout:
                // signOut is asynchronous, so the menu call returns true at once. Login starts
                // only when the task completes, and onComplete also runs when the task fails. This
                // activity is not finished and stays on the back stack.
                AuthUI.getInstance().signOut(this).addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(@NonNull Task<Void> task) {
                        Toast.makeText(getApplicationContext(),"Signed-out",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        // user is now signed out
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    /**
     * Clears the adapter and attaches Firebase listeners for the selected dataType, in place of the
     * ones attached before. Every query is limited to the last mCurrentPage * TOTAL_ITEMS_TO_LOAD posts.
     */
    private void loadData(final int dataType){

        postAdapterObject.clear();
        removeListeners();
        // Looked up again here because the anonymous callbacks below capture it, which needs a
        // final local.
        final TextView empty_view = findViewById(R.id.empty_view);

        // Base query for every case. Cases 2 to 5 add an ordering and an equalTo or range on top
        // of it, so the page limit applies to the filtered results.
        Query query = mMessagesDatabaseReference.limitToLast(mCurrentPage * TOTAL_ITEMS_TO_LOAD);

        switch (dataType){

            case 1:

                progressBar.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.INVISIBLE);

                // onChildAdded fires once for each post already in the window and again for each
                // later one, adding one row each time.
                childListener = query.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        post posts = dataSnapshot.getValue(post.class);

                        // Each snapshot here is a single post, so getChildrenCount counts its
                        // fields. totalChild therefore holds the field count of the last post
                        // seen, and a post with no fields shows the empty view instead of being
                        // added.
                        if(dataSnapshot.getChildrenCount() > 0)
                        {
                            postAdapterObject.add(posts);
                            totalChild = dataSnapshot.getChildrenCount();
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        post posts = dataSnapshot.getValue(post.class);

                        if(dataSnapshot.getChildrenCount() > 0)
                        {
                            // Replaces the listed copy with the same nodeId, or appends the post
                            // when none is listed.
                            replacePost(dataSnapshot.getKey(), posts);
                            totalChild = dataSnapshot.getChildrenCount();
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                // onChildAdded never fires for an empty result. This listener on the same query
                // covers that case by showing the empty view when the query returns zero posts.
                valueListener = query.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.getChildrenCount() == 0){
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                break;

            case 2:
                progressBar.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.INVISIBLE);

                // Same flow as case 1, restricted to posts whose "field" child equals the saved
                // field. orderByChild is required, because equalTo compares against the ordered
                // child.
                childListener = query.orderByChild("field").equalTo(sharedPreferences_sort.getString("field","0"))
                        .addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                post posts = dataSnapshot.getValue(post.class);

                                if(dataSnapshot.getChildrenCount() > 0)
                                {
                                    postAdapterObject.add(posts);
                                    totalChild = dataSnapshot.getChildrenCount();
                                    progressBar.setVisibility(View.GONE);
                                }
                                else
                                {
                                    mListView.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                                    post posts = dataSnapshot.getValue(post.class);

                                    if(dataSnapshot.getChildrenCount() > 0)
                                    {
                                        Toast.makeText(MainActivity.this, "Changed Children > 0", Toast.LENGTH_SHORT).show();
                                        replacePost(dataSnapshot.getKey(), posts);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Toast.makeText(MainActivity.this, "Changed Children = 0", Toast.LENGTH_SHORT).show();
                                        mListView.setVisibility(View.GONE);
                                        empty_view.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {
                                Toast.makeText(MainActivity.this, "Removed Children = 0", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                                Toast.makeText(MainActivity.this, "Moved Children = 0", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(MainActivity.this, "Cancelled Children = 0", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                // Rebuilds the same ordered, filtered query, so the empty check sees exactly what
                // the child listener sees.
                valueListener = query.orderByChild("field").equalTo(sharedPreferences_sort.getString("field","0"))
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if(dataSnapshot.getChildrenCount() == 0){
                                    mListView.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });


                break;

            case 3:

                progressBar.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.INVISIBLE);

                // Restricts to posts whose "location" child equals the saved location. The value
                // listener below uses the same filter for the empty case.
                childListener = query.orderByChild("location").equalTo(sharedPreferences_sort.getString("location", "0"))
                        .addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                post posts = dataSnapshot.getValue(post.class);
                                // Unlike cases 1, 2 and 4, the post is added before the
                                // field-count check, and totalChild is set in both branches.
                                postAdapterObject.add(posts);

                                if (dataSnapshot.getChildrenCount() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    mListView.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                                totalChild = dataSnapshot.getChildrenCount();
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                                post posts = dataSnapshot.getValue(post.class);

                                if (dataSnapshot.getChildrenCount() > 0) {
                                    replacePost(dataSnapshot.getKey(), posts);
                                    totalChild = dataSnapshot.getChildrenCount();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    mListView.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {

                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                valueListener = query.orderByChild("location").equalTo(sharedPreferences_sort.getString("location", "0"))
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot.getChildrenCount() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                break;

            case 4:
                progressBar.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.INVISIBLE);

                // Matches posts whose single "filter" child equals field + "_" + location, for
                // example "IT_Pune". One Query object serves both listeners, so they see the same
                // results.
                Query queryFilter = query.orderByChild("filter").equalTo(sharedPreferences_sort.getString("field","0")+"_"+sharedPreferences_sort.getString("location","0"));
                childListener = queryFilter.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        post posts = dataSnapshot.getValue(post.class);

                        if(dataSnapshot.getChildrenCount() > 0)
                        {
                            postAdapterObject.add(posts);
                            totalChild = dataSnapshot.getChildrenCount();
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        post posts = dataSnapshot.getValue(post.class);
                        // Here the replacement runs first, and exists() only decides which of the
                        // list and the empty view is shown.
                        replacePost(dataSnapshot.getKey(), posts);

                        if(!dataSnapshot.exists())
                        {
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                        totalChild = dataSnapshot.getChildrenCount();
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                valueListener = queryFilter.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.getChildrenCount() == 0){
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                break;

            case 5:
                progressBar.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.INVISIBLE);

                EditText filterText = findViewById(R.id.filterEdit);

                // matches("") is true only for an empty string, so text made only of spaces still
                // runs a search. Empty input starts a new MainActivity in place of this one.
                if(filterText.getText().toString().matches("")){
                    // The new instance runs onCreate again, which reapplies the saved filters with
                    // mCurrentPage back at 1. The break skips the search below.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    Toast.makeText(this, "Nothing Entered! Refreshing page", Toast.LENGTH_LONG).show();
                    break;
                }

                query.orderByChild("company").startAt(filterText.getText().toString().trim().toLowerCase()).endAt(filterText.getText().toString().trim().toLowerCase()+"\uf8ff").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        post posts;

                        // The callback arrives after loadData's own clear, so clearing again drops
                        // anything other listeners added in between.
                        postAdapterObject.clear();

                        if(dataSnapshot.getChildrenCount() > 0){
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                posts = ds.getValue(post.class);
                                postAdapterObject.add(posts);
                            }
                            postAdapterObject.notifyDataSetChanged();
                            Toast.makeText(MainActivity.this, "Data Filtered", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }
                        else {
                            Toast.makeText(MainActivity.this, "Data Not Found!", Toast.LENGTH_LONG).show();
                            mListView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        // Unlike the child callbacks, here totalChild is the number of matching
                        // posts.
                        totalChild = dataSnapshot.getChildrenCount();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;


            default:
                break;
        }
    }

    /** Puts a changed post in place of its listed copy, found by its key. */
    private void replacePost(String key, post changed) {
        // Scans in list order and compares the snapshot key with each post's nodeId. The first
        // match is replaced in place and keeps its position. With no match, for example for a post
        // not yet listed, the changed post is appended at the end.
        for (int i = 0; i < itemList.size(); i++) {
            if (key.equals(itemList.get(i).getnodeId())) {
                itemList.set(i, changed);
                postAdapterObject.notifyDataSetChanged();
                return;
            }
        }
        postAdapterObject.add(changed);
    }

    private void removeListeners() {
        // Null until a load of kind 1 to 4 has run. The case 5 search attaches a one-shot listener
        // that is never kept in these fields.
        if (childListener != null) {
            mMessagesDatabaseReference.removeEventListener(childListener);
        }
        if (valueListener != null) {
            mMessagesDatabaseReference.removeEventListener(valueListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before the activity is torn down, so Firebase callbacks stop touching this
        // screen's views.
        removeListeners();
        super.onDestroy();
    }

}
