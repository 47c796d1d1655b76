/*
 * Shows the user's custom groups loaded from CustomFeStore and lets them add, rename, delete and
 * drag-reorder them. The one dataList is handed to the adapter and to ChangeCustomFeDialog. Each
 * edit changes dataList in place, notifies the adapter and then writes the whole list back through
 * saveCustomFeList. Deletion goes through confirmDialog, which reads deletePosition set just
 * before it is shown. Add and rename both go through feDialog, whose callback treats position -1
 * as a new group. A drag starts only from the item long-press listener and is saved once it ends,
 * in clearView.
 */
package org.veltarel.finance.quotes.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Collections
import org.ellalix.toast.GsonHolder
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.DialogBuilder
import org.veltarel.finance.common.QuotesCustomFeModule
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.adapter.QuotesCustomFeAdapter
import org.veltarel.finance.quotes.databinding.FragmentCustomFeBinding
import org.veltarel.finance.quotes.list.custom.CustomFeStore
import org.veltarel.finance.widget.ChangeCustomFeDialog

class QuotesCustomFeFragment : Fragment() {

    private lateinit var dataBinding: FragmentCustomFeBinding
    private lateinit var dataList: MutableList<QuotesCustomFeModule>
    private lateinit var quotesCustomFeAdapter: QuotesCustomFeAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var feDialog: ChangeCustomFeDialog
    private lateinit var gson: Gson
    /**
     * Row index picked in onItemButtonClick, kept until the confirm dialog's OK handler removes
     * that row; it is overwritten before every show().
     */
    private var deletePosition: Int = 0
    private lateinit var cacheHelper: CustomFeStore
    private lateinit var confirmDialog: AlertDialog

