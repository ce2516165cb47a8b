package unnamed;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Base of the app's screens: an AppCompatActivity with a permission request that explains itself.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Asks for the permission; when the system says a reason is due, the rationale is shown first
     * and the request follows its OK. The answer arrives in onRequestPermissionsResult.
     */
    public void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
