/*
 * Carries, in final public fields set once by the constructor, the collaborators and screen facts
 * that one view controller works with. It has no behaviour of its own, so callers read the fields
 * directly.
 */
package unnamed;

import android.view.View;

/** Controls a view with a bottom sheet, in the layout the arguments describe. */
public class ViewController {
    public final SharedViewModel sharedViewModel;
    public final View view;
    public final BottomSheetController bottomSheetController;
    public final Scheduler scheduler;
    public final int bottomNavHeight;
    /**
     * Both flags come from the caller; nothing here derives them from the view or its
     * configuration.
     */
    public final boolean isPortrait;
    public final boolean isOrientationChange;
    public final EventLogger logger;

    public ViewController(SharedViewModel sharedViewModel, View view, BottomSheetController bottomSheetController,
            Scheduler scheduler, int bottomNavHeight, boolean isPortrait, boolean isOrientationChange,
            EventLogger logger) {
        this.sharedViewModel = sharedViewModel;
        this.view = view;
        this.bottomSheetController = bottomSheetController;
        this.scheduler = scheduler;
        this.bottomNavHeight = bottomNavHeight;
        this.isPortrait = isPortrait;
        this.isOrientationChange = isOrientationChange;
        this.logger = logger;
    }
}