    /**
     * initView must run first because updateEmptyState reads dataList and initListener uses the
     * adapter and feDialog that it creates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_fe, container, false)
        initView()
        updateEmptyState()
        initListener()
        return dataBinding.root
    }

    private fun initView() {
        activity?.window?.setSoftInputMode(32)
        dataBinding.rvList.layoutManager = LinearLayoutManager(context)
        dataList = ArrayList()
        gson = GsonHolder.getGson()
        cacheHelper = CustomFeStore()
        //缓存数据读取

        val cacheList = cacheHelper.loadCustomFeList()

        // The cached groups go into dataList before the adapter is built from it, so the first
        // layout already shows them.
        dataList.addAll(cacheList)
        quotesCustomFeAdapter = QuotesCustomFeAdapter(context, dataList)
        val callback = CustomFeItemTouchHelperCallback(quotesCustomFeAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(dataBinding.rvList)
        dataBinding.rvList.adapter = quotesCustomFeAdapter
        feDialog = ChangeCustomFeDialog(activity)

        // Built once and reused. OK removes the row, then notifies the removal and a range change
        // so later rows rebind with their new positions. For example, with 5 items and position 1,
        // the range is (1, 3). The empty state appears only when the last row goes, and the list
        // is saved after.
        confirmDialog = DialogBuilder.with(context).showDialog("提示", "确认删除", "确定", "取消", object : DialogBuilder.DialogClickListener {
            override fun onClick(view: View?, dialog: AlertDialog?) {
                dataList.removeAt(deletePosition)
                quotesCustomFeAdapter.notifyItemRemoved(deletePosition)
                quotesCustomFeAdapter.notifyItemRangeChanged(deletePosition, dataList.size - deletePosition)
                if (dataList.size == 0) {
                    updateEmptyState()
                }
                saveCustomFeList()
                dialog?.dismiss()
            }
        }, null)
        // Dismissed right after it is built; it is shown only from onItemButtonClick.
        confirmDialog.dismiss()
    }

    private fun initListener() {
        dataBinding.addButton.setOnClickListener(View.OnClickListener { view -> onAddClick(view) })
        // This title-bar view acts as back and finishes the host activity.
        val backButton = dataBinding.titleBar.findViewById<View>(R.id.public_tb_tv_right)
        backButton.setOnClickListener { view -> onBackClick(view) }
        quotesCustomFeAdapter.setItemClickListener(object : QuotesCustomFeAdapter.ItemClickListener {


            // A drag is started by hand here because isLongPressDragEnabled returns false.
            override fun onItemLongClick(vh: QuotesCustomFeAdapter.FeHolder, data: QuotesCustomFeModule) {
                itemTouchHelper.startDrag(vh)

            }

            override fun onItemClick(position: Int) {
                feDialog.setTitle("重命名")
                // The tapped position is passed in and comes back in onConfirm, so the right entry
                // is renamed.
                feDialog.show(position, dataList)

            }

            override fun onItemButtonClick(position: Int) {
                deletePosition = position
                confirmDialog.show()
            }
        })
        feDialog.setCallback(object : ChangeCustomFeDialog.OnNameConfirmListener {
            override fun onConfirm(name: String, position: Int) {
                // -1 comes from onAddClick or onEmptyCreateClick and means a new group.
                // updateEmptyState is called so the first added group replaces the empty view.
                if (position == -1) {
                    dataList.add(QuotesCustomFeModule(name, "0"))
                    updateEmptyState()
                    saveCustomFeList()
                } else {
                    dataList[position].feName = name
                    saveCustomFeList()
                }
                // Runs after both branches, refreshing the whole list.
                quotesCustomFeAdapter.notifyDataSetChanged()
            }
        })
    }


    /**
     * Allows vertical drag for linear lists and drag in four directions for grids, with swipe
     * disabled in both cases.
     */
    inner class CustomFeItemTouchHelperCallback(
            private val adapter: QuotesCustomFeAdapter) : ItemTouchHelper.Callback() {

        /**
         * 定义了拖拽(上下左右)和侧滑(左右)的方向
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val dragFlags: Int
            val swipeFlags: Int
            val layoutManager = recyclerView.layoutManager

            if (layoutManager is GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                swipeFlags = 0

            } else {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                swipeFlags = 0
            }

            return makeMovementFlags(dragFlags, swipeFlags)
        }

        /**
         * 指定拖动动作
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // 得到当拖拽的viewHolder的Position
            val fromPosition = viewHolder.adapterPosition
            // 拿到当前拖拽到的item的viewHolder
            val toPosition = target.adapterPosition

            // Swapping neighbours one step at a time moves the item while keeping the others in
            // order. Moving from 1 to 3 swaps (1,2) then (2,3), so the old items 2 and 3 shift up
            // to 1 and 2; moving from 3 to 1 swaps (3,2) then (2,1).
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter.getItems(), i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter.getItems(), i, i - 1)
                }
            }

            adapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * Called when the drag is released, so the new order is saved once per drag instead of on
         * every onMove step.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            saveCustomFeList()
            super.clearView(recyclerView, viewHolder)

        }

        /**
         * 是否支持长按拖动
         */
        override fun isLongPressDragEnabled(): Boolean {
        return false
        }

        /**
         * Left empty because the swipe flags are always 0.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

        }


    }

    private fun onAddClick(view: View) {
        // New groups are capped at 10; renaming is not limited.
        if (dataList.size == 10) {
            ToastUtils.show(context, "新建失败，最多允许新建10个分组")
        } else {
            feDialog.setTitle("新建分组")
            feDialog.show(-1, dataList)
        }
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }


    private fun saveCustomFeList() {
        // The full list is serialized on each change, so the store always holds the current order
        // and names.
        val json = gson.toJson(dataList)
        cacheHelper.saveCustomFeList(json)
    }


    private fun updateEmptyState() {
        // The empty view's retry button is relabelled and rewired to open the new-group dialog;
        // this repeats on every call.
        val button = dataBinding.errorView.findViewById<Button>(R.id.btn_network_failure)
        button.text = "新建分组"
        dataBinding.errorView.setErrorClick { position -> onEmptyCreateClick(position) }
        dataBinding.customFeState = dataList.size
        // Status 0 with the list hidden when it is empty, status 3 with the list shown otherwise.
        if (dataList.size == 0) {
            dataBinding.errorView.setStatus(0)
            dataBinding.rvList.visibility = View.GONE
        } else {
            dataBinding.errorView.setStatus(3)
            dataBinding.rvList.visibility = View.VISIBLE
        }
    }

    private fun onEmptyCreateClick(position: Int) {
        // Opens the dialog in add mode (-1), the same as the add button but without the 10-group
        // check.
        feDialog.show(-1, dataList)
        feDialog.setTitle("新建分组")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding when the view is destroyed; dataBinding is assigned again in the
        // next onCreateView.
        dataBinding.unbind()
    }
}
