package androidx.databinding;

import android.view.View;

/**
 * The app's mapper as the data-binding compiler generates it: it hands every layout on to the mapper of
 * the package that declares bindings, com.jalnozo.app.wantto.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private final DataBinderMapper wantto = new com.jalnozo.app.wantto.DataBinderMapperImpl();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return wantto.getDataBinder(bindingComponent, view, layoutId);
    }
}
