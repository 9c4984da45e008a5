/*
 * Drives the AddPost and AddStatus screens through their widgets and checks what they write to the
 * database. One test attaches a picked image and posts a job, then checks the stored fields and
 * the wall. Another checks that company and description are required. A third checks that feedback
 * goes under "feedback" and opens the wall.
 */
package com.garsalor.abhin.myapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class AddPostTest extends AppTest {

    @Test
    public void postedJobIsStoredWithItsImageAndShowsOnTheWall() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.addJob);
        AddPost add = follow(main, AddPost.class);

        // The URI is registered on the shadow content resolver, so opening it yields the PNG bytes
        // instead of reading a real media store.
        Uri image = Uri.parse("content://media/external/images/media/1");
        shadowOf(add.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        click(add, R.id.btnAttachImage);
        // The attach button starts an activity for a result. The test answers it as if a picker
        // had returned this URI.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("Image Attached!", ShadowToast.getTextOfLatestToast());

        // The surrounding spaces check that the company is stored trimmed and lowercased as
        // "acme".
        type(add, R.id.company, " Acme ");
        type(add, R.id.editLocation, "Pune");
        ((Spinner) add.findViewById(R.id.category)).setSelection(3);
        type(add, R.id.editJD, "Build things");
        type(add, R.id.minPack, "6");
        // Spinner position 3 is expected to store "HR". The filter joins field and location as
        // "HR_pune", and the username is the email part before "@".
        click(add, R.id.btnPostJob);

        // The push key is unknown, so the first and only child is read.
        post stored = read("posts").getChildren().iterator().next().getValue(post.class);
        assertEquals(asList("acme", "pune", "HR", "HR_pune", "asha", "6", "post"), asList(stored.getCompany(),
                stored.getLocation(), stored.getField(), stored.getFilter(), stored.getUsername(), stored.getminPack(), stored.getType()));
        assertNotNull(stored.getPhotoUrl());
        MainActivity wall = follow(add, MainActivity.class);
        assertEquals(asList("acme"), MainWallTest.companies(wall));
    }

    @Test
    public void companyAndDescriptionAreRequired() {
        AddPost add = start(AddPost.class, null);
        type(add, R.id.company, "acme");
        // The description is empty here, so the toast appears.
        click(add, R.id.btnPostJob);
        assertEquals("Please fill the mandatory fields ", ShadowToast.getTextOfLatestToast());

        // A blank company counts as missing, so nothing is written and no screen opens.
        type(add, R.id.company, " ");
        type(add, R.id.editJD, "Build things");
        click(add, R.id.btnPostJob);
        assertFalse(read("posts").exists());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void feedbackIsStoredAndTheWallOpens() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.feedback);
        AddStatus status = follow(main, AddStatus.class);
        // The trailing space is expected to be trimmed away.
        type(status, R.id.textStatus, "Great app ");
        click(status, R.id.postStatus);

        post stored = read("feedback").getChildren().iterator().next().getValue(post.class);
        assertEquals(asList("Great app", "feedback", "asha"), asList(stored.getPost(), stored.getType(), stored.getUsername()));
        // Feedback must not land under posts. A missing node reports zero children.
        assertTrue(read("posts").getChildrenCount() == 0);
        follow(status, MainActivity.class);
    }
}
