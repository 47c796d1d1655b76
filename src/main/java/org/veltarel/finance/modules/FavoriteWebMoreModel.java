/*
 * The favourite button entry; its jump does nothing, and the host page acts instead.
 */
package org.veltarel.finance.modules;

import android.content.Context;

/**
 * 收藏：由承载网页的页面处理（需要登录，按 newsId 收藏），自身不跳转。
 */
public class FavoriteWebMoreModel extends WebMoreModel {

    @Override
    public void jump(Context context) {
    }
}
