/*
 * Adapts a View click to a shared Listener callback: each instance keeps a listener and an integer
 * source id, and onClick forwards both along with the clicked view.
 */
package com.jalnozo.app.wantto.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public interface Listener {
        public void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
}
