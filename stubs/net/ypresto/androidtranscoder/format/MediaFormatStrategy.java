// Stand-in for android-transcoder (net.ypresto.androidtranscoder 0.3.0, not served): format.MediaFormatStrategy.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

/** Chooses the output formats of a transcode; null keeps a track as it is. */
public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
