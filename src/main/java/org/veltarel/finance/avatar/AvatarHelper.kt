/*
 * Lets the user take a photo or pick one from the gallery, crops it to a square, compresses it and
 * uploads it as the avatar. showPickerDialog starts the camera (request 1000) or the content
 * picker (1001). The host activity must pass its results to handleActivityResult, which sends
 * either image to cropImage, and the crop result (1002) starts uploadAvatar. cropUri and
 * avatarFile carry state between these steps: first the crop output location, then the file handed
 * to ImageUploadTask. AvatarHandler receives the upload outcome, closes the progress dialog and,
 * on success, deletes the file and posts AvatarUploadedEvent.
 */
package org.veltarel.finance.avatar

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import com.veltarel.account.UserPrefs
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Hashtable
import org.ellalix.img.ImageCompressor
import org.ellalix.img.ImageUtils
import org.ellalix.router.EventBusManager
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.DialogBuilder
import org.veltarel.finance.common.GloableData
import org.veltarel.finance.common.ImageFileHelper
import org.veltarel.finance.common.data.UserData
import org.veltarel.finance.events.AvatarUploadedEvent
import org.veltarel.finance.util.UriUtils
import org.veltarel.permission.PermissionManager
import org.veltarel.permission.runtime.Permission

/**
 * Request codes 1000, 1001 and 1002 go through the host activity's result callback, so they must
 * not clash with other requests that activity starts.
 */
class AvatarHelper(private val activity: Activity) {

    companion object {
        /**
         * The camera writes to this path. handleActivityResult rebuilds the same path from
         * GloableData.appVersion when the camera returns, so the two must stay in step.
         */
        private val IMAGE_FILE_LOCATION: String = GloableData.appVersion + "/camera.jpg"
    }

    private var pickerDialog: AlertDialog? = null
    private var cropUri: Uri? = null
    private var progressDialog: AlertDialog? = null
    private var avatarFile: File? = null


    /**
     * Created once per helper. It holds only a weak reference back, so a pending upload result
     * does not keep the helper alive.
     */
    private val handler: AvatarHandler = AvatarHandler(this)

    /**
     * 弹出图片上传方式的Dialog
     */
    fun showPickerDialog() {
        val items = arrayOf("相机拍摄", "本地相册")
        // The tapped index picks the source: 0 is the camera, 1 is the gallery, and any other
        // index does nothing. The list dialog is dismissed before either path starts.
        pickerDialog = DialogBuilder.with(activity).showListDialog("选择图片", items, true) { _, _, which, _, _ ->
            pickerDialog?.dismiss()
            when (which) {
                0 -> {
                    val runtimeOption = PermissionManager.with(activity)
                            .runtime()
                    // When ImageFileHelper.isScopedStorage() is true, the storage group is
                    // requested along with the camera group; otherwise only the camera group is
                    // requested.
                    val request = if (ImageFileHelper.isScopedStorage()) {
                        runtimeOption.permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    } else {
                        runtimeOption.permission(*Permission.Group.CAMERA)
                    }
                    request.onGranted {
                        val intent = Intent("android.media.action.IMAGE_CAPTURE")
                        // The capture is told to write to the fixed file, so each new shot
                        // overwrites the previous one.
                        val imgUri = PermissionManager.getFileUri(activity, File(IMAGE_FILE_LOCATION))
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
                        activity.startActivityForResult(intent, 1000)
                    }.onDenied { permissions ->
                        PermissionHelper.checkAndRequest(activity, permissions)
                    }.start()
                }
                1 -> {
                    // The gallery picker starts only after PermissionHelper reports the storage
                    // group as granted.
                    PermissionHelper.requestWithCallbacks(activity, {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        activity.startActivityForResult(intent, 1001)
                    }, null, *Permission.Group.STORAGE)
                }
            }
        }
    }


    /**
     * 处理文件裁剪，相机，相册返回
     */
    fun handleActivityResult(resultCode: Int, requestCode: Int, data: Intent?) {
        // Any result code other than RESULT_CANCELED goes on, including custom codes.
        if (resultCode != Activity.RESULT_CANCELED) { //RESULT_OK = -1
            when (requestCode) {
                1000 // 相机
                -> {
                    try {
                        // The camera result carries no image data here, so the picture is read
                        // back from the file the capture intent was given.
                        val f = File(GloableData.appVersion + "/camera.jpg")
                        val imgUri = PermissionManager.getFileUri(AppContext.getContext(), f)
                        cropImage(imgUri)
                    } catch (e: Exception) {
                        ToastUtils.show(AppContext.getContext(), "发生异常")
                    }

                }
                1001 // 相册
                -> {
                    // Without result data there is no URI to resolve, so the gallery result is
                    // ignored.
                    data ?: return
                    try {
                        // The content URI is turned into a file path and then into a URI from
                        // PermissionManager, the same kind used for camera shots. Any failure,
                        // such as a path that cannot be resolved, only shows a toast.
                        val f = File(UriUtils.getPathFromUri(AppContext.getContext(), data.data))
                        val imgUri = PermissionManager.getFileUri(AppContext.getContext(), f)
                        cropImage(imgUri)
                    } catch (e: Exception) {
                        ToastUtils.show(AppContext.getContext(), "发生异常")
                    }
                }
                // The crop app wrote its output to cropUri, so no intent data is read before the
                // upload.
                1002 // 裁剪
                -> uploadAvatar()
            }
        }
    }

