package org.veltarel.finance.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：专门针对使用主页面滑动监听的Fragment滑动监听
 */
public abstract class TitleMenuScrollListener extends RecyclerView.OnScrollListener {
}
