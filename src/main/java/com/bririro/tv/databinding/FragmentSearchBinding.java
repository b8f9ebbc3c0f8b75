/*
 * Binds the search screen layout. Its LinearLayout root holds a field bar, a field TextView, an
 * EditText, the app's own SearchKeyboard view, a RecyclerView, a ProgressBar and a status
 * TextView. inflate creates the tree from R.layout.fragment_search and always passes it to bind,
 * which resolves all seven children by id in declaration order. The holder is built only after
 * every lookup succeeds, so callers can use any field without null checks.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;
import com.bririro.tv.ui.common.SearchKeyboard;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchFieldBar;

  @NonNull
  public final TextView searchFieldText;

  @NonNull
  public final EditText searchInput;

  /**
   * The layout element with this id must be a SearchKeyboard, otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final SearchKeyboard searchKeyboard;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final TextView searchStatus;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchFieldBar, @NonNull TextView searchFieldText,
      @NonNull EditText searchInput, @NonNull SearchKeyboard searchKeyboard,
      @NonNull RecyclerView searchList, @NonNull ProgressBar searchProgress,
      @NonNull TextView searchStatus) {
    this.rootView = rootView;
    this.searchFieldBar = searchFieldBar;
    this.searchFieldText = searchFieldText;
    this.searchInput = searchInput;
    this.searchKeyboard = searchKeyboard;
    this.searchList = searchList;
    this.searchProgress = searchProgress;
    this.searchStatus = searchStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller is responsible for placing getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params and addView below
    // attaches, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // The seven lookups run in field order. If searchKeyboard is missing, searchList,
    // searchProgress and searchStatus are never searched, and the message names searchKeyboard,
    // such as com.bririro.tv:id/searchKeyboard.
    missingId: {
      id = R.id.searchFieldBar;
      LinearLayout searchFieldBar = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldBar == null) {
        break missingId;
      }

      id = R.id.searchFieldText;
      TextView searchFieldText = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldText == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchKeyboard;
      SearchKeyboard searchKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyboard == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.searchStatus;
      TextView searchStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentSearchBinding((LinearLayout) rootView, searchFieldBar, searchFieldText,
          searchInput, searchKeyboard, searchList, searchProgress, searchStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
