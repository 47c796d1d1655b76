/*
 * Puts the seven routes of group "stock" into ARouter's route map, keyed by path. Six paths lead
 * to fragments, and /stock/provider leads to a provider class that ARouter$$Providers$$stock also
 * registers under an interface name. Each key is the same string passed as the route's path, and
 * the group argument matches the path's first segment. ARouter$$Root$$stock points group "stock"
 * at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.lang.Override;
import java.lang.String;
import java.util.Map;
import org.veltarel.stock.router.StockRouterProvider;
import org.veltarel.stock.ui.StockCapitalFragment;
import org.veltarel.stock.ui.StockChangeChartFragment;
import org.veltarel.stock.ui.StockComponentFragment;
import org.veltarel.stock.ui.StockIndividualPlateFragment;
import org.veltarel.stock.ui.StockQuotesPlateFragment;
import org.veltarel.stock.ui.home.StockHomeFragment;

/**
 * Routes of group "stock", in arouter-compiler's generated form. Written by hand: no class carries
 * {@code @Route}, so no processor generates it.
 */
public class ARouter$$Group$$stock implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteMeta.build arguments are: type, target class, path, group, a parameter type map
    // (null, meaning no parameters), priority -1, and extra -2147483648 (Integer.MIN_VALUE). Keys
    // are case-sensitive, so this path must be requested as /stock/TRANSACTION.
    atlas.put("/stock/TRANSACTION", RouteMeta.build(RouteType.FRAGMENT, StockChangeChartFragment.class, "/stock/TRANSACTION", "stock", null, -1, -2147483648));
    atlas.put("/stock/capital", RouteMeta.build(RouteType.FRAGMENT, StockCapitalFragment.class, "/stock/capital", "stock", null, -1, -2147483648));
    atlas.put("/stock/component", RouteMeta.build(RouteType.FRAGMENT, StockComponentFragment.class, "/stock/component", "stock", null, -1, -2147483648));
    atlas.put("/stock/home", RouteMeta.build(RouteType.FRAGMENT, StockHomeFragment.class, "/stock/home", "stock", null, -1, -2147483648));
    atlas.put("/stock/individual_plate", RouteMeta.build(RouteType.FRAGMENT, StockIndividualPlateFragment.class, "/stock/individual_plate", "stock", null, -1, -2147483648));
    atlas.put("/stock/plate", RouteMeta.build(RouteType.FRAGMENT, StockQuotesPlateFragment.class, "/stock/plate", "stock", null, -1, -2147483648));
    atlas.put("/stock/provider", RouteMeta.build(RouteType.PROVIDER, StockRouterProvider.class, "/stock/provider", "stock", null, -1, -2147483648));
  }
}
