/*
 * Binds the ten child views of the movie detail layout to typed fields, so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.activity_movie_detail and
 * passes the root to bind. bind looks up each child by id in a fixed order and constructs the
 * binding only after every lookup succeeds. A missing child ends in a NullPointerException that
 * names the missing resource, and getRoot returns the root that bind cast to ConstraintLayout.
 */
package com.velvolin.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvolin.iptv.R;
import com.velvolin.iptv.ui.BrandLoadingView;

public final class ActivityMovieDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backdrop;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnPlay;

  @NonNull
  public final AppCompatButton btnReport;

  @NonNull
  public final AppCompatButton btnTrailer;

  @NonNull
  public final BrandLoadingView loading;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView plot;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewStub trailer;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private ActivityMovieDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backdrop, @NonNull ImageView btnBack, @NonNull AppCompatButton btnPlay,
      @NonNull AppCompatButton btnReport, @NonNull AppCompatButton btnTrailer,
      @NonNull BrandLoadingView loading, @NonNull TextView meta, @NonNull TextView plot,
      @NonNull TextView title, @NonNull ViewStub trailer) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.btnBack = btnBack;
    this.btnPlay = btnPlay;
    this.btnReport = btnReport;
    this.btnTrailer = btnTrailer;
    this.loading = loading;
    this.meta = meta;
    this.plot = plot;
    this.title = title;
    this.trailer = trailer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params from the layout's root are not resolved against a
    // container, and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterward keeps root pointing at the
    // layout's own root view; with attaching, inflate would return the parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_movie_detail, parent, false);
    // parent is dereferenced only when attachToParent is true, so passing true with a null parent
    // throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the failing id; for example, if btn_play is absent, the block exits with id equal to
    // R.id.btn_play.
    missingId: {
      id = R.id.backdrop;
      ImageView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_report;
      AppCompatButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btn_trailer;
      AppCompatButton btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.loading;
      BrandLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.plot;
      TextView plot = ViewBindings.findChildViewById(rootView, id);
      if (plot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trailer;
      ViewStub trailer = ViewBindings.findChildViewById(rootView, id);
      if (trailer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException even when all children were found.
      return new ActivityMovieDetailBinding((ConstraintLayout) rootView, backdrop, btnBack, btnPlay,
          btnReport, btnTrailer, loading, meta, plot, title, trailer);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
