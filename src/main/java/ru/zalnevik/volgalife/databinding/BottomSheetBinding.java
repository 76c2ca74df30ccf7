/*
 * Holds typed references to the bottom_sheet layout: a CoordinatorLayout root with a progress bar
 * and two linear layouts. The inflate overloads read the layout and hand its root to bind. bind
 * finds the three child views by ID in order and constructs the binding, or throws a
 * NullPointerException naming the first ID it did not find.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar cardbar;

  @NonNull
  public final LinearLayout carditemslist;

  @NonNull
  public final LinearLayout sheet;

  private BottomSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull ProgressBar cardbar,
      @NonNull LinearLayout carditemslist, @NonNull LinearLayout sheet) {
    this.rootView = rootView;
    this.cardbar = cardbar;
    this.carditemslist = carditemslist;
    this.sheet = sheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout parameters
    // while making sure bind runs on the new root, not on the parent that a true flag would
    // return. A true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cardbar;
      ProgressBar cardbar = ViewBindings.findChildViewById(rootView, id);
      if (cardbar == null) {
        break missingId;
      }

      id = R.id.carditemslist;
      LinearLayout carditemslist = ViewBindings.findChildViewById(rootView, id);
      if (carditemslist == null) {
        break missingId;
      }

      id = R.id.sheet;
      LinearLayout sheet = ViewBindings.findChildViewById(rootView, id);
      if (sheet == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root throws
      // ClassCastException, and only after all three lookups have succeeded.
      return new BottomSheetBinding((CoordinatorLayout) rootView, cardbar, carditemslist, sheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
