/*
 * Checks how dates, package and experience become text in postAdapter and commentAdapter rows and
 * in the package line of a SingleJobPost screen started from an intent. The helpers build posts
 * that differ only in date, package and experience, render one row and read a view's text through
 * helpers inherited from AppTest. The expected row order also pins down how postAdapter orders its
 * list.
 */
package com.garsalor.abhin.myapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RulesTest extends AppTest {

    /**
     * Passes no view to reuse, so every call builds its own row, and gives a new ListView as the
     * parent.
     */
    static String text(ArrayAdapter<?> adapter, int position, int id) {
        return text(adapter.getView(position, null, new ListView(adapter.getContext())), id);
    }

    static post job(String minPack, String workExp, String date) {
        return new post("ravi", "ravi", "acme", "pune", "HR", "Build things", "post", "k", date, null, minPack, workExp, "HR_pune");
    }

    @Test
    public void postAndCommentDatesShowTheTimeTodayYesterdayOrTheDate() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        day.add(Calendar.DATE, -1);
        String yesterday = format.format(day.getTime());
        List<String> dates = asList(today, yesterday, "05/03/2020 09:15:00 AM");
        // With a limit of 2 the split keeps AM or PM with the time, so "05/03/2020 09:15:00 AM"
        // gives "09:15:00 AM". The older date is expected to show only its day part.
        List<String> expected = asList(today.split(" ", 2)[1], "Yesterday", "05/03/2020");

        List<post> posts = new ArrayList<>();
        List<commentObjectClass> comments = new ArrayList<>();
        for (String date : dates) {
            // Posts go in at the front, so the post list ends with today's post, while the comment
            // list starts with it. Both rows 0 must show today, so postAdapter is expected to lay
            // out its list last entry first.
            posts.add(0, job("6", "", date));
            comments.add(new commentObjectClass("ravi@example.com", "Ravi", "Hi", date, "c", "k", "ravi"));
        }
        postAdapter postRows = new postAdapter(RuntimeEnvironment.getApplication(), posts);
        commentAdapter commentRows = new commentAdapter(RuntimeEnvironment.getApplication(), comments);
        for (int i = 0; i < dates.size(); i++) {
            assertEquals(expected.get(i), text(postRows, i, R.id.dateTime));
            assertEquals(expected.get(i), text(commentRows, i, R.id.dateText));
        }
    }

    @Test
    public void salaryLineOnTheWallFollowsPackageAndExperience() {
        String date = "05/03/2020 09:15:00 AM";
        postAdapter rows = new postAdapter(RuntimeEnvironment.getApplication(),
                asList(job("", "", date), job("", "3", date), job("6", "", date), job("6", "2", date)));
        // In that back-to-front order, row 0 is the last post (package "6", experience "2") and
        // row 3 is the first, with both empty.
        assertEquals("\u20b9 6 LPA, 2+ Years of Work Exp.", text(rows, 0, R.id.salary));
        assertEquals("\u20b9 6 LPA,  Freshers Allowed", text(rows, 1, R.id.salary));
        assertEquals("3+ Years of Work Exp.", text(rows, 2, R.id.salary));
        assertEquals("Freshers Allowed", text(rows, 3, R.id.salary));

        post broadcast = new post("ravi", "ravi", "", "", "", "Hiring soon", "broadcast", "k", date, null, "0", "0", "0");
        View row = new postAdapter(RuntimeEnvironment.getApplication(), asList(broadcast)).getView(0, null, null);
        assertEquals("Hiring soon", text(row, R.id.category));
        assertFalse(row.findViewById(R.id.company).getVisibility() == View.VISIBLE);
    }

    static String packageLine(String type, String minPack, String workExp) {
        Intent intent = new Intent().putExtra("nodeId", "k").putExtra("name", "ravi").putExtra("company", "acme")
                .putExtra("post", "Build things").putExtra("field", "HR").putExtra("location", "pune")
                .putExtra("type", type).putExtra("emailId", "ravi").putExtra("minPack", minPack).putExtra("workExp", workExp);
        SingleJobPost screen = start(SingleJobPost.class, intent);
        View line = screen.findViewById(R.id.txtPackage);
        // INVISIBLE and GONE both count as "hidden", so a hidden line is told apart from empty
        // text.
        return line.getVisibility() == View.VISIBLE ? text(screen, R.id.txtPackage) : "hidden";
    }

    @Test
    public void packageLineOfAPostFollowsPackageAndExperience() {
        assertEquals("Freshers Allowed", packageLine("post", "", ""));
        assertEquals("3+ Years of Work Exp.", packageLine("post", "", "3"));
        assertEquals("\u20b9 6 LPA,  Freshers Allowed", packageLine("post", "6", ""));
        assertEquals("hidden", packageLine("broadcast", "0", "0"));
    }
}
