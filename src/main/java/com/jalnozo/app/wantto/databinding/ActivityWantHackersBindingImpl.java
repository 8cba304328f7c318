/*
 * Keeps the views of a contact form in step with a WantHackersViewModel and sends the form's
 * clicks back to that view model. Eleven LiveData properties of the view model are observed. Each
 * change to one of them, each swap of the view model and each full invalidation sets one bit in
 * mDirtyFlags. executeBindings later takes those bits, rereads only the matching properties and
 * updates only the matching views. Text and checked watchers from the view model are attached when
 * the view model is set, and six click listeners reach _internalCallbackOnClick by numeric id.
 * Reads and writes of mDirtyFlags are synchronized on the binding itself.
 */
package com.jalnozo.app.wantto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnozo.app.wantto.BR;
import com.jalnozo.app.wantto.R;
import com.jalnozo.app.wantto.repository.MEDIA_TYPE;
import com.jalnozo.app.wantto.viewmodels.WantHackersViewModel;

/**
 * Turns layout slots into typed view fields and dirty bits into view updates. The bits of
 * mDirtyFlags are laid out as follows: 0x1 through 0x400 are the eleven observed LiveData fields,
 * in local field id order 0 to 10. 0x800 is the view model variable. 0x1000 is a full rebind that
 * also repeats the one-off setup. 0x1fff is all thirteen bits together.
 */
