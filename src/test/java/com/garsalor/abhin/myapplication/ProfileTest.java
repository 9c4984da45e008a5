/*
 * Walks from the wall to My_Profile and on to AddProfile, saves a profile, and checks how it is
 * stored and shown. It also checks that a destroyed My_Profile stops updating while a live one
 * keeps following later saves.
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfileTest extends AppTest {

    @Test
    public void savedProfileShowsOnMyProfile() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.myWall);
        My_Profile mine = follow(main, My_Profile.class);
        // No profile is stored yet, so the name field is empty.
        assertEquals("", text(mine, R.id.nameEdit));

        click(mine, R.id.fab);
        AddProfile edit = follow(mine, AddProfile.class);
        // AddProfile is prefilled from the sign-in: the email prefix and the stored name.
        assertEquals("asha", text(edit, R.id.usernameEdit));
        assertEquals("Asha", text(edit, R.id.nameEdit));
        type(edit, R.id.companyEdit, " Acme ");
        type(edit, R.id.profileEdit, "Engineer");
        type(edit, R.id.editMobile, "12345");
        type(edit, R.id.editDegree, "BTech");
        type(edit, R.id.editCollege, "IIT");
        click(edit, R.id.btnSaveProfile);

        // Stored under profile/<email prefix>, with the company trimmed and lowercased.
        assertEquals("acme", read("profile/asha").getValue(profile.class).getCompany());
        assertEquals("Asha", text(mine, R.id.nameEdit));
        assertEquals("acme", text(mine, R.id.companyEdit));
        assertEquals("Engineer", text(mine, R.id.profileEdit));
        assertEquals("12345", text(mine, R.id.mobileEdit));
        // Degree and college are shown lowercased, while profile and mobile keep their typed case.
        assertEquals("btech", text(mine, R.id.degreeEdit));
        assertEquals("iit", text(mine, R.id.collegeEdit));

        // A second instance is destroyed before the next save: the live screen shows "beta", and
        // the destroyed one keeps "acme".
        ActivityController<My_Profile> closed = Robolectric.buildActivity(My_Profile.class, mine.getIntent()).setup();
        closed.pause().stop().destroy();
        type(edit, R.id.companyEdit, "Beta");
        click(edit, R.id.btnSaveProfile);
        assertEquals("beta", text(mine, R.id.companyEdit));
        assertEquals("acme", text(closed.get(), R.id.companyEdit));
    }
}
