/*
 * Static helper that constructs a ViewController from the shared view model, view, bottom sheet
 * controller, scheduler, layout flags, nav height and logger, passing each argument through
 * unchanged in the same order.
 */
package unnamed;

import android.view.View;

public final class ViewControllerFactory implements InstanceFactory<ViewController> {
  public static ViewController create(
      SharedViewModel sharedViewModel,
      View view,
      BottomSheetController bottomSheetBehavior,
      Scheduler scheduler,
      int bottomNavHeight,
      boolean isPortrait,
      boolean isOrientationChange,
      EventLogger logger
  ) {
    return new ViewController(
        sharedViewModel,
        view,
        bottomSheetBehavior,
        scheduler,
        bottomNavHeight,
        isPortrait,
        isOrientationChange,
        logger);
  }
}
