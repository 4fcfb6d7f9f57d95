/*
 * Maps the search_input layout to typed fields: a ConstraintLayout root containing two icons, a
 * progress bar, an edit field, a CardView, a clear button and a LinearLayout for suggestions. bind
 * resolves seven children by id in a fixed order and reuses the root itself as inputLayout, so
 * rootView and inputLayout refer to one object. inflate creates the tree and feeds it to bind, and
 * getRoot returns the shared ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class SearchInputBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView leadingIcon  ;

    @NonNull
    public final ProgressBar progress  ;

    @NonNull
    public final AppCompatEditText inputField  ;

    @NonNull
    public final AppCompatImageView trailingIcon  ;

    /** The same view as the root. */
    @NonNull
    public final ConstraintLayout inputLayout  ;

    @NonNull
    public final CardView inputCard  ;

    @NonNull
    public final AppCompatImageView clearButton  ;

    @NonNull
    public final LinearLayout suggestions  ;

    /**
     * Stores all nine references as given; bind passes the same ConstraintLayout as both rootView
     * and inputLayout, but a direct caller could pass two different ones.
     */
    public SearchInputBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView leadingIcon,
            @NonNull ProgressBar progress,
            @NonNull AppCompatEditText inputField,
            @NonNull AppCompatImageView trailingIcon,
            @NonNull ConstraintLayout inputLayout,
            @NonNull CardView inputCard,
            @NonNull AppCompatImageView clearButton,
            @NonNull LinearLayout suggestions) {
        this.rootView  = rootView;
        this.leadingIcon  = leadingIcon;
        this.progress  = progress;
        this.inputField  = inputField;
        this.trailingIcon  = trailingIcon;
        this.inputLayout  = inputLayout;
        this.inputCard  = inputCard;
        this.clearButton  = clearButton;
        this.suggestions  = suggestions;
    }
  

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.search_input, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leading_icon;
    AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (leadingIcon == null) {
      break missingId;
    }
      // The progress field is found through R.id.loading_bar, an id not named after the field.
      id = R.id.loading_bar;
    ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
    if (progress == null) {
      break missingId;
    }
      id = R.id.input_field;
    AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
    if (inputField == null) {
      break missingId;
    }
      id = R.id.trailing_icon;
    AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (trailingIcon == null) {
      break missingId;
    }
    // The root takes no lookup: it is cast directly, so it never triggers the missing-view branch
    // and id still holds trailing_icon here; a root that is not a ConstraintLayout throws
    // ClassCastException instead.
    ConstraintLayout inputLayout = (ConstraintLayout) rootView;
      id = R.id.input_card;
    CardView inputCard = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (inputCard == null) {
      break missingId;
    }
      id = R.id.clear_button;
    AppCompatImageView clearButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (clearButton == null) {
      break missingId;
    }
      id = R.id.suggestions;
    LinearLayout suggestions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (suggestions == null) {
      break missingId;
    }

    // inputLayout fills both the first and the sixth argument, which keeps rootView and
    // inputLayout identical for every binding made here.
    return new SearchInputBinding(inputLayout, leadingIcon, progress, inputField, trailingIcon, inputLayout, inputCard, clearButton, suggestions);
    }
    // id holds the last value set before the break, so with leading_icon present and loading_bar
    // absent the message names loading_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
