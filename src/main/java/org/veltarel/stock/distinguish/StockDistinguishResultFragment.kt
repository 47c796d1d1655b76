/*
 * Shows the stocks recognized from a photo and lets the user pick some to import into a group. On
 * start the fragment reads two paths from the host activity's intent. It encodes the file at one
 * path as a base64 data URL and hands a gzipped form of it to the view model, and it draws the
 * preview from the other path. Results come back through resultLiveData into onViewModelResult,
 * which fills the shared models list, redraws the list and resets the selection counter. The
 * counter, the import button text and the select-all toggle are kept in step through updateCount,
 * which every selection change calls.
 */
package org.veltarel.stock.distinguish

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.SuccessResponse

import org.ellalix.toast.ToastUtils
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.ellalix.img.ImageUtils
import org.veltarel.stock.R
import org.veltarel.stock.databinding.FragmentStockDistinguishResultBinding
import org.veltarel.stock.model.StockDistinguishModel
import org.veltarel.stock.viewmodles.StockDistinguishViewModel
import org.veltarel.stock.widget.StockDistinguishDialog

import java.io.File

/**
 * 识股结果Fragment
 */
class StockDistinguishResultFragment : MiddleMvvmFragment<FragmentStockDistinguishResultBinding>() {

    /**
     * Scoped to this fragment; its resultLiveData is the only source of recognition results
     * observed here.
     */
    private val viewModel: StockDistinguishViewModel by viewModels()

