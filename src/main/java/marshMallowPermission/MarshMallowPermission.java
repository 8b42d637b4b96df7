/*
 * The setters return this, so they can be chained before check(). check() needs a listener already
 * set and an activity that is a FragmentActivity for its cast. check() stores the not-yet-granted
 * permissions in missing, and onResult() reads that same list later, so a second check() in
 * between replaces it. The fragment is attached with commitNow, so it is already added when
 * requestPermissions runs on it. The answer comes back to that fragment, which calls onResult on
 * the instance it was handed.
 */
package marshMallowPermission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Asks for the given permissions at run time. When all are already granted the listener hears so
 * at once; otherwise a headless fragment asks the user and reports the answer. A refusal shows the
 * denied message (with a way to the app settings) and reports the refused list when it closes.
 */
public class MarshMallowPermission {

    private static final String TAG = "MarshMallowPermission";
    private static final int REQUEST_CODE = 4201;

    private Activity activity;
    private MarshMallowPermissionListener listener;
    private String deniedMessage = "";
    /**
     * Empty until setPermissions is called; with nothing to check, check() reports granted at
     * once.
     */
    private String[] permissions = new String[0];
    private ArrayList<String> missing = new ArrayList<>();

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public MarshMallowPermission setPermissionListener(MarshMallowPermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public MarshMallowPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public MarshMallowPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        // A fresh list on each call, so permissions from an earlier check are not asked for again.
        missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permission = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        // Only the missing permissions go to the system prompt, not the ones already granted.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Checks the asked permissions again, so a cancelled request counts as refused.
     */
    private void onResult() {
        final ArrayList<String> denied = new ArrayList<>();
        for (String permission : missing) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // The denied list is reported from the dismiss listener. It fires after the dialog is
        // gone, whether the user picks Settings, Close or dismisses the dialog another way.
        new AlertDialog.Builder(activity)
                .setMessage(deniedMessage)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onPermissionDenied(denied);
                    }
                })
                .show();
    }

    /**
     * Receives the answer to the request and removes itself.
     */
    public static class PermissionFragment extends Fragment {

        MarshMallowPermission permission;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself before reporting. Allowing state loss lets the removal
            // go through even after the activity state was saved.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Other request codes report nothing. So does a recreated fragment, whose permission
            // field was never set.
            if (requestCode == REQUEST_CODE && permission != null) {
                permission.onResult();
            }
        }
    }
}
