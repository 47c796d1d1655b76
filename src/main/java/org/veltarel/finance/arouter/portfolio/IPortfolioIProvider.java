/*
 * Portfolio service contract. Both methods open from a context with a token and an operate string,
 * and the detail method also takes a circle ID.
 */
package org.veltarel.finance.arouter.portfolio;

import android.content.Context;

import org.ellalix.arouter.BaseIProvider;

/***
 * 我的自选模块,方便和其他模块进行对接
 */
public interface IPortfolioIProvider extends BaseIProvider {

    void openPortfolio(Context context,String token,String operate);

    //打开自选详情
    void openPortfolioDetail(Context context,String token,String operate,String circleId);


}
