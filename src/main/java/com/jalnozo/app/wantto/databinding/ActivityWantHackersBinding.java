/*
 * Holds typed references to the views of the activity_want_hackers layout, and the view model its
 * binding expressions read, on top of the data binding library's ViewDataBinding. Callers get an
 * instance from an inflate overload, which inflates that layout resource and builds the binding,
 * or from bind, which wraps a view already inflated from it. Each non-deprecated overload fills in
 * DataBindingUtil's default component and delegates to a deprecated overload that takes the
 * component explicitly. setWantViewModel is left to a subclass, while getWantViewModel simply
 * returns whatever mWantViewModel holds.
 */
package com.jalnozo.app.wantto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.wantto.R;
import com.jalnozo.app.wantto.viewmodels.WantHackersViewModel;

public abstract class ActivityWantHackersBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox btnAgreeArrow;

  @NonNull
  public final AppCompatButton btnPicture;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnVideo;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBannerIllust;

  @NonNull
  public final AppCompatImageView ivBannerTxt;

  @NonNull
  public final ConstraintLayout layoutForm;

  @NonNull
  public final NestedScrollView layoutMsg;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final RecyclerView rcUpload;

  @NonNull
  public final AppCompatTextView tvAgreeInfo1;

  @NonNull
  public final AppCompatTextView tvAgreeInfo2;

  @NonNull
  public final AppCompatEditText tvContent;

  @NonNull
  public final AppCompatEditText tvEmail;

  @NonNull
  public final AppCompatEditText tvEmailAddress;

  @NonNull
  public final AppCompatTextView tvEmailAt;

  @NonNull
  public final AppCompatTextView tvEmailCategory;

  @NonNull
  public final AppCompatTextView tvMaxSize;

  @NonNull
  public final AppCompatEditText tvName;

  @NonNull
  public final AppCompatTextView tvQuestion;

  @NonNull
  public final AppCompatTextView tvQuestionCategory;

  @NonNull
  public final AppCompatEditText tvTel;

  @NonNull
  public final AppCompatTextView tvUploadInfo;

  @NonNull
  public final AppCompatTextView tvUploadSize;

  @NonNull
  public final ContentLoadingProgressBar viewFileSizeProgress;

  @NonNull
  public final ConstraintLayout viewRoot;

  @Bindable
  protected WantHackersViewModel mWantViewModel;

  /**
   * Takes the binding component, the root view and the count of observed local fields, which the
   * superclass keeps, and then the views of the layout; each view is stored in its matching final
   * field, so these references stay fixed for the life of the binding.
   */
  protected ActivityWantHackersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox btnAgreeArrow, AppCompatButton btnPicture, AppCompatButton btnSend,
      AppCompatButton btnVideo, AppCompatCheckBox cbAgree, AppCompatImageView ivBack,
      AppCompatImageView ivBannerIllust, AppCompatImageView ivBannerTxt,
      ConstraintLayout layoutForm, NestedScrollView layoutMsg, View line1, View line2, View line3,
      ContentLoadingProgressBar loader, RecyclerView rcUpload, AppCompatTextView tvAgreeInfo1,
      AppCompatTextView tvAgreeInfo2, AppCompatEditText tvContent, AppCompatEditText tvEmail,
      AppCompatEditText tvEmailAddress, AppCompatTextView tvEmailAt, AppCompatTextView tvEmailCategory,
      AppCompatTextView tvMaxSize, AppCompatEditText tvName, AppCompatTextView tvQuestion,
      AppCompatTextView tvQuestionCategory, AppCompatEditText tvTel, AppCompatTextView tvUploadInfo,
      AppCompatTextView tvUploadSize, ContentLoadingProgressBar viewFileSizeProgress,
      ConstraintLayout viewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAgreeArrow = btnAgreeArrow;
    this.btnPicture = btnPicture;
    this.btnSend = btnSend;
    this.btnVideo = btnVideo;
    this.cbAgree = cbAgree;
    this.ivBack = ivBack;
    this.ivBannerIllust = ivBannerIllust;
    this.ivBannerTxt = ivBannerTxt;
    this.layoutForm = layoutForm;
    this.layoutMsg = layoutMsg;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.loader = loader;
    this.rcUpload = rcUpload;
    this.tvAgreeInfo1 = tvAgreeInfo1;
    this.tvAgreeInfo2 = tvAgreeInfo2;
    this.tvContent = tvContent;
    this.tvEmail = tvEmail;
    this.tvEmailAddress = tvEmailAddress;
    this.tvEmailAt = tvEmailAt;
    this.tvEmailCategory = tvEmailCategory;
    this.tvMaxSize = tvMaxSize;
    this.tvName = tvName;
    this.tvQuestion = tvQuestion;
    this.tvQuestionCategory = tvQuestionCategory;
    this.tvTel = tvTel;
    this.tvUploadInfo = tvUploadInfo;
    this.tvUploadSize = tvUploadSize;
    this.viewFileSizeProgress = viewFileSizeProgress;
    this.viewRoot = viewRoot;
  }

  /**
   * Left abstract, so how the model is kept and the views refreshed depends on the implementing
   * subclass; the annotation allows null to clear the model.
   */
  public abstract void setWantViewModel(@Nullable WantHackersViewModel wantViewModel);

  @Nullable
  public WantHackersViewModel getWantViewModel() {
    return mWantViewModel;
  }

  /**
   * As with LayoutInflater, attachToRoot true adds the inflated layout to root, while a null root
   * leaves it detached; for example inflate(inflater, parent, false) reaches inflateInternal with
   * the default component and parent false.
   */
  @NonNull
  public static ActivityWantHackersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWantHackersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id and returns the binding for it, so every
    // inflate path ends here or at the parentless call below.
    return ViewDataBinding.<ActivityWantHackersBinding>inflateInternal(inflater, R.layout.activity_want_hackers, root, attachToRoot, component);
  }

  /**
   * For callers with no parent view, such as an activity that passes the root view to
   * setContentView afterwards.
   */
  @NonNull
  public static ActivityWantHackersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWantHackersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false mean the returned binding's root view is not attached to any
    // hierarchy.
    return ViewDataBinding.<ActivityWantHackersBinding>inflateInternal(inflater, R.layout.activity_want_hackers, null, false, component);
  }

  /**
   * The view must be the root of a hierarchy inflated from activity_want_hackers, since binding
   * uses that layout id to build the right subclass.
   */
  @NonNull
  public static ActivityWantHackersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWantHackersBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with the component, view and layout id, then casts the
    // result to this type.
    return (ActivityWantHackersBinding)bind(component, view, R.layout.activity_want_hackers);
  }
}
