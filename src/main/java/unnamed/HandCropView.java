package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo at its own size and records a free-hand outline traced over it. Once traced, a
 * tap inside the outline keeps the inside, a tap outside keeps the outside.
 */
@SuppressLint("ViewConstructor")
public class HandCropView extends View {
    /** The traced outline in bitmap pixels; a new view starts it empty. */
    public static List<PointF> points = new ArrayList<>();
    public static boolean cropInside = true;

    public Bitmap bitmap;
    public boolean tracing;
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint keptPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HandCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points = new ArrayList<>();
        cropInside = true;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4.0f);
        linePaint.setColor(Color.parseColor("#FF6F00"));
        keptPaint.setColor(Color.argb(70, 255, 255, 255));
    }

    /** True keeps the photo inside the traced outline, false keeps what lies outside it. */
    public static boolean isCropInside() {
        return cropInside;
    }

    /** Ray casting: whether (x, y) lies within the outline closed from its last point to its first. */
    public static boolean isInside(List<PointF> outline, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
            PointF a = outline.get(i);
            PointF b = outline.get(j);
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (PointF p : points) {
            path.lineTo(p.x, p.y);
        }
        if (!tracing) {
            // The kept part is lightened: the inside of the path, or its outside for an outside
            // crop. The line is then stroked on the outline alone.
            path.close();
            path.setFillType(cropInside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, keptPaint);
            path.setFillType(Path.FillType.WINDING);
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0, Math.min(event.getX(), bitmap.getWidth() - 1));
        float y = Math.max(0, Math.min(event.getY(), bitmap.getHeight() - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracing = points.isEmpty();
                if (!tracing) {
                    cropInside = isInside(points, x, y);
                    break;
                }
                // fall through: the first touch starts the outline
            case MotionEvent.ACTION_MOVE:
                if (tracing) {
                    points.add(new PointF(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                tracing = false;
                break;
        }
        invalidate();
        return true;
    }
}
