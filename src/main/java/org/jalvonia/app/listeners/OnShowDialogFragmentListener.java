package org.jalvonia.app.listeners;

import android.support.v4.app.DialogFragment;

/**
 * Lets a view that cannot reach a fragment manager hand a dialog to its host, which shows it.
 */
public interface OnShowDialogFragmentListener {
    void onShowDialogFragment(DialogFragment dialogFragment);
}
