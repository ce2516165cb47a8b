package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's image. Modes: 0 shows only, 1 erases a round brush, 2 clears the touched colour
 * region, 4 restores the original under the brush, 5 shows the original (the preview beneath).
 * The brush works offset pixels above the finger. Each stroke or auto erase is one undo step.
 */
public class EraseView extends View {
    /** The image as given, before any erasing; mode 5 draws it and restore copies from it. */
    public static Bitmap original;
    public Bitmap bitmap;
    public int mode;
    public boolean touchEnabled;
    // Match the seek bars' first progress (500, 18, 20), which reaches no listener.
    public int offset = 200;
    public int radius = 28;
    public int threshold = 30;
    public float brushX;
    public float brushY;
    public boolean brushShown;
    public ArrayList<int[]> undoSteps = new ArrayList<>();
    public ArrayList<int[]> redoSteps = new ArrayList<>();
    public Paint paint = new Paint();
    /** The original shows faintly beneath, so what was erased stays visible while restoring. */
    public Paint previewPaint = new Paint();

    public EraseView(Context context) {
        super(context);
        previewPaint.setAlpha(90);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFF6F00);
    }

    public void setImageBitmap(Bitmap bmp) {
        original = bmp;
        bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        undoSteps.clear();
        redoSteps.clear();
        requestLayout();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** The image with what was erased made transparent. */
    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    public void undo() {
        step(undoSteps, redoSteps);
    }

    public void redo() {
        step(redoSteps, undoSteps);
    }

    /** Puts the last pixels of from on the image, keeping the current ones in to. */
    public void step(ArrayList<int[]> from, ArrayList<int[]> to) {
        if (from.isEmpty()) return;
        to.add(pixels());
        int[] p = from.remove(from.size() - 1);
        bitmap.setPixels(p, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public int[] pixels() {
        int[] p = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(p, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap b = mode == 5 ? original : bitmap;
        if (b == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else setMeasuredDimension(b.getWidth(), b.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 5) {
            if (original != null) canvas.drawBitmap(original, 0, 0, previewPaint);
            return;
        }
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
        if (brushShown) canvas.drawCircle(brushX, brushY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || bitmap == null || (mode != 1 && mode != 2 && mode != 4)) return false;
        float x = event.getX();
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                undoSteps.add(pixels());
                redoSteps.clear();
                if (mode == 2) {
                    clearRegion((int) x, (int) y);
                } else {
                    brushShown = true;
                    brush(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 2) break;
                // Dabs along the move, half a radius apart, so a fast drag leaves no gaps.
                int n = (int) (Math.hypot(x - brushX, y - brushY) / Math.max(1, radius / 2)) + 1;
                float fromX = brushX, fromY = brushY;
                for (int i = 1; i <= n; i++) {
                    brush(fromX + (x - fromX) * i / n, fromY + (y - fromY) * i / n);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                brushShown = false;
                break;
        }
        invalidate();
        return true;
    }

    /** Clears (mode 1) or restores from the original (mode 4) the pixels within radius of (cx, cy). */
    public void brush(float cx, float cy) {
        brushX = cx;
        brushY = cy;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int y = Math.max(0, (int) (cy - radius)); y <= Math.min(h - 1, (int) (cy + radius)); y++) {
            for (int x = Math.max(0, (int) (cx - radius)); x <= Math.min(w - 1, (int) (cx + radius)); x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius) {
                    bitmap.setPixel(x, y, mode == 4 ? original.getPixel(x, y) : 0);
                }
            }
        }
    }

    /**
     * Makes transparent the region joined to (x, y) whose every channel, alpha included, lies
     * within threshold of the touched pixel's.
     */
    public void clearRegion(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] p = pixels();
        int target = p[y * w + x];
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int i = stack[--top];
            p[i] = 0;
            int px = i % w;
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int j : next) {
                if (j >= 0 && j < w * h && !seen[j] && near(p[j], target)) {
                    seen[j] = true;
                    stack[top++] = j;
                }
            }
        }
        bitmap.setPixels(p, 0, w, 0, 0, w, h);
    }

    public boolean near(int a, int b) {
        for (int s = 0; s < 32; s += 8) {
            if (Math.abs((a >>> s & 255) - (b >>> s & 255)) > threshold) return false;
        }
        return true;
    }
}
