/*
 * Gives typed access to the single RadioGroup in the dialog_want_hackers_bottom_sheet layout.
 * Instances come from the inflate overloads, which go through ViewDataBinding.inflateInternal with
 * that layout id, or from bind on a view already inflated from it. The concrete subclass supplies
 * the RadioGroup to the protected constructor. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the overloads that take one.
 */
package com.jalnozo.app.wantto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.wantto.R;

public abstract class DialogWantHackersBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgItems;

  /**
   * Stores the RadioGroup that the subclass located. _localFieldCount tells ViewDataBinding how
   * many observed fields exist, which is 0 in the implementation.
   */
  protected DialogWantHackersBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup rgItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgItems = rgItems;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view.
   */
  @NonNull
  public static DialogWantHackersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWantHackersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogWantHackersBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_want_hackers_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWantHackersBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so no layout parameters come from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWantHackersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogWantHackersBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_want_hackers_bottom_sheet, null, false, component);
  }

  /**
   * The view must come from dialog_want_hackers_bottom_sheet for the cast in the deprecated
   * overload to hold.
   */
  public static DialogWantHackersBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWantHackersBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogWantHackersBottomSheetBinding)bind(component, view, R.layout.dialog_want_hackers_bottom_sheet);
  }
}
