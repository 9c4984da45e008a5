/*
 * The base class for every test: it runs under Robolectric and resets the database and the sign-in
 * before each test. The helpers start screens, click, type and read back data. Each helper that
 * sets off database callbacks or posted UI work then runs the main looper dry, so its effects are
 * complete before the next assertion.
 */
package com.garsalor.abhin.myapplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Starts every test signed in as asha@example.com ("Asha") over an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The same date pattern that Comment formats its timestamps with.
     */
    static final String FORMAT = "dd/MM/yyyy hh:mm:ss a";

    @Before
    public void signIn() {
        // Wipes every stored node so no test sees another's data. idle lets the removal finish
        // before the preferences are set.
        ref("").removeValue();
        idle();
        // commit writes synchronously, so the sign-in is in place before any activity reads it.
        prefs().edit().putString("email", "asha@example.com").putString("username", "Asha").commit();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The name must match the file the app's screens read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPref", 0);
    }

    static void idle() {
        // Runs every task queued on the paused main looper, which includes Firebase callbacks
        // delivered there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** A job post by user "ravi", stored under posts/ with a new push key. */
    static post seedPost(String company, String location, String field, String minPack, String workExp, Date date) {
        // The key is made first so it can be passed into the post itself, and CommentTest reads it
        // back with getnodeId(). The last argument joins field and location, for example
        // "HR_pune".
        String key = ref("posts").push().getKey();
        post p = new post("ravi", "ravi", company, location, field, "Build things", "post", key,
                new SimpleDateFormat(FORMAT).format(date), null, minPack, workExp, field + "_" + location);
        ref("posts").child(key).setValue(p);
        idle();
        return p;
    }

    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand back its snapshot, since it can
        // only capture effectively final locals.
        final DataSnapshot[] result = new DataSnapshot[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // After idle the callback has run. If it never arrives, or the read is cancelled, null is
        // returned.
        idle();
        return result[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each start can be followed only
        // once. Null fails the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // A fresh instance is built from the recorded intent, so its extras reach the new screen.
        return start(type, next);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * No idle is needed, because setText only changes the widget.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A 4 by 4 pixel PNG image. */
    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts. INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
