/*
 * Wraps the menu tab layout, whose whole tree is a single ComposeView, in a typed holder. bind
 * does no child lookups: it rejects null, casts the root, and stores the same instance as both
 * root and composeView. getRoot() and composeView are therefore always one object.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import gr.valdato.wave_grocery.R;

/**
 * Typed holder for R.layout.fragment_menu_tab, whose root is the ComposeView that a menu tab
 * fragment sets its content on.
 */
public final class FragmentMenuTabBinding {
  private final ComposeView rootView;

  public final ComposeView composeView;

  private FragmentMenuTabBinding(ComposeView rootView, ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  public ComposeView getRoot() {
    return rootView;
  }

  public static FragmentMenuTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMenuTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMenuTabBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if a root from another layout is passed in, because no id
    // check comes before it.
    ComposeView composeView = (ComposeView) rootView;
    return new FragmentMenuTabBinding(composeView, composeView);
  }
}
