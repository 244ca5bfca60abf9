/*
 * A picture view that handles its own gestures inside a FrameLayout. A press selects it: every
 * sticker in Utils.Stricker_list hides its controls, then this one shows them and stores its id in
 * Utils.view_id. Each later move either shifts the view or grows its layout size. The press
 * decides which, by whether it landed in the corner square, and that square counts only once the
 * controls are already drawn. Raw positions are kept, so each move applies only the distance since
 * the previous event.
 */
package vallabex.hairstyle.stickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import vallabex.manhaireditor.Utils;

/** A hairstyle laid over the photo: a touch selects it, a drag moves it, a drag of its corner button resizes it. **/
public class StickerImageView extends ImageView {
    /**
     * Side of the corner square in pixels (24dp); twice this is the smallest width or height a
     * resize allows.
     */
    private final int button;
    private final Paint paint = new Paint();
    private String ownerId;
    private boolean controlsShown;
    private boolean resizing;
    private float lastX, lastY;

    public StickerImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        button = (int) (24 * density);
        int size = (int) (150 * density);
        // Starts 150dp square; the resize path casts these params back to
        // FrameLayout.LayoutParams.
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        setScaleType(ScaleType.FIT_XY);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * density);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /** The seek bar's 0-255 value becomes the image's alpha. **/
    public void setTransparency(int alpha) {
        setImageAlpha(alpha);
    }

    public void hideButtonAndBorder() {
        controlsShown = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Decided before the loop below resets controlsShown, so a press on an unselected
                // sticker only selects it. With width 300 and button 48, x from 252 up counts.
                resizing = controlsShown && event.getX() >= getWidth() - button && event.getY() >= getHeight() - button;
                for (StickerImageView sticker : Utils.Stricker_list) {
                    sticker.hideButtonAndBorder();
                }
                controlsShown = true;
                Utils.view_id = getId();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, because the view's own coordinates shift as it moves.
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (resizing) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    lp.width = Math.max(2 * button, lp.width + (int) dx);
                    lp.height = Math.max(2 * button, lp.height + (int) dy);
                    setLayoutParams(lp);
                } else {
                    setX(getX() + dx);
                    setY(getY() + dy);
                }
                break;
        }
        // Kept for every action, so the first move measures from the press.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming the press is what lets the view receive the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controlsShown) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(getWidth() - button, getHeight() - button, getWidth(), getHeight(), paint);
        }
    }
}
