/*
 * Binds the fragment_companion layout under a RelativeLayout root: a comment EditText, two
 * buttons, a progress bar, three linear layouts, a swipe-refresh layout, a scroll view and an
 * included nointernet section wrapped in NointernetBinding. The inflate overloads inflate that
 * layout and pass its root to bind. bind resolves ten IDs in a fixed order and builds the binding
 * only when all are present. The first absent ID stops the search and is reported by name in a
 * NullPointerException, so later IDs are never checked.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class FragmentCompanionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText comment;

  @NonNull
  public final ProgressBar compbar;

  @NonNull
  public final LinearLayout formc;

  @NonNull
  public final LinearLayout formcomp;

  @NonNull
  public final Button idrive;

  @NonNull
  public final Button igo;

  @NonNull
  public final LinearLayout listcomp;

  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final SwipeRefreshLayout refreshcomp;

  @NonNull
  public final ScrollView scrollcomp;

  private FragmentCompanionBinding(@NonNull RelativeLayout rootView, @NonNull EditText comment,
      @NonNull ProgressBar compbar, @NonNull LinearLayout formc, @NonNull LinearLayout formcomp,
      @NonNull Button idrive, @NonNull Button igo, @NonNull LinearLayout listcomp,
      @NonNull NointernetBinding nointernet, @NonNull SwipeRefreshLayout refreshcomp,
      @NonNull ScrollView scrollcomp) {
    this.rootView = rootView;
    this.comment = comment;
    this.compbar = compbar;
    this.formc = formc;
    this.formcomp = formcomp;
    this.idrive = idrive;
    this.igo = igo;
    this.listcomp = listcomp;
    this.nointernet = nointernet;
    this.refreshcomp = refreshcomp;
    this.scrollcomp = scrollcomp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so inflate returns the new root rather than the parent, and the
    // parent only supplies layout parameters; the addView below attaches on request. A true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_companion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.comment;
      // findChildViewById is generic, so assigning its result to EditText carries an implicit
      // cast: a view with this ID but of another type throws ClassCastException rather than taking
      // the missing-ID path.
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.compbar;
      ProgressBar compbar = ViewBindings.findChildViewById(rootView, id);
      if (compbar == null) {
        break missingId;
      }

      id = R.id.formc;
      LinearLayout formc = ViewBindings.findChildViewById(rootView, id);
      if (formc == null) {
        break missingId;
      }

      id = R.id.formcomp;
      LinearLayout formcomp = ViewBindings.findChildViewById(rootView, id);
      if (formcomp == null) {
        break missingId;
      }

      id = R.id.idrive;
      Button idrive = ViewBindings.findChildViewById(rootView, id);
      if (idrive == null) {
        break missingId;
      }

      id = R.id.igo;
      Button igo = ViewBindings.findChildViewById(rootView, id);
      if (igo == null) {
        break missingId;
      }

      id = R.id.listcomp;
      LinearLayout listcomp = ViewBindings.findChildViewById(rootView, id);
      if (listcomp == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      // The nested binding is built before refreshcomp and scrollcomp are searched, so any failure
      // inside NointernetBinding.bind surfaces before those two IDs are checked.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.refreshcomp;
      SwipeRefreshLayout refreshcomp = ViewBindings.findChildViewById(rootView, id);
      if (refreshcomp == null) {
        break missingId;
      }

      id = R.id.scrollcomp;
      ScrollView scrollcomp = ViewBindings.findChildViewById(rootView, id);
      if (scrollcomp == null) {
        break missingId;
      }

      // The root cast is the last check; a root that is not a RelativeLayout throws
      // ClassCastException only after all ten lookups have succeeded.
      return new FragmentCompanionBinding((RelativeLayout) rootView, comment, compbar, formc,
          formcomp, idrive, igo, listcomp, binding_nointernet, refreshcomp, scrollcomp);
    }
    // Example: if formc is absent, the two lookups before it have passed, id still holds
    // R.id.formc, and the message ends with its resource name, such as package:id/formc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
