/*
 * Binds the view_image layout: a ConstraintLayout root with a progress bar, an ImageView, a
 * toolbar and an included nointernet layout. Inflation passes the new tree to bind, which looks up
 * the four children by ID in order, wrapping nointernet in a NointernetBinding when it is reached.
 * The binding is constructed only after every lookup succeeds, so its public fields are never
 * null. A missing ID makes bind throw a NullPointerException with that ID's resource name.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class ViewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar itemimgbar;

  /**
   * Exposes the included layout as a nested binding; its root comes from nointernet.getRoot().
   */
  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final Toolbar toolbarimgitem;

  @NonNull
  public final ImageView viewimg;

  private ViewImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar itemimgbar, @NonNull NointernetBinding nointernet,
      @NonNull Toolbar toolbarimgitem, @NonNull ImageView viewimg) {
    this.rootView = rootView;
    this.itemimgbar = itemimgbar;
    this.nointernet = nointernet;
    this.toolbarimgitem = toolbarimgitem;
    this.viewimg = viewimg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches or sets the returned root as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; with attachToParent true it must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A break leaves id at the missing view; e.g. a layout without viewimg passes the first three
    // lookups and reports R.id.viewimg.
    missingId: {
      id = R.id.itemimgbar;
      ProgressBar itemimgbar = ViewBindings.findChildViewById(rootView, id);
      if (itemimgbar == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      // NointernetBinding.bind casts this view, so the included root must be a LinearLayout.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.toolbarimgitem;
      Toolbar toolbarimgitem = ViewBindings.findChildViewById(rootView, id);
      if (toolbarimgitem == null) {
        break missingId;
      }

      id = R.id.viewimg;
      ImageView viewimg = ViewBindings.findChildViewById(rootView, id);
      if (viewimg == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new ViewImageBinding((ConstraintLayout) rootView, itemimgbar, binding_nointernet,
          toolbarimgitem, viewimg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
