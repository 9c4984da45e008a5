/*
 * Renders notification records as rows showing who commented and when, listing the backing list in
 * reverse so the last-added item appears on top.
 */
package com.garsalor.abhin.myapplication;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class notification_adapter extends ArrayAdapter<notification> {

    public notification_adapter(@NonNull Context context, @NonNull List<notification> user) {
        super(context, 0, user);
    }

    @Override
    public notification getItem(int position) {
        // Reverses the index: with three items, position 0 reads index 2 and position 2 reads
        // index 0.
        return super.getItem(getCount()-position-1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; otherwise the old view's text is
            // overwritten below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notifcation_filler, parent, false);
        }

        notification obj_notification = getItem(position);

        TextView commented_by = convertView.findViewById(R.id.commentedBy);


        // A null company marks a comment on a broadcast message; any other value names the job
        // post, shown in upper case.
        if(obj_notification.getCompany()==null) {
            commented_by.setText(obj_notification.getDisplayName() + " has commented on your broadcast message. Click to go to the post.");
        } else {
            commented_by.setText(obj_notification.getDisplayName() + " has commented on your job post for "+obj_notification.getCompany().toUpperCase() + ". Click to go to the post.");
        }

        TextView date_stamp = convertView.findViewById(R.id.dateStamp);
        date_stamp.setText(obj_notification.getDateValue());

        return convertView;
    }
}
