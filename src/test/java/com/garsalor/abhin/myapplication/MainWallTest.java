/*
 * Checks the wall's list, which shows rows newest first. It covers the empty view, live updates
 * while open, stopping on destroy, paging by ten, the saved field and location filter, prefix
 * search on company, and refresh. Rows are built straight from the adapter, so no layout pass is
 * needed except in the paging test.
 */
package com.garsalor.abhin.myapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainWallTest extends AppTest {

    static ListView list(MainActivity main) {
        return main.findViewById(R.id.listViewLayout);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row for each call.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Companies in adapter order, which is the order shown on screen.
     */
    static List<String> companies(MainActivity main) {
        List<String> companies = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getCount(); i++) {
            companies.add(text(row(list(main), i), R.id.company));
        }
        return companies;
    }

    @Test
    public void wallListsPostsNewestFirstAndShowsEmptyViewWithoutAny() {
        // A separate preferences file whose notification count the wall is expected to reset to
        // "0" on opening.
        SharedPreferences filter = RuntimeEnvironment.getApplication().getSharedPreferences("settings_pref", 0);
        filter.edit().putString("notification_count", "3").commit();
        assertTrue(shown(start(MainActivity.class, null), R.id.empty_view));
        assertEquals("0", filter.getString("notification_count", ""));

        seedPost("acme", "pune", "HR", "6", "", new Date());
        // An empty minPack with workExp "3" is expected to show "3+ Years of Work Exp.".
        seedPost("beta", "delhi", "Finance", "", "3", new Date());
        MainActivity main = start(MainActivity.class, null);

        // beta was seeded last, so it comes first.
        assertEquals(asList("beta", "acme"), companies(main));
        assertFalse(shown(main, R.id.empty_view));
        View newest = row(list(main), 0);
        assertEquals("Location : delhi", text(newest, R.id.location));
        assertEquals("Finance", text(newest, R.id.category));
        assertEquals("3+ Years of Work Exp.", text(newest, R.id.salary));
    }

    @Test
    public void wallKeepsOneRowPerPostAcrossReloadsAndEditsAndStopsWhenClosed() {
        seedPost("acme", "pune", "HR", "6", "", new Date());
        // The controller is kept so the same screen can be destroyed later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        click(main, R.id.btnRefresh);
        // This post is added while the wall is open and must appear without reopening.
        String beta = seedPost("beta", "delhi", "HR", "6", "", new Date()).getnodeId();
        assertEquals(asList("beta", "acme"), companies(main));

        // Changing a stored company updates its row in place, and the row count stays the same.
        ref("posts/" + beta + "/company").setValue("zeta");
        idle();
        assertEquals(asList("zeta", "acme"), companies(main));

        // After destroy, new posts must no longer reach the adapter, so the count stays 2.
        screen.pause().stop().destroy();
        seedPost("gamma", "pune", "HR", "6", "", new Date());
        assertEquals(2, list(main).getAdapter().getCount());
    }

    @Test
    public void loadMoreShowsAtTheEndOfALongListAndAsksForTheNextTen() {
        // Twelve posts make a first page of ten, company11 down to company2.
        for (int i = 0; i < 12; i++) {
            seedPost("company" + i, "pune", "HR", "6", "", new Date());
        }
        MainActivity main = start(MainActivity.class, null);
        ListView list = list(main);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("company11", companies(main).get(0));
        assertFalse(shown(main, R.id.load_more));

        // Selecting the last row and laying the list out fires its scroll handling, which shows
        // load_more.
        list.setSelection(9);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        idle();
        assertTrue(shown(main, R.id.load_more));

        // load_more appends the two oldest posts, so company0 ends up last at index 11.
        click(main, R.id.load_more);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("company0", companies(main).get(11));
    }

    /**
     * Opens Settings from the sort button, picks a spinner position and a location, saves, and
     * follows back to the new wall.
     */
    static MainActivity saveFilter(MainActivity main, int field, String location) {
        click(main, R.id.sort);
        Settings settings = follow(main, Settings.class);
        ((Spinner) settings.findViewById(R.id.spinCategory)).setSelection(field);
        type(settings, R.id.locationEdit, location);
        click(settings, R.id.saveSort);
        assertEquals("Sort Settings Saved", ShadowToast.getTextOfLatestToast());
        return follow(settings, MainActivity.class);
    }

    @Test
    public void filterListsOnlyPostsOfTheSavedFieldAndLocation() {
        seedPost("acme", "pune", "HR", "6", "", new Date());
        seedPost("beta", "delhi", "HR", "6", "", new Date());
        seedPost("gamma", "pune", "Finance", "6", "", new Date());
        MainActivity main = start(MainActivity.class, null);

        // Position 3 is the "HR" field, and an empty location filters by field alone.
        MainActivity byField = saveFilter(main, 3, "");
        assertEquals(asList("beta", "acme"), companies(byField));
        assertTrue(shown(byField, R.id.fieldSelected));
        assertFalse(shown(byField, R.id.locationSelected));

        // " Pune " must match the stored "pune", and with both set only acme remains.
        MainActivity both = saveFilter(byField, 3, " Pune ");
        assertEquals(asList("acme"), companies(both));
        assertEquals("HR", text(both, R.id.fieldSelected));
        assertTrue(shown(both, R.id.sortSelected) && shown(both, R.id.locationSelected));

        // No seeded post matches position 5 with pune, so the empty view shows.
        MainActivity none = saveFilter(both, 5, "pune");
        assertTrue(shown(none, R.id.empty_view));
    }

    static void search(MainActivity main, String text) {
        EditText filter = main.findViewById(R.id.filterEdit);
        filter.setText(text);
        click(main, R.id.btnSearch);
    }

    @Test
    public void companySearchListsPrefixMatches() {
        seedPost("acme", "pune", "HR", "6", "", new Date());
        seedPost("beta", "delhi", "HR", "6", "", new Date());
        seedPost("acorn", "pune", "Finance", "6", "", new Date());
        MainActivity main = start(MainActivity.class, null);

        // The search text is trimmed and lowercased, then matched against the start of company
        // names. Results come newest first.
        search(main, " AC ");
        assertEquals(asList("acorn", "acme"), companies(main));
        assertEquals("Data Filtered", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(main, R.id.mainProgress));

        search(main, "zeta");
        assertEquals("Data Not Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(main).getAdapter().getCount());
        assertTrue(shown(main, R.id.empty_view));

        // An empty search restarts the wall.
        search(main, "");
        assertEquals("Nothing Entered! Refreshing page", ShadowToast.getTextOfLatestToast());
        follow(main, MainActivity.class);
    }

    @Test
    public void refreshReturnsToTheWholeListAndHidesTheFilterLabels() {
        seedPost("acme", "pune", "HR", "6", "", new Date());
        seedPost("beta", "delhi", "Finance", "6", "", new Date());
        MainActivity filtered = saveFilter(start(MainActivity.class, null), 3, "");
        assertEquals(asList("acme"), companies(filtered));

        // Refresh lists every post again and hides the filter labels.
        click(filtered, R.id.btnRefresh);
        assertEquals(asList("beta", "acme"), companies(filtered));
        assertFalse(shown(filtered, R.id.sortSelected) || shown(filtered, R.id.fieldSelected));
    }
}
