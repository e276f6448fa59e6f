package org.jalvonia.app.fragments;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

/**
 * Base for the app's dialogs. Subclasses register contentObserver for the URIs they list and
 * unregister it themselves; every change reaches onContentChanged.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * The handler is bound to the main looper, so onContentChanged always runs on the UI thread.
     */
    protected ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            // The older callback forwards a null uri, so onContentChanged overrides must accept
            // null.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            BaseDialogFragment.this.onContentChanged(uri);
        }
    };

    protected void onContentChanged(Uri uri) {

    }
}
