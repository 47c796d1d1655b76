package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import java.lang.Override;
import java.lang.String;
import java.util.Map;
import org.veltarel.stock.router.StockRouterProvider;

/**
 * Providers of module "stock", in arouter-compiler's generated form. Written by hand: no class
 * carries {@code @Route}, so no processor generates it.
 */
public class ARouter$$Providers$$stock implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("org.veltarel.finance.arouter.stock.StockIProvider", RouteMeta.build(RouteType.PROVIDER, StockRouterProvider.class, "/stock/provider", "stock", null, -1, -2147483648));
  }
}
