// Stand-in for android-transcoder (net.ypresto.androidtranscoder 0.3.0, not served): format.MediaFormatStrategyPresets.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

/** Ready-made strategies. */
public class MediaFormatStrategyPresets {

    /**
     * 720p H.264 video at videoBitrate with AAC audio at audioBitrate and audioChannels.
     */
    public static MediaFormatStrategy createAndroid720pStrategy(final int videoBitrate, final int audioBitrate, final int audioChannels) {
        return new MediaFormatStrategy() {
            @Override
            public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
                format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
                return format;
            }

            @Override
            public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
                MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, audioChannels);
                format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
                return format;
            }
        };
    }
}
