/*
 * Static state the screens hand to one another: the picked Uri, the cropped photo in bits, the
 * finished picture in bitmap, the stickers with their seek bar values, and the selection.
 */
package vallabex.manhaireditor;

import android.graphics.Bitmap;
import android.net.Uri;

import vallabex.hairstyle.stickerView.StickerImageView;

import java.util.ArrayList;

public class Utils {
    public static Uri image;
    public static String camera;
    public static String pth;
    public static Bitmap bits;
    public static Bitmap bitmap;
    public static ArrayList<StickerImageView> Stricker_list = new ArrayList<StickerImageView>();
    public static ArrayList<Integer> seekbar_progress = new ArrayList<Integer>();
    public static int view_id;
    public static int positions;
    public static String SelectedHairName;
}
