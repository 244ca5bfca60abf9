/*
 * Shows a photo in a crop view and hands the cropped region to the hair editor. The photo comes
 * from the gallery Uri stored in Utils.image when one is set. Otherwise it comes from a temp.jpg
 * file, which is read from external storage when that is mounted and from the app's files
 * directory when it is not. The decoded bitmap has its orientation corrected and is turned into a
 * mutable ARGB_8888 copy before display. Data moves between screens through static Utils fields:
 * this screen reads image, writes camera, and writes bits, which HairMainEditor shows when it
 * starts.
 */
package vallabex.manhaireditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vallabex.hairstyle.stickerView.R;

import java.io.File;
import java.io.IOException;

public class CroperActivity extends Activity {
    /**
     * Filled from the "isFromMain" extra, which HairMainEditor sets to true after a gallery pick;
     * it defaults to false when the extra is absent.
     */
    Boolean ismain = false;
    Typeface face;
    public static final String IMAGE_PATH = null;
    TextView tv_top;
    private File mFileTemp;

    ImageView selectnext;
    Uri selected;
    // ** CropImageView instance *//
    private CropImageView cropimageview;
    Bitmap bitmap;
    int screenHeight;
    int screenWidth;

    ImageView selectback;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        face = Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf");
        tv_top = (TextView) findViewById(R.id.txt_top_crop);
        tv_top.setTypeface(face);

        cropimageview = (CropImageView) findViewById(R.id.cropImage1);
        selectback= (ImageView) findViewById(R.id.back);
        selectnext= (ImageView) findViewById(R.id.next);
        /** Set default screen width and height **/
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        /** Getting boolean value from previous screen **/
        ismain = getIntent().getBooleanExtra("isFromMain", false);
        // Null when the extra is absent; the gallery path in HairMainEditor passes "selctgallery".
        Utils.camera= getIntent().getStringExtra("selectcamera");
        /** Get the URL of the image in gallery and set the image in ImageView **/

        if(Utils.image!=null)
        {
            // Utils.image is set by HairMainEditor.onActivityResult after a gallery pick, so a
            // non-null value means the image comes from a content Uri rather than the temp file.
            selected  = Utils.image;
            try {
                bitmap = BitmapController.getCorrectlyOrientedImage(getApplicationContext(), selected,screenHeight);
                // copy(..., true) gives a mutable ARGB_8888 bitmap separate from the decoded one.
                // If decoding throws IOException, the stack trace is printed and bitmap keeps its
                // earlier value.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {

            String state = android.os.Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                // The file location follows the storage state: the external storage root when it
                // is mounted, otherwise the app's private files directory, under the same name in
                // both cases.
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }

            // Decodes the file with the screen height and width passed as the size arguments; its
            // orientation is adjusted on the next line.
            bitmap = BitmapController.decodeFile(mFileTemp, screenHeight, screenWidth);

            bitmap = BitmapController.adjustImageOrientation(mFileTemp, bitmap);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        cropimageview.setImageBitmap(bitmap);
        selectback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Going back opens a new MainActivity and finishes this one, so the crop screen is
                // not left on the back stack.
                Intent in=new Intent(CroperActivity.this,MainActivity.class);
                startActivity(in);
                finish();

            }
        });

        selectnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try
                {
                    // Utils.bits is the hand-off to HairMainEditor, which puts it into its image
                    // view in onCreate. If cropping throws, the exception is printed and the
                    // screen stays open with no navigation.
                    Utils.bits=  cropimageview.getCroppedImage();
                    finish();
                    Intent in=new Intent(CroperActivity.this,HairMainEditor.class);
                    startActivity(in);finish();

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
