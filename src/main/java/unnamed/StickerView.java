package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker on the editor's photoLayout: its bitmap drawn through a matrix, with delete (top
 * left), edit (top right), rotate (bottom left) and scale (bottom right) handles while focused.
 * Dragging the body moves it, the rotate and scale handles turn and resize it about its centre,
 * and the delete handle removes it from its parent. Focus, raising and the edit handle are driven
 * by EditActivityNew. Hit tests take photoLayout coordinates, the view's parent.
 */
public class StickerView extends View {
    private static final int DELETE = 0, EDIT = 1, SCALE = 2, ROTATE = 3;
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_ROTATE = 2, MODE_SCALE = 3;
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.rgb(255, 152, 0), Color.rgb(0, 160, 0)};

    private final boolean tintable;
    private final float radius;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** What is drawn; applyColor replaces it with a tinted copy. */
    public Bitmap bitmap;
    /** False until a new bitmap has been centred in the laid out view. */
    private boolean placed = true;
    private int mode = MODE_NONE;
    private float lastX, lastY;

    /** True while the text editor edits this sticker; commitText updates the one that is. */
    private boolean edit;
    /** Text settings of a text sticker, handed back to the text editor; "" on image stickers. */
    private String text = "", color = "", font = "";
    /** 1 centre, 2 left, 3 right; circle 0 no shadow, 1 shadow. */
    private int align = 1, circle;

    /**
     * @param tintable true for stickers from "text_" assets, which applyColor may tint.
     */
    public StickerView(Context context, boolean tintable) {
        super(context);
        this.tintable = tintable;
        radius = 14 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 7);
    }

    /**
     * Sets the bitmap. A new sticker (true) is centred in the view; false keeps its place, turn
     * and size, as when an edited text is re-rendered.
     */
    public void setBitmap(Bitmap bitmap, boolean isNew) {
        this.bitmap = bitmap;
        if (isNew) {
            placed = false;
            place();
        }
        invalidate();
    }

    private void place() {
        if (!placed && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        place();
    }

    /** Corners in photoLayout coordinates: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        for (int i = 0; i < 8; i += 2) {
            pts[i] += getLeft();
            pts[i + 1] += getTop();
        }
        return pts;
    }

    private boolean hitHandle(int corner, float x, float y) {
        float[] pts = corners();
        return Math.hypot(x - pts[corner * 2], y - pts[corner * 2 + 1]) <= radius;
    }

    public boolean hitRotate(float x, float y) {
        return hitHandle(ROTATE, x, y);
    }

    public boolean hitScale(float x, float y) {
        return hitHandle(SCALE, x, y);
    }

    public boolean hitEdit(float x, float y) {
        return hitHandle(EDIT, x, y);
    }

    public boolean hitDelete(float x, float y) {
        return hitHandle(DELETE, x, y);
    }

    /** The bounds of the drawn (possibly turned) bitmap in photoLayout coordinates. */
    public RectF getContentRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        rect.offset(getLeft(), getTop());
        return rect;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() + getLeft(), y = event.getY() + getTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (isFocusable() && hitRotate(x, y)) {
                    mode = MODE_ROTATE;
                } else if (isFocusable() && hitScale(x, y)) {
                    mode = MODE_SCALE;
                } else if (isFocusable() && hitDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (!(isFocusable() && hitEdit(x, y))) {
                    if (!getContentRect().contains(x, y)) {
                        // Not on this sticker: the touch goes on to the views below.
                        return false;
                    }
                    mode = MODE_MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(lastX, lastY, x, y);
                break;
            default:
                mode = MODE_NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Applies one step of the current gesture, from (x0, y0) to (x1, y1) in photoLayout space. */
    private void drag(float x0, float y0, float x1, float y1) {
        RectF rect = getContentRect();
        float cx = rect.centerX(), cy = rect.centerY();
        if (mode == MODE_MOVE) {
            matrix.postTranslate(x1 - x0, y1 - y0);
        } else if (mode == MODE_ROTATE) {
            float degrees = (float) Math.toDegrees(Math.atan2(y1 - cy, x1 - cx) - Math.atan2(y0 - cy, x0 - cx));
            matrix.postRotate(degrees, cx - getLeft(), cy - getTop());
        } else if (mode == MODE_SCALE) {
            double from = Math.hypot(x0 - cx, y0 - cy);
            if (from > 0) {
                float s = (float) (Math.hypot(x1 - cx, y1 - cy) / from);
                matrix.postScale(s, s, cx - getLeft(), cy - getTop());
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (isFocusable()) {
            float[] pts = corners();
            canvas.translate(-getLeft(), -getTop());
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], paint);
            }
            for (int i = 0; i < 4; i++) {
                paint.setColor(HANDLE_COLORS[i]);
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, paint);
            }
            paint.setColor(Color.BLACK);
        }
    }

    public boolean isTintable() {
        return tintable;
    }

    /** Tints the sticker: every pixel takes the colour and keeps its own alpha. */
    public void applyColor(int color) {
        Bitmap tinted = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[tinted.getWidth() * tinted.getHeight()];
        tinted.getPixels(pixels, 0, tinted.getWidth(), 0, 0, tinted.getWidth(), tinted.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        }
        tinted.setPixels(pixels, 0, tinted.getWidth(), 0, 0, tinted.getWidth(), tinted.getHeight());
        bitmap = tinted;
        invalidate();
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }
}
