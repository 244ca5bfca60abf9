/*
 * Runs the app's screens under Robolectric the way a user would. A provider registered under the
 * media store's authority serves JPEGs written into the cache folder. press launches the home
 * screen and answers the app it starts, and each test chains screens by building the next activity
 * from the intent the previous one started. Native graphics mode makes decoded sizes and drawn
 * pixels real, and state crosses screens through Utils' static fields, as in the app.
 */
package vallabex.manhaireditor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import vallabex.hairstyle.stickerView.R;
import vallabex.hairstyle.stickerView.StickerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's screens as a user works them, Robolectric playing the phone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ManHairEditorTest {
    /**
     * Set by press and openEditor, then read by the tests; JUnit makes a fresh instance for each
     * test.
     */
    MainActivity main;
    Intent request;
    HairMainEditor editor;
    FrameLayout frame;

    /** The phone's media store: content://media/.../NAME is the file NAME in the cache folder; a scan keeps a file's Uri. */
    public static class MediaProvider extends ContentProvider {
        File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // One row whatever the projection, so a DATA lookup finds the cache file's path.
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Treats arg as a file path and answers with its file Uri.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Launches the app, presses a home screen button and answers what it asks for; returns what opens next. */
    Intent press(int button, int resultCode, Intent data) {
        // Runs on each press, including the second press in the camera test.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        request = shadowOf(main).getNextStartedActivity();
        // Feeds the answer to the home screen's onActivityResult; null comes back when nothing is
        // started, as after a cancel.
        shadowOf(main).receiveResult(request, resultCode, data);
        return shadowOf(main).getNextStartedActivity();
    }

    static void writeJpeg(File file, int width, int height, int orientation) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        // The tag is added after the JPEG is written, since ExifInterface edits an existing file;
        // only the size and the tag matter, not the blank pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    void openEditor() {
        // The editor shows this bitmap as the photo, so tests start there without the home and
        // crop screens.
        Utils.bits = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(HairMainEditor.class).setup().windowFocusChanged(true).get();
        frame = editor.findViewById(R.id.fl_Editor);
    }

    /** Opens the hair list from the editor, taps a cell and hands the grid's answer back. */
    StickerImageView addHair(int cell) {
        editor.findViewById(R.id.hairlist).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        HairstyleGrid grid = Robolectric.buildActivity(HairstyleGrid.class, request).setup().get();
        GridView cells = grid.findViewById(R.id.hairgride);
        assertEquals(3, cells.getCount());
        // Cell n selects hair(n+1).png; for example, cell 1 gives hair2.png.
        cells.performItemClick(null, cell, cell);
        assertEquals("hair" + (cell + 1) + ".png", Utils.SelectedHairName);
        shadowOf(editor).receiveResult(request, shadowOf(grid).getResultCode(), null);
        // Runs posted work so the new sticker is in the frame, as its last child.
        shadowOf(editor.getMainLooper()).idle();
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    static void touch(View view, int action, float x, float y) {
        // No offset is applied when dispatching straight to the view, so raw and local coordinates
        // agree and moves work out as plain differences.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The view's top left pixel as drawn: white where its border shows. */
    static int corner(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Pixel (0,0) lies under the border stroke; 0 means nothing was drawn there.
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void galleryPhotoIsScaledCroppedAndShownInTheEditor() throws IOException {
        Intent next = press(R.id.gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/picked.jpg")));
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertTrue(main.isFinishing());
        // Written after the press; the cropper is built only afterwards. 2000x1000 turned by 270
        // degrees comes out taller than wide, as checked below.
        writeJpeg(new File(main.getCacheDir(), "picked.jpg"), 2000, 1000, ExifInterface.ORIENTATION_ROTATE_270);

        CroperActivity crop = Robolectric.buildActivity(CroperActivity.class, next).setup().get();
        assertTrue(crop.bitmap.getHeight() <= crop.screenHeight);
        crop.findViewById(R.id.next).performClick();
        assertTrue(Utils.bits.getHeight() > Utils.bits.getWidth());
        ActivityController<HairMainEditor> screen = Robolectric.buildActivity(HairMainEditor.class, shadowOf(crop).getNextStartedActivity()).setup();
        ImageView photo = screen.get().findViewById(R.id.imView1);
        assertSame(Utils.bits, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // Held while the editor runs and released when it pauses.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndBackGoesHome() throws IOException {
        assertNull(press(R.id.camera, Activity.RESULT_CANCELED, null));
        assertFalse(main.isFinishing());
        // The camera is told to write to this path, and the test writes there itself. 60x30 turned
        // by 90 degrees must come out 30x60.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), 60, 30, ExifInterface.ORIENTATION_ROTATE_90);

        // Set first, to show that the camera branch clears it.
        Utils.image = output;
        // A second press launches a fresh home screen and answers OK with no data.
        CroperActivity crop = Robolectric.buildActivity(CroperActivity.class, press(R.id.camera, Activity.RESULT_OK, null)).setup().get();
        assertNull(Utils.image);
        assertEquals(30, crop.bitmap.getWidth());
        assertEquals(60, crop.bitmap.getHeight());
        crop.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenHairstylesBecomeStickersAndEverySecondAsksForAnAd() {
        openEditor();
        assertNotNull(addHair(1).getDrawable());
        assertNull(editor.mInterstitialAd);
        addHair(0);
        // Two stickers plus the child the frame already held; the interstitial object exists only
        // after the second pick.
        assertEquals(3, frame.getChildCount());
        assertNotNull(editor.mInterstitialAd);
    }

    @Test
    public void touchSelectsDragMovesButtonResizesAndTapOutsideDeselects() {
        openEditor();
        StickerImageView first = addHair(0), second = addHair(2);
        // (10,10) is outside the corner square, so this press only selects, and the border then
        // paints the corner white.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(first.getId(), Utils.view_id);
        assertEquals(Color.WHITE, corner(first));
        // Starting from 0, a move by (30,40) puts the view at x 30, y 40.
        touch(first, MotionEvent.ACTION_MOVE, 40, 50);
        assertEquals(30, first.getX(), 0);
        assertEquals(40, first.getY(), 0);
        int width = first.getWidth(), corner = first.getHeight() - 2;
        // 2 pixels inside the bottom-right square with the controls already shown, so this press
        // starts a resize; the move adds 20 to x and 0 to y, widening the view by 20.
        touch(first, MotionEvent.ACTION_DOWN, width - 2, corner);
        touch(first, MotionEvent.ACTION_MOVE, width + 18, corner);
        assertEquals(width + 20, first.getLayoutParams().width);
        touch(second, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(second.getId(), Utils.view_id);
        // Selecting the second sticker hid the first one's border.
        assertEquals(0, corner(first));
        // A tap on the frame itself clears the selection to id 0 and hides the remaining border.
        frame.performClick();
        assertEquals(0, Utils.view_id);
        assertEquals(0, corner(second));
    }

    @Test
    public void opacityFadesTheSelectedHairstyle() {
        openEditor();
        editor.findViewById(R.id.opacity).performClick();
        // With no stickers the opacity button only warns; with stickers but none pressed it gives
        // a second warning.
        assertEquals("Please Select Hair from Hair List!", ShadowToast.getTextOfLatestToast());
        StickerImageView first = addHair(0), second = addHair(1);
        editor.findViewById(R.id.opacity).performClick();
        assertEquals("Please Select Hair Style!", ShadowToast.getTextOfLatestToast());
        touch(second, MotionEvent.ACTION_DOWN, 5, 5);
        editor.findViewById(R.id.opacity).performClick();
        SeekBar seekbar = editor.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, seekbar.getVisibility());
        // The value lands only on the selected sticker: first stays fully opaque at 255, and index
        // 1 of seekbar_progress holds the second sticker's value.
        seekbar.setProgress(100);
        assertEquals(100, second.getImageAlpha());
        assertEquals(255, first.getImageAlpha());
        assertEquals(100, (int) Utils.seekbar_progress.get(1));
    }

    @Test
    public void saveHidesControlsWritesPngAndShareSendsIt() {
        openEditor();
        StickerImageView first = addHair(0);
        addHair(0);
        // Selected, so the saved picture would show a border if the controls weren't hidden first.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        editor.findViewById(R.id.save1).performClick();
        assertEquals(frame.getWidth(), Utils.bitmap.getWidth());
        assertEquals("no border of the selected hairstyle", 0, Utils.bitmap.getPixel(0, 0));
        SaveandShareActivity save = Robolectric.buildActivity(SaveandShareActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        save.findViewById(R.id.save).performClick();
        File png = save.savedFile;
        // The path ends in the app-named folder and the new file's name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Man Hair Editor/" + png.getName()));
        assertEquals(frame.getHeight(), BitmapFactory.decodeFile(png.getPath()).getHeight());
        save.findViewById(R.id.share).performClick();
        // The chooser wraps the send intent under EXTRA_INTENT. The file already exists, so share
        // doesn't save again and streams the same Uri.
        Intent send = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
