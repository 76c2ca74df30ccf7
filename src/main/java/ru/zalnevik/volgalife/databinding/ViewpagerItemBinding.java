/*
 * Binds the viewpager_item layout, a ConstraintLayout root holding a FrameLayout, an ImageView and
 * a TextView; there is no included layout here. inflate creates the tree from
 * R.layout.viewpager_item and bind finds the three children by ID before building the binding. If
 * any is absent, bind throws a NullPointerException naming the missing ID.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class ViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout newsitemslide;

  @NonNull
  public final ImageView pagerimg;

  @NonNull
  public final TextView posimg;

  private ViewpagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout newsitemslide, @NonNull ImageView pagerimg, @NonNull TextView posimg) {
    this.rootView = rootView;
    this.newsitemslide = newsitemslide;
    this.pagerimg = pagerimg;
    this.posimg = posimg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is returned unattached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item root as the result; when attachToParent is true the parent
    // is added to by addView and must not be null.
    View root = inflater.inflate(R.layout.viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id set to it; e.g. pagerimg missing gives
    // R.id.pagerimg, and posimg is never searched.
    missingId: {
      id = R.id.newsitemslide;
      FrameLayout newsitemslide = ViewBindings.findChildViewById(rootView, id);
      if (newsitemslide == null) {
        break missingId;
      }

      id = R.id.pagerimg;
      ImageView pagerimg = ViewBindings.findChildViewById(rootView, id);
      if (pagerimg == null) {
        break missingId;
      }

      id = R.id.posimg;
      TextView posimg = ViewBindings.findChildViewById(rootView, id);
      if (posimg == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a ConstraintLayout for this
      // cast.
      return new ViewpagerItemBinding((ConstraintLayout) rootView, newsitemslide, pagerimg, posimg);
    }
    // The name comes from the ID that failed, so the message identifies the view rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
