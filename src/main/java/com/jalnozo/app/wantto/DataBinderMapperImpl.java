/*
 * Turns a layout resource id into the binding class built for it. The static block maps each of
 * four R.layout ids to a small local number 1–4, and getDataBinder switches on that number. It
 * builds a binding only after checking that the root view's tag is exactly the string the layout's
 * root should carry. A layout that is not in the table gets null.
 */
package com.jalnozo.app.wantto;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.wantto.databinding.ActivityWantHackersBindingImpl;
import com.jalnozo.app.wantto.databinding.DialogUploadBottomSheetBindingImpl;
import com.jalnozo.app.wantto.databinding.DialogWantHackersBottomSheetBindingImpl;
import com.jalnozo.app.wantto.databinding.ItemUploadBindingImpl;

/**
 * This package's mapper as the data-binding compiler generates it: a layout id and the tag of its root
 * view give the layout's binding. Layout ids are not constants here, so they are looked up, not switched on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYWANTHACKERS = 1;

  private static final int LAYOUT_DIALOGUPLOADBOTTOMSHEET = 2;

  private static final int LAYOUT_DIALOGWANTHACKERSBOTTOMSHEET = 3;

  private static final int LAYOUT_ITEMUPLOAD = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local numbers start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_want_hackers, LAYOUT_ACTIVITYWANTHACKERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_upload_bottom_sheet, LAYOUT_DIALOGUPLOADBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_want_hackers_bottom_sheet, LAYOUT_DIALOGWANTHACKERSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upload, LAYOUT_ITEMUPLOAD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the table maps to 0 and falls through to the null return.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        // A root with no tag did not come from this layout, so the code stops here rather than
        // guessing a binding.
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYWANTHACKERS: {
          // The tag must match exactly; any other tag on this layout's root throws below instead
          // of building a binding against the wrong view tree.
          if ("layout/activity_want_hackers_0".equals(tag)) {
            return new ActivityWantHackersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_want_hackers is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGUPLOADBOTTOMSHEET: {
          if ("layout/dialog_upload_bottom_sheet_0".equals(tag)) {
            return new DialogUploadBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upload_bottom_sheet is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGWANTHACKERSBOTTOMSHEET: {
          if ("layout/dialog_want_hackers_bottom_sheet_0".equals(tag)) {
            return new DialogWantHackersBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_want_hackers_bottom_sheet is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMUPLOAD: {
          if ("layout/item_upload_0".equals(tag)) {
            return new ItemUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_upload is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout belongs to none of this package's four bindings.
    return null;
  }
}
