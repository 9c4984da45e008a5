/*
 * Opens a post from the wall and checks the single-post screen: its details, the share intent, the
 * author link, back navigation, the author-only delete and what it removes, and the photo's zoom
 * screen. Each test first puts a post in place. Then open clicks a wall row and follows the
 * SingleJobPost that the click starts.
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Date;

public class SingleJobPostTest extends AppTest {

    /**
     * Starts the wall with no intent and clicks row position, passing position as the row id too.
     * It then returns the screen that the click started.
     */
    static SingleJobPost open(int position) {
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.listViewLayout);
        list.performItemClick(MainWallTest.row(list, position), position, position);
        return follow(main, SingleJobPost.class);
    }

    @Test
    public void postShowsItsDetailsSharesAndOpensItsAuthor() {
        seedPost("acme", "pune", "HR", "6", "2", new Date());
        SingleJobPost screen = open(0);

        assertEquals("acme", text(screen, R.id.txtCompany));
        // The location is upper-cased behind a label, while the company keeps its case.
        assertEquals("Location : PUNE", text(screen, R.id.txtLocation));
        assertEquals("HR", text(screen, R.id.txtField));
        assertEquals("Build things", text(screen, R.id.txtProfile));
        assertEquals("\u20b9 6 LPA, 2+ Years of Work Exp.", text(screen, R.id.txtPackage));
        assertFalse(shown(screen, R.id.imageJob));
        assertFalse("only the author may delete", shown(screen, R.id.delete));

        click(screen, R.id.share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Company - ACME\nField - HR\nLocation - PUNE\nPackage - \u20b9 6"));

        click(screen, R.id.txtUsername);
        // getNextStartedActivity consumes each intent it returns, so this reads the one started by
        // the username click rather than the share.
        assertEquals("ravi", shadowOf(screen).getNextStartedActivity().getStringExtra("userId"));

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authorDeletesThePostAndItsNodes() {
        post p = seedPost("acme", "pune", "HR", "6", "", new Date());
        String id = p.getnodeId();
        for (String node : new String[] {"counter/" + id, "comments/" + id + "/c1", "notification_list/ravi/" + id, "check_counter/ravi/" + id}) {
            ref(node).setValue("x");
        }
        // With this email stored, the delete button is expected; without it, as in the first test,
        // the button stays hidden. commit writes synchronously, so the value is in place before
        // the screen starts.
        prefs().edit().putString("email", "ravi@example.com").commit();
        SingleJobPost screen = open(0);
        assertTrue(shown(screen, R.id.delete));

        click(screen, R.id.delete);
        for (String node : new String[] {"posts", "counter", "comments", "notification_list", "check_counter"}) {
            // A node reads as missing only when nothing is left under it. The in-memory database
            // drops maps that become empty, so each node vanishes once the post's entries are
            // removed.
            assertFalse(node, read(node).exists());
        }
        MainActivity main = follow(screen, MainActivity.class);
        assertTrue(shown(main, R.id.empty_view));
    }

    @Test
    public void photoShowsAndOpensTheZoomedImage() {
        String key = ref("posts").push().getKey();
        ref("posts").child(key).setValue(new post("ravi", "ravi", "acme", "pune", "HR", "Build things", "post", key,
                "01/01/2020 10:00:00 AM", Base64.encodeToString(png(), Base64.DEFAULT), "", "", "HR_pune"));
        idle();
        SingleJobPost screen = open(0);
        assertTrue(shown(screen, R.id.imageJob));

        click(screen, R.id.imageJob);
        imageZoom zoom = follow(screen, imageZoom.class);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) zoom.findViewById(R.id.imageOfJob)).getDrawable();
        assertEquals(4, shown.getBitmap().getWidth());
    }
}
