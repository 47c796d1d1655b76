/*
 * Lets the user pick an image from the camera or the gallery. showPickerDialog opens a two-item
 * list, the click handler dismisses it and requests the needed permissions, and on success an
 * external activity is started for result. Results come back to the host activity's
 * onActivityResult, with request code 1000 for the camera and 1001 for the gallery.
 */
package org.veltarel.finance.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import java.io.File
import java.lang.ref.WeakReference
import org.ellalix.widget.DialogBuilder
import org.veltarel.finance.common.GloableData
import org.veltarel.finance.avatar.PermissionHelper
import org.veltarel.finance.common.ImageFileHelper
import org.veltarel.permission.PermissionManager
import org.veltarel.permission.runtime.Permission

class ImagePickerHelper(activity: Activity) {

    private val activity: Activity?
    private var alertDialog: AlertDialog? = null

    init {
        this.activity = WeakReference(activity).get()
    }

    companion object {
        /**
         * Relative path, under a folder named by the app version, that the camera is asked to
         * write its photo to.
         */
        private val IMAGE_FILE_LOCATION = GloableData.appVersion + "/camera.jpg"
    }

    fun showPickerDialog(){
        val picker = arrayOf("相机拍摄", "本地相册")
        // The item order matters, since onPickerItemClick treats position 0 as camera and 1 as
        // gallery; the dialog is kept so it can be dismissed on click.
        alertDialog = DialogBuilder.with(activity).showListDialog("选择图片", picker, true) { parent, view, position, id, dialog ->
            onPickerItemClick(parent, view, position, id, dialog) }
    }

    private fun onPickerItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long, alertDialog: AlertDialog?) {
        this.alertDialog?.dismiss()
        when (position) {
            0 -> {
                PermissionManager.with(activity)
                        .runtime()
                        .let {
                            // Under scoped storage, the storage group is requested along with the
                            // camera; otherwise only camera permission is asked for.
                            if (ImageFileHelper.isScopedStorage()){

                                it.permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                            }else{
                                it.permission(*Permission.Group.CAMERA)
                            }
                        }
                        .onGranted { launchCamera(it) }
                        .onDenied { showRationale(it) }
                        .start()
            }

            1 -> {
                // Storage permission gates the gallery, and the null argument supplies no second
                // callback.
                PermissionHelper.requestWithCallbacks(activity, fun(permissions: List<String>) {
                    openGallery(permissions)
                }, null, *Permission.Group.STORAGE)
            }
            else -> {
            }
        }
    }

    private fun launchCamera(permissions: List<String>) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val uri: Uri = this.activity.let { PermissionManager.getFileUri(it, File(IMAGE_FILE_LOCATION)) }
        // EXTRA_OUTPUT makes the camera save the full image at this URI rather than return a
        // thumbnail, so the result has to be read from that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri)
        this.activity?.startActivityForResult(intent, 1000)
    }

    private fun showRationale(permissions: List<String>) {
        PermissionHelper.checkAndRequest(activity, permissions)
    }

    private fun openGallery(permissions: List<String>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory("android.intent.category.OPENABLE")
        this.activity?.startActivityForResult(intent, 1001)
    }

}
