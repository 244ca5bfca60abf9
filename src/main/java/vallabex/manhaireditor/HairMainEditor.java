/*
 * Hair-try-on editor that puts the cropped photo from Utils.bits in a frame and layers hair
 * stickers over it. Sticker images come from the assets folder "font2", picked in HairstyleGrid
 * and returned through Utils.SelectedHairName. Utils.Stricker_list and Utils.seekbar_progress are
 * parallel lists addressed by Utils.view_id - 1, where view_id 0 means no sticker is selected and
 * Utils.positions hands out ids starting at 1. Saving hides sticker borders, renders the frame
 * into Utils.bitmap, and opens SaveandShareActivity. A screen-bright wake lock is held while the
 * activity is in the foreground.
 */
package vallabex.manhaireditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import vallabex.hairstyle.stickerView.R;
import vallabex.hairstyle.stickerView.StickerImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class HairMainEditor extends Activity {
    View MyView;
    public static final int RESULT_FROM_CAMERA = 99;
    public static final int RESULT_FROM_GALLERY = 98;

    /**
     * Static handle to the instance most recently created, assigned in onCreate.
     */
    public static HairMainEditor act;
    Point p;
    int h, w;
    PowerManager.WakeLock mWakeLock;
    public boolean gallery_pressed = false;
    ImageView imView1;
    private File mFileTemp;
    Uri mImageUri;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    String applicationname;
    FrameLayout framlayout;
    StickerImageView sticker;
    SeekBar seekbar;
    View seekbarview;
    SeekBar slider_view_seek_bar;
    File to;
    Bitmap image;

    static int rotate;
    static boolean portrait;
    int counter;
    ImageView back1, save1, selectGalley, selectHair, selectOpacity;
    Typeface face;
    /**
     * Request code for the branch in onActivityResult that reads an image path from the result
     * Intent.
     */
    private int REQ_CROP_IMAGE = 786;
    final int RESULT_FROM_HAIR_LIST = 5656;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moviesgrid);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        face = Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf");
        TextView txt_top_crop = (TextView) findViewById(R.id.txt_top_crop);
        txt_top_crop.setTypeface(face);

        act = this;
        applicationname = getResources().getString(com.edmodo.cropper.R.string.app_name);


        MyView = findViewById(R.id.main);

        framlayout = (FrameLayout) findViewById(R.id.fl_Editor);
        back1 = (ImageView) findViewById(R.id.back1);
        save1 = (ImageView) findViewById(R.id.save1);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(Seekbar_changeListner);
        // Range 0–255 matches the value given to setTransparency, and 255 is also the stored
        // progress for each new sticker, so a fresh slider shows full opacity.
        seekbar.setMax(255);
        seekbar.setProgress(255);
        selectOpacity = (ImageView) findViewById(R.id.opacity);
        selectHair = (ImageView) findViewById(R.id.hairlist);
        imView1 = (ImageView) findViewById(R.id.imView1);
        selectGalley = (ImageView) findViewById(R.id.galleryy);

        // Bitmap left here by CroperActivity's next button.
        imView1.setImageBitmap(Utils.bits);

        back1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(
                        HairMainEditor.this, CroperActivity.class);
                startActivity(intent);
                HairMainEditor.this.finish();
            }
        });
        save1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Borders and buttons are hidden first so they do not show up in the captured
                // image.
                HideAllBorder();
                framlayout.setDrawingCacheEnabled(true);
                // The drawing cache is copied before it is disabled, because disabling the cache
                // discards it; Utils.bitmap keeps the copy for SaveandShareActivity.
                Utils.bitmap = Bitmap.createBitmap(framlayout.getDrawingCache());
                framlayout.setDrawingCacheEnabled(false);
                Intent intent = new Intent(
                        HairMainEditor.this, SaveandShareActivity.class);
                startActivity(intent);
                HairMainEditor.this.finish();

            }

        });

        // A tap on the frame outside any sticker clears the selection: borders are hidden and
        // view_id is reset to 0.
        framlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeAll();
            }
        });

        selectGalley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                seekbar.setVisibility(View.GONE);
                gallery_pressed = true;
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_FROM_GALLERY);
            }
        });
        selectOpacity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The slider opens only when a sticker exists and one is selected. Example:
                // selecting the second sticker added sets view_id to 2, and the slider then loads
                // seekbar_progress index 1.
                if (Utils.Stricker_list.size() > 0 && framlayout.getChildCount() > 1) {
                    if (Utils.view_id != 0) {
                        seekbar.setProgress(Utils.seekbar_progress.get(Utils.view_id - 1));
                        seekbar.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Hair Style!", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Please Select Hair from Hair List!", Toast.LENGTH_LONG).show();

                }

            }
        });
        // Clearing here, together with resetting positions at the end of onCreate, restarts
        // sticker ids at 1 for each new editor instance, keeping id - 1 aligned with list indices.
        Utils.Stricker_list.clear();
        Utils.seekbar_progress.clear();
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w = metrics.widthPixels;
        h = metrics.heightPixels - 44;
        PowerManager mgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is not reference counted, so a single release drops it no matter how many times
        // acquire has run; onResume acquires it again after onPause releases it.
        mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "My Tag");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
        String state = android.os.Environment.getExternalStorageState();
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        Utils.positions = 0;
    }

    /**
     * Each progress change, including the programmatic setProgress from the opacity button, sets
     * the selected sticker's transparency and records the value at view_id - 1. With view_id 0 the
     * index is -1, and the resulting exception is caught and printed.
     */
    SeekBar.OnSeekBarChangeListener Seekbar_changeListner = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (Utils.Stricker_list.size() > 0) {
                    Utils.Stricker_list.get(Utils.view_id - 1).setTransparency(progress);
                    Utils.seekbar_progress.set(Utils.view_id - 1, progress);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every window focus change and replaces the hair button's listener each time;
        // imView1 has its measured size by then, which the listener uses.
        PopupWindow popup = new PopupWindow(this);
        popup.setBackgroundDrawable(new BitmapDrawable());
        selectHair.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                seekbar.setVisibility(View.GONE);

                // Sizes the frame to the photo's view so stickers are placed over the same area as
                // the image.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imView1.getWidth(), imView1.getHeight());
                framlayout.setLayoutParams(lp);
                Intent i = new Intent(getApplicationContext(), HairstyleGrid.class);
                startActivityForResult(i, RESULT_FROM_HAIR_LIST);
                popup.dismiss();


            }
        });
    }

    public void imagesetPreview() {
        croppbitmap = MainActivity.selectedImage;
        MainActivity.isFirstActivity = false;
        imView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageUri = Uri.parse("file://" + mFileTemp.getAbsolutePath());
    }

    public void Strip2close() {

    }

    Bitmap croppbitmap;

    /**
     * Deselects every sticker: hides all borders and sets view_id to 0, which the opacity button
     * treats as nothing selected.
     */
    private void closeAll() {
        HideAllBorder();
        Utils.view_id = 0;
        Strip2close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the DATA column gives a file path for Utils.pth, and the Uri goes to
        // Utils.image, which CroperActivity checks first. This editor then finishes, and the next
        // editor instance clears the sticker lists in onCreate.
        if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            Utils.pth = cursor.getString(columnIndex);
            Utils.image = selectedImage;
            cursor.close();
            Intent intent = new Intent(HairMainEditor.this, CroperActivity.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("selectcamera", "selctgallery");
            startActivity(intent);
            finish();

        } else if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE) {
            // A null path returns before super.onActivityResult is reached. Otherwise the file is
            // decoded and shown as an immutable RGB_565 copy.
            String path = data.getStringExtra(CroperActivity.IMAGE_PATH);
            if (path == null) {

                return;
            }
            image = BitmapFactory.decodeFile(path).copy(Bitmap.Config.RGB_565, false);
            imView1.setImageBitmap(image);
        } else if (resultCode == RESULT_OK && requestCode == RESULT_FROM_HAIR_LIST) {

            sticker = new StickerImageView(getApplicationContext());
            // Counts hair-list results. Example: the first pick makes counter 1 with no ad; the
            // second makes it 2, calls showadd, and resets it to 0.
            counter++;
            try {
                if (counter == 2) {
                    showadd();
                    counter = 0;
                }
            } catch (Exception e) {
            }

            try {

                // An empty or null name adds nothing, and the sticker built above is dropped. The
                // asset path uses the same "font2" folder that HairstyleGrid lists.
                if (Utils.SelectedHairName != null && Utils.SelectedHairName.length() > 0) {
                    Drawable d = Drawable.createFromStream(getAssets().open("font2/" + Utils.SelectedHairName), null);

                    sticker.setImageDrawable(d);
                    sticker.setOwnerId(Utils.SelectedHairName);
                    // Increment-then-assign gives ids 1, 2, 3… while the lists grow at indices 0,
                    // 1, 2…, which keeps id - 1 a valid index into both lists.
                    Utils.positions++;

                    sticker.setId(Utils.positions);
                    Utils.Stricker_list.add(sticker);
                    Utils.seekbar_progress.add(255);
                    framlayout.addView(sticker);
                    Utils.view_id = 0;
                    Strip2close();
                    HideAllBorder();
                    // Resetting the name means a later hair-list result that comes without a fresh
                    // selection fails the length check above.
                    Utils.SelectedHairName = "";

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void HideAllBorder() {
        for (StickerImageView iv_sticker : Utils.Stricker_list) {
            iv_sticker.hideButtonAndBorder();
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query returns no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * Turns the EXIF orientation tag into clockwise degrees. Mirrored orientations, a missing tag
     * (read as NORMAL) and an IOException all give 0. The local rotate hides the static field of
     * the same name.
     */
    public static int getImageOrientation(String imagePath) {
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Copies the whole source file in one channel transfer starting at position 0;
     * FileOutputStream creates dst or truncates it first.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    InterstitialAd mInterstitialAd;

    /**
     * Builds a new interstitial on each call, using the ad unit id from a string resource. The
     * listener shows the ad as soon as it reports loaded, so it appears without any further call.
     */
    public void showadd() {

        //Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(HairMainEditor.this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));

        //Request for Ads
        AdRequest myaddrequest = new AdRequest.Builder().build();

        // Prepare the Interstitial Ad (Load the ad)
        mInterstitialAd.loadAd(myaddrequest);


        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {
                // Show the ad as soon as it is loaded
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                }
            }

            public void onAdClosed() {
                super.onAdClosed();
            }


        });
    }

    @SuppressLint("Wakelock")
    public void onDestroy() {
        mWakeLock.release();
        super.onDestroy();
        System.gc();
    }

    /**
     * Releasing on pause and acquiring on resume keeps the screen forced bright only while this
     * activity is in the foreground.
     */
    public void onPause() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        super.onResume();
    }

    /**
     * onBackPressed method is work for back key press event for Android Application.
     */
    @Override
    public void onBackPressed() {
        // Sets the right-side transition for leaving, then finishes this activity.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
        super.onBackPressed();
    }
}
