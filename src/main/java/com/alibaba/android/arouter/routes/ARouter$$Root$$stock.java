package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route groups of module "stock", in arouter-compiler's generated form. Written by hand: no class
 * carries {@code @Route}, so no processor generates it.
 */
public class ARouter$$Root$$stock implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("stock", ARouter$$Group$$stock.class);
  }
}
