package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioSystem;

@RunWith(RobolectricTestRunner.class)
public class UnusedClassesTest {

    @Test
    public void streamEventsReachTheOwnerUntilUnregistered() throws Exception {
        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_MP3)
                .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build();
        AudioAttributes attributes = new AudioAttributes.Builder().build();
        ShadowAudioSystem.setOffloadPlaybackSupport(format, attributes, android.media.AudioManager.PLAYBACK_OFFLOAD_SUPPORTED);
        AudioTrack track = new AudioTrack.Builder().setAudioFormat(format).setAudioAttributes(attributes)
                .setOffloadedPlayback(true).setBufferSizeInBytes(4096).build();
        final List<String> events = new ArrayList<>();
        AudioStreamEventManager manager = new AudioStreamEventManager(new AudioOutput() {
            @Override
            public void onDataRequest(AudioTrack t, int sizeInFrames) {
                events.add("data " + sizeInFrames + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onTearDown(AudioTrack t) {
                events.add("teardown");
            }
        });
        manager.register(track);
        Method post = AudioTrack.class.getDeclaredMethod("handleStreamEventFromNative", int.class, int.class);
        post.setAccessible(true);
        post.invoke(track, 9, 512);
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[data 512 true]", events.toString());
        manager.unregister(track);
        post.invoke(track, 9, 256);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void beginDelayedTransitionAnimatesWhatMovedAtTheNextFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View child = new View(activity);
        root.addView(child, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        TransitionManager.beginDelayedTransition(root, new DefaultSceneTransition() {
            public android.animation.Animator createAnimator(View v, android.graphics.Rect a, android.graphics.Rect b) { System.out.println("DBGc " + a + b + " scale=" + android.animation.ValueAnimator.getDurationScale()); android.animation.Animator an = super.createAnimator(v, a, b); an.addListener(new android.animation.AnimatorListenerAdapter() { public void onAnimationEnd(android.animation.Animator x) { new Throwable("DBGend").printStackTrace(System.out); } }); return an; }
        });
        System.out.println("DBG0 pending=" + TransitionManager.pendingRoots.size() + " laid=" + ViewHelper.isLaidOut(root));
        ((FrameLayout.LayoutParams) child.getLayoutParams()).leftMargin = 50;
        child.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, child.getLeft());
        System.out.println("DBG pending=" + TransitionManager.pendingRoots + " running=" + TransitionManager.getRunningTransitions() + " tx=" + child.getTranslationX());
        assertEquals(-50f, child.getTranslationX(), 1f);
        assertEquals(1, TransitionManager.getRunningTransitions().get(root).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, child.getTranslationX(), 0f);
        assertTrue(TransitionManager.getRunningTransitions().get(root).isEmpty());
    }
}
