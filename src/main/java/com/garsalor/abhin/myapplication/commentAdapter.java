/*
 * Binds a list of comment objects to rows inflated from commentlayout. Each row shows the
 * username, the comment text and a date shortened relative to today. A delete button appears only
 * when the comment's authorId matches the signed-in user's email local part. Deleting removes
 * comments/<postId>/<commentId> and launches a fresh Comment screen for the same post.
 */
package com.garsalor.abhin.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.List;

public class commentAdapter extends ArrayAdapter<commentObjectClass> {

    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "sharedPref";

    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mMessagesDatabaseReference;

    public commentAdapter(@NonNull Context context, @NonNull List<commentObjectClass> objects) {
        // Resource id 0 is passed because getView inflates its own row layout rather than letting
        // ArrayAdapter do it.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View listItemView = convertView;

        // A recycled row is reused when the list supplies one, and a new row is inflated only when
        // convertView is null.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.commentlayout, parent, false);
        }

        sharedPreferences = getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        final commentObjectClass commentObj = getItem(position);

        TextView username = listItemView.findViewById(R.id.commentUsername);
        username.setText(commentObj.getUsername());

        TextView comment = listItemView.findViewById(R.id.commentText);
        comment.setText(commentObj.getComment());

        TextView dateView = listItemView.findViewById(R.id.dateText);
        // Expects a stored date such as "D/M/YYYY hh:mm AM", split on spaces into the date part
        // "D/M/YYYY" and the time part "hh:mm AM". Fewer than three space-separated pieces throw
        // ArrayIndexOutOfBoundsException, and non-numeric date pieces throw NumberFormatException.
        String txt = commentObj.getDate();
        String[] split = txt.split(" ");
        String datePortion = split[0];
        String timePortion = split[1] + " " +  split[2];
        String[] splitDate = datePortion.split("/");
        int day = Integer.parseInt(splitDate[0]);
        int month = Integer.parseInt(splitDate[1]);
        int year = Integer.parseInt(splitDate[2]);
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare with the one-based month in the
        // stored date.
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        // Shows only the time for today's comments, "Yesterday" when postAdapter.isYesterday
        // reports true, and otherwise the full date part.
        if(currentDay == day && currentMonth == month && currentYear == year){
            dateView.setText(timePortion);
        }
        else if(postAdapter.isYesterday(cal, day, month, year)){
            dateView.setText("Yesterday");
        }
        else{
            dateView.setText(datePortion);
        }

        Button delete = listItemView.findViewById(R.id.deleteComment);

        // The user's own id is the part of the stored email before "@", which matches the authorId
        // format used for the comparison below.
        String selfEmailId = sharedPreferences.getString("email", "anonymous").split("@")[0];

        if(selfEmailId.equals(commentObj.getAuthorId())){
            delete.setVisibility(View.VISIBLE);
        }
        else{
            delete.setVisibility(View.GONE);
        }

        // A new listener is set every time the row is bound, so a recycled row always acts on the
        // comment it currently shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseDatabase = FirebaseDatabase.getInstance();
                // Targets comments/<postId>/<commentId>. removeValue is asynchronous, so the toast
                // appears before the server confirms the removal.
                mMessagesDatabaseReference = mFirebaseDatabase.getReference().child("comments").child(commentObj.getPostId());

                mMessagesDatabaseReference.child(commentObj.getCommentId()).removeValue();

                Toast.makeText(getContext(), "Deleted!", Toast.LENGTH_LONG).show();

                // Relaunches Comment with the same extras SingleJobPost sends, started from the
                // clicked view's context.
                Intent it = new Intent(getContext(), Comment.class);
                it.putExtra("userId", sharedPreferences.getString("username", "Anonymous"));
                it.putExtra("Id", commentObj.getPostId());
                v.getContext().startActivity(it);
            }
        });

        return listItemView;
    }
}
