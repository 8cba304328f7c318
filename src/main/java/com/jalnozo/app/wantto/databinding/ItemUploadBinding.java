/*
 * Gives typed access to the six views of item_upload, plus three bindable variables: a MEDIA_TYPE,
 * an UploadFile item and an AdapterRepository. The setters are abstract so that the implementation
 * decides which of them mark dirty state and schedule a rebind. The getters return the stored
 * fields, which stay null until they are set. Instances come from the inflate overloads or from
 * bind, which resolve R.layout.item_upload through ViewDataBinding.
 */
package com.jalnozo.app.wantto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.wantto.R;
import com.jalnozo.app.wantto.model.AdapterRepository;
import com.jalnozo.app.wantto.model.UploadFile;
import com.jalnozo.app.wantto.repository.MEDIA_TYPE;

public abstract class ItemUploadBinding extends ViewDataBinding {
  @Bindable
  protected MEDIA_TYPE mMediaType;

  /**
   * The implementation reads this item's progress and compress-state LiveData to set the progress
   * bar and the view visibilities.
   */
  @Bindable
  protected UploadFile mItem;

  @Bindable
  protected AdapterRepository mAdapterRepository;

  @NonNull
  public final AppCompatImageView ivAdd;

  /**
   * In the implementation this view shares its visibility with viewCompressProgress, so it shows
   * only while compression is running.
   */
  @NonNull
  public final AppCompatImageView ivCompressBg;

  /**
   * Visible for every compress state except IDLE.
   */
  @NonNull
  public final AppCompatImageView ivDelete;

  /**
   * Visible only when compression is COMPLETE.
   */
  @NonNull
  public final AppCompatImageView ivThumNail;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ContentLoadingProgressBar viewCompressProgress;

  /**
   * Stores views the subclass located. _localFieldCount is 2 in the implementation, for the two
   * observed LiveData fields of the item.
   */
  protected ItemUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAdd, AppCompatImageView ivCompressBg, AppCompatImageView ivDelete,
      AppCompatImageView ivThumNail, ConstraintLayout layoutRoot,
      ContentLoadingProgressBar viewCompressProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivCompressBg = ivCompressBg;
    this.ivDelete = ivDelete;
    this.ivThumNail = ivThumNail;
    this.layoutRoot = layoutRoot;
    this.viewCompressProgress = viewCompressProgress;
  }

  public abstract void setMediaType(@Nullable MEDIA_TYPE mediaType);

  @Nullable
  public MEDIA_TYPE getMediaType() {
    return mMediaType;
  }

  /**
   * In the implementation this is the only setter that marks a dirty bit and schedules a rebind,
   * so changing the item refreshes the views.
   */
  public abstract void setItem(@Nullable UploadFile item);

  @Nullable
  public UploadFile getItem() {
    return mItem;
  }

  public abstract void setAdapterRepository(@Nullable AdapterRepository adapterRepository);

  @Nullable
  public AdapterRepository getAdapterRepository() {
    return mAdapterRepository;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, so an adapter can attach the
   * returned view itself.
   */
  @NonNull
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUploadBinding>inflateInternal(inflater, R.layout.item_upload, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUploadBinding>inflateInternal(inflater, R.layout.item_upload, null, false, component);
  }

  /**
   * The view must be inflated from item_upload, because the deprecated overload casts the result
   * to this type.
   */
  public static ItemUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUploadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUploadBinding)bind(component, view, R.layout.item_upload);
  }
}
