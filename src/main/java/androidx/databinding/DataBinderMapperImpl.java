/*
 * Maps the app's six data-binding layouts to their binding classes. A layout resource id becomes a
 * small local number through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the
 * expected "layout/<name>_0" string before the matching binding is built. getLayoutId goes the
 * other way, from a tag to a resource id. The base adapters' mapper is listed as a dependency.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.pelsaza.mubert.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyFavesFragmentBinding;
import unnamed.ItemRvFavesBinding;
import unnamed.ItemRvSecretBinding;
import unnamed.ItemRvCategoriesBinding;
import unnamed.TimerAlertBinding;
import unnamed.TimerPickerViewBinding;

/**
 * The mapper the data-binding runtime loads by this name (DataBindingUtil): maps the app's data-binding
 * layouts to their binding classes, as the build's generated mapper would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_ITEMRVCATEGORIES = 1;

  private static final int LAYOUT_ITEMRVFAVES = 2;

  private static final int LAYOUT_ITEMRVSECRET = 3;

  private static final int LAYOUT_EMPTYFAVESFRAGMENT = 4;

  private static final int LAYOUT_TIMERALERT = 5;

  private static final int LAYOUT_TIMERPICKERVIEW = 6;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_categories, LAYOUT_ITEMRVCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_faves, LAYOUT_ITEMRVFAVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_secret, LAYOUT_ITEMRVSECRET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_faves_fragment, LAYOUT_EMPTYFAVESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timer_alert, LAYOUT_TIMERALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timer_picker_view, LAYOUT_TIMERPICKERVIEW);
  }

  /**
   * Returns one dependency, a fresh base-adapters mapper, so the runtime can also ask it about
   * layouts this mapper returns null for.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single-root layout. For R.layout.item_rv_faves the lookup gives 2,
   * the tag must be "layout/item_rv_faves_0", and an ItemRvFavesBinding is returned. Any other tag
   * throws IllegalArgumentException, and a view with no tag throws RuntimeException. An unknown
   * layout id returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMRVCATEGORIES: {
          if("layout/item_rv_categories_0".equals(tag)) {
            return new ItemRvCategoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVFAVES: {
          if("layout/item_rv_faves_0".equals(tag)) {
            return new ItemRvFavesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_faves is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVSECRET: {
          if("layout/item_rv_secret_0".equals(tag)) {
            return new ItemRvSecretBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_secret is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYFAVESFRAGMENT: {
          if("layout/empty_faves_fragment_0".equals(tag)) {
            return new EmptyFavesFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_faves_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMERALERT: {
          if("layout/timer_alert_0".equals(tag)) {
            return new TimerAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMERPICKERVIEW: {
          if("layout/timer_picker_view_0".equals(tag)) {
            return new TimerPickerViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_picker_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, since every known local number returns
    // or throws inside the switch.
    return null;
  }

  /**
   * The multi-root form checks only the first view's tag and then returns null for every layout,
   * so none of these layouts is bound from several root views. A null or empty array returns null
   * before the lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check: a tag such as "layout/timer_alert_0" gives R.layout.timer_alert,
   * and a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first because a switch on a null String throws NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/item_rv_categories_0": return R.layout.item_rv_categories;
      case "layout/item_rv_faves_0": return R.layout.item_rv_faves;
      case "layout/item_rv_secret_0": return R.layout.item_rv_secret;
      case "layout/empty_faves_fragment_0": return R.layout.empty_faves_fragment;
      case "layout/timer_alert_0": return R.layout.timer_alert;
      case "layout/timer_picker_view_0": return R.layout.timer_picker_view;
    }
    return 0;
  }

  /**
   * No binding-variable names are known here, so every id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
