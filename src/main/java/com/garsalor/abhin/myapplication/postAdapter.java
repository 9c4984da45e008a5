/*
 * Builds each row of the post feed from post records, newest first through a reversed getItem. Job
 * posts show company, location, field and a salary line; other entries show only their text. The
 * stored "dd/MM/yyyy hh:mm:ss a" date becomes the time for today, "Yesterday" for the day before,
 * or the plain date otherwise, with isYesterday doing the calendar step back.
 */
package com.garsalor.abhin.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.List;

public class postAdapter extends ArrayAdapter<post> {

    private FirebaseDatabase mFirebaseDatabaseLikes;
    private FirebaseDatabase mFirebaseDatabaseComment;
    private DatabaseReference mMessagesDatabaseReferenceLikes;
    private DatabaseReference mMessagesDatabaseReferenceComment;

    private FirebaseDatabase mFirebaseDatabaseCheck;
    private DatabaseReference mMessagesDatabaseReferenceCheck;

    private DatabaseReference mMessagesDatabaseReference_notification;

    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "sharedPref";

    public postAdapter(@NonNull Context context, @NonNull List<post> posts) {
        super(context, 0, posts);
    }

    @Override
    public post getItem(int position) {
        // Same reversal as the notification adapter: with five posts, position 0 shows the last
        // one added (index 4).
        return super.getItem(getCount()-position-1);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read on every call so the email below reflects the current stored login.
        sharedPreferences = getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.itemsinpost, parent, false);
        }

        final Button likeButton = convertView.findViewById(R.id.like);

        final post currentPost = getItem(position);

        mFirebaseDatabaseLikes = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceLikes = mFirebaseDatabaseLikes.getReference().child("counter");

        mFirebaseDatabaseComment = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceComment = mFirebaseDatabaseComment.getReference().child("comments");


        mFirebaseDatabaseCheck = FirebaseDatabase.getInstance();
        mMessagesDatabaseReferenceCheck = mFirebaseDatabaseCheck.getReference().child("check_counter");

        TextView reportCounter = convertView.findViewById(R.id.reportCounter);

        final String email= sharedPreferences.getString("email","anonymous");
        // Only the part before "@" is kept as the user key; the default "anonymous" is used whole.
        final String email_id= email.split("@")[0];

        mMessagesDatabaseReference_notification =
                mFirebaseDatabaseCheck.getReference()
                        .child("notification_list")
                        .child(email_id)
                        .child(currentPost.getnodeId());

        // getType must not be null here, since equals is called on it.
        if(currentPost.getType().equals("post")) {
            TextView company = convertView.findViewById(R.id.company);
            company.setText(currentPost.getCompany());
            company.setVisibility(View.VISIBLE);

            TextView location = convertView.findViewById(R.id.location);
            location.setText("Location : " + currentPost.getLocation());
            location.setVisibility(View.VISIBLE);

            TextView category = convertView.findViewById(R.id.category);
            category.setText(currentPost.getField());
            category.setVisibility(View.VISIBLE);

            TextView salary = convertView.findViewById(R.id.salary);
            // Both minPack and workExp must be non-null. With minPack "12" and workExp "3" the
            // line reads "₹ 12 LPA, 3+ Years of Work Exp."; with both empty it reads "Freshers
            // Allowed".
            if(!currentPost.getminPack().isEmpty()){
                if(!currentPost.getworkExp().isEmpty()){
                    salary.setText("₹ " + currentPost.getminPack() + " LPA, " + currentPost.getworkExp()+"+ Years of Work Exp.");
                } else{
                    salary.setText("₹ " + currentPost.getminPack() + " LPA, " + " Freshers Allowed");
                }
            } else {
                if(!currentPost.getworkExp().isEmpty()){
                    salary.setText(currentPost.getworkExp()+"+ Years of Work Exp.");
                }else{
                    salary.setText("Freshers Allowed");
                }
            }
            salary.setVisibility(View.VISIBLE);

        }else{

            // Texts are cleared and views hidden because a recycled row may still hold a job
            // post's company, salary and location.
            TextView company = convertView.findViewById(R.id.company);
            company.setText("");
            company.setVisibility(View.GONE);

            TextView salary = convertView.findViewById(R.id.salary);
            salary.setText("");
            salary.setVisibility(View.GONE);

            TextView location = convertView.findViewById(R.id.location);
            location.setText("");
            location.setVisibility(View.GONE);

            TextView category = convertView.findViewById(R.id.category);
            // Non-job entries reuse the category view for their message text.
            category.setText(currentPost.getPost());
            category.setVisibility(View.VISIBLE);
        }

        TextView dateTime = convertView.findViewById(R.id.dateTime);

        // Stored date format: "dd/MM/yyyy hh:mm:ss a"
        String dateObtained = currentPost.getDate();
        // Expects exactly "date time AM/PM" separated by spaces. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException. For a time part like "02:15:30 PM", time_real is
        // "02:15:30 PM".
        String[] container = dateObtained.split(" ");
        String date_real=container[0];
        String time_real=container[1]+" "+container[2];

        // Splits "dd/MM/yyyy" into day, month and year; each part must parse as an int or parseInt
        // throws NumberFormatException.
        container= date_real.split("/");
        int date_new = Integer.parseInt(container[0]);
        int month_new = Integer.parseInt(container[1]);
        int year_new=Integer.parseInt(container[2]);


        Calendar mCal = Calendar.getInstance();
        int year_current = mCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to compare with the one-based month in
        // the stored date.
        int month_current = mCal.get(Calendar.MONTH)+1;
        int day_current = mCal.get(Calendar.DAY_OF_MONTH);



        // On the same day, month and year as now, only the time with its AM/PM marker is shown.
        if ((day_current==date_new) && (month_current==month_new) && (year_current==year_new)){

            dateTime.setText(time_real);

        }else if(isYesterday(mCal, date_new, month_new, year_new)){

            dateTime.setText("Yesterday");

        }else {

            // Older dates, and any date after today, show the stored date part unchanged.
            dateTime.setText(date_real);

        }



        return convertView;
    }

    /** True when the day is the one before now's, across month and year ends too. */
    static boolean isYesterday(Calendar now, int day, int month, int year) {
        // Cloning keeps the caller's Calendar unchanged; add then rolls the month and year as
        // needed, so on the first of a month the clone lands on the last day of the month before.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        return yesterday.get(Calendar.DAY_OF_MONTH) == day && yesterday.get(Calendar.MONTH) + 1 == month && yesterday.get(Calendar.YEAR) == year;
    }

}
