package androidx.databinding;

/*
 * Stand-in for androidx.databinding.DataBinderMapper of the data-binding runtime, which no registry serves:
 * the generated mappers turn a layout id and its root view into that layout's binding.
 */

import android.view.View;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
