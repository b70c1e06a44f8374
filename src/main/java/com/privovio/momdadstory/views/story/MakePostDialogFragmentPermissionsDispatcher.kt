/*
 * Gates three MakePostDialogFragment actions behind one runtime permission each: opening the
 * gallery needs READ_EXTERNAL_STORAGE, recording needs RECORD_AUDIO and taking a photo needs
 * CAMERA. Each check function runs its action at once if the permission is held, or otherwise asks
 * the system with its own request code. onRequestPermissionsResult maps that code back to the
 * action and runs it only when the grant results verify.
 */
package com.privovio.momdadstory.views.story

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 0, 1 and 2 must stay distinct, since the result handler chooses which action to
 * run by the code alone.
 */
private const val REQUEST_SHOWGALLERYVIEW = 0

private val PERMISSION_SHOWGALLERYVIEW = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

fun MakePostDialogFragment.showGalleryViewWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWGALLERYVIEW)) {
        showGalleryView()
    } else {
        // The action does not run here; it runs later only if onRequestPermissionsResult receives
        // this code.
        requestPermissions(PERMISSION_SHOWGALLERYVIEW, REQUEST_SHOWGALLERYVIEW)
    }
}

private const val REQUEST_SHOWRECORDVIEW = 1

private val PERMISSION_SHOWRECORDVIEW = arrayOf(Manifest.permission.RECORD_AUDIO)

fun MakePostDialogFragment.showRecordViewWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWRECORDVIEW)) {
        showRecordView()
    } else {
        requestPermissions(PERMISSION_SHOWRECORDVIEW, REQUEST_SHOWRECORDVIEW)
    }
}

private const val REQUEST_TAKEPHOTO = 2

private val PERMISSION_TAKEPHOTO = arrayOf(Manifest.permission.CAMERA)

fun MakePostDialogFragment.takePhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TAKEPHOTO)) {
        takePhoto()
    } else {
        requestPermissions(PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO)
    }
}

fun MakePostDialogFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Codes other than these three fall through with no action.
    when (requestCode) {
        REQUEST_SHOWGALLERYVIEW -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showGalleryView()
            }
        }
        REQUEST_SHOWRECORDVIEW -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showRecordView()
            }
        }
        REQUEST_TAKEPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                takePhoto()
            }
        }
    }
}
