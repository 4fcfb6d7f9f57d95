/*
 * Looks up the media list screen's navigation bar and zoomable list once and keeps them in typed
 * fields. inflate creates the layout and hands its root to bind, which finds each view by id and
 * stops at the first one missing.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.valdato.selnovo.molecules.RADNavigationBar;
import com.valdato.selnovo.molecules.mediaList.RADZoomableMediaList;

import gr.valdato.wave_grocery.R;

/**
 * Typed holder for the views in R.layout.activity_media_list: the navigation bar above the
 * zoomable media list.
 */
public final class ActivityMediaListBinding {
  private final LinearLayout rootView;

  public final RADNavigationBar dsqNavigationBar;

  public final RADZoomableMediaList dsqZoomableMediaList;

  private ActivityMediaListBinding(LinearLayout rootView, RADNavigationBar dsqNavigationBar,
      RADZoomableMediaList dsqZoomableMediaList) {
    this.rootView = rootView;
    this.dsqNavigationBar = dsqNavigationBar;
    this.dsqZoomableMediaList = dsqZoomableMediaList;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMediaListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMediaListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by hand when asked; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_media_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are sought in field order, so if both are missing the error names dsqNavigationBar.
   */
  public static ActivityMediaListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dsqNavigationBar;
      RADNavigationBar dsqNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (dsqNavigationBar == null) {
        break missingId;
      }

      id = R.id.dsqZoomableMediaList;
      RADZoomableMediaList dsqZoomableMediaList = ViewBindings.findChildViewById(rootView, id);
      if (dsqZoomableMediaList == null) {
        break missingId;
      }

      // The cast fails unless the layout root is a LinearLayout.
      return new ActivityMediaListBinding((LinearLayout) rootView, dsqNavigationBar,
          dsqZoomableMediaList);
    }
    // id still holds the id sought when the break happened, and its resource name goes into the
    // message, for example "...:id/dsqZoomableMediaList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
