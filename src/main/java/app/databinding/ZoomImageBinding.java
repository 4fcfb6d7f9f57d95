/*
 * Binds the zoom_image layout, made of a ConstraintLayout root, a FrameLayout, an inner
 * ConstraintLayout and a ZoomageView. inflate builds the tree and passes it to bind. bind finds
 * the three children by id in the order frame, content, zoom_image, and throws with the missing
 * view's resource name if any lookup returns null. getRoot returns the outer ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jsibbold.zoomage.ZoomageView;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class ZoomImageBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout  frame  ;

    @NonNull
    public final ConstraintLayout content  ;

    /** The zoomable image view. */
    @NonNull
    public final  ZoomageView  zoomImage ;

    /**
     * The constructor only copies references; bind is the path that makes each one come from the
     * same inflated tree.
     */
    public ZoomImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame,
            @NonNull ConstraintLayout content,
            @NonNull ZoomageView zoomImage) {
        this.rootView  = rootView;
        this.frame = frame;
        this.content  = content;
        this.zoomImage  = zoomImage;
    }
  

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.zoom_image, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static ZoomImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame;
    FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    if (frame == null) {
      break missingId;
    }
      id = R.id.content;
    ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (content == null) {
      break missingId;
    }
      id = R.id.zoom_image;
    ZoomageView zoomImage = (ZoomageView) ViewBindings.findChildViewById(rootView, id);
    if (zoomImage == null) {
      break missingId;
    }

    // The outer ConstraintLayout comes from casting the root and is distinct from content, a
    // separately looked-up ConstraintLayout found beneath it.
    return new ZoomImageBinding((ConstraintLayout) rootView, frame, content, zoomImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
