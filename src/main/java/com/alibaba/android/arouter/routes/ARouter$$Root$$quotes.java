package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route groups of module "quotes", in arouter-compiler's generated form. Written by hand: no class
 * carries {@code @Route}, so no processor generates it.
 */
public class ARouter$$Root$$quotes implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("quotes", ARouter$$Group$$quotes.class);
  }
}
