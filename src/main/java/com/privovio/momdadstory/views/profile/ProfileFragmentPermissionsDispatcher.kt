/*
 * Runs the gallery and camera actions of ProfileFragment behind runtime permission checks. If the
 * permission is already held, the action runs at once; otherwise the permission is requested under
 * a request code tied to that action. The result handler maps that code back to its action.
 */
@file:JvmName("ProfileFragmentPermissionsDispatcher")

package com.privovio.momdadstory.views.profile

import permissions.dispatcher.PermissionUtils

/**
 * These two codes must differ so the result handler can tell which action a result belongs to.
 */
private const val REQUEST_CHOOSEPHOTOFROMGALLERY: Int = 3

private const val REQUEST_TAKEPHOTO: Int = 4

private val PERMISSION_CHOOSEPHOTOFROMGALLERY: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

private val PERMISSION_TAKEPHOTO: Array<String> = arrayOf("android.permission.CAMERA")

fun ProfileFragment.choosePhotoFromGalleryWithPermissionCheck() {
    // The spread passes each permission string in the array as a separate argument.
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_CHOOSEPHOTOFROMGALLERY)) {
        this.choosePhotoFromGallery()
    } else {
        this.requestPermissions(PERMISSION_CHOOSEPHOTOFROMGALLERY, REQUEST_CHOOSEPHOTOFROMGALLERY)
    }
}

fun ProfileFragment.takePhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_TAKEPHOTO)) {
        this.takePhoto()
    } else {
        this.requestPermissions(PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO)
    }
}

// Runs the pending action once the requested permissions have been granted
fun ProfileFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Unknown request codes match no branch and are ignored, and if the permissions are denied,
    // nothing runs.
    when (requestCode) {
        REQUEST_CHOOSEPHOTOFROMGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.choosePhotoFromGallery()
            }
        }
        REQUEST_TAKEPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.takePhoto()
            }
        }
    }
}
