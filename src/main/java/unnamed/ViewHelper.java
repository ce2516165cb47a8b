package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewHelper {

    /** Whether the view has been laid out since it was last attached. */
    public static boolean isLaidOut(View view) {
        return ViewCompat.isLaidOut(view);
    }
}
