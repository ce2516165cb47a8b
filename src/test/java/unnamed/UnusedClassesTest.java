/*
 * Tests for a mix of helpers: MultimapBase's wrapped list views, TransitionManager's delayed
 * transitions, NetworkStateReporter's protobuf report, Volley queue creation, ParcelCreator
 * reading a tagged parcel into BinderOptions, AudioStreamEventManager callbacks, and small
 * factories and messages. Several tests wait on work done on other threads by polling in bounded
 * loops, idling the main looper where the results are posted there. Protobuf replies are checked
 * with fields(), which maps each field number to its bytes or varint.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.NetworkInfo;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Cache;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class UnusedClassesTest {

    @Test
    public void nestedListViewOperations() {
        // Trace: [a], then [a, b, c, b]; set replaces c with x; b is found at 1 and last at 3;
        // removing index 0 leaves [b, x, b]; the iterator starts at 1, passes x and inserts y
        // after it.
        List view = new MultimapBase().wrapList("k", new ArrayList(), null);
        view.add(0, "a");
        view.addAll(1, Arrays.asList("b", "c", "b"));
        assertEquals("c", view.set(2, "x"));
        assertEquals("x", view.get(2));
        assertEquals(1, view.indexOf("b"));
        assertEquals(3, view.lastIndexOf("b"));
        assertEquals("a", view.remove(0));
        ListIterator it = view.listIterator(1);
        it.next();
        it.add("y");
        assertEquals(Arrays.asList("b", "x", "y", "b"), new ArrayList(view));
    }

    @Test
    public void multimapSizesFollowAndKeyGoesWithLastValue() {
        MultimapBase multimap = new MultimapBase();
        List view = multimap.wrapList("k", new ArrayList(), null);
        view.add(0, "a");
        // The key enters the backing map on its first value. totalSize counts values across the
        // whole multimap, so it follows every add and remove made through the view.
        assertTrue(multimap.map.containsKey("k"));
        view.addAll(0, Arrays.asList("b", "c"));
        assertEquals(3, multimap.totalSize);
        // Another empty view of the key sees the values the first one added.
        assertEquals(3, multimap.wrapList("k", new ArrayList(), null).size());
        ListIterator it = view.listIterator();
        it.next();
        it.remove();
        assertEquals(2, multimap.totalSize);
        view.remove(0);
        view.remove(0);
        assertEquals(0, multimap.totalSize);
        assertFalse(multimap.map.containsKey("k"));
    }

    @Test
    public void subListWritesReachTheKeyList() {
        MultimapBase multimap = new MultimapBase();
        List view = multimap.wrapList("k", new ArrayList(), null);
        // Inserting at 0 on the empty view makes the stored list [first, a, b, c]; the sublist
        // covers a and b.
        view.addAll(0, Arrays.asList("first", "a", "b", "c"));
        List sub = view.subList(1, 3);
        sub.set(0, "z");
        sub.add(1, "w");
        assertEquals(Arrays.asList("first", "z", "w", "b", "c"), multimap.map.get("k"));
        assertEquals(5, multimap.totalSize);
        // Clearing a sublist that spans every value empties the key, so the key leaves the map
        // just as it does after single removes.
        view.subList(0, 5).clear();
        assertEquals(0, multimap.totalSize);
        assertFalse(multimap.map.containsKey("k"));
    }

    /**
     * Shows the child at 10x10 inside a root that is the activity's content. Idling lets the first
     * layout run, so the root counts as laid out before any transition begins.
     */
    static FrameLayout shownRoot(View child) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.addView(child, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(root);
        shadowOf(getMainLooper()).idle();
        return root;
    }

    @Test
    public void beginDelayedTransitionAnimatesWhatMovedAtTheNextFrame() {
        View child = new View(RuntimeEnvironment.getApplication());
        FrameLayout root = shownRoot(child);
        // With the Choreographer paused, frames only advance as the looper clock moves, so each 20
        // ms idle below steps the animation.
        ShadowChoreographer.setPaused(true);
        TransitionManager.beginDelayedTransition(root, null);
        ((FrameLayout.LayoutParams) child.getLayoutParams()).leftMargin = 50;
        child.requestLayout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // After one frame the layout is already at left 50, but a translation of -50 still draws
        // the child at its old place. Within 25 more frames, 500 ms in all, it slides back to 0
        // and the running list for the root empties.
        assertEquals(50, child.getLeft());
        assertEquals(-50f, child.getTranslationX(), 0f);
        assertEquals(1, TransitionManager.getRunningTransitions().get(root).size());
        for (int i = 0; i < 25; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(0f, child.getTranslationX(), 0f);
        assertTrue(TransitionManager.getRunningTransitions().get(root).isEmpty());
    }

    @Test
    public void secondBeginUnlaidRootAndDetachAreIgnored() {
        final int[] clones = {0};
        SceneTransition counted = new DefaultSceneTransition() {
            @Override
            public SceneTransition clone() {
                clones[0]++;
                return super.clone();
            }
        };
        // A root that was never laid out is skipped before the transition is cloned.
        TransitionManager.beginDelayedTransition(new FrameLayout(RuntimeEnvironment.getApplication()), counted);
        assertEquals(0, clones[0]);
        FrameLayout root = shownRoot(new View(RuntimeEnvironment.getApplication()));
        TransitionManager.beginDelayedTransition(root, counted);
        // A second begin on a root that is already pending neither clones again nor adds another
        // pending entry.
        TransitionManager.beginDelayedTransition(root, counted);
        assertEquals(1, clones[0]);
        assertEquals(1, TransitionManager.pendingRoots.size());
        ((ViewGroup) root.getParent()).removeView(root);
        // Detaching the root drops it from the pending set, so no transition starts for it on the
        // next idle.
        assertTrue(TransitionManager.pendingRoots.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertNull(TransitionManager.getRunningTransitions().get(root));
    }

    static Map<Integer, Object> fields(byte[] message) throws Exception {
        CodedInputStream in = CodedInputStream.newInstance(message);
        Map<Integer, Object> fields = new HashMap<>();
        for (int tag; (tag = in.readTag()) != 0; ) {
            // In a protobuf tag, tag >>> 3 is the field number and tag & 7 the wire type. Type 2
            // is read as length-prefixed bytes; every other type is read as a varint, which fits
            // the reports checked here. A repeated field keeps its last value.
            fields.put(tag >>> 3, (tag & 7) == 2 ? in.readByteArray() : in.readInt64());
        }
        return fields;
    }

    /**
     * Nests the network state's ordinal under device and network, the path the reporter reads it
     * from.
     */
    static Bundle session(NetworkInfo.DetailedState state) {
        Bundle network = new Bundle();
        network.putInt("active_network_state", state.ordinal());
        Bundle device = new Bundle();
        device.putBundle("network", network);
        Bundle session = new Bundle();
        session.putBundle("device", device);
        return session;
    }

    @Test
    public void collectPeriodicStateReportsTheSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<byte[]> report = new AtomicReference<>();
        SessionStore store = new SessionStore();
        store.session.putAll(session(NetworkInfo.DetailedState.CONNECTED));
        store.session.putInt("cnt", 1);
        store.session.putStringArrayList("entries", new ArrayList<>(Arrays.asList("e1")));
        long before = System.currentTimeMillis();
        new NetworkStateReporter(context, store,
                new DeviceInfo((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)), new AppInfo(),
                new ReporterSettings(report::set)).collectPeriodicState(true);
        // The report arrives through the settings callback, possibly on another thread, so the
        // test polls for up to about two seconds.
        for (int i = 0; i < 200 && report.get() == null; i++) {
            Thread.sleep(10);
        }
        Map<Integer, Object> fields = fields(report.get());
        assertEquals("e1", new String((byte[]) fields.get(1)));
        assertEquals((long) ConnectionState.CONNECTED.ordinal(), fields.get(7));
        // Field 8 is itself a message: tag 8 is its field 1 and tag 16 its field 2. With "cnt" at
        // 1 they hold the WIFI ordinal and 0.
        assertArrayEquals(new byte[]{8, (byte) NetworkType.WIFI.ordinal(), 16, 0}, (byte[]) fields.get(8));
        assertEquals((long) BooleanState.ENUM_FALSE.ordinal(), fields.get(9));
        assertEquals((long) BooleanState.ENUM_TRUE.ordinal(), fields.get(10));
        // The timestamp in field 11 must not be earlier than the time taken before the call.
        assertTrue((Long) fields.get(11) >= before);
    }

    @Test
    public void connectionStateAndNetworkTypeMappings() {
        Bundle session = new Bundle();
        // An empty session gives UNSPECIFIED, AUTHENTICATING maps to CONNECTING, and BLOCKED maps
        // to DISCONNECTED.
        assertEquals(ConnectionState.UNSPECIFIED, NetworkStateReporter.getActiveNetworkState(null, session));
        assertEquals(ConnectionState.CONNECTING, NetworkStateReporter.getActiveNetworkState(null,
                session(NetworkInfo.DetailedState.AUTHENTICATING)));
        assertEquals(ConnectionState.DISCONNECTED, NetworkStateReporter.getActiveNetworkState(null,
                session(NetworkInfo.DetailedState.BLOCKED)));
        NetworkStateReporter reporter = new NetworkStateReporter(RuntimeEnvironment.getApplication(), null, null, null, null);
        // With no counts, both nested fields are 0. "cnt" 0 with "gnt" 13 gives 1 and 3. A "cnt"
        // of -1 gives no bytes at all, and afterwards the reporter's mobileDataState reads
        // ENUM_TRUE.
        assertArrayEquals(new byte[]{8, 0, 16, 0}, NetworkStateReporter.buildNetworkDetails(reporter, session).bytes);
        session.putInt("cnt", 0);
        session.putInt("gnt", 13);
        assertArrayEquals(new byte[]{8, 1, 16, 3}, NetworkStateReporter.buildNetworkDetails(reporter, session).bytes);
        session.putInt("cnt", -1);
        assertEquals(0, NetworkStateReporter.buildNetworkDetails(reporter, session).bytes.length);
        assertEquals(BooleanState.ENUM_TRUE, reporter.mobileDataState);
    }

    @Test
    public void createQueueStartsFourNetworkThreadsAndA5MiBCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RequestQueue queue = RequestQueueFactory.createQueue(context, null);
        File folder = new File(context.getCacheDir(), "volley");
        // The cache folder is created by Volley's cache thread, so the test polls for up to about
        // two seconds.
        for (int i = 0; i < 200 && !folder.exists(); i++) {
            Thread.sleep(10);
        }
        int networkThreads = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            networkThreads += thread instanceof NetworkDispatcher && thread.isAlive() ? 1 : 0;
        }
        // Counts live NetworkDispatcher threads across the whole process, so exactly four must be
        // running now.
        assertEquals(4, networkThreads);
        Cache.Entry big = new Cache.Entry();
        // An entry one byte over 5 MiB is not kept, which shows the cache limit is 5 MiB.
        big.data = new byte[5 * 1024 * 1024 + 1];
        queue.getCache().put("big", big);
        assertNull(queue.getCache().get("big"));
        assertTrue(folder.isDirectory());
        // Stops the dispatcher threads so they do not outlive this test.
        queue.stop();
    }

    @Test
    public void createFromParcelReadsTheTaggedFields() {
        Binder binder = new Binder();
        Parcel parcel = Parcel.obtain();
        // Field 2 uses the short header form, with its 4-byte size in the upper half of the header
        // int, and its value 1 sets allowTestKeys. Fields 1 and 4 use begin() and end(), so their
        // sizes are written afterwards.
        int object = begin(parcel, ParcelReader.OBJECT_HEADER);
        int field = begin(parcel, 1);
        parcel.writeString("pkg");
        end(parcel, field);
        parcel.writeInt(4 << 16 | 2);
        parcel.writeInt(1);
        field = begin(parcel, 4);
        parcel.writeStrongBinder(binder);
        end(parcel, field);
        end(parcel, object);
        parcel.setDataPosition(0);
        BinderOptions options = (BinderOptions) new ParcelCreator().createFromParcel(parcel);
        assertEquals("pkg", options.callingPackage);
        assertTrue(options.allowTestKeys && !options.ignoreTestKeysOverride && !options.isChimeraPackage);
        assertSame(binder, options.callingContextBinder);
        // newArray must return an array of BinderOptions of the requested length.
        assertEquals(3, ((BinderOptions[]) new ParcelCreator().newArray(3)).length);
    }

    /** A field header whose size, filled in by end(), follows in the next int. */
    static int begin(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    static void end(Parcel out, int start) {
        int end = out.dataPosition();
        // Goes back to the placeholder just before the payload, writes the payload length, then
        // returns to the end so later writes follow on.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    @Test
    public void unknownParcelFieldIsSkippedAndAWrongEndRefused() {
        // The three fields take 8 bytes each. A size of 24 ends the object exactly: unknown field
        // 9 is skipped and fields 3 and 5 set their flags. A size of 20 ends partway through field
        // 5, so parsing throws. The asserts in both branches fail if either size takes the wrong
        // path.
        for (int size : new int[]{24, 20}) {
            Parcel parcel = Parcel.obtain();
            // Object header and size, then fields 9 (unknown), 3 and 5 of 4 bytes each.
            for (int i : new int[]{0xFFFF0000 | ParcelReader.OBJECT_HEADER, size, 4 << 16 | 9, 7, 4 << 16 | 3, 1, 4 << 16 | 5, 1}) {
                parcel.writeInt(i);
            }
            parcel.setDataPosition(0);
            try {
                BinderOptions options = (BinderOptions) new ParcelCreator().createFromParcel(parcel);
                assertEquals(24, size);
                assertTrue(options.ignoreTestKeysOverride && options.isChimeraPackage && !options.allowTestKeys);
            } catch (BadParcelableException e) {
                assertEquals(20, size);
            }
        }
    }

    @Test
    public void streamEventsReachTheOwnerUntilUnregistered() throws Exception {
        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_MP3)
                .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build();
        AudioAttributes attributes = new AudioAttributes.Builder().build();
        // Marks this format as offload-capable, so building an offloaded MP3 track succeeds under
        // Robolectric.
        ShadowAudioSystem.setDirectPlaybackSupport(format, attributes, AudioManager.DIRECT_PLAYBACK_OFFLOAD_SUPPORTED);
        AudioTrack track = new AudioTrack.Builder().setAudioFormat(format).setAudioAttributes(attributes)
                .setOffloadedPlayback(true).build();
        final List<String> events = new ArrayList<>();
        AudioStreamEventManager manager = new AudioStreamEventManager(new AudioOutput() {
            @Override
            public void onDataRequest(AudioTrack t, int sizeInFrames) {
                events.add("data on main " + (Looper.myLooper() == getMainLooper()));
            }

            @Override
            public void onTearDown(AudioTrack t) {
            }
        });
        manager.register(track);
        // What the native side calls when the offload buffer can take more data (event 9).
        Method nativeEvent = AudioTrack.class.getDeclaredMethod("handleStreamEventFromNative", int.class, int.class);
        nativeEvent.setAccessible(true);
        nativeEvent.invoke(track, 9, 512);
        // The callback is posted to the main looper, so each wait step idles it. This both
        // delivers the callback and shows it runs on the main thread.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("[data on main true]", events.toString());
        manager.unregister(track);
        nativeEvent.invoke(track, 9, 256);
        // After unregister, a further event is given time to arrive and must add nothing.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void dispatchTaskTracksTheEventThenTheSource() {
        EventSource source = new EventSource();
        new DispatchTask(source, "open", 42L).run();
        // Running the task records the event as name@time, then records the source's toString.
        assertEquals(Arrays.asList("open@42"), source.tracker.events);
        assertEquals(source.toString(), source.tracker.source);
    }

    @Test
    public void resultWaiterStoresTheAppsFlagAndWakesTheWaiter() throws Exception {
        AppConfig config = new AppConfig();
        // The value is stored under the app id, a slash and the flag's name.
        config.values.put("app1/" + ConfigFlags.RESULT_FLAG.name, "on");
        ConfigRequester requester = new ConfigRequester(new ConfigHost(config, new AppIdentity("app1")));
        AtomicReference result = new AtomicReference();
        // The lock is taken before the thread starts. A notify on result needs the same lock, so
        // it cannot happen before wait() releases it. The 5 s timeout stops a missed wake-up from
        // hanging the test.
        synchronized (result) {
            new Thread(new ResultWaiter(requester, result)).start();
            result.wait(5000);
        }
        assertEquals("on", result.get());
    }

    @Test
    public void factoriesMakeANewInstanceOnEachCall() {
        final ServiceSource source = new ServiceSource() {
        };
        // provide() builds a new ComposedService on each call, taking its source from the first
        // supplier.
        ServiceFactory factory = new ServiceFactory(() -> source, () -> null, () -> null, () -> null, () -> null);
        ComposedService service = (ComposedService) factory.provide();
        assertSame(source, service.source);
        assertNotSame(service, factory.provide());
        View view = new View(RuntimeEnvironment.getApplication());
        Scheduler scheduler = new Scheduler() {
        };
        // The same rule holds for create(): each call returns a new controller carrying the view,
        // scheduler and bar height it was given.
        ViewController controller = ViewControllerFactory.create(null, view, null, scheduler, 56, true, false, null);
        assertSame(view, controller.view);
        assertSame(scheduler, controller.scheduler);
        assertEquals(56, controller.bottomNavHeight);
        assertNotSame(controller, ViewControllerFactory.create(null, view, null, scheduler, 56, true, false, null));
    }

    @Test
    public void messageDataDispatchesTheRuntimesRequests() throws Exception {
        MessageData defaults = MessageData.getDefaultInstance();
        // dynamicMethod answers the runtime's requests: the shared default instance, a memoized
        // initialized flag of 1, and a new mutable instance that differs from the default.
        assertSame(defaults, defaults.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE, null, null));
        assertEquals((byte) 1, defaults.dynamicMethod(GeneratedMessageLite.MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED, null, null));
        assertNotSame(defaults, defaults.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null));
        assertEquals(0, defaults.toByteArray().length);
        // counter_ = 5, flags_ = 7, text_ = "hi" through the builder and the message info.
        byte[] wire = {8, 5, 16, 7, 26, 2, 'h', 'i'};
        MessageDataBuilder builder = (MessageDataBuilder) defaults.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null, null);
        // Round trip: merging the bytes and building again must write the same bytes. This checks
        // that parsing and writing agree on the three fields and their order.
        assertArrayEquals(wire, builder.mergeFrom(wire).build().toByteArray());
    }
}
