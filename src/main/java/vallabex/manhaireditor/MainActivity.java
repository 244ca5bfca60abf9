/*
 * Home screen that hands picture taking to another app: the camera button asks for a shot written
 * to mFileTemp, and the gallery button asks for a pick. A successful answer opens CroperActivity
 * with an extra naming the source. The gallery Uri is stored in Utils.image, or cleared for the
 * camera, and this screen then finishes.
 */
package vallabex.manhaireditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import vallabex.hairstyle.stickerView.R;

import java.io.File;

public class MainActivity extends Activity {
    public static Bitmap selectedImage;
    public static boolean isFirstActivity = true;
    /**
     * External storage root when mounted, else the app's private files folder.
     */
    private File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        }

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                startActivityForResult(i, HairMainEditor.RESULT_FROM_CAMERA);
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, HairMainEditor.RESULT_FROM_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled answer leaves this screen open and starts nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, CroperActivity.class);
        intent.putExtra("isFromMain", true);
        // A gallery answer with no data, or any other request code, ends at the return below.
        if (requestCode == HairMainEditor.RESULT_FROM_GALLERY && data != null) {
            Utils.image = data.getData();
            intent.putExtra("selectcamera", "selctgallery");
        } else if (requestCode == HairMainEditor.RESULT_FROM_CAMERA) {
            // Cleared so that a Uri from an earlier pick doesn't stay set for a camera shot.
            Utils.image = null;
            intent.putExtra("selectcamera", "selctcamera");
        } else {
            return;
        }
        startActivity(intent);
        // Finishing keeps the home screen off the back stack behind the cropper.
        finish();
    }
}
