/*
 * Registers one stream-event callback on an AudioTrack and delivers its events through a Handler
 * on the constructing thread's Looper. Unregistering also drops any events still queued on that
 * Handler.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Handler;

public final class AudioStreamEventManager {

    public final AudioOutput owner;
    public final Handler handler;
    public final AudioTrack.StreamEventCallback callback;

    public AudioStreamEventManager(final AudioOutput owner) {
        this.owner = owner;
        handler = new Handler();
        callback = new AudioStreamEventCallback(this, owner);
    }

    public final void register(AudioTrack audioTrack) {
        audioTrack.registerStreamEventCallback(HandlerExecutors.wrap(handler), callback);
    }

    public final void unregister(AudioTrack audioTrack) {
        audioTrack.unregisterStreamEventCallback(callback);
        // Passing null clears every pending callback and message on the handler, so events posted
        // before unregistering are not delivered afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
