// Stand-in for Play Core's in-app update (not served here): it answers that no update is available
// unless a test calls setAvailableUpdate, and it records the update flows asked of it.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    private static AppUpdateInfo available = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, -1);
    private static int requestedUpdateType = -1;

    /** For tests only: what the store answers from now on. */
    public static void setAvailableUpdate(AppUpdateInfo info) {
        available = info;
        requestedUpdateType = -1;
    }

    /** For tests only: the type of the last update flow asked for, or -1 for none. */
    public static int getRequestedUpdateType() {
        return requestedUpdateType;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(available);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) return false;
        requestedUpdateType = appUpdateType;
        return true;
    }
}
