/*
 * Checks where the menu items lead on several screens. The same item can open a different screen
 * depending on the screen it is chosen from. It also covers sharing when no app accepts the share
 * intent.
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    static Intent choose(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        // Returns null when the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Activity activity, int item) {
        // The short class name is relative to the package, for example ".MainActivity".
        return choose(activity, item).getComponent().getShortClassName();
    }

    @Test
    public void referOthersSharesTextOrToastsWhenNoAppTakesIt() {
        MainActivity main = start(MainActivity.class, null);
        Intent refer = choose(main, R.id.referOthers);
        assertEquals(Intent.ACTION_SEND, refer.getAction());
        assertEquals("text/plain", refer.getType());

        // With activity checking on, starting an intent that no activity resolves fails, so the
        // share is refused and a toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(choose(main, R.id.referOthers));
        assertEquals("Whatsapp has not been installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addPostAddProfileAndAddStatusMenusGoWhereTheirCasesSay() {
        AddPost addPost = start(AddPost.class, null);
        // Targets are screen-specific: here addJob leads to MainActivity.
        assertEquals(".MainActivity", target(addPost, R.id.addJob));
        assertEquals(".AddStatus", target(addPost, R.id.feedback));
        // The extra is the email prefix of the signed-in user.
        assertEquals("asha", choose(addPost, R.id.myWall).getStringExtra("userId"));

        AddProfile addProfile = start(AddProfile.class, null);
        assertEquals(".MainActivity", target(addProfile, R.id.myWall));
        assertEquals(".AddPost", target(addProfile, R.id.addJob));
        assertEquals(".AddStatus", target(addProfile, R.id.feedback));

        AddStatus addStatus = start(AddStatus.class, null);
        assertEquals(".MainActivity", target(addStatus, R.id.addJob));
        assertEquals("asha", choose(addStatus, R.id.feedback).getStringExtra("userId"));
        assertEquals(".My_Profile", target(addStatus, R.id.myWall));
        // notifications and signout go to the same screens from all three.
        for (Activity screen : new Activity[] {addPost, addProfile, addStatus}) {
            assertEquals(".notification_activity", target(screen, R.id.notifications));
            assertEquals(".Login", target(screen, R.id.signout));
        }
    }
}
