/*
 * Decodes photos at a reduced size and turns them upright. Each decode first reads only the bounds
 * and lets sampleSize pick a power-of-two step that fits the limits, then decodes for real. rotate
 * then applies the angle that HairMainEditor.getImageOrientation reads for the file's path.
 */
package vallabex.manhaireditor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapController {

    /** The picked image, scaled down so that its longer side fits maxSize, and turned upright. **/
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass: only outWidth and outHeight are filled, and the stream is opened again for
        // the real decode.
        decodeStream(context, photoUri, options);
        // For 2000x1000 and maxSize 800, steps 1 and 2 leave a side above 800, while 4 gives
        // 500x250, so the step is 4.
        options.inSampleSize = sampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;

        // The Uri's own path is the fallback when the resolver returns no row; the DATA column
        // supplies the file path that the orientation lookup needs.
        String path = photoUri.getPath();
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return rotate(decodeStream(context, photoUri, options), HairMainEditor.getImageOrientation(path));
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        return bitmap;
    }

    public static Bitmap decodeFile(File f, int maxHeight, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        // Height comes first in this method's parameters but second in sampleSize's.
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
        return rotate(bitmap, HairMainEditor.getImageOrientation(f.getAbsolutePath()));
    }

    private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Zero returns the input itself rather than a copy.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees the sides swap, so 60x30 comes out 30x60.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
