/*
 * Events a host passes down to its fragments; onBack reports whether the back press was consumed.
 */
package com.jalnozo.app.hackersjob.renewal.Fragment;

public interface EventDownFragmentCallback {

    public void onLogIn();
    public void onLogOut();
    public boolean onBack();
}
