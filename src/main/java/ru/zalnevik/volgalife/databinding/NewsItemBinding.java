/*
 * Binds the news_item layout: a ConstraintLayout root with a LinearLayout, a progress bar, a
 * toolbar and an included nointernet layout. inflate builds the tree from R.layout.news_item and
 * passes its root to bind, which looks up the four children in order and constructs the binding
 * only after all are found. The nointernet view is wrapped in a NointernetBinding along the way.
 * Any missing child ends bind with a NullPointerException that names the missing ID.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout newsitem;

  @NonNull
  public final ProgressBar newsitembar;

  @NonNull
  public final Toolbar newsitemtoolbar;

  /**
   * A nested binding for the included layout rather than the raw View.
   */
  @NonNull
  public final NointernetBinding nointernet;

  private NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout newsitem,
      @NonNull ProgressBar newsitembar, @NonNull Toolbar newsitemtoolbar,
      @NonNull NointernetBinding nointernet) {
    this.rootView = rootView;
    this.newsitem = newsitem;
    this.newsitembar = newsitembar;
    this.newsitemtoolbar = newsitemtoolbar;
    this.nointernet = nointernet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here; with attachToParent true a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out with id still set to it; e.g. a missing
    // newsitemtoolbar leaves id = R.id.newsitemtoolbar and nointernet is never searched.
    missingId: {
      id = R.id.newsitem;
      LinearLayout newsitem = ViewBindings.findChildViewById(rootView, id);
      if (newsitem == null) {
        break missingId;
      }

      id = R.id.newsitembar;
      ProgressBar newsitembar = ViewBindings.findChildViewById(rootView, id);
      if (newsitembar == null) {
        break missingId;
      }

      id = R.id.newsitemtoolbar;
      Toolbar newsitemtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (newsitemtoolbar == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      // Only reached with all four views found; the root must be a ConstraintLayout for the cast.
      return new NewsItemBinding((ConstraintLayout) rootView, newsitem, newsitembar,
          newsitemtoolbar, binding_nointernet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
