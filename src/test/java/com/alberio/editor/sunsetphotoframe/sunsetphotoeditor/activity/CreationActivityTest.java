/*
 * Tests the saved-creations screen against image files written into the app's folder on external
 * storage. It covers which files are listed, the two-column grid and its thumbnail loading, and
 * opening a creation in the viewer. It also covers the empty state, with its remote-config-driven
 * banner and back button.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.FileNameConstants;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {
    private File dir;

    @Before
    public void folder() {
        // The folder the activity scans; only tests that write a file create it.
        dir = new File(Environment.getExternalStorageDirectory(), FileNameConstants.FOLDER_NAME);
    }

    /**
     * Writes a JPEG of width by width/2 under the given name, whatever the extension. So c.png
     * holds JPEG data, and its exclusion below rests on its name alone.
     */
    private void jpeg(String name, int width) throws Exception {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void listsOnlyJpegsInTwoColumnsLoadedWithGlide() throws Exception {
        // Only a.jpg and b.JPEG are expected: lower case .jpg and upper case .JPEG pass, while
        // .png and the mixed-case .Jpg do not.
        jpeg("a.jpg", 100);
        jpeg("b.JPEG", 60);
        jpeg("c.png", 40);
        jpeg("d.Jpg", 40);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        ArrayList<String> names = new ArrayList<>();
        for (String path : activity.imagePaths) {
            names.add(new File(path).getName());
        }
        // Sorted so the check does not depend on the order in which the files are listed.
        Collections.sort(names);
        assertEquals(Arrays.asList("a.jpg", "b.JPEG"), names);
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());

        RecyclerView grid = activity.findViewById(R.id.recycleImages);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Runs posted main-thread work so the grid lays out and binds its first item.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        // Polls for up to about 4 seconds (200 rounds of 20 ms), letting the image load complete
        // and post its drawable to the main thread.
        for (int i = 0; i < 200 && first.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first.getDrawable());
    }

    @Test
    public void tappingACreationOpensItInTheViewer() throws Exception {
        jpeg("only.jpg", 100);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recycleImages);
        // A click on the only tile must start the viewer and finish this screen.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Starts the viewer with the very intent the grid sent, so whatever that intent carries
        // reaches the viewer unchanged.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        ImageView shown = viewer.findViewById(R.id.ivImage);
        // 100 is the width written for only.jpg, so the viewer shows the file at its own size.
        assertEquals(100, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void emptyFolderShowsNoDataAndRemoteDefaultsPickTheBanner() {
        // No file is written in this test, so the folder lists nothing and the no-data view shows.
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Without a fetch, getBoolean returns the in-app defaults, and a key with no default reads
        // false.
        assertTrue(config.getBoolean("creation_bnr"));
        assertFalse(config.getBoolean("crop_bnr_smrt"));
        assertFalse(config.getBoolean("no_such_key"));
        // The banner is expected as the first child of the ad container.
        AdView banner = (AdView) ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(activity.getString(R.string.admob_banner), banner.adUnitId);
        assertNotNull(banner.adSize);

        // The back button finishes the screen.
        activity.findViewById(R.id.rlBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
