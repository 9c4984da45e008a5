/*
 * Shows the image stored as Base64 under "photoUrl" in shared preferences and lets the user pinch
 * to zoom it. Every touch on the activity is passed to a ScaleGestureDetector. Its listener
 * multiplies a running scale factor and applies it to the image's X and Y scale.
 */
package com.garsalor.abhin.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class imageZoom extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "sharedPref";
    private ImageView mImageView;

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Cumulative zoom level: 1.0 is the original size, and the value carries over from one pinch
     * gesture to the next.
     */
    private float mScaleFactor = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);

        sharedPreferences = this.getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        String photo = sharedPreferences.getString("photoUrl", "");

        mImageView = findViewById(R.id.imageOfJob);
        mImageView.setBackgroundResource(R.drawable.imagebackground);

        byte[] decodedByte = Base64.decode(photo, Base64.DEFAULT);
        Bitmap bitMap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

        mImageView.setImageBitmap(bitMap);

        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true marks every touch event as consumed by this activity.
        mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Multiplies in the per-event change and then clamps the result to the range 0.1 to
            // 10. For example 1.0 × 1.2 gives 1.2, while a running 9.0 × 1.5 = 13.5 is clamped to
            // 10.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            // Scaling happens around the view's pivot, which by default is its center.
            mImageView.setScaleX(mScaleFactor);
            mImageView.setScaleY(mScaleFactor);

            // Returning true tells the detector the change was applied, so the next factor is
            // measured from this point rather than accumulated.
            return true;
        }
    }

}
