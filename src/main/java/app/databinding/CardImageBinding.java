/*
 * Binds the card_image layout, a ConstraintLayout root containing a MaterialCardView and two
 * ImageViews, to typed final fields. inflate creates the tree from the layout resource and passes
 * the root, attached or not, to bind. bind resolves each child by id in a fixed order, and getRoot
 * returns the ConstraintLayout the binding was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class CardImageBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView card  ;

    @NonNull
    public final ImageView thumbnail  ;

    @NonNull
    public final ImageView badge  ;

    public CardImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView card,
            @NonNull ImageView thumbnail,
            @NonNull ImageView badge) {
        this.rootView  = rootView;
        this.card  = card;
        this.thumbnail  = thumbnail;
        this.badge  = badge;
    }
  

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.card_image, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static CardImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card field is resolved from R.id.image_card, not from an id matching its name, so
      // renaming that id in the layout must be mirrored here.
      id = R.id.image_card;
    MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
    if (card == null) {
      break missingId;
    }
      id = R.id.thumbnail;
    ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (thumbnail == null) {
      break missingId;
    }
      id = R.id.badge;
    ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (badge == null) {
      break missingId;
    }

    // The root is cast without a check, so passing a view that is not a ConstraintLayout throws
    // ClassCastException, and only after all three children were found.
    return new CardImageBinding((ConstraintLayout) rootView, card, thumbnail, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
