// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView (not served here),
// with only the members the app calls: load, setInitializeCallback, setCropMode, getCroppedBitmap,
// CropMode, InitializeCallback.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a photo from a Uri, shows it fitted in the view under a crop frame shaped by the crop mode
 * (drag inside the frame to move it, drag its bottom-right corner to resize it), and cuts out the
 * framed part.
 */
public class CropImageView extends View {
    public static final int THUMBNAIL_SIZE = 1024;

    /** Frame shapes: FIT_IMAGE keeps the photo's own ratio, FREE any ratio, the others theirs. */
    public enum CropMode {
        FIT_IMAGE(0, 0), FREE(0, 0), SQUARE(1, 1);

        public final int ratioX;
        public final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /** Told once the loaded image is shown. */
    public interface InitializeCallback {
        void onInitialized();
    }

    public Bitmap bitmap;
    public CropMode cropMode = CropMode.FREE;
    /** The crop frame in image pixels. */
    public RectF frame = new RectF();
    public InitializeCallback initializeCallback;
    public boolean resizing;
    public float lastX;
    public float lastY;
    public Paint dimPaint = new Paint();
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(140, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3.0f);
        framePaint.setColor(Color.WHITE);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    /** Sets the initialize callback; it runs now if the image is already shown. */
    public void setInitializeCallback(InitializeCallback callback) {
        this.initializeCallback = callback;
        if (bitmap != null) {
            callback.onInitialized();
        }
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        if (bitmap != null) {
            frame = frameFor(mode);
            invalidate();
        }
    }

    /** The framed part of the photo, or null before a photo is loaded. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        return Bitmap.createBitmap(bitmap, left, top, Math.round(frame.right) - left, Math.round(frame.bottom) - top);
    }

    /** Width to height of the mode's frame; 0 for a free frame. */
    public float ratio(CropMode mode) {
        if (mode == CropMode.FIT_IMAGE) {
            return bitmap.getWidth() / (float) bitmap.getHeight();
        }
        return mode.ratioY == 0 ? 0 : mode.ratioX / (float) mode.ratioY;
    }

    /** The largest frame of the mode's ratio centred on the photo; the whole photo when free. */
    public RectF frameFor(CropMode mode) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float r = ratio(mode);
        if (r == 0) {
            return new RectF(0, 0, w, h);
        }
        float fw = Math.min(w, h * r);
        float fh = fw / r;
        return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /** Decodes the Uri off the UI thread, then shows it and tells the callbacks. */
    public void loadAsync(final Uri uri, final boolean useThumbnail, final RectF initialFrame, final LoadCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 1;
                    decode(uri, options);
                    while (useThumbnail && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > THUMBNAIL_SIZE) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap decoded = decode(uri, options);
                    return decoded != null ? decoded : new IOException("Cannot decode " + uri);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!(result instanceof Bitmap)) {
                    callback.onError((Throwable) result);
                    return;
                }
                bitmap = (Bitmap) result;
                frame = initialFrame != null ? new RectF(initialFrame) : frameFor(cropMode);
                invalidate();
                callback.onSuccess();
                if (initializeCallback != null) {
                    initializeCallback.onInitialized();
                }
            }
        }.execute();
    }

    public Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Maps image pixels to view pixels: the photo fitted and centred. */
    public Matrix imageMatrix() {
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = imageMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF f = new RectF();
        matrix.mapRect(f, frame);
        canvas.drawRect(0, 0, getWidth(), f.top, dimPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float grab = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resizing = Math.hypot(p[0] - frame.right, p[1] - frame.bottom) < grab;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (resizing) {
                float r = ratio(cropMode);
                float right = Math.max(frame.left + grab, Math.min(p[0], bitmap.getWidth()));
                float bottom = r == 0 ? Math.max(frame.top + grab, Math.min(p[1], bitmap.getHeight())) : frame.top + (right - frame.left) / r;
                if (bottom <= bitmap.getHeight()) {
                    frame.right = right;
                    frame.bottom = bottom;
                }
            } else {
                float dx = Math.max(-frame.left, Math.min(p[0] - lastX, bitmap.getWidth() - frame.right));
                float dy = Math.max(-frame.top, Math.min(p[1] - lastY, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
            }
            invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
