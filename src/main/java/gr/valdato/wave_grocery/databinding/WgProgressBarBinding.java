/*
 * Binds the loading layout: a FrameLayout root holding an overlay view and a ProgressBar. bind
 * looks up the two children by id and fails with the missing id's resource name. The progressView
 * field is not looked up: it is the root itself, so progressView and getRoot() return the same
 * FrameLayout. Hiding that root hides the overlay and the spinner together.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import gr.valdato.wave_grocery.R;

/**
 * Typed holder for the views in R.layout.wg_progress_bar. The root FrameLayout carries the
 * R.id.progressView id.
 */
public final class WgProgressBarBinding {
  private final FrameLayout rootView;

  public final View overlay;

  public final ProgressBar progressBar;

  public final FrameLayout progressView;

  private WgProgressBarBinding(FrameLayout rootView, View overlay, ProgressBar progressBar,
      FrameLayout progressView) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.progressBar = progressBar;
    this.progressView = progressView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static WgProgressBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WgProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wg_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WgProgressBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root, which carries the
      // progressView id, is reused directly instead of being looked up.
      FrameLayout progressView = (FrameLayout) rootView;

      return new WgProgressBarBinding((FrameLayout) rootView, overlay, progressBar, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
