/*
 * Adapts AudioTrack's stream event callback to an AudioOutput. Each data request and teardown is
 * handed to the owner unchanged, on the thread where the platform delivers it.
 */
package unnamed;

import android.media.AudioTrack;

/** Passes a track's stream events to the manager's owner. */
public class AudioStreamEventCallback extends AudioTrack.StreamEventCallback {
    public final AudioStreamEventManager manager;
    public final AudioOutput owner;

    public AudioStreamEventCallback(AudioStreamEventManager manager, AudioOutput owner) {
        this.manager = manager;
        this.owner = owner;
    }

    @Override
    public void onDataRequest(AudioTrack track, int sizeInFrames) {
        // The owner decides how much of sizeInFrames it writes.
        owner.onDataRequest(track, sizeInFrames);
    }

    @Override
    public void onTearDown(AudioTrack track) {
        owner.onTearDown(track);
    }
}