    /**
     * 裁剪图片
     */
    private fun cropImage(uri: Uri) {
        try {
            val intent = Intent("com.android.camera.action.CROP")
            // From Android 7.0 the receiving app needs explicit read and write grants for the URI
            // passed to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            // Asks for a 1:1 crop scaled to 100 by 100 pixels.
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 100)
            intent.putExtra("outputY", 100)

            val uriFile = ImageFileHelper.createCropFile()

            try {
                // Any earlier crop file is replaced by a new empty one. An IOException here is
                // only logged, and the crop still starts.
                if (uriFile.exists()) {
                    uriFile.delete()
                }
                uriFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Kept in a field so uploadAvatar can find the cropped image once request 1002
            // returns.
            cropUri = Uri.fromFile(uriFile)

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
            intent.putExtra("noFaceDetection", true) // no face detection
            activity.startActivityForResult(intent, 1002)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 上传头像
     */
    private fun uploadAvatar() {
        // A failure to resolve or compress is only logged, and avatarFile is cleared so nothing
        // is uploaded.
        try {
            val path = UriUtils.getPathFromUri(AppContext.getContext(), cropUri)
            compressAvatar(path)
        } catch (e: Exception) {
            e.printStackTrace()
            avatarFile = null
        }

        val form = Hashtable<String, String>()
        // The form sends the user's token under the key "uid".
        form["uid"] = UserPrefs.instance.getToken()
        // The upload runs only when compression left a file. The progress dialog stays up until
        // AvatarHandler dismisses it.
        avatarFile?.let {
            val task = ImageUploadTask(AppContext.getContext(), it, form)
            task.execute(handler, null)
            showProgressDialog()
        }
    }

    /**
     * 显示上传的Dialog
     */
    private fun showProgressDialog() {
        // Built once and then reused. Touching outside does not close it, so it stays until an
        // upload result arrives.
        if (progressDialog == null) {
            progressDialog = DialogBuilder.with(activity).showLoadingDialog("正在上传...")
            progressDialog?.setCanceledOnTouchOutside(false)
        }
        progressDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }


    /**
     * 压缩头像
     */
    @Throws(IOException::class)
    private fun compressAvatar(oriPath: String) {
        // externalCacheDir can be null. In that case the avatar file below is built from the uid
        // alone, with no parent directory.
        val cacheDir = AppContext.getContext().externalCacheDir
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val oriFile = File(oriPath)
        // The file is named after the user's uid. If one already exists it is deleted so the new
        // crop is used.
        avatarFile = File(cacheDir, UserData.getInstance(AppContext.getContext()).user.uid)
        if (avatarFile?.exists() == true) {
            avatarFile?.delete()
        }
        // When ImageUtils.needCompress(100, oriPath) is false, avatarFile points at the cropped
        // file itself. That file is then the one deleted after a successful upload.
        val isCompress = ImageUtils.needCompress(100, oriPath)
        if (isCompress) {
            val compress = ImageCompressor(oriFile, avatarFile, false)
            compress.compress()
        } else {
            avatarFile = oriFile
        }

    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the helper. Only what
     * codes 4002 and 4003 are acted on.
     */
    class AvatarHandler(avatarHelper: AvatarHelper) : Handler() {
        private val helperRef = WeakReference<AvatarHelper>(avatarHelper)

        override fun handleMessage(msg: Message) {
            val avatarHelper = helperRef.get()
            // If the helper has already been collected, the message is dropped.
            avatarHelper ?: return
            when (msg.what) {
                4002 -> { // 上传成功
                    avatarHelper.getProgressDialog()?.apply {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                    // Deleting the uploaded file and clearing the field means a repeated success
                    // message finds nothing to delete.
                    avatarHelper.getAvatarFile()?.apply {
                        delete()
                        avatarHelper.setAvatarFile(null)
                    }
                    EventBusManager.getInstance().post(AvatarUploadedEvent())
                }
                4003 -> { // 上传失败
                    avatarHelper.getProgressDialog()?.apply {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                    // On failure avatarFile is kept and no event is posted.
                    ToastUtils.show(AppContext.getContext(), "上传失败！")
                }
            }
        }
    }

    /**
     * These private accessors are used by the nested AvatarHandler.
     */
    private fun getProgressDialog(): AlertDialog? {
        return progressDialog
    }

    private fun setAvatarFile(file: File?) {
        avatarFile = file
    }

    private fun getAvatarFile(): File? {
        return avatarFile
    }
}
