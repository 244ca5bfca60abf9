/*
 * Lets the user pick a hair style from a grid of the file names in the assets folder "font2". The
 * names are shown through HairStyleAdapter. A tap stores the chosen name in Utils.SelectedHairName
 * and returns RESULT_OK, and HairMainEditor then loads that asset as a sticker. A banner ad loads
 * on creation; the interstitial is shown only through displayInterstitial, and only once it has
 * loaded.
 */
package vallabex.manhaireditor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import vallabex.hairstyle.stickerView.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class HairstyleGrid extends Activity {

    GridView hairgrid;
    String HairName[];
    ImageView back12;
    Typeface face;
    TextView tv_top;
    /**
     * Created in onCreate; displayInterstitial shows it only when it reports loaded.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_grid);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        mInterstitialAd = new InterstitialAd(this);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        face = Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf");
        tv_top = (TextView) findViewById(R.id.txt_top_crop);
        tv_top.setTypeface(face);

        hairgrid = (GridView) findViewById(R.id.hairgride);
        back12 = (ImageView) findViewById(R.id.back12);
        try {
            // AssetManager.list returns bare file names relative to the folder, which is why
            // HairMainEditor adds the "font2/" prefix itself.
            HairName = getImage("font2");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter gets a list in the same order as HairName, so a grid position indexes
        // HairName directly in the click handler.
        HairStyleAdapter adpt = new HairStyleAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(HairName)));
        hairgrid.setAdapter(adpt);

        hairgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // The result goes back through this static field rather than the result Intent;
                // HairMainEditor clears it after adding the sticker.
                Utils.SelectedHairName = HairName[position];
                // Pass result data
                setResult(Activity.RESULT_OK);
                finish();

            }

        });

        back12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Leaving through back sets no result, so the caller gets RESULT_CANCELED and its
                // hair-list branch does not run.
                onBackPressed();
            }
        });

    }

    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    public void onBackPressed() {

        super.onBackPressed();
    }

    private String[] getImage(String folderName) throws IOException {
        // Lists the entries directly under the named assets folder; an IOException is passed on to
        // onCreate, which prints it.
        return getAssets().list(folderName);
    }
}
