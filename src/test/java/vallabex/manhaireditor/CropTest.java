package vallabex.manhaireditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vallabex.hairstyle.stickerView.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the photo reaches the cropper upright and scaled, Next crops it into the editor, Back goes home. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    static void writeJpeg(File file, int width, int height, int orientation) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** Starts the cropper as the home screen does after the given answer, and crops. */
    static CroperActivity cropAfter(int button, Intent data) {
        StartTest start = new StartTest();
        Intent next = start.press(button, Activity.RESULT_OK, data);
        CroperActivity crop = Robolectric.buildActivity(CroperActivity.class, next).setup().get();
        shadowOf(crop.getMainLooper()).idle();
        crop.findViewById(R.id.next).performClick();
        return crop;
    }

    @Test
    public void galleryPhotoIsScaledCroppedAndShownInEditor() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(photo, 2000, 1000, ExifInterface.ORIENTATION_NORMAL);
        Uri picked = Uri.parse("content://media/external/images/media/picked.jpg");
        CroperActivity crop = cropAfter(R.id.gallery, new Intent().setData(picked));

        assertTrue(crop.bitmap.getWidth() <= crop.screenHeight);
        assertTrue(Utils.bits.getWidth() > Utils.bits.getHeight());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(HairMainEditor.class.getName(), next.getComponent().getClassName());
        HairMainEditor editor = Robolectric.buildActivity(HairMainEditor.class, next).setup().get();
        ImageView shown = (ImageView) editor.findViewById(R.id.imView1);
        assertSame(Utils.bits, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void cameraPhotoIsTurnedUpright() throws IOException {
        StartTest start = new StartTest();
        start.press(R.id.camera, Activity.RESULT_CANCELED, null);
        Uri output = start.request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), 60, 30, ExifInterface.ORIENTATION_ROTATE_90);

        CroperActivity crop = cropAfter(R.id.camera, null);
        assertEquals(30, crop.bitmap.getWidth());
        assertEquals(60, crop.bitmap.getHeight());
        assertTrue(Utils.bits.getHeight() > Utils.bits.getWidth());
    }

    @Test
    public void backGoesHome() {
        Utils.image = null;
        CroperActivity crop = cropAfter(R.id.camera, null);
        crop.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
