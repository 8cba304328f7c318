package androidx.databinding;

/*
 * Stand-in for androidx.databinding.ViewDataBinding of the data-binding runtime, which no registry serves.
 * The committed binding classes stand on it: it finds a layout's views by their tags and ids, watches the
 * LiveData that a binding reads with the binding's lifecycle owner, and runs the bindings again on the main
 * thread after one of them changes.
 */

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    /** The field id of a whole-value change (BR._all in every generated BR). */
    private static final int WHOLE_VALUE = 0;

    /** Each bound root view with its binding: a binding's views stop at the root of another. */
    private static final Map<View, ViewDataBinding> BOUND_ROOTS = new WeakHashMap<>();

    private final View mRoot;
    private final Watcher[] mWatchers;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mRebindPosted;
    private boolean mStartingWatch;
    private LifecycleOwner mLifecycleOwner;

    private final Runnable mRebind = () -> {
        synchronized (this) {
            mRebindPosted = false;
        }
        bindIfDirty();
    };

    private final LifecycleEventObserver mOnStart = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            bindIfDirty();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mWatchers = new Watcher[localFieldCount];
    }

    /** Layouts brought in with &lt;include&gt;; none of this app's layouts has one. */
    protected static class IncludedLayouts {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** The LiveData a binding reads is watched with this owner, and binding waits until it has started. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStart);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStart);
        }
        for (Watcher watcher : mWatchers) {
            if (watcher != null) {
                watcher.watchWith(lifecycleOwner);
            }
        }
    }

    protected void setRootTag(View view) {
        BOUND_ROOTS.put(view, this);
    }

    /** A change of a variable or field: the bindings run once on the main thread, when the owner is started. */
    protected void requestRebind() {
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mRebindPosted) {
                return;
            }
            mRebindPosted = true;
        }
        mMainHandler.post(mRebind);
    }

    private void bindIfDirty() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Watches liveData as the field localFieldId instead of what it watched before; true when that changed. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        Watcher old = mWatchers[localFieldId];
        if ((old == null ? null : old.liveData) == liveData) {
            return false;
        }
        if (old != null) {
            old.watchWith(null);
        }
        mWatchers[localFieldId] = liveData == null ? null : new Watcher(localFieldId, liveData);
        return true;
    }

    /** One LiveData field of the binding. */
    private class Watcher implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> liveData;

        Watcher(int localFieldId, LiveData<?> liveData) {
            this.localFieldId = localFieldId;
            this.liveData = liveData;
            watchWith(mLifecycleOwner);
        }

        void watchWith(LifecycleOwner owner) {
            liveData.removeObserver(this);
            if (owner != null) {
                // observe() hands the current value over at once, which is no change
                mStartingWatch = true;
                liveData.observe(owner, this);
                mStartingWatch = false;
            }
        }

        @Override
        public void onChanged(Object value) {
            if (!mStartingWatch && onFieldChange(localFieldId, liveData, WHOLE_VALUE)) {
                requestRebind();
            }
        }
    }

    /** Nothing here watches a binding's own variables, so a changed one has no one to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static String getFromArray(String[] arr, int index) {
        return arr == null || index < 0 || index >= arr.length ? null : arr[index];
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * A layout's views by slot: the root by its tag "layout/NAME_N", a view with expressions by its tag
     * "binding_N", any other by its id in viewsWithIds.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] views = new Object[numBindings];
        collect(root, true, views, viewsWithIds);
        return views;
    }

    private static void collect(View view, boolean isRoot, Object[] views, SparseIntArray viewsWithIds) {
        if (BOUND_ROOTS.containsKey(view)) {
            return;
        }
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        int slot = -1;
        if (tag.startsWith(isRoot ? "layout/" : "binding_")) {
            slot = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && views[slot] == null) {
            views[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), false, views, viewsWithIds);
            }
        }
    }
}
