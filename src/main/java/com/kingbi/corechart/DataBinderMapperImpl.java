/*
 * A data-binding mapper that resolves no layouts of its own. It returns null for every binder
 * request and 0 for every tag. It knows only the reserved "_all" id, and passes the rest on
 * through the base-adapters mapper it lists as a dependency.
 */
package com.kingbi.corechart;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart library has no data-binding layouts, so this mapper maps none; the app mappers list
 * it among their dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout matches the tag.
    return 0;
  }

  private static class BrIdHolder {
    static final SparseArray<String> brIds = new SparseArray<String>(1);

    static {
      // Index 0 is the data-binding library's reserved id for all properties; any other id gives
      // null.
      brIds.put(0, "_all");
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdHolder.brIds.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper of the data-binding library is chained in so that its ids can still
    // be resolved.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
