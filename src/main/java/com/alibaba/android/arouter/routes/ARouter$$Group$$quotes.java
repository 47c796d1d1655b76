package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.lang.Override;
import java.lang.String;
import java.util.Map;
import org.veltarel.finance.quotes.list.fragment.AllCustomFragment;
import org.veltarel.finance.router.QuotesIProviderImpl;

/**
 * Routes of group "quotes", in arouter-compiler's generated form. Written by hand: no class carries
 * {@code @Route}, so no processor generates it.
 */
public class ARouter$$Group$$quotes implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quotes/AllCustomFragment", RouteMeta.build(RouteType.FRAGMENT, AllCustomFragment.class, "/quotes/AllCustomFragment", "quotes", null, -1, -2147483648));
    atlas.put("/quotes/provider", RouteMeta.build(RouteType.PROVIDER, QuotesIProviderImpl.class, "/quotes/provider", "quotes", null, -1, -2147483648));
  }
}
