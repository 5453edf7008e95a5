// Stand-in for the TensorFlow Lite image-classifier wrapper: the app ships no model file, so create() fails with the IOException the real wrapper throws when its model asset is missing.
package vision.image.model.lite.app.classify;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.IOException;

public abstract class Classifier {

    public enum Model {CONORIMAGE_CLASSIFICATION}

    public enum Device {CPU}

    public static Classifier create(Activity activity, Model model, Device device, int numThreads) throws IOException {
        throw new IOException("no model file for " + model + " in the app's assets");
    }

    public abstract Recognition classify(Bitmap bitmap, int sensorOrientation);

    public static class Recognition {
        private final String label;
        private final Float confidence;

        public Recognition(String label, Float confidence) {
            this.label = label;
            this.confidence = confidence;
        }

        public String getLabel() {
            return label;
        }

        public Float getConfidence() {
            return confidence;
        }
    }
}
