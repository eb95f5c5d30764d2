// Stand-in for Play Core's in-app update (not served here): what the store says of an update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int updateAvailability;
    private final int allowedUpdateType;

    /** allowedUpdateType is the one AppUpdateType allowed, or -1 for none. */
    public AppUpdateInfo(int updateAvailability, int allowedUpdateType) {
        this.updateAvailability = updateAvailability;
        this.allowedUpdateType = allowedUpdateType;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == allowedUpdateType;
    }
}
