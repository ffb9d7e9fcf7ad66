/*
 * Maps layout resource IDs and view tags to generated data-binding classes for seven layouts. The
 * static layoutIds table turns a resource ID into a local index from 1 to 7. getDataBinder uses
 * that index to pick a case, checks the root view's tag against the expected "layout/<name>_0"
 * string, and only then builds the binding. getLayoutId goes the other way, from tag to resource
 * ID, through InnerLayoutIdLookup, so both tables must list the same layouts. collectDependencies
 * adds the base-adapters mapper alongside this one.
 */
package com.lorrario.rundayfree;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import binding.BottomMenuOverlaySubItemBinding;
import app.binding.GuideSupportBinding;
import app.binding.IconItemBindingImpl;
import app.binding.PlanItemBinding;
import app.binding.RankListItemBindingImpl;
import app.binding.RecordResultBinding;
import app.binding.RecyclerDataBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so local indexes start at 1 and 0 means the
   * layout is not in this table.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(7);

  static {
    layoutIds.put(R.layout.bottom_menu_overlay_item, 1);
    layoutIds.put(R.layout.bottom_menu_overlay_sub_item, 2);
    layoutIds.put(R.layout.guide_common_rv_view, 3);
    layoutIds.put(R.layout.guide_common_rv_view3, 4);
    layoutIds.put(R.layout.race_plan_item, 5);
    layoutIds.put(R.layout.rank_list_item, 6);
    layoutIds.put(R.layout.view_record_result, 7);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.rank_list_item yields 6 and reaches case 6, while an unlisted ID
    // yields 0 and falls through to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // An unknown layoutId returns null, but a known layout whose tag doesn't match throws, and
      // the message names the tag that was received.
      switch(localizedLayoutId) {
        // Each binding class is chosen by index, so renumbering the put calls in the static block
        // changes which class each layout gets.
        case  1: {
          if ("layout/bottom_menu_overlay_item_0".equals(tag)) {
            return new IconItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_menu_overlay_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/bottom_menu_overlay_sub_item_0".equals(tag)) {
            return new BottomMenuOverlaySubItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_menu_overlay_sub_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/guide_common_rv_view_0".equals(tag)) {
            return new GuideSupportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_common_rv_view is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/guide_common_rv_view3_0".equals(tag)) {
            return new RecyclerDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_common_rv_view3 is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/race_plan_item_0".equals(tag)) {
            return new PlanItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for race_plan_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/rank_list_item_0".equals(tag)) {
            return new RankListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rank_list_item is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/view_record_result_0".equals(tag)) {
            return new RecordResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_record_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. For a known layout, only the first
    // view's tag is checked, and every path here ends by returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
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
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any ID other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "object");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must match, character for character, the tag strings compared in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/bottom_menu_overlay_item_0", R.layout.bottom_menu_overlay_item);
      sKeys.put("layout/bottom_menu_overlay_sub_item_0", R.layout.bottom_menu_overlay_sub_item);
      sKeys.put("layout/guide_common_rv_view_0", R.layout.guide_common_rv_view);
      sKeys.put("layout/guide_common_rv_view3_0", R.layout.guide_common_rv_view3);
      sKeys.put("layout/race_plan_item_0", R.layout.race_plan_item);
      sKeys.put("layout/rank_list_item_0", R.layout.rank_list_item);
      sKeys.put("layout/view_record_result_0", R.layout.view_record_result);
    }
  }
}
