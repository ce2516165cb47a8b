/*
 * Launches the start screen and dumps its visible view tree to standard output, one line per view.
 * Each line holds the class name and, for text views, the shown text in quotes, indented by depth.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher screen under Robolectric and prints the views it shows. Run by the
 * README's start command only (excluded from the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        // setup runs create, start and resume; visible attaches the window so the views are shown.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        // Begins at the content view, so the window decor's own frames are left out.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print their text too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
