/*
 * Holds the views of the image_text layout, a FrameLayout root with an image, an icon and a text
 * label. bind finds the three children by id and builds the binding only when every one is
 * present. inflate is the usual entry point, and getRoot hands back the FrameLayout for placing
 * into a hierarchy.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView image  ;

    @NonNull
    public final ImageView icon  ;

    @NonNull
    public final TextView label  ;

    public ImageTextBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView image,
            @NonNull ImageView icon,
            @NonNull TextView label) {
        this.rootView  = rootView;
        this.image  = image;
        this.icon  = icon;
        this.label  = label;
    }
  

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.image_text, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
    ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      break missingId;
    }
      // The icon field comes from R.id.label_icon; the lookup order image, label_icon, label
      // decides which id the exception names when more than one is absent.
      id = R.id.label_icon;
    ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      break missingId;
    }
      id = R.id.label;
    TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
      break missingId;
    }

    return new ImageTextBinding((FrameLayout) rootView, image, icon, label);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
