/*
 * Maps this module's two data-binding layouts to their binding classes. A layout resource id is
 * first turned into a local constant through LAYOUT_IDS. The root view's tag is then checked
 * against the expected "layout/<name>_0" string, and only after that is the matching binding
 * built. getLayoutId does the reverse lookup from tag to resource id. collectDependencies supplies
 * the mappers of the other libraries this module binds against.
 */
package com.veltarel.setting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.setting.databinding.ActivityExemptionBindingImpl;
import com.veltarel.setting.databinding.ActivitySettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYEXEMPTION = 1;

  private static final int LAYOUT_ACTIVITYSETTING = 2;

  /**
   * Keys are layout resource ids and values are the local constants above. SparseIntArray.get
   * returns 0 for any other id, so 0 is never used as a constant.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

  static {
    LAYOUT_IDS.put(R.layout.activity_exemption, LAYOUT_ACTIVITYEXEMPTION);
    LAYOUT_IDS.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_setting gives 2 and reaches the second case, while a layout
    // from another module gives 0 and the method returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be told apart, so it fails at once instead
        // of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEXEMPTION: {
          if ("layout/activity_exemption_0".equals(tag)) {
            return new ActivityExemptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exemption is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This array form only checks the first view's tag. On every input that does not throw, it
    // ends by returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // "layout/activity_exemption_0" maps to R.layout.activity_exemption, and a null or unknown tag
    // gives 0.
    Integer tmpVal = LayoutIdMap.LAYOUT_ID_MAP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has an entry, "_all", and SparseArray.get returns null for any other id.
    return BrIdMap.BR_KEYS.get(localId);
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

  private static class BrIdMap {
    static final SparseArray<String> BR_KEYS = new SparseArray<String>(1);
    static {
      BR_KEYS.put(0, "_all");
    }
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<String, Integer>(2);
    static {
      LAYOUT_ID_MAP.put("layout/activity_exemption_0", R.layout.activity_exemption);
      LAYOUT_ID_MAP.put("layout/activity_setting_0", R.layout.activity_setting);
    }
  }
}
