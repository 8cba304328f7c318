/*
 * Binds an UploadFile's compression state and progress to the item_upload views. setItem stores
 * the item, sets its dirty bit and requests a rebind. executeBindings then reads the item's
 * progress and compress-state LiveData, registers them as observed fields 0 and 1, and derives the
 * view visibilities from the state. When either LiveData changes, onFieldChange sets that field's
 * dirty bit, so the next pass recomputes only the views that depend on it. Dirty flags are copied
 * and cleared under the instance lock, so a change that arrives during a pass is kept for the
 * following pass.
 */
package com.jalnozo.app.wantto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.jalnozo.app.wantto.BR;
import com.jalnozo.app.wantto.model.AdapterRepository;
import com.jalnozo.app.wantto.model.UploadFile;
import com.jalnozo.app.wantto.repository.FILE_COMPRESS_STATE;
import com.jalnozo.app.wantto.repository.MEDIA_TYPE;

public class ItemUploadBindingImpl extends ItemUploadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, all six slots are resolved from the layout's binding tags: slot 0 is
        // the root and slots 1 to 5 are the other views.
        sViewsWithIds = null;
    }

    public ItemUploadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 here is the count of observed fields: index 0 for item.progress and index 1 for
        // item.compressState.
        super(bindingComponent, root, 2
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ContentLoadingProgressBar) bindings[4]
            );
        // Clears the binding tags that were used to locate these views.
        this.ivAdd.setTag(null);
        this.ivCompressBg.setTag(null);
        this.ivDelete.setTag(null);
        this.ivThumNail.setTag(null);
        this.layoutRoot.setTag(null);
        this.viewCompressProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit. Every mask tested in executeBindings includes
                // it, so the first pass refreshes all views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR id. An unknown id returns false so that callers can tell the
        // variable does not belong to this layout.
        if (BR.adapterRepository == variableId) {
            setAdapterRepository((AdapterRepository) variable);
        }
        else if (BR.item == variableId) {
            setItem((UploadFile) variable);
        }
        else if (BR.mediaType == variableId) {
            setMediaType((MEDIA_TYPE) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapterRepository(@Nullable AdapterRepository adapterRepository) {
        // Only stores the value. No dirty bit or rebind follows, and no view update in
        // executeBindings reads it.
        this.mAdapterRepository = adapterRepository;
    }
    public void setItem(@Nullable UploadFile item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x8 falls inside both the progress mask 0x29 and the state mask 0x2a, so a new
            // item refreshes the progress bar and every visibility.
            mDirtyFlags |= 0x8L;
        }
        // Observers of BR.item are told first, then super.requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setMediaType(@Nullable MEDIA_TYPE mediaType) {
        this.mMediaType = mediaType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index passed to updateLiveDataRegistration in executeBindings.
        // Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemProgress((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeItemCompressState((LiveData<FILE_COMPRESS_STATE>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemProgress(LiveData<Integer> itemProgress, int fieldId) {
        // Returning true asks ViewDataBinding for a rebind. Bit 0x1 limits that pass to the
        // progress branch.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemCompressState(LiveData<FILE_COMPRESS_STATE> itemCompressState, int fieldId) {
        // Bit 0x2 selects the state branch, which recomputes all five visibilities.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means bits set by a concurrent change land
            // in mDirtyFlags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Integer> itemProgress = null;
        LiveData<FILE_COMPRESS_STATE> itemCompressState = null;
        UploadFile item = mItem;
        int itemProgressValue = 0;
        FILE_COMPRESS_STATE itemCompressStateGetValue = null;
        boolean compressComplete = false;
        boolean compressNotIdle = false;
        boolean compressRunning = false;
        boolean compressIdle = false;
        boolean showAdd = false;
        int ivThumNailVisibility = 0;
        int ivDeleteVisibility = 0;
        int compressProgressVisibility = 0;
        int ivAddVisibility = 0;

        // 0x2b is the union of the progress mask 0x29 and the state mask 0x2a.
        if ((dirtyFlags & 0x2bL) != 0) {
                if ((dirtyFlags & 0x29L) != 0) {
                    if (item != null) {
                        // A null item leaves itemProgress null. The registration below then
                        // observes nothing, and safeUnbox turns the missing value into 0.
                        itemProgress = item.getProgress();
                    }
                    // Re-registering slot 0 on every pass lets a new item's LiveData replace the
                    // old observation.
                    updateLiveDataRegistration(0, itemProgress);
                    itemProgressValue = ViewDataBinding.safeUnbox(itemProgress != null ? itemProgress.getValue() : null);
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (item != null) {
                        itemCompressState = item.getCompressState();
                    }
                    // Slot 1 is re-registered the same way, so a change to the compress state
                    // comes back through onChangeItemCompressState.
                    updateLiveDataRegistration(1, itemCompressState);

                    if (itemCompressState != null) {
                        itemCompressStateGetValue = itemCompressState.getValue();
                    }

                    // A null state, for example from a null item, makes compressNotIdle true and
                    // the other three checks false. The result is that only ivDelete is shown.
                    compressComplete = itemCompressStateGetValue == FILE_COMPRESS_STATE.COMPLETE;
                    compressNotIdle = itemCompressStateGetValue != FILE_COMPRESS_STATE.IDLE;
                    compressRunning = itemCompressStateGetValue == FILE_COMPRESS_STATE.COMPRESS;
                    compressIdle = itemCompressStateGetValue == FILE_COMPRESS_STATE.IDLE;

                    dirtyFlags |= compressComplete ? 0x8000L : 0x4000L;
                    dirtyFlags |= compressNotIdle ? 0x800L : 0x400L;
                    dirtyFlags |= compressRunning ? 0x200L : 0x100L;
                    // 0x40 marks the "not idle" branch, where the FAIL state is checked below
                    if (compressIdle) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }

                    // For COMPLETE, the thumbnail and delete icon become visible, and the progress
                    // bar and its background are hidden.
                    ivThumNailVisibility = compressComplete ? View.VISIBLE : View.GONE;
                    ivDeleteVisibility = compressNotIdle ? View.VISIBLE : View.GONE;
                    // The progress bar and ivCompressBg show only for COMPRESS.
                    compressProgressVisibility = compressRunning ? View.VISIBLE : View.GONE;
                }
        }

        // 0x40 is set only by the state branch, and only when the state is not IDLE. For FAIL,
        // showAdd becomes true, delete stays visible, and the thumbnail and progress are hidden.
        if ((dirtyFlags & 0x40L) != 0) {
            showAdd = itemCompressStateGetValue == FILE_COMPRESS_STATE.FAIL;
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // IDLE skips the FAIL check and forces showAdd, so an idle item shows only ivAdd among
            // these five views.
            if (compressIdle) {
                showAdd = true;
            }
            dirtyFlags |= showAdd ? 0x2000L : 0x1000L;
            ivAddVisibility = showAdd ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x2aL) != 0) {
            // This branch runs only when the state or item changed or everything was invalidated.
            // A progress-only change skips it because bit 0x1 is outside 0x2a.
            this.ivAdd.setVisibility(ivAddVisibility);
            // ivCompressBg and viewCompressProgress use the same visibility value, so the
            // background appears exactly when the bar does.
            this.ivCompressBg.setVisibility(compressProgressVisibility);
            this.ivDelete.setVisibility(ivDeleteVisibility);
            this.ivThumNail.setVisibility(ivThumNailVisibility);
            this.viewCompressProgress.setVisibility(compressProgressVisibility);
        }
        // Bit 0x2 is outside 0x29, so a state-only change leaves the progress value as it was.
        if ((dirtyFlags & 0x29L) != 0) {
            this.viewCompressProgress.setProgress(itemProgressValue);
        }
    }
    // dirty flag: 0x1 item.progress, 0x2 item.compressState, 0x8 item, 0x20 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
