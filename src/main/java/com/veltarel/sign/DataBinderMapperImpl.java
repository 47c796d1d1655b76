package com.veltarel.sign;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This module maps no layouts of its own. Its lookups return null or 0, and bindings are resolved
 * by the mappers listed in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created empty and never filled here, so the tag checks in getDataBinder cannot throw.
   */
  private static final SparseIntArray tagRequiredIds=new SparseIntArray(0);

  private static class LayoutIdHolder {
    static final HashMap<String,Integer> layoutIds=new HashMap<String,Integer>(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // check if the layout id is required to be tagged
    if (tagRequiredIds.get(layoutId)>0) {
      // then check if the view had any tag. throw exception if it doesn't
      if (view.getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array returns null before view[0] is read, which avoids an index error.
    if(view == null || view.length == 0) return null;
    // check if the layout id is required to be tagged
    if (tagRequiredIds.get(layoutId)>0) {
      // then check if the view had any tag. throw exception if it doesn't
      if (view[0].getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value an unknown tag gets below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }


  private static class BrIdHolder {
    static final SparseArray<String> brIds = new SparseArray<String>(1);


    static {
      // Only id 0 is known here. SparseArray.get returns null for any other id.
      brIds.put(0, "_all");
    }

  }


  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdHolder.brIds.get(localId);
    return tmpVal;
  }


  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kingbi.corechart.DataBinderMapperImpl());
    result.add(new org.veltarel.redpoint.DataBinderMapperImpl());
    return result;
  }
}
