/*
 * Lets the user pick a gallery photo or take one, prepares a size-limited copy in the external
 * cache, and opens StockDistinguishResultFragment inside EmptyActivity with both the source path
 * and the prepared path. Results arrive in onActivityResult and are told apart by request code:
 * 1001 for the gallery, 1000 for the camera. compressImage and copyImage share photoFile, and both
 * must finish before the intent reads it. The fragment is on the event bus from onCreate to
 * onDestroy, so a StockDistinguishHolder event can close the host activity.
 */
package org.veltarel.stock.distinguish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import java.io.File
import org.ellalix.img.ImageCompressor
import org.ellalix.img.ImageUtils
import org.ellalix.router.EventBusManager
import org.ellalix.toast.AppContext
import org.ellalix.toast.FileUtils
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.common.GloableData
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.finance.util.ImageFileUtils
import org.veltarel.finance.util.UriUtils
import org.veltarel.finance.util.ImagePickerHelper
import org.veltarel.stock.R
import org.veltarel.stock.databinding.FragmentStockSelectPhotoBinding

class StockDistinguishSelectPhotoFragment :
    MiddleMvvmFragment<FragmentStockSelectPhotoBinding>() {

    private lateinit var helper: ImagePickerHelper
    /**
     * Output file for the current image: set by compressImage, possibly replaced by copyImage,
     * then read for the "path" extra.
     */
    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusManager.getInstance().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_select_photo
    }

    override fun initView() {
        binding.titleBar.setLeftFontTextViewClick { onCloseClick(it) }
        // Created here because requireActivity needs the fragment attached; onSelectClick relies
        // on this having run first.
        helper = ImagePickerHelper(requireActivity())
        binding.selectButton.setOnClickListener { onSelectClick(it) }
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onSelectClick(view: View) {
        helper.showPickerDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancel stops here; any other result code goes on to process the image.
        if (resultCode == Activity.RESULT_CANCELED) return

        when (requestCode) {
            1001 -> {//相册选择图片
                // A null intent carries no Uri, so nothing is launched.
                data ?: return
                // Any exception while resolving the path, preparing the copy or launching the
                // result screen ends in the toast below.
                try {
                    val file = File(UriUtils.getPathFromUri(AppContext.getContext(), data.data))
                    // Must run before the extras are built, because it sets the photoFile that the
                    // "path" extra reads.
                    compressImage(file)

                    val intent = Intent(requireContext(), EmptyActivity::class.java)
                    intent.putExtra("path", photoFile?.path)
                    intent.putExtra("srcPath", file.path)
                    ActivityLauncher.startFragment(requireContext(), StockDistinguishResultFragment::class.java.name, intent)
                } catch (e: Exception) {
                    ToastUtils.show(AppContext.getContext(), "选择图片失败")
                }
            }
            1000 -> {//去拍照返回来了
                // The camera result is read from a fixed file name, and the intent's data is not
                // used.
                val file: File = File(GloableData.appVersion + "/camera.jpg")
                compressImage(file)

                val intent = Intent(requireContext(), EmptyActivity::class.java)
                intent.putExtra("srcPath", file.path)
                intent.putExtra("path", photoFile?.path)
                ActivityLauncher.startFragment(requireContext(), StockDistinguishResultFragment::class.java.name, intent)
            }
        }
    }

    private fun compressImage(file: File) {
        var dir = AppContext.getContext().externalCacheDir
        if (dir != null && !dir.exists()) {
            dir.mkdirs()
        }
        //压缩图片并保存
        val compressImage = File(file.path)
        // A timestamped name keeps successive results apart; copyImage may point photoFile at a
        // different file.
        photoFile = File(dir, "stock_" + System.currentTimeMillis())
        // Only when needCompress passes is the encoded length measured; otherwise the source is
        // copied unchanged.
        if (ImageUtils.needCompress(100, file.path)) {
            val imageCompressor = ImageCompressor(compressImage, photoFile, false)
            //base64编码
            val base64 = ImageFileUtils.toBase64(file.path)
            var imageFrame: String? = "data:" + ImageFileUtils.getMimeType(file.path) + ";base64," + base64
            imageFrame = ImageFileUtils.normalizeBase64(imageFrame)
            // The threshold counts characters of the data URI, not file bytes. For example, 600000
            // characters leads to compress(10), while 400000 leads to a plain copy.
            if (imageFrame!!.length - 500000f > 0f) {//编码长度超过500000时压缩
                imageCompressor.compress(10)//压缩
            } else {//否则copy
                copyImage(file.path)
            }
        } else {//copy
            copyImage(file.path)
        }
    }

    private fun copyImage(path: String) {
        // Deletes the file photoFile named before, then points it at a fresh timestamped copy of
        // path.
        photoFile?.delete()
        val target = AppContext.getContext().externalCacheDir?.path + "/stock_" + System.currentTimeMillis()
        FileUtils.copyFile(path, target)
        photoFile = File(target)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().unregister(this)
    }

    /**
     * Reached through the event bus registration; any StockDistinguishHolder event closes the host
     * activity.
     */
    fun onEvent(event: StockDistinguishHolder) {
        activity?.finish()
    }
}
