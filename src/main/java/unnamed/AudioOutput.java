package unnamed;

import android.media.AudioTrack;

/** The owner of offloaded AudioTracks, told of their stream events. */
public interface AudioOutput {

    /** The track's buffer is emptying: it can take sizeInFrames more. */
    void onDataRequest(AudioTrack track, int sizeInFrames);

    /** The track was torn down and must be made again. */
    void onTearDown(AudioTrack track);
}
