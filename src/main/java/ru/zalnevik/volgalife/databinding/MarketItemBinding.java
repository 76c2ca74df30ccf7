/*
 * Gives typed access to the views of the market_item layout: a ConstraintLayout root with a
 * progress bar, a LinearLayout, a toolbar and an included nointernet layout. Both inflate
 * overloads end in bind, which finds every required child by ID, wraps the nointernet view in a
 * NointernetBinding, and only then calls the private constructor. An instance therefore never
 * holds a null view, and a layout lacking one of these IDs makes bind throw instead of returning.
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

public final class MarketItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar itemmarketbar;

  @NonNull
  public final LinearLayout marketitem;

  /**
   * The included layout is exposed as its own binding rather than a bare View; its root view is
   * reached through nointernet.getRoot().
   */
  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final Toolbar toolbarmarketitem;

  private MarketItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar itemmarketbar, @NonNull LinearLayout marketitem,
      @NonNull NointernetBinding nointernet, @NonNull Toolbar toolbarmarketitem) {
    this.rootView = rootView;
    this.itemmarketbar = itemmarketbar;
    this.marketitem = marketitem;
    this.nointernet = nointernet;
    this.toolbarmarketitem = toolbarmarketitem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached, and the root's layout_* attributes have no
    // container to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies LayoutParams and the
    // returned view stays the layout root; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.market_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A break leaves id at the first ID in lookup order that was not found, e.g. itemmarketbar
    // present but marketitem absent gives id = R.id.marketitem, and the message names that entry.
    missingId: {
      id = R.id.itemmarketbar;
      ProgressBar itemmarketbar = ViewBindings.findChildViewById(rootView, id);
      if (itemmarketbar == null) {
        break missingId;
      }

      id = R.id.marketitem;
      LinearLayout marketitem = ViewBindings.findChildViewById(rootView, id);
      if (marketitem == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.toolbarmarketitem;
      Toolbar toolbarmarketitem = ViewBindings.findChildViewById(rootView, id);
      if (toolbarmarketitem == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new MarketItemBinding((ConstraintLayout) rootView, itemmarketbar, marketitem,
          binding_nointernet, toolbarmarketitem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
