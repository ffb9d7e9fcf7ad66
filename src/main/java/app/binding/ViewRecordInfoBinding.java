/*
 * Binds the view_record_info layout, a LinearLayoutCompat holding a title TextView and three
 * RecordResultItemView children. inflate builds the tree, and bind looks up tvTitle, vgInfo1,
 * vgInfo2 and vgInfo3 in that order. It stops at the first absent one with a NullPointerException
 * that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.record.component.RecordResultItemView;

public final class ViewRecordInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Comes from id vgInfo1; info2 and info3 map to vgInfo2 and vgInfo3 the same way.
   */
  @NonNull
  public final RecordResultItemView info1;

  @NonNull
  public final RecordResultItemView info2;

  @NonNull
  public final RecordResultItemView info3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes tvTitle before the three info views, an order that differs from the field declarations,
   * and bind passes arguments in this parameter order.
   */
  private ViewRecordInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvTitle, @NonNull RecordResultItemView info1,
      @NonNull RecordResultItemView info2, @NonNull RecordResultItemView info3) {
    this.rootView = rootView;
    this.info1 = info1;
    this.info2 = info2;
    this.info3 = info3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a given parent only supplies layout params. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_record_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordInfoBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vgInfo1;
      RecordResultItemView info1 = ViewBindings.findChildViewById(rootView, id);
      if (info1 == null) {
        break missingId;
      }

      id = R.id.vgInfo2;
      RecordResultItemView info2 = ViewBindings.findChildViewById(rootView, id);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.vgInfo3;
      RecordResultItemView info3 = ViewBindings.findChildViewById(rootView, id);
      if (info3 == null) {
        break missingId;
      }

      // The cast needs a LinearLayoutCompat root. Arguments follow the constructor's order, title
      // first.
      return new ViewRecordInfoBinding((LinearLayoutCompat) rootView, tvTitle, info1, info2, info3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
