/*
 * Feeds a grid one picture per name in hairNames, read from the assets under "font2/" plus the
 * name. A recycled ImageView is reused; only new ones are created and sized to full cell width and
 * 100dp height.
 */
package vallabex.manhaireditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

public class HairStyleAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> hairNames;

    public HairStyleAdapter(Context context, ArrayList<String> hairNames) {
        this.context = context;
        this.hairNames = hairNames;
    }

    @Override
    public int getCount() {
        return hairNames.size();
    }

    @Override
    public Object getItem(int position) {
        return hairNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    (int) (100 * context.getResources().getDisplayMetrics().density)));
        }
        try {
            // Decoded again on every call. If the asset can't be opened, the trace is printed and
            // a recycled view keeps its earlier picture.
            imageView.setImageDrawable(Drawable.createFromStream(context.getAssets().open("font2/" + hairNames.get(position)), null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageView;
    }
}
