package marshMallowPermission;

import java.util.ArrayList;

/**
 * Told once per check: all permissions granted, or the list of those refused.
 */
public interface MarshMallowPermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
