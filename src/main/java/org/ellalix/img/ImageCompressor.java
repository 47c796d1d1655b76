package org.ellalix.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a JPEG copy of an image file at a lower quality.
 */
public class ImageCompressor {

    private static final int DEFAULT_QUALITY = 80;

    private final File source;
    private final File target;
    private final boolean deleteSource;

    public ImageCompressor(File source, File target, boolean deleteSource) {
        this.source = source;
        this.target = target;
        this.deleteSource = deleteSource;
    }

    public boolean compress() {
        return compress(DEFAULT_QUALITY);
    }

    /** Writes the target at the given JPEG quality (0-100); false when the source is no image or a write fails. */
    public boolean compress(int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
        if (deleteSource) {
            source.delete();
        }
        return true;
    }
}
