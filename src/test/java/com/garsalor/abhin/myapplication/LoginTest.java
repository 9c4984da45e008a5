/*
 * Checks that signing out from the wall leads to Login and that Login stores the trimmed,
 * lowercased email and the name before opening the wall. It also checks that an empty email is
 * refused.
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void signOutOpensLoginWhichStoresTheUserAndOpensTheWall() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.signout);
        idle();
        // The sign-out menu item toasts before Login is followed.
        assertEquals("Signed-out", ShadowToast.getTextOfLatestToast());
        Login login = follow(main, Login.class);

        type(login, R.id.loginEmail, " Ravi@Example.com ");
        type(login, R.id.loginName, "Ravi");
        click(login, R.id.btnLogin);
        assertEquals("ravi@example.com", prefs().getString("email", null));
        assertEquals("Ravi", prefs().getString("username", null));
        // Login finishes itself, so Back does not return to it.
        assertTrue(login.isFinishing());
        follow(login, MainActivity.class);
    }

    @Test
    public void emptyEmailIsRefused() {
        // Cleared so the null username proves nothing was written.
        prefs().edit().clear().commit();
        Login login = start(Login.class, null);
        type(login, R.id.loginName, "Ravi");
        click(login, R.id.btnLogin);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("username", null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
