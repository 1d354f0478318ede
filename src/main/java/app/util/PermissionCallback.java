/*
 * Set on a PermissionDialog with setCallback; without one, a full grant does nothing.
 */
package app.util;

/** Called once every permission asked for is granted. */
public interface PermissionCallback {
    void onGranted();
}
