package Controllers;

import android.app.Activity;

/**
 * Asks the runtime to free unused memory; callers create one after handling large replies.
 */
public class releaseMemory {

    public releaseMemory(Activity activity) {
        System.gc();
    }
}
