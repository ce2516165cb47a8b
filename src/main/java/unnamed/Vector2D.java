package unnamed;

import android.graphics.PointF;

/**
 * A 2D vector, here the span between two fingers.
 */
public class Vector2D extends PointF {

    /** The angle in degrees that turns vector1's direction into vector2's. */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        return (float) Math.toDegrees(Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x));
    }
}
