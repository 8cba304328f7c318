/*
 * Exposes typed references to the views of the dialog_upload_bottom_sheet layout: three image and
 * label pairs for camera, video and gallery, plus two ConstraintLayout containers. Callers get an
 * instance from the static inflate overloads or from bind. Inflate creates the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from that layout. Either
 * way, a concrete subclass fills the final fields through the protected constructor. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the overloads that
 * take one.
 */
package com.jalnozo.app.wantto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.wantto.R;

public abstract class DialogUploadBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final AppCompatImageView ivGallery;

  @NonNull
  public final AppCompatImageView ivVideo;

  @NonNull
  public final ConstraintLayout layoutGallery;

  @NonNull
  public final ConstraintLayout layoutMedia;

  @NonNull
  public final AppCompatTextView tvCamera;

  @NonNull
  public final AppCompatTextView tvGallery;

  @NonNull
  public final AppCompatTextView tvVideo;

  /**
   * Takes views the subclass has already located and stores them in the public final fields.
   * _localFieldCount goes to ViewDataBinding as the number of observed fields, which is 0 for this
   * layout in its implementation.
   */
  protected DialogUploadBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivCamera, AppCompatImageView ivGallery, AppCompatImageView ivVideo,
      ConstraintLayout layoutGallery, ConstraintLayout layoutMedia, AppCompatTextView tvCamera,
      AppCompatTextView tvGallery, AppCompatTextView tvVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.ivVideo = ivVideo;
    this.layoutGallery = layoutGallery;
    this.layoutMedia = layoutMedia;
    this.tvCamera = tvCamera;
    this.tvGallery = tvGallery;
    this.tvVideo = tvVideo;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters, and the caller must add the view itself.
   */
  @NonNull
  public static DialogUploadBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the four-argument overload so that every inflate path ends in the same
    // inflateInternal call with the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUploadBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_upload_bottom_sheet, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters until the caller adds it
   * to a container.
   */
  @NonNull
  public static DialogUploadBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUploadBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_upload_bottom_sheet, null, false, component);
  }

  /**
   * The view must have been inflated from dialog_upload_bottom_sheet, because the deprecated
   * overload casts the result of ViewDataBinding.bind to this type for that layout id.
   */
  public static DialogUploadBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogUploadBottomSheetBinding)bind(component, view, R.layout.dialog_upload_bottom_sheet);
  }
}
