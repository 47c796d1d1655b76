/*
 * Data binding adapters that show or hide views according to the kind of SwitchBase state passed
 * in. Each loading, empty, success and error attribute maps one switch type to VISIBLE and every
 * other state to GONE. The error adapters also check isOpen and set a NetworkFailureLayout status
 * of 0 for OffSwitch and 1 for OnSwitch.
 */
package org.veltarel.stock.adapter.binding

import android.view.View
import androidx.databinding.BindingAdapter
import org.ellalix.widget.NestedNetworkFailureLayout
import org.ellalix.widget.NetworkFailureLayout
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase
import org.veltarel.stock.state.ToggleSwitch

object CommonBindingAdapter {


    @JvmStatic
    @BindingAdapter("isGone")
    fun bindIsGone(view: View, data: Boolean) {
        // True hides the view with GONE rather than INVISIBLE, so it takes no layout space.
        view.visibility = if (data) View.GONE else View.VISIBLE
    }

    //下面的功能和上面的类似，分别是控制是否显示或隐藏某个视图
    @JvmStatic
    @BindingAdapter("bindUILoadingStatus")
    fun bindUILoadingStatus(view: View, uiStatus: SwitchBase) {
        if (uiStatus is ToggleSwitch)
            view.visibility = View.VISIBLE
        else view.visibility = View.GONE
    }

    @JvmStatic
    @BindingAdapter("bindUITextErrorStatus")
    fun bindUITextErrorStatus(view: View, uiStatus: SwitchBase) {
        // The view is shown only for an open OffSwitch; a closed switch, or any other switch type,
        // hides it.
        if (uiStatus.isOpen()) {
            if (uiStatus is OffSwitch)
                view.visibility = View.VISIBLE
            else view.visibility = View.GONE
        } else view.visibility = View.GONE
    }

    @JvmStatic
    @BindingAdapter("bindUIErrorStatus")
    fun bindUIErrorStatus(view: NetworkFailureLayout, uiStatus: SwitchBase) {
        // This is the opposite check from the text variant: only a closed switch can show the
        // layout, with status 0 for OffSwitch and 1 for OnSwitch.
        if (!uiStatus.isOpen()) {
            if (uiStatus is OffSwitch) {
                view.visibility = View.VISIBLE
                view.setStatus(0)
            } else if (uiStatus is OnSwitch) {
                view.visibility = View.VISIBLE
                view.setStatus(1)
            } else view.visibility = View.GONE
        } else view.visibility = View.GONE
    }

    @JvmStatic
    @BindingAdapter("bindUISuccessStatus")
    fun bindUISuccessStatus(view: View, uiStatus: SwitchBase) {
        if (uiStatus is DefaultOnSwitch)
            view.visibility = View.VISIBLE
        else view.visibility = View.GONE
    }

    @JvmStatic
    @BindingAdapter("bindUIEmptyStatus")
    fun bindUIEmptyStatus(view: View, uiStatus: SwitchBase) {
        if (uiStatus is OnSwitch)
            view.visibility = View.VISIBLE
        else view.visibility = View.GONE
    }


    //控制 NetworkFailureLayout 的状态
    @JvmStatic
    @BindingAdapter("bindNetworkFailureLayoutStatus")
    fun bindNetworkFailureLayoutStatus(view: NetworkFailureLayout, uiStatus: SwitchBase) {

        // Sets only the status for OffSwitch and OnSwitch, and hides the layout for any other
        // state.
        if (uiStatus is OffSwitch) view.setStatus(0)
        else if (uiStatus is OnSwitch) view.setStatus(1)
        else view.visibility = View.GONE
    }


    /**
     * Shares its attribute name with the method above; data binding chooses between the two by the
     * view's type. This one also makes the layout visible.
     */
    @JvmStatic
    @BindingAdapter("bindNetworkFailureLayoutStatus")
    fun bindNestedNetworkFailureLayoutStatus(
        view: NestedNetworkFailureLayout,
        uiStatus: SwitchBase
    ) {
        if (uiStatus is OffSwitch) {
            view.visibility = View.VISIBLE
            view.setStatus(0)
        } else if (uiStatus is OnSwitch) {
            view.visibility = View.VISIBLE
            view.setStatus(1)
        } else view.visibility = View.GONE
    }
}
