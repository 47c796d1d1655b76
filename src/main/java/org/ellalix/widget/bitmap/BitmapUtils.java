package org.ellalix.widget.bitmap;

import android.graphics.Bitmap;

/**
 * Bitmap copies.
 */
public class BitmapUtils {

    /** A mutable copy in the given config, scaled by scale (1 keeps the size). */
    public static Bitmap copy(Bitmap source, Bitmap.Config config, float scale) {
        Bitmap copy = source.copy(config, true);
        if (scale != 1 && copy != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(copy, Math.max(1, Math.round(copy.getWidth() * scale)),
                    Math.max(1, Math.round(copy.getHeight() * scale)), true);
            if (scaled != copy) copy.recycle();
            copy = scaled;
        }
        return copy;
    }
}
