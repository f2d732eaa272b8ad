/*
 * Callback run once a requested runtime permission has been granted.
 */
package com.quanoria.alystra.cr.utils;

public interface PermissionGrantedCallback {
    void onPermissionGranted();
}
