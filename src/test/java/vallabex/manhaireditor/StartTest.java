package vallabex.manhaireditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import vallabex.hairstyle.stickerView.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: the launcher opens, and Gallery and Camera reach the cropper with the photo given. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    MainActivity main;
    Intent request;

    /** Presses a home screen button and answers the picker or camera it asks for; returns what opens next. */
    Intent press(int button, int resultCode, Intent data) {
        MediaProvider.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(main);
        request = shadow.getNextStartedActivity();
        shadow.receiveResult(request, resultCode, data);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryPickOpensCropperWithTheUri() {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent next = press(R.id.gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
        assertEquals(picked, Utils.image);
        assertEquals(CroperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("selctgallery", next.getStringExtra("selectcamera"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void cameraShotOpensCropperWithoutUri() {
        Utils.image = Uri.parse("content://media/external/images/media/7");
        Intent next = press(R.id.camera, Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("temp.jpg", output.getLastPathSegment());
        assertNull(Utils.image);
        assertEquals(CroperActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelledPickStaysHome() {
        assertNull(press(R.id.gallery, Activity.RESULT_CANCELED, null));
        assertFalse(main.isFinishing());
    }
}
