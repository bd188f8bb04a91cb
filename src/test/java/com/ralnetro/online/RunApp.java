/*
 * Drives MainActivity through Robolectric and prints whatever text its single TextView ends up
 * showing.
 */
package com.ralnetro.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part: starts the app and prints its screen. It asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity sets a bare TextView as its content, so that view is the content frame's
        // first child.
        TextView screen = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 200 times at 50 ms, about 10 s, and stops once text appears. Idling the main
        // looper lets queued callbacks run. An inactive notice keeps the text empty, so the full
        // wait elapses.
        for (int i = 0; i < 200 && screen.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getText());
    }
}
