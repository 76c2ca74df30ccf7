/*
 * Binds the news layout, whose RelativeLayout root contains a progress bar, a load-more button,
 * two LinearLayouts, a FrameLayout, a SwipeRefreshLayout, a ScrollView and an included nointernet
 * layout. The two inflate overloads build the view tree and hand it to bind, which finds all eight
 * children by ID in a fixed order and returns a binding only if every one was found. A missing ID
 * stops the search at that point and becomes a NullPointerException carrying the ID's resource
 * name. The nested nointernet layout gets its own NointernetBinding, created from the view found
 * here.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class NewsBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar newsbar;

  @NonNull
  public final Button newsbtnloadmore;

  @NonNull
  public final LinearLayout newscontainer;

  @NonNull
  public final FrameLayout newsframe;

  @NonNull
  public final LinearLayout newslist;

  /**
   * Looked up by its own ID like the other views, so it may sit at any depth below the root.
   */
  @NonNull
  public final SwipeRefreshLayout newsrefresh;

  @NonNull
  public final ScrollView newsscroll;

  /**
   * Wraps the included layout; code reaches its root through nointernet.getRoot().
   */
  @NonNull
  public final NointernetBinding nointernet;

  private NewsBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar newsbar,
      @NonNull Button newsbtnloadmore, @NonNull LinearLayout newscontainer,
      @NonNull FrameLayout newsframe, @NonNull LinearLayout newslist,
      @NonNull SwipeRefreshLayout newsrefresh, @NonNull ScrollView newsscroll,
      @NonNull NointernetBinding nointernet) {
    this.rootView = rootView;
    this.newsbar = newsbar;
    this.newsbtnloadmore = newsbtnloadmore;
    this.newscontainer = newscontainer;
    this.newsframe = newsframe;
    this.newslist = newslist;
    this.newsrefresh = newsrefresh;
    this.newsscroll = newsscroll;
    this.nointernet = nointernet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so this call returns the news root itself; attaching is done by
    // addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Leaving this block by break skips the constructor; id then holds the ID that failed. Because
    // nointernet is searched last, a layout missing only nointernet passes all seven earlier
    // lookups before id = R.id.nointernet is reported.
    missingId: {
      id = R.id.newsbar;
      ProgressBar newsbar = ViewBindings.findChildViewById(rootView, id);
      if (newsbar == null) {
        break missingId;
      }

      id = R.id.newsbtnloadmore;
      // Typed as Button, so the view with this ID must be a Button or a subclass.
      Button newsbtnloadmore = ViewBindings.findChildViewById(rootView, id);
      if (newsbtnloadmore == null) {
        break missingId;
      }

      id = R.id.newscontainer;
      LinearLayout newscontainer = ViewBindings.findChildViewById(rootView, id);
      if (newscontainer == null) {
        break missingId;
      }

      id = R.id.newsframe;
      FrameLayout newsframe = ViewBindings.findChildViewById(rootView, id);
      if (newsframe == null) {
        break missingId;
      }

      id = R.id.newslist;
      LinearLayout newslist = ViewBindings.findChildViewById(rootView, id);
      if (newslist == null) {
        break missingId;
      }

      id = R.id.newsrefresh;
      SwipeRefreshLayout newsrefresh = ViewBindings.findChildViewById(rootView, id);
      if (newsrefresh == null) {
        break missingId;
      }

      id = R.id.newsscroll;
      ScrollView newsscroll = ViewBindings.findChildViewById(rootView, id);
      if (newsscroll == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      // The found view is handed to NointernetBinding.bind, which casts it to LinearLayout.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new NewsBinding((RelativeLayout) rootView, newsbar, newsbtnloadmore, newscontainer,
          newsframe, newslist, newsrefresh, newsscroll, binding_nointernet);
    }
    // Converts the failed ID to its resource name so the exception names the view, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
