package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class ProfileTest extends AppTest {

    static String text(My_Profile screen, int id) {
        return MainWallTest.text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void savedProfileShowsOnMyProfile() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.myWall);
        My_Profile mine = follow(main, My_Profile.class);
        assertEquals("", text(mine, R.id.nameEdit));

        click(mine, R.id.fab);
        AddProfile edit = follow(mine, AddProfile.class);
        assertEquals("asha", MainWallTest.text(edit.getWindow().getDecorView(), R.id.usernameEdit));
        assertEquals("Asha", MainWallTest.text(edit.getWindow().getDecorView(), R.id.nameEdit));
        AddPostTest.type(edit, R.id.companyEdit, " Acme ");
        AddPostTest.type(edit, R.id.profileEdit, "Engineer");
        AddPostTest.type(edit, R.id.editMobile, "12345");
        AddPostTest.type(edit, R.id.editDegree, "BTech");
        AddPostTest.type(edit, R.id.editCollege, "IIT");
        click(edit, R.id.btnSaveProfile);

        assertEquals("acme", read("profile/asha").getValue(profile.class).getCompany());
        assertEquals("Asha", text(mine, R.id.nameEdit));
        assertEquals("acme", text(mine, R.id.companyEdit));
        assertEquals("Engineer", text(mine, R.id.profileEdit));
        assertEquals("12345", text(mine, R.id.mobileEdit));
        assertEquals("btech", text(mine, R.id.degreeEdit));
        assertEquals("iit", text(mine, R.id.collegeEdit));
    }
}
