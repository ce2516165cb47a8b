/*
 * Robolectric tests that drive ShareActivity the way it opens after a save. Before each test a
 * blank 1600x1600 JPEG is written into the app's folder on external storage, and open() starts the
 * activity with that file's path as intent data. The tests then check the preview, the share
 * intents, the Home button, the rating dialog and the native ad slot. The dialog behaviour depends
 * on the "dontshow" flag in the "mypref" preferences, which tests write, clear and read between
 * steps, so the order of steps inside each test matters.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.FileNameConstants;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Set by writePhoto before every test and read by open() to build the intent data.
     */
    private File photo;

    @Before
    public void writePhoto() throws Exception {
        // mkdirs returns false when the folder already exists, and that result is ignored on
        // purpose, so a second run does not fail here.
        File dir = new File(Environment.getExternalStorageDirectory(), FileNameConstants.FOLDER_NAME);
        dir.mkdirs();
        photo = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The size is chosen so the preview check below can tell a scaled copy from the
            // source: the test expects the shown bitmap to be 800 px wide, half of 1600. The
            // quality value of 90 only affects the file size.
            Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** As the editor's save opens it: data = the saved file's path. */
    private ActivityController<ShareActivity> open() {
        // The data is a bare file path with no scheme, parsed into a Uri. setup() runs create,
        // start, resume and makes the activity visible.
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().setData(Uri.parse(photo.getAbsolutePath()))).setup();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The tests use this store to set, clear and read the "dontshow"
        // flag that the activity checks.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
    }

    @Test
    public void showsPhotoSharesItAndGoesHome() throws Exception {
        ShareActivity activity = open().get();
        ImageView photoView = activity.findViewById(R.id.ivSharePhoto);
        // The 1600 px source is shown at 800 px wide, so the test passes only if the activity
        // shows a scaled copy rather than the full file.
        assertEquals(800, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.llOther).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser's EXTRA_INTENT. Its stream must be a
        // content Uri, not the raw file path the activity was given.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // From here on, starting an intent that no activity can handle fails as it would on a
        // device. Without this, the first WhatsApp click would seem to succeed and no toast would
        // appear.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llWa).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        activity.findViewById(R.id.llWa).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        // Firebase Analytics writes its events to the log under its own tag, so the logged text
        // must contain the share_wa event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("share_wa"));

        activity.findViewById(R.id.rlHome).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogOpensAfterOneSecondUnlessDontShow() {
        // With "dontshow" set, even two seconds of idling must not bring up the dialog.
        prefs().edit().putBoolean("dontshow", true).commit();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        prefs().edit().clear().commit();
        // A new activity opened with cleared preferences. The dialog is not shown at once; it only
        // appears once the main looper's clock moves forward by one second.
        open();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the name of the first visible button, checked in the order disable, feedback, store,
     * or "none" when all three are hidden.
     */
    private static String shownButton(Dialog dialog) {
        return dialog.findViewById(R.id.btnDisable).getVisibility() == View.VISIBLE ? "disable"
                : dialog.findViewById(R.id.btnFeedback).getVisibility() == View.VISIBLE ? "feedback"
                : dialog.findViewById(R.id.btnGplay).getVisibility() == View.VISIBLE ? "store" : "none";
    }

    @Test
    public void starsPickTheButtonAndOnlyStoreAndFeedbackSetDontShow() {
        ShareActivity activity = open().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Called directly so the test does not wait for the one-second delay. The latest dialog is
        // then this one.
        activity.showRateDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SimpleRatingBar bar = dialog.findViewById(R.id.rate_feedback);
        // Worked values: 3 stars shows Feedback, 5 stars shows Play, and 0 stars shows Disable.
        bar.setRating(3);
        assertEquals("feedback", shownButton(dialog));
        bar.setRating(5);
        assertEquals("store", shownButton(dialog));
        bar.setRating(0);
        assertEquals("disable", shownButton(dialog));

        // Cancel only dismisses the dialog; "dontshow" must stay unset.
        dialog.findViewById(R.id.ivCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("dontshow", false));

        activity.showRateDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGplay).performClick();
        // No market app can resolve because of the activity check set above. The expected text
        // starts with a space, and it must match exactly. The flag is set even though the store
        // could not be opened.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("dontshow", false));

        // Cleared so the next assertion proves that the Feedback path sets the flag by itself, not
        // left over from the Play click.
        prefs().edit().clear().commit();
        activity.showRateDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFeedback).performClick();
        assertEquals("There are no email app installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("dontshow", false));
    }

    @Test
    public void nativeAdFailsWithoutServerAndAHandedAdIsBoundThenDestroyed() {
        ActivityController<ShareActivity> controller = open();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout placeholder = controller.get().findViewById(R.id.fl_adplaceholder);
        // With no ad server, the load fails and the placeholder stays empty.
        assertEquals(0, placeholder.getChildCount());

        final boolean[] destroyed = {false};
        // Hands this ad to the activity as if it had loaded. Advertiser, icon, price and stars are
        // null so the hiding rules below can be checked.
        AdLoader.deliver(new NativeAd() {
            public void destroy() { destroyed[0] = true; }
            public String getAdvertiser() { return null; }
            public String getCallToAction() { return "Install"; }
            public String getHeadline() { return "Headline"; }
            public Image getIcon() { return null; }
            public String getPrice() { return null; }
            public Double getStarRating() { return null; }
            public String getStore() { return "Store"; }
        });
        NativeAdView adView = (NativeAdView) placeholder.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((Button) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
        // A null icon hides the icon view with GONE. A null price or star rating uses INVISIBLE,
        // which keeps the layout space. A non-null store stays VISIBLE.
        assertEquals(View.GONE, adView.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.VISIBLE, adView.findViewById(R.id.ad_store).getVisibility());
        // Destroying the activity must also destroy the ad it bound, which the anonymous ad
        // records in destroyed[0].
        controller.destroy();
        assertTrue(destroyed[0]);
    }
}
