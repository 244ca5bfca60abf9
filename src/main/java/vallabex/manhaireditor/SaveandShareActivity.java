/*
 * Shows the finished picture from Utils.bitmap and offers save and share. Saving writes a new PNG
 * and records it in savedFile. Share reuses that file, or saves first, and offers its file Uri
 * through a chooser.
 */
package vallabex.manhaireditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import vallabex.hairstyle.stickerView.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveandShareActivity extends Activity {
    /**
     * Null until the first save succeeds; each later save replaces it with the newer file.
     */
    File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        ((ImageView) findViewById(R.id.image)).setImageBitmap(Utils.bitmap);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                saveImage();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // saveImage runs only when no file exists yet, and a failed save cancels the
                // share.
                if (savedFile == null && !saveImage()) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    /** Writes the picture as a new PNG in the gallery folder named by the app. **/
    private boolean saveImage() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        // If the folder can't be made, opening the stream below throws and the save returns false.
        dir.mkdirs();
        // The millisecond stamp gives each save its own name.
        File file = new File(dir, "hair_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect.
            Utils.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        savedFile = file;
        // Asks the media scanner to index the file so that gallery apps list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(getApplicationContext(), "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        return true;
    }
}
