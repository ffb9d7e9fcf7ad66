/*
 * Gives typed access to the record screen's views. inflate creates the layout detached and passes
 * it to bind, which finds each required child in turn and throws for the first one absent. The
 * root is cast to LinearLayout, so a layout with a different root type fails with
 * ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

/**
 * Holds the fragment_record root, a LinearLayout, with its record list rvRecord and the
 * remove-ad button btnRemoveAd. Both are required.
 */
public final class FragmentRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final Button btnRemoveAd;

  private FragmentRecordBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRecord,
      @NonNull Button btnRemoveAd) {
    this.rootView = rootView;
    this.rvRecord = rvRecord;
    this.btnRemoveAd = btnRemoveAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    // The root is added here rather than through inflate so that the returned root is the layout
    // itself, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is absent.
   */
  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared throw, with id still set to that
    // lookup's id. If rvRecord exists but btnRemoveAd does not, the message names btnRemoveAd.
    missingId: {
      id = R.id.rvRecord;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.btnRemoveAd;
      Button btnRemoveAd = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAd == null) {
        break missingId;
      }

      return new FragmentRecordBinding((LinearLayout) rootView, rvRecord, btnRemoveAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
