/*
 * Callback with one flag, true when the permission was granted.
 */
package com.talviria.app.beautifulwords;

/**
 * Told whether the permission asked for through ToolUtils.checkPermission was granted.
 */
public interface PermissonOkListener {
    void onPermissonResult(boolean isPermissionOK);
}