public class ActivityWantHackersBindingImpl extends ActivityWantHackersBinding implements com.jalnozo.app.wantto.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expressions that still need fields are found by resource id and
        // placed in slots 20 to 30 of the bindings array. Slots 0 to 19 hold the views the layout
        // marks for binding, with slot 0 being the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_banner_txt, 20);
        sViewsWithIds.put(R.id.iv_banner_illust, 21);
        sViewsWithIds.put(R.id.layout_form, 22);
        sViewsWithIds.put(R.id.tv_email_at, 23);
        sViewsWithIds.put(R.id.tv_question, 24);
        sViewsWithIds.put(R.id.layout_msg, 25);
        sViewsWithIds.put(R.id.line_1, 26);
        sViewsWithIds.put(R.id.tv_max_size, 27);
        sViewsWithIds.put(R.id.line_2, 28);
        sViewsWithIds.put(R.id.tv_upload_info, 29);
        sViewsWithIds.put(R.id.line_3, 30);
    }
    /**
     * Click listeners for callback ids 1 to 6. Each one forwards to _internalCallbackOnClick with
     * its own id. executeBindings wires them as follows: 1 is ivBack, 2 tvEmailCategory, 3
     * tvQuestionCategory, 4 btnPicture, 5 btnVideo and 6 btnSend.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the inflated root and fills a 31-slot array, one slot per bound or
     * id-listed view. The private constructor then casts those slots into typed fields.
     */
    public ActivityWantHackersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityWantHackersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of local field ids whose LiveData observers the base class tracks,
        // matching cases 0 to 10 in onFieldChange. Each bindings index here has to be the slot
        // mapBindings used for that view, or a view is cast into the wrong field.
        super(bindingComponent, root, 11
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[25]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[30]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clearing the tags leaves each located view's tag free. btnPicture and btnVideo reuse
        // their tags later in executeBindings to carry a MEDIA_TYPE value.
        this.btnAgreeArrow.setTag(null);
        this.btnPicture.setTag(null);
        this.btnSend.setTag(null);
        this.btnVideo.setTag(null);
        this.cbAgree.setTag(null);
        this.ivBack.setTag(null);
        this.loader.setTag(null);
        this.rcUpload.setTag(null);
        this.tvAgreeInfo1.setTag(null);
        this.tvAgreeInfo2.setTag(null);
        this.tvContent.setTag(null);
        this.tvEmail.setTag(null);
        this.tvEmailAddress.setTag(null);
        this.tvEmailCategory.setTag(null);
        this.tvName.setTag(null);
        this.tvQuestionCategory.setTag(null);
        this.tvTel.setTag(null);
        this.tvUploadSize.setTag(null);
        this.viewFileSizeProgress.setTag(null);
        this.viewRoot.setTag(null);
        // Marks the root view so this binding can later be looked up from it.
        setRootTag(root);
        // listeners
        mCallback2 = new com.jalnozo.app.wantto.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.jalnozo.app.wantto.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.jalnozo.app.wantto.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.jalnozo.app.wantto.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.jalnozo.app.wantto.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.jalnozo.app.wantto.generated.callback.OnClickListener(this, 3);
        // mDirtyFlags starts as all ones from its field initializer, and this call overwrites it
        // with 0x1000. Every group in executeBindings tests 0x1000, so the first pass binds
        // everything.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing into them. 0x1000 alone is enough because every group
     * mask in executeBindings includes it. All properties are reread, and the click listeners,
     * media tags, agreement text and progress maximum are set again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        // Schedules the pass rather than running it now, so several invalidations before the next
        // frame lead to one executeBindings call.
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set. It returns false only after executeBindings has
     * taken and zeroed the flags and nothing new has arrived since.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.wantViewModel. Any other id leaves the binding untouched and returns false,
     * telling the caller the variable does not belong to this layout. A value of the wrong type
     * would fail at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.wantViewModel == variableId) {
            setWantViewModel((com.jalnozo.app.wantto.viewmodels.WantHackersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and sets bit 0x800, so the next pass rereads all eleven LiveData
     * properties and attaches the watchers again. It then notifies observers of this binding and
     * schedules a pass. Passing null is handled: the next pass unregisters every LiveData and
     * binds defaults such as GONE, false, 0 and null.
     */
    @Override
    public void setWantViewModel(@Nullable WantHackersViewModel WantViewModel) {
        this.mWantViewModel = WantViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.wantViewModel);
        super.requestRebind();
    }

    /**
     * Runs when an observed LiveData changes; the local field id chooses the handler. This
     * numbering must match the ids given to updateLiveDataRegistration in executeBindings, for
     * example 0 for fileSize and 10 for isEnableEmailCategory. Returning true asks the base class
     * for a rebind, and ids outside 0 to 10 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWantViewModelFileSize((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeWantViewModelPrivateInfoMsg((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeWantViewModelMediaType((androidx.lifecycle.LiveData<com.jalnozo.app.wantto.repository.MEDIA_TYPE>) object, fieldId);
            case 3 :
                return onChangeWantViewModelQuestionCategory((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeWantViewModelEmailCategory((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeWantViewModelUploadItems((androidx.lifecycle.LiveData<java.util.ArrayList<com.jalnozo.app.wantto.model.UploadFile>>) object, fieldId);
            case 6 :
                return onChangeWantViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeWantViewModelAddress((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeWantViewModelIsTel((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeWantViewModelTel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeWantViewModelIsEnableEmailCategory((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets its single bit only for a BR._all notification, the field id under
     * which a whole-value LiveData change arrives, and returns false for any other id. For
     * example, a new file size sets 0x1, so the next pass updates only tvUploadSize and
     * viewFileSizeProgress.
     */
    private boolean onChangeWantViewModelFileSize(androidx.lifecycle.LiveData<java.lang.Integer> WantViewModelFileSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives whether tvAgreeInfo1 is shown.
     */
    private boolean onChangeWantViewModelPrivateInfoMsg(androidx.lifecycle.LiveData<java.lang.Boolean> WantViewModelPrivateInfoMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives the selected state of btnPicture and btnVideo.
     */
    private boolean onChangeWantViewModelMediaType(androidx.lifecycle.LiveData<com.jalnozo.app.wantto.repository.MEDIA_TYPE> WantViewModelMediaType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes the question category label.
     */
    private boolean onChangeWantViewModelQuestionCategory(androidx.lifecycle.LiveData<java.lang.Integer> WantViewModelQuestionCategory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 refreshes the email category label.
     */
    private boolean onChangeWantViewModelEmailCategory(androidx.lifecycle.LiveData<java.lang.Integer> WantViewModelEmailCategory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 passes the upload list to rcUpload again.
     */
    private boolean onChangeWantViewModelUploadItems(androidx.lifecycle.LiveData<java.util.ArrayList<com.jalnozo.app.wantto.model.UploadFile>> WantViewModelUploadItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives the loader's visibility.
     */
    private boolean onChangeWantViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> WantViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 refreshes the text of tvEmailAddress.
     */
    private boolean onChangeWantViewModelAddress(androidx.lifecycle.LiveData<java.lang.String> WantViewModelAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 drives whether tvTel is shown.
     */
    private boolean onChangeWantViewModelIsTel(androidx.lifecycle.LiveData<java.lang.Boolean> WantViewModelIsTel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 refreshes the text of tvTel.
     */
    private boolean onChangeWantViewModelTel(androidx.lifecycle.LiveData<java.lang.String> WantViewModelTel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 drives whether tvEmailAddress is enabled.
     */
    private boolean onChangeWantViewModelIsEnableEmailCategory(androidx.lifecycle.LiveData<java.lang.Boolean> WantViewModelIsEnableEmailCategory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First it reads, for each dirty group, the LiveData and its current
     * value from the view model into locals. Then it writes those locals into the views. Each
     * group mask is that group's own bit plus 0x1800. A view model swap or full invalidation
     * therefore refreshes every group, while a single LiveData change touches only its own views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under one lock. A change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These starting values are what the views receive when the view model, a LiveData or its
        // value is null.
        androidx.lifecycle.LiveData<java.lang.Integer> wantViewModelFileSize = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> wantViewModelPrivateInfoMsg = null;
        int wantViewModelFileSizeGet = 0;
        float wantViewModelCurrentTotalSize = 0.0f;
        androidx.lifecycle.LiveData<com.jalnozo.app.wantto.repository.MEDIA_TYPE> wantViewModelMediaType = null;
        com.jalnozo.app.wantto.repository.MEDIA_TYPE wantViewModelMediaTypeGet = null;
        androidx.lifecycle.LiveData<java.lang.Integer> wantViewModelQuestionCategory = null;
        boolean wantViewModelMediaTypeVIDEOTYPE = false;
        androidx.lifecycle.LiveData<java.lang.Integer> wantViewModelEmailCategory = null;
        // Reads the view model field once, so the whole pass uses one object even if
        // setWantViewModel runs meanwhile.
        com.jalnozo.app.wantto.viewmodels.WantHackersViewModel wantViewModel = mWantViewModel;
        boolean wantViewModelPrivateInfoMsgGet = false;
        boolean wantViewModelMediaTypeCAMERATYPE = false;
        androidx.lifecycle.LiveData<java.util.ArrayList<com.jalnozo.app.wantto.model.UploadFile>> wantViewModelUploadItems = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> wantViewModelLoading = null;
        android.text.Spanned tvUploadSizeFormatFileSize = null;
        java.util.ArrayList<com.jalnozo.app.wantto.model.UploadFile> wantViewModelUploadItemsGet = null;
        boolean wantViewModelLoadingGet = false;
        int wantViewModelLoadingGetVISIBLEVIEWGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> wantViewModelAddress = null;
        java.lang.String wantViewModelAddressGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> wantViewModelIsTel = null;
        boolean wantViewModelIsTelGet = false;
        int wantViewModelQuestionCategoryGet = 0;
        java.lang.String wantViewModelQuestionCategoryText = null;
        androidx.lifecycle.LiveData<java.lang.String> wantViewModelTel = null;
        java.lang.String wantViewModelTelGet = null;
        int wantViewModelEmailCategoryGet = 0;
        java.lang.String wantViewModelEmailCategoryText = null;
        com.jalnozo.app.wantto.base.TextWatcherAdapter wantViewModelMsgWatcher = null;
        int wantViewModelIsTelGetVISIBLEVIEWGONE = 0;
        com.jalnozo.app.wantto.base.CheckedWatcher wantViewModelPrivateInfoMsgWatcher = null;
        int wantViewModelPrivateInfoMsgGetVISIBLEVIEWGONE = 0;
        com.jalnozo.app.wantto.base.TextWatcherAdapter wantViewModelEmailWatcher = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> wantViewModelIsEnableEmailCategory = null;
        boolean wantViewModelIsEnableEmailCategoryGet = false;
        com.jalnozo.app.wantto.base.CheckedWatcher wantViewModelPrivateInfoWatcher = null;
        com.jalnozo.app.wantto.base.TextWatcherAdapter wantViewModelTelWatcher = null;
        com.jalnozo.app.wantto.base.TextWatcherAdapter wantViewModelNameWatcher = null;
        com.jalnozo.app.wantto.base.TextWatcherAdapter wantViewModelAddressWatcher = null;

        // 0x1fff covers all thirteen request bits. When none is set, the reading phase is skipped
        // and every check in the writing phase below also fails.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Watchers are fetched only when the view model changes or everything is invalidated.
            // With a null view model they all stay null, and null is what gets attached to the
            // views.
            if ((dirtyFlags & 0x1800L) != 0) {

                    if (wantViewModel != null) {
                        // read wantViewModel watchers
                        wantViewModelPrivateInfoMsgWatcher = wantViewModel.getPrivateInfoMsgWatcher();
                        wantViewModelTelWatcher = wantViewModel.getTelWatcher();
                        wantViewModelMsgWatcher = wantViewModel.getMsgWatcher();
                        wantViewModelAddressWatcher = wantViewModel.getAddressWatcher();
                        wantViewModelPrivateInfoWatcher = wantViewModel.getPrivateInfoWatcher();
                        wantViewModelEmailWatcher = wantViewModel.getEmailWatcher();
                        wantViewModelNameWatcher = wantViewModel.getNameWatcher();
                    }
            }
            // Registering under id 0 makes this binding observe the current fileSize LiveData and
            // stop observing any earlier one or, when null, observe nothing. Later changes come
            // back through onFieldChange case 0.
            if ((dirtyFlags & 0x1801L) != 0) {
                    if (wantViewModel != null) {
                        // read wantViewModel.fileSize
                        wantViewModelFileSize = wantViewModel.getFileSize();
                    }
                    updateLiveDataRegistration(0, wantViewModelFileSize);


                    if (wantViewModelFileSize != null) {
                        // read wantViewModel.fileSize.getValue()
                        wantViewModelFileSizeGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelFileSize.getValue());
                    }
                    // currentTotalSize turns the raw size into the float that format_file_size
                    // prints. With a null view model the float stays 0.0f, and the text is still
                    // formatted and parsed as HTML.
                    if (wantViewModel != null) {
                        // read wantViewModel.currentTotalSize(wantViewModel.fileSize.getValue())
                        wantViewModelCurrentTotalSize = wantViewModel.currentTotalSize(wantViewModelFileSizeGet);
                    }

                    // read com.jalnozo.app.wantto.R.string.format_file_size
                    tvUploadSizeFormatFileSize = android.text.Html.fromHtml(tvUploadSize.getResources().getString(R.string.format_file_size, wantViewModelCurrentTotalSize));
            }
            // safeUnbox turns a null Boolean into false, so a missing LiveData or value hides
            // tvAgreeInfo1.
            if ((dirtyFlags & 0x1802L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.privateInfoMsg
                        wantViewModelPrivateInfoMsg = wantViewModel.getPrivateInfoMsg();
                    }
                    updateLiveDataRegistration(1, wantViewModelPrivateInfoMsg);


                    if (wantViewModelPrivateInfoMsg != null) {
                        // read wantViewModel.privateInfoMsg.getValue()
                        wantViewModelPrivateInfoMsgGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelPrivateInfoMsg.getValue());
                    }
                if((dirtyFlags & 0x1802L) != 0) {
                        if(wantViewModelPrivateInfoMsgGet) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                }

                    // read wantViewModel.privateInfoMsg.getValue() ? View.VISIBLE : View.GONE
                    wantViewModelPrivateInfoMsgGetVISIBLEVIEWGONE = ((wantViewModelPrivateInfoMsgGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The enum values are compared by identity. A null media type makes both results
            // false, so neither button shows as selected. For example, VIDEO_TYPE gives false for
            // the picture button and true for the video button.
            if ((dirtyFlags & 0x1804L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.mediaType
                        wantViewModelMediaType = wantViewModel.getMediaType();
                    }
                    updateLiveDataRegistration(2, wantViewModelMediaType);


                    if (wantViewModelMediaType != null) {
                        // read wantViewModel.mediaType.getValue()
                        wantViewModelMediaTypeGet = wantViewModelMediaType.getValue();
                    }


                    // read wantViewModel.mediaType.getValue() == com.jalnozo.app.wantto.repository.MEDIA_TYPE.VIDEO_TYPE
                    wantViewModelMediaTypeVIDEOTYPE = (wantViewModelMediaTypeGet) == (com.jalnozo.app.wantto.repository.MEDIA_TYPE.VIDEO_TYPE);
                    // read wantViewModel.mediaType.getValue() == com.jalnozo.app.wantto.repository.MEDIA_TYPE.CAMERA_TYPE
                    wantViewModelMediaTypeCAMERATYPE = (wantViewModelMediaTypeGet) == (com.jalnozo.app.wantto.repository.MEDIA_TYPE.CAMERA_TYPE);
            }
            // The stored integer indexes R.array.category_array. A null value unboxes to 0 and so
            // shows the first entry. getFromArray returns null for an index outside the array,
            // which leaves the label empty.
            if ((dirtyFlags & 0x1808L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.questionCategory
                        wantViewModelQuestionCategory = wantViewModel.getQuestionCategory();
                    }
                    updateLiveDataRegistration(3, wantViewModelQuestionCategory);


                    if (wantViewModelQuestionCategory != null) {
                        // read wantViewModel.questionCategory.getValue()
                        wantViewModelQuestionCategoryGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelQuestionCategory.getValue());
                    }


                    // read getFromArray(tvQuestionCategory.getResources().getStringArray(R.array.category_array), wantViewModel.questionCategory.getValue())
                    wantViewModelQuestionCategoryText = getFromArray(tvQuestionCategory.getResources().getStringArray(R.array.category_array), wantViewModelQuestionCategoryGet);
            }
            // Same lookup as the question category, but against R.array.email_array and shown in
            // tvEmailCategory.
            if ((dirtyFlags & 0x1810L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.emailCategory
                        wantViewModelEmailCategory = wantViewModel.getEmailCategory();
                    }
                    updateLiveDataRegistration(4, wantViewModelEmailCategory);


                    if (wantViewModelEmailCategory != null) {
                        // read wantViewModel.emailCategory.getValue()
                        wantViewModelEmailCategoryGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelEmailCategory.getValue());
                    }


                    // read getFromArray(tvEmailCategory.getResources().getStringArray(R.array.email_array), wantViewModel.emailCategory.getValue())
                    wantViewModelEmailCategoryText = getFromArray(tvEmailCategory.getResources().getStringArray(R.array.email_array), wantViewModelEmailCategoryGet);
            }
            // The list reference, possibly null, is kept as is and handed to the RecyclerView
            // helper in the writing phase.
            if ((dirtyFlags & 0x1820L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.uploadItems
                        wantViewModelUploadItems = wantViewModel.getUploadItems();
                    }
                    updateLiveDataRegistration(5, wantViewModelUploadItems);


                    if (wantViewModelUploadItems != null) {
                        // read wantViewModel.uploadItems.getValue()
                        wantViewModelUploadItemsGet = wantViewModelUploadItems.getValue();
                    }
            }
            // true shows the loader. false or null hides it with GONE, so it takes no layout
            // space.
            if ((dirtyFlags & 0x1840L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.loading
                        wantViewModelLoading = wantViewModel.getLoading();
                    }
                    updateLiveDataRegistration(6, wantViewModelLoading);


                    if (wantViewModelLoading != null) {
                        // read wantViewModel.loading.getValue()
                        wantViewModelLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelLoading.getValue());
                    }
                if((dirtyFlags & 0x1840L) != 0) {
                        if(wantViewModelLoadingGet) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                }

                    // read wantViewModel.loading.getValue() ? View.VISIBLE : View.GONE
                    wantViewModelLoadingGetVISIBLEVIEWGONE = ((wantViewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The address string is kept as is, including null, for tvEmailAddress.
            if ((dirtyFlags & 0x1880L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.address
                        wantViewModelAddress = wantViewModel.getAddress();
                    }
                    updateLiveDataRegistration(7, wantViewModelAddress);


                    if (wantViewModelAddress != null) {
                        // read wantViewModel.address.getValue()
                        wantViewModelAddressGet = wantViewModelAddress.getValue();
                    }
            }
            // true shows tvTel. false or null hides it with GONE.
            if ((dirtyFlags & 0x1900L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.isTel
                        wantViewModelIsTel = wantViewModel.isTel();
                    }
                    updateLiveDataRegistration(8, wantViewModelIsTel);


                    if (wantViewModelIsTel != null) {
                        // read wantViewModel.isTel.getValue()
                        wantViewModelIsTelGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelIsTel.getValue());
                    }
                if((dirtyFlags & 0x1900L) != 0) {
                        if(wantViewModelIsTelGet) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                }

                    // read wantViewModel.isTel.getValue() ? View.VISIBLE : View.GONE
                    wantViewModelIsTelGetVISIBLEVIEWGONE = ((wantViewModelIsTelGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The telephone string is kept as is, including null, for tvTel.
            if ((dirtyFlags & 0x1a00L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.tel
                        wantViewModelTel = wantViewModel.getTel();
                    }
                    updateLiveDataRegistration(9, wantViewModelTel);


                    if (wantViewModelTel != null) {
                        // read wantViewModel.tel.getValue()
                        wantViewModelTelGet = wantViewModelTel.getValue();
                    }
            }
            // A null LiveData or value unboxes to false, which disables tvEmailAddress.
            if ((dirtyFlags & 0x1c00L) != 0) {


                    if (wantViewModel != null) {
                        // read wantViewModel.isEnableEmailCategory
                        wantViewModelIsEnableEmailCategory = wantViewModel.isEnableEmailCategory();
                    }
                    updateLiveDataRegistration(10, wantViewModelIsEnableEmailCategory);


                    if (wantViewModelIsEnableEmailCategory != null) {
                        // read wantViewModel.isEnableEmailCategory.getValue()
                        wantViewModelIsEnableEmailCategoryGet = androidx.databinding.ViewDataBinding.safeUnbox(wantViewModelIsEnableEmailCategory.getValue());
                    }
            }
        }
        // Connects each form field to the view model watcher for it: message, email, address, name
        // and telephone text, plus the two checked states. setOnCheckedChangeListener replaces the
        // button's listener, while addTextChangedListener registers a watcher alongside any
        // already on the field.
        if ((dirtyFlags & 0x1800L) != 0) {

            this.btnAgreeArrow.setOnCheckedChangeListener(wantViewModelPrivateInfoMsgWatcher);
            this.cbAgree.setOnCheckedChangeListener(wantViewModelPrivateInfoWatcher);
            this.tvContent.addTextChangedListener(wantViewModelMsgWatcher);
            this.tvEmail.addTextChangedListener(wantViewModelEmailWatcher);
            this.tvEmailAddress.addTextChangedListener(wantViewModelAddressWatcher);
            this.tvName.addTextChangedListener(wantViewModelNameWatcher);
            this.tvTel.addTextChangedListener(wantViewModelTelWatcher);
        }
        // One-off setup under the full-rebind bit: click listeners, MEDIA_TYPE tags on the two
        // media buttons, the HTML agreement text and the progress maximum. The tags sit on the
        // same View objects that callbacks 4 and 5 pass to tabSelectEvent.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.btnPicture.setOnClickListener(mCallback4);
            this.btnPicture.setTag(MEDIA_TYPE.CAMERA_TYPE);
            this.btnSend.setOnClickListener(mCallback6);
            this.btnVideo.setOnClickListener(mCallback5);
            this.btnVideo.setTag(MEDIA_TYPE.VIDEO_TYPE);
            this.ivBack.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgreeInfo2, android.text.Html.fromHtml(this.tvAgreeInfo2.getResources().getString(R.string.tv_agree_info_2)));
            this.tvEmailCategory.setOnClickListener(mCallback2);
            this.tvQuestionCategory.setOnClickListener(mCallback3);
            // 50 MB
            this.viewFileSizeProgress.setMax(52428800);
        }
        // Uses the two comparisons from the media type group, so at most one of the two buttons is
        // selected, and none when the type is null.
        if ((dirtyFlags & 0x1804L) != 0) {

            com.jalnozo.app.wantto.utils.BindingAdpaterUtil.bindIsSelected(this.btnPicture, wantViewModelMediaTypeCAMERATYPE);
            com.jalnozo.app.wantto.utils.BindingAdpaterUtil.bindIsSelected(this.btnVideo, wantViewModelMediaTypeVIDEOTYPE);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            this.loader.setVisibility(wantViewModelLoadingGetVISIBLEVIEWGONE);
        }
        // Hands the current upload list, or null, to the RecyclerView helper whenever the list
        // LiveData or the view model changes.
        if ((dirtyFlags & 0x1820L) != 0) {

            com.jalnozo.app.wantto.utils.BindingAdpaterUtil.setRecyclerViewProperties(this.rcUpload, wantViewModelUploadItemsGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            this.tvAgreeInfo1.setVisibility(wantViewModelPrivateInfoMsgGetVISIBLEVIEWGONE);
        }
        // Enabling tvEmailAddress depends only on isEnableEmailCategory. Its text is set
        // separately under bit 0x80 just below.
        if ((dirtyFlags & 0x1c00L) != 0) {

            this.tvEmailAddress.setEnabled(wantViewModelIsEnableEmailCategoryGet);
        }
        // TextViewBindingAdapter.setText leaves the view untouched when the new text equals what
        // the view already shows.
        if ((dirtyFlags & 0x1880L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmailAddress, wantViewModelAddressGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmailCategory, wantViewModelEmailCategoryText);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestionCategory, wantViewModelQuestionCategoryText);
        }
        // tvTel takes its text from bit 0x200 and its visibility from bit 0x100, so either can
        // change without the other.
        if ((dirtyFlags & 0x1a00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTel, wantViewModelTelGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.tvTel.setVisibility(wantViewModelIsTelGetVISIBLEVIEWGONE);
        }
        // The label and the bar both come from the one fileSize value read above, so they always
        // show the same reading.
        if ((dirtyFlags & 0x1801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUploadSize, tvUploadSizeFormatFileSize);
            this.viewFileSizeProgress.setProgress(wantViewModelFileSizeGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // wantViewModel
        com.jalnozo.app.wantto.viewmodels.WantHackersViewModel wantViewModel = mWantViewModel;

        // Every case below checks the local copy of the view model for null and does nothing when
        // it is absent.
        switch(sourceId) {
            // Back icon: asks the view model to close.
            case 1: {
                // wantViewModel != null
                boolean wantViewModelNotNull = (wantViewModel != null);
                if (wantViewModelNotNull) {

                    wantViewModel.closeEvent();
                }
                break;
            }
            // Passes the stored email category index to emailCategoryEvent. The value is unboxed
            // directly, so it must be non-null at click time. Nothing happens when the LiveData
            // itself is null.
            case 2: {
                // wantViewModel != null
                boolean wantViewModelNotNull = (wantViewModel != null);
                if (wantViewModelNotNull) {

                    // wantViewModel.emailCategory
                    androidx.lifecycle.LiveData<java.lang.Integer> wantViewModelEmailCategory = wantViewModel.getEmailCategory();

                    // wantViewModel.emailCategory != null
                    if (wantViewModelEmailCategory != null) {

                        // wantViewModel.emailCategory.getValue()
                        int wantViewModelEmailCategoryGet = wantViewModelEmailCategory.getValue();

                        wantViewModel.emailCategoryEvent(wantViewModelEmailCategoryGet);
                    }
                }
                break;
            }
            // Same as case 2, but reads questionCategory and calls questionCategoryEvent.
            case 3: {
                // wantViewModel != null
                boolean wantViewModelNotNull = (wantViewModel != null);
                if (wantViewModelNotNull) {

                    // wantViewModel.questionCategory
                    androidx.lifecycle.LiveData<java.lang.Integer> wantViewModelQuestionCategory = wantViewModel.getQuestionCategory();

                    // wantViewModel.questionCategory != null
                    if (wantViewModelQuestionCategory != null) {

                        // wantViewModel.questionCategory.getValue()
                        int wantViewModelQuestionCategoryGet = wantViewModelQuestionCategory.getValue();

                        wantViewModel.questionCategoryEvent(wantViewModelQuestionCategoryGet);
                    }
                }
                break;
            }
            // Cases 4 and 5 both call tabSelectEvent with the clicked view. The picture and video
            // buttons are told apart only through that view, for example by the MEDIA_TYPE tag set
            // on it in executeBindings.
            case 4: {
                // wantViewModel != null
                boolean wantViewModelNotNull = (wantViewModel != null);
                if (wantViewModelNotNull) {

                    wantViewModel.tabSelectEvent(callbackArg_0);
                }
                break;
            }
            case 5: {
                // wantViewModel != null
                boolean wantViewModelNotNull = (wantViewModel != null);
                if (wantViewModelNotNull) {

                    wantViewModel.tabSelectEvent(callbackArg_0);
                }
                break;
            }
            // Send button: forwards straight to sendWantHackersEvent with no arguments. Any field
            // values must come from the view model's own state.
            case 6: {
                // wantViewModel != null
                boolean wantViewModelNotNull = (wantViewModel != null);
                if (wantViewModelNotNull) {

                    wantViewModel.sendWantHackersEvent();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
