/*
 * Starts the main screen under Robolectric while the stub verification server runs. It then walks
 * the window's view tree depth first and prints the text of every TextView it meets.
 */
package com.galvivel.drivinglicenceverificationpakistan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.drivinglicenceverificationpakistan.activity.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.VerificationServer;

/**
 * Starts the app the way the launcher does, in its host Robolectric, with the stand-in
 * verification server running, and prints the texts on the start screen. Run it with
 * mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The register path is resolved against the directory the test runs in.
        VerificationServer server = new VerificationServer(Paths.get("stubs/register.txt"));
        try {
            print(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView());
        } finally {
            // Stopping in finally frees the bound port even when building the screen throws.
            server.stop();
        }
    }

    /**
     * Only ViewGroups are descended into, and other views are skipped. The stub AdView is a
     * TextView, so a banner's text is printed too.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
