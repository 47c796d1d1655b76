/*
 * Stock service contract that loads into a given fragment using a string argument, or opens from a
 * context.
 */
package org.veltarel.finance.arouter.stock;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 stock module 对外暴露方法
 */

public interface StockIProvider extends BaseIProvider {


    void loadStock(Fragment fragment,String context);

    void openStock(Context context);
}
