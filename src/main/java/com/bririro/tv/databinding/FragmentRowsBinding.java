/*
 * Binds the rows screen layout, whose FrameLayout root contains a RecyclerView, a ProgressBar and
 * a TextView. inflate turns R.layout.fragment_rows into a view tree and passes it to bind. bind
 * finds rowsEmpty, rowsList and rowsProgress by id in that order and fails on the first one
 * absent, so it never returns a half-filled binding.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class FragmentRowsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rowsEmpty;

  @NonNull
  public final RecyclerView rowsList;

  @NonNull
  public final ProgressBar rowsProgress;

  private FragmentRowsBinding(@NonNull FrameLayout rootView, @NonNull TextView rowsEmpty,
      @NonNull RecyclerView rowsList, @NonNull ProgressBar rowsProgress) {
    this.rootView = rootView;
    this.rowsEmpty = rowsEmpty;
    this.rowsList = rowsList;
    this.rowsProgress = rowsProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // Example: with rowsList missing, id holds R.id.rowsList when the block is left and
    // rowsProgress is never searched. The thrown NullPointerException message then ends with that
    // id's resource name, such as com.bririro.tv:id/rowsList.
    missingId: {
      id = R.id.rowsEmpty;
      TextView rowsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rowsEmpty == null) {
        break missingId;
      }

      id = R.id.rowsList;
      RecyclerView rowsList = ViewBindings.findChildViewById(rootView, id);
      if (rowsList == null) {
        break missingId;
      }

      id = R.id.rowsProgress;
      ProgressBar rowsProgress = ViewBindings.findChildViewById(rootView, id);
      if (rowsProgress == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new FragmentRowsBinding((FrameLayout) rootView, rowsEmpty, rowsList, rowsProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
