/*
 * Covers the comment screen end to end: refusing blank input, listing and storing a comment,
 * notifying the post's author, and deleting by the comment's author. It also covers the author's
 * notification list, its order, opening a post from it and clearing it. Both tests seed posts by
 * "ravi" while signed in as "asha".
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class CommentTest extends AppTest {

    static void send(Comment screen, String text) {
        type(screen, R.id.editComment, text);
        click(screen, R.id.btnComment);
    }

    static ListView list(android.app.Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void commentIsListedStoredNotifiedAndDeletedByItsAuthor() {
        String id = seedPost("acme", "pune", "HR", "6", "", new Date()).getnodeId();
        SingleJobPost post = SingleJobPostTest.open(0);
        click(post, R.id.comment);
        Comment screen = follow(post, Comment.class);

        // Whitespace-only text is refused, and no comments node is created.
        send(screen, " ");
        assertEquals("Nothing Entered!", ShadowToast.getTextOfLatestToast());
        assertFalse(read("comments").exists());

        // The trailing space is expected to be trimmed before storing.
        send(screen, "Nice role ");
        ListView comments = list(screen, R.id.listViewComment);
        assertEquals(1, comments.getAdapter().getCount());
        View row = MainWallTest.row(comments, 0);
        // The row shows the name passed in as "userId", while the stored author id is the email
        // prefix "asha".
        assertEquals("Asha", text(row, R.id.commentUsername));
        assertEquals("Nice role", text(row, R.id.commentText));
        commentObjectClass stored = read("comments/" + id).getChildren().iterator().next().getValue(commentObjectClass.class);
        assertEquals("asha", stored.getAuthorId());
        // The notification sits under the seeded author "ravi" and this post id. It carries "acme"
        // because seeded posts have type "post".
        notification sent = read("notification_list/ravi/" + id).getValue(notification.class);
        assertEquals("Asha", sent.getDisplayName());
        assertEquals("acme", sent.getCompany());

        // Deleting the only comment removes the whole comments node and reopens Comment for the
        // same post.
        row.findViewById(R.id.deleteComment).performClick();
        idle();
        assertFalse(read("comments").exists());
        assertEquals(id, follow(screen, Comment.class).getIntent().getStringExtra("Id"));
    }

    @Test
    public void notificationsListNewestFirstOpenTheirPostAndClear() {
        String older = seedPost("acme", "pune", "HR", "6", "", new Date()).getnodeId();
        String newer = seedPost("beta", "pune", "HR", "6", "", new Date()).getnodeId();
        for (String id : new String[] {older, newer}) {
            // Each post gets one comment, started directly with the extras Comment reads, so ravi
            // receives two notifications.
            send(start(Comment.class, new Intent().putExtra("userId", "Asha").putExtra("Id", id)), "Interested");
        }
        // Switching the stored email makes the wall and notifications belong to ravi.
        prefs().edit().putString("email", "ravi@example.com").commit();
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.notifications);
        notification_activity screen = follow(main, notification_activity.class);

        ListView list = list(screen, R.id.listViewNotificationLayout);
        assertEquals(2, list.getAdapter().getCount());
        // The newest notification comes first, and its company is shown upper-cased.
        assertEquals("Asha has commented on your job post for BETA. Click to go to the post.",
                text(MainWallTest.row(list, 0), R.id.commentedBy));

        list.performItemClick(MainWallTest.row(list, 0), 0, 0);
        assertEquals(newer, follow(screen, Comment.class).getIntent().getStringExtra("Id"));

        // After clearing, no notification node is left and the reopened screen lists nothing.
        click(screen, R.id.clearNotifications);
        assertFalse(read("notification_list").exists());
        notification_activity cleared = follow(screen, notification_activity.class);
        assertTrue(list(cleared, R.id.listViewNotificationLayout).getAdapter().isEmpty());
    }
}
