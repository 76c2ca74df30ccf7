/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * Either inflate overload reads that layout and passes its root to bind, which looks up five child
 * views by ID in a fixed order. bind builds the binding only when all five are found; otherwise it
 * throws a NullPointerException that names the first missing ID. All fields are final, so one
 * binding describes exactly one inflated view tree.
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
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ru.zalnevik.volgalife.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbaricon;

  @NonNull
  public final TextView toolbartext;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawer, @NonNull NavigationView navView, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbaricon, @NonNull TextView toolbartext) {
    this.rootView = rootView;
    this.container = container;
    this.drawer = drawer;
    this.navView = navView;
    this.toolbar = toolbar;
    this.toolbaricon = toolbaricon;
    this.toolbartext = toolbartext;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is forced to false so the parent only supplies layout parameters and inflate
    // returns the new root rather than the parent; attaching, if requested, is done by the addView
    // below. Passing true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The drawer is the root itself, cast rather than looked up, so drawer and getRoot() return
      // the same DrawerLayout; a root of any other type fails here with ClassCastException.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbaricon;
      ImageView toolbaricon = ViewBindings.findChildViewById(rootView, id);
      if (toolbaricon == null) {
        break missingId;
      }

      id = R.id.toolbartext;
      TextView toolbartext = ViewBindings.findChildViewById(rootView, id);
      if (toolbartext == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, container, drawer, navView, toolbar,
          toolbaricon, toolbartext);
    }
    // id still holds the ID of the lookup that failed, because it is assigned just before each
    // search; getResourceName turns it into a full name such as package:id/toolbar for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