    private lateinit var adapter: RvAdapter
    private lateinit var stockDialog: StockDistinguishDialog
    /**
     * Running count that onItemClick moves by one and passes back to updateCount, so it must match
     * the number of models whose isSelect is true.
     */
    private var selectedCount = 0//已选择多少
    /**
     * Set only by updateCount (true when the count equals models.size); onSelectAllClick reads it
     * to decide which way the toggle goes.
     */
    private var allSelected = true //是否全选
    private var imagePath = ""//图片路径
    private var srcPath = "'"//图片路径2
    /**
     * Character length of the data URL string built in uploadImage; the failure branches compare
     * it with 500000 to pick their toast.
     */
    private var imageSize = 0
    /**
     * Shared by the adapter and all handlers: replaced wholesale on success, mutated in place by
     * selection changes.
     */
    private val models = ArrayList<StockDistinguishModel>() //数据源


    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_distinguish_result
    }

    /**
     * 获取activity页面跳转传递过来的，存储图片的路径
     */
    private fun readIntentExtras() {
        // A missing extra becomes an empty string rather than null.
        activity?.also { fragmentActivity ->
            fragmentActivity.intent?.also {
                imagePath = it.getStringExtra("path") ?: ""
                srcPath = it.getStringExtra("srcPath") ?: ""

            }
        }
        // finish() does not stop this method, so it returns before uploadImage.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(requireContext(), "图片路径异常")
            activity?.finish()
            return
        }

        // The upload starts here, before initView creates the adapter and the dialog.
        uploadImage(imagePath)
    }

    override fun initView() {
        readIntentExtras()

        //recyclerview
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RvAdapter()
        binding.recyclerView.adapter = adapter
        // The preview loads srcPath, not the uploaded imagePath; with both caches off, a file
        // rewritten at the same path is decoded again instead of served from cache.
        Glide.with(requireContext()).load(srcPath)
            .skipMemoryCache(true)//禁止Glide内存缓存
            .diskCacheStrategy(DiskCacheStrategy.NONE)//禁止Glide硬盘缓存
            .into(binding.showIcon);
        stockDialog = StockDistinguishDialog(requireActivity())

        bindListeners()
    }

    override fun observeData() {
        viewModel.resultLiveData.observe(this) {
            onViewModelResult(it)
        }
    }

    /**
     * 识别结果数据
     */
    private fun onViewModelResult(e: Response<*>) {
        when (e) {

            is FailureResponse -> {
                 // Same handling as ErrorResponse: a data URL over 500000 characters gets the size
                 // message, otherwise the response message. The status view then takes code 2 with
                 // a retry that re-uploads imagePath, and the button resets to zero.
                 if (imageSize > 500000) {
                     ToastUtils.show(requireContext(), "图片大小超过限制,请更换图片再试")
                 } else {
                     ToastUtils.show(requireContext(), e.message)
                 }
                binding.setVisibility(binding.statusView.showStatusWithCallback(2) {
                    uploadImage(imagePath)
                })
                updateCount(0) //更新按钮状态
            }

            is SuccessResponse -> {
                // Unchecked cast; the rows are copied into models so the adapter and handlers all
                // see the same list.
                val body = e.data as BaseListResponse<StockDistinguishModel>

                models.clear()
                models.addAll(body.data)
                if (models.isEmpty()) {
                    binding.setVisibility(binding.statusView.showStatus(3))
                } else {
                    binding.setVisibility(binding.statusView.showStatus(1))
                    adapter.notifyDataSetChanged()
                }
                // The button count is set to the number of rows marked selected, which also sets
                // the title.
                updateCount(models.count { it.isSelect == true }) //更新按钮状态
            }
            is CancelResponse -> {
            }
            is EmptyResponse -> {
                // No rows: the status view takes code 3 and the counter drops to zero.
                ToastUtils.show(requireContext(), e.message)
                binding.setVisibility(binding.statusView.showStatus(3))
                updateCount(0) //更新按钮状态
            }

            is ErrorResponse -> {

                if (imageSize > 500000) {
                      ToastUtils.show(requireContext(), "图片大小超过限制,请更换图片再试")
                } else {
                        ToastUtils.show(requireContext(), e.message)
                }

                binding.setVisibility(binding.statusView.showStatusWithCallback(2) {
                    uploadImage(imagePath)
                })
                updateCount(0) //更新按钮状态
            }
            else -> {
            }
        }
    }

    private fun bindListeners() {
        binding.run {
            //返回
            titleBar.setLeftFontTextViewClick {
                onBackClick(it)
            }
            //全选
            titleBar.setTvRightClickListener {
                onSelectAllClick(it)
            }
            //一键导入
            addButton.setOnClickListener {
                onImportClick(it)
            }

        }
    }

    //返回
    private fun onBackClick(view: View) {
        activity?.finish()
    }

    //全选
    private fun onSelectAllClick(view: View) {
        // For example, with 3 rows all selected, allSelected is true, so every row is cleared and
        // the title becomes "全选". Otherwise all 3 are marked, the count becomes 3 and the title
        // "全不选".
        if (allSelected) {
            for (i in this.models) {
                i.isSelect = false
            }
            updateCount(0)

        } else {
            for (i in models) {
                i.isSelect = true
            }
            updateCount(models.size)
        }
        adapter.notifyDataSetChanged()
    }


    //一键导入我的分组
    private fun onImportClick(view: View) {
        // Only rows marked selected go to the dialog; the list holds the same model objects, not
        // copies.
        val selectedModels = ArrayList<StockDistinguishModel>()

        for (i in models) {
            if (i.isSelect == true) {
                selectedModels.add(i)
            }
        }
        stockDialog.setStocks(selectedModels)
        stockDialog.show()
    }

    /**
     * 更新数量
     */
    private fun updateCount(selection: Int) {
        // With 4 models and 2 selected, the button reads "一键导入我的分组（2）" and is enabled, and the
        // title is "全选". At 4 the title is "全不选". With 0 models and count 0 the equality also
        // holds, so the title shows "全不选".
        selectedCount = selection
        binding.run {
            addButton.text = "一键导入我的分组（${selectedCount}）"
            addButton.isEnabled = (selectedCount != 0)
            if (selectedCount == models.size) {
                titleBar.findViewById<TextView>(R.id.public_tb_tv_right).text = "全不选"
                allSelected = true
            } else {
                titleBar.findViewById<TextView>(R.id.public_tb_tv_right).text = "全选"
                allSelected = false
            }
        }
    }

    /**
     * 上传数据到后台识别
     * 本地路径转base64, 开头加 data:{mimeType};base64,
     */
    private fun uploadImage(url: String) {
        //本地路径转base64
        val image = ImageUtils.fileToBase64(url)
        // The MIME type comes from srcPath, while the encoded bytes come from the url argument.
        var imageStart = "data:" + ImageUtils.getMimeType(srcPath) + ";base64,";

        // TextUtils.isEmpty is also true for null, so the !! below is reached only with a
        // non-empty string.
        if (TextUtils.isEmpty(image)) {
            ToastUtils.show(requireContext(), "图片路径异常")
            activity?.finish()
            return
        } else {
            binding.statusView.showStatus(0)
        }
        // Measured on the full string, prefix plus base64 text, before gzip.
        imageSize = (imageStart + image!!).length
        val imageS1 = imageStart + image
        // What is sent is the gzip form of the whole data URL, prefix included.
        viewModel.loadDistinguish(ImageUtils.imageToBase64GZip(imageS1))
    }



    override fun onDestroy() {
        super.onDestroy()
        // Only the file at imagePath is deleted; the file at srcPath is left in place.
        File(imagePath).delete()
    }

    //recyclerview
    private inner class RvAdapter : RecyclerView.Adapter<RvAdapter.RVHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RVHolder {
            return RVHolder(
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.stock_item_distinguish_result, parent, false)
            )
        }
        override fun onBindViewHolder(holder: RVHolder, position: Int) {
            // The model's flag is copied into the view's isSelected, which onItemClick later reads
            // to decide the toggle.
            holder.selectView.isSelected = models[position].isSelect == true
            if (holder.selectView.isSelected) {
                holder.selectView.text=getString(R.string.stock_ic_denglu_gx_xz)
                holder.selectView.setTextColor(ContextCompat.getColor(requireContext(), R.color.public_blue_color));
            } else {
                holder.selectView.text=getString(R.string.stock_ic_denglu_gx)
                holder.selectView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sk_card_infor_tag))
            }
            holder.nameView.text = models[position].name
            holder.codeView.text = models[position].code
            holder.clickArea.setOnClickListener {
                // The position is captured at bind time and used to index models on click.
                onItemClick(holder, position, it)
            }
        }

        /**
         * Toggles from the holder's current view state, updating view, model and counter together
         * so they stay equal.
         */
        private fun onItemClick(holder: RVHolder, position: Int, view: View) {
            if (holder.selectView.isSelected) {
                holder.selectView.isSelected = false
                models[position].isSelect = false
                holder.selectView.text=getString(R.string.stock_ic_denglu_gx)
                holder.selectView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sk_card_infor_tag))
                selectedCount--
                updateCount(selectedCount)
            } else {
                holder.selectView.isSelected = true
                models[position].isSelect = true
                holder.selectView.text=getString(R.string.stock_ic_denglu_gx_xz)
                holder.selectView.setTextColor(ContextCompat.getColor(requireContext(), R.color.public_blue_color));
                selectedCount++
                updateCount(selectedCount)
            }
        }


        override fun getItemCount(): Int {
            return models.size
        }

        inner class RVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Each view is looked up once per holder and reused on every bind.
             */
            val selectView = itemView.findViewById<TextView>(R.id.tv_select)
            val nameView = itemView.findViewById<TextView>(R.id.tv_name)
            val codeView = itemView.findViewById<TextView>(R.id.tv_code)
            val clickArea = itemView.findViewById<View>(R.id.fl_click)
        }
    }
}
