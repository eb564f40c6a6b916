/*
 * Checks a runtime permission and, when it is missing, asks for it; the answer comes back through
 * the activity's onRequestPermissionsResult with the given requestCode.
 */
package util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun checkRecordPermission(activity: Activity, requestCode: Int) =
        checkPermission(activity, Manifest.permission.RECORD_AUDIO, requestCode)

    fun checkStoragePermission(activity: Activity, requestCode: Int) =
        checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode)

    /** True when the permission is held; otherwise asks for it with requestCode and answers false. */
    private fun checkPermission(activity: Activity, permission: String, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        // The request runs asynchronously, so false comes back at once and the caller acts again
        // when the result arrives.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }
}
