/*
 * Gives typed access to the item_row layout, a LinearLayout that holds a title TextView and a
 * nested RecyclerView. bind resolves rowList and then rowTitle by id and builds the binding only
 * if both exist. Otherwise it throws a NullPointerException with the missing resource name.
 * inflate creates the tree from the layout and feeds its root through the same bind.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView is stored exactly as found; this binding sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rowList;

  @NonNull
  public final TextView rowTitle;

  private ItemRowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rowList,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowList = rowList;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.rowList;
      RecyclerView rowList = ViewBindings.findChildViewById(rootView, id);
      if (rowList == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ItemRowBinding((LinearLayout) rootView, rowList, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
