package com.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picture that the user picked (from the camera or the gallery), by its address.
 */
public class FileInformation {

    private final Uri uri;

    public FileInformation(Uri uri) {
        this.uri = uri;
    }

    /**
     * Writes the picture, scaled down to fit within maxWidth x maxHeight, as a JPEG under the
     * app's cache ("upload/" + name + ".jpg", name may hold folders) and returns that file's path;
     * null when the picture cannot be read.
     */
    public String getBitmapPathForUpload(Context context, int maxWidth, int maxHeight, String name) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the width and height, so the whole picture is never
            // decoded at full size.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample while the next halving still meets both limits, so the result
            // never falls below the target. For 4000x3000 into 1000x1000, a sample of 4 would give
            // 750 in height, so the sample stays at 2, which gives 2000x1500.
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // Opened again, because the first decode has consumed the stream.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Null when the decoder cannot read the content as a picture.
            if (bitmap == null) {
                return null;
            }
            // Capped at 1 so that small pictures are never enlarged. The 2000x1500 from above
            // scales by 0.5 to 1000x750.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                // Keeps each side at least 1 pixel for very thin pictures.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            File file = new File(context.getCacheDir(), "upload/" + name + ".jpg");
            // Creates the upload folder, and any folders in name, before the file is opened.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
