package org.veltarel.stock.ui.home

import org.veltarel.baseModule.swipebacklayout.StatusBarUtils
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils

//平均每个占的宽度，间隔都以dp16计算
val itemWidth =
    (StatusBarUtils.getScreenWidth(AppContext.getContext()) - ToastUtils.dpToPx(AppContext.getContext(), 16f) -
            ToastUtils.dpToPx(AppContext.getContext(), 16f) - ToastUtils.dpToPx(AppContext.getContext(), 16f)) / 3f
