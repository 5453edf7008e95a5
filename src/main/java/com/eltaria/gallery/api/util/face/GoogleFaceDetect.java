/*
 * Finds faces in an image file and returns a copy with a red box drawn around each face. Each
 * detectFace call starts its own AsyncTask. In the background the task decodes the file, finds up
 * to five faces and draws on a mutable copy. It then hands that copy to the callback on the main
 * thread, or null when decoding fails or no face is found. Every task draws with the singleton's
 * one shared Paint and only reads it.
 */
package com.eltaria.gallery.api.util.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.AsyncTask;

public class GoogleFaceDetect {

    /**
     * The singleton is created eagerly, and the private constructor sets up the shared red 6-pixel
     * stroke paint once.
     */
    private static final GoogleFaceDetect INSTANCE = new GoogleFaceDetect();

    public static GoogleFaceDetect getInstance() {
        return INSTANCE;
    }

    private final Paint mPaint = new Paint();
    private static final int FACE_MAX_COUNT = 5;

    private GoogleFaceDetect() {
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. Each call gets a new task,
     * so several detections can be pending at once.
     */
    public void detectFace(String path, Callback callback) {
        new FaceDetectTask(mPaint, callback).execute(path);
    }

    public static class FaceDetectTask extends AsyncTask<String, Void, Bitmap> {

        private final Callback callback;
        private final Paint paint;

        public FaceDetectTask(Paint paint, Callback callback) {
            this.callback = callback;
            this.paint = paint;
        }

        @Override
        public Bitmap doInBackground(String... args) {
            BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
            // FaceDetector.findFaces only accepts RGB_565 bitmaps.
            bitmapOption.inPreferredConfig = Bitmap.Config.RGB_565;
            // 读取图片，并存放在bitmap中
            Bitmap bitmap = BitmapFactory.decodeFile(args[0], bitmapOption);
            if (bitmap == null) {
                return null;
            }
            // A null bitmap from an unreadable path yields a null result. FaceDetector also expects an
            // even width.
            FaceDetector faceDetect = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), FACE_MAX_COUNT);
            FaceDetector.Face[] faces = new FaceDetector.Face[FACE_MAX_COUNT];
            int realCount = faceDetect.findFaces(bitmap, faces);
            if (realCount <= 0) {
                return null;
            }
            // 拷贝为可修改的bitmap,才能在上面画图
            Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
            // The original is freed once it is copied, so only copyBitmap may be used after this
            // point.
            bitmap.recycle();
            Canvas canvas = new Canvas(copyBitmap);
            for (int index = 0; index < realCount; index++) {
                FaceDetector.Face face = faces[index];
                // Faces below 0.3 confidence are skipped but still counted in realCount. A
                // non-null result can therefore carry no box at all.
                if (face.confidence() < 0.3f) {
                    continue;
                }
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                float eyesDistance = face.eyesDistance();
                // The box extends eyesDistance left, right and up from the eye midpoint, and 1.5
                // times eyesDistance down. For example, midpoint (100,80) with distance 20 gives
                // the rectangle (80,60)-(120,110).
                float endY = (float) (midPoint.y + eyesDistance * 1.5);
                canvas.drawRect(midPoint.x - eyesDistance, midPoint.y - eyesDistance, midPoint.x + eyesDistance, endY, paint);
            }
            return copyBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread. A null callback simply drops the result.
            if (callback != null) {
                callback.result(bitmap);
            }
        }
    }
}
