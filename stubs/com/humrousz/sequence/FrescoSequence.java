// Stand-in for SequenceAnimation (humrousz, not served by any registry here): only the members this app calls.
package com.humrousz.sequence;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animation decoded from GIF or WebP bytes. The stand-in decodes GIFs with the platform's
 * Movie (sampled at 10 frames a second) and other images as a single still frame.
 */
public class FrescoSequence extends BaseAnimationSequence {
    public static final int WEBP = 1;
    public static final int GIF = 2;
    private static final int FRAME_MS = 100;

    private final Movie mMovie;
    private final Bitmap mStill;

    private FrescoSequence(Movie movie, Bitmap still, int width, int height, int frameCount) {
        super(width, height, frameCount, 0);
        mMovie = movie;
        mStill = still;
    }

    @Override
    public long getFrame(int frameNr, Bitmap output, int previousFrameNr) {
        Canvas canvas = new Canvas(output);
        output.eraseColor(0);
        if (mMovie != null) {
            mMovie.setTime(Math.min(frameNr * FRAME_MS, Math.max(0, mMovie.duration())));
            mMovie.draw(canvas, 0, 0);
        } else if (mStill != null) {
            canvas.drawBitmap(mStill, 0, 0, null);
        }
        return FRAME_MS;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    public static FrescoSequence decodeStream(InputStream in, int type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int rc;
        try {
            while ((rc = in.read(buff, 0, buff.length)) > 0) {
                out.write(buff, 0, rc);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = out.toByteArray();
        if (type == GIF) {
            Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
            if (movie != null && movie.width() > 0 && movie.height() > 0) {
                int frames = Math.max(1, movie.duration() / FRAME_MS);
                return new FrescoSequence(movie, null, movie.width(), movie.height(), frames);
            }
        }
        Bitmap still = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (still == null) {
            return null;
        }
        return new FrescoSequence(null, still, still.getWidth(), still.getHeight(), 1);
    }

    public static BaseSequenceFactory getSequenceFactory(final int srcType) {
        return new BaseSequenceFactory() {
            @Override
            public BaseAnimationSequence createSequence(InputStream inputStream) {
                return decodeStream(inputStream, srcType);
            }
        };
    }
}
