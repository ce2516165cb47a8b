/*
 * Robolectric test of StartActivity's two entries. Start launches an image picker for a result and
 * forwards the picked Uri to CropActivity. Creation opens CreationActivity.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void choicesOpenCropWithThePickedPhotoAndMyCreations() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnStart).performClick();
        // The picker is started with startActivityForResult, so it is read from the for-result
        // queue, not the plain started-activity queue.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Feeds a successful pick back to the activity. Crop must then receive the Uri as the
        // string extra "uri_img", not as intent data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/1", crop.getStringExtra("uri_img"));

        activity.findViewById(R.id.btnCreation).performClick();
        assertEquals(CreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
