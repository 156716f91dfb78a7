/*
 * Wraps a layout whose root is itself a WebView, so there are no child views to look up. inflate
 * creates R.layout.showcase_movie_webview and hands it to bind, which casts the root and stores
 * it, and getRoot returns that WebView.
 */
package com.velvolin.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvolin.iptv.R;

public final class ShowcaseMovieWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  private ShowcaseMovieWebviewBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcaseMovieWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcaseMovieWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so bind always receives the WebView
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.showcase_movie_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcaseMovieWebviewBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check stops a binding from holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShowcaseMovieWebviewBinding((WebView) rootView);
  }
}
