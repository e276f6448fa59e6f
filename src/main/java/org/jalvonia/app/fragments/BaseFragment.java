package org.jalvonia.app.fragments;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import org.jalvonia.app.R;

/**
 * Base for the pages shown inside the tabs. Subclasses register contentObserver for the URIs they
 * show and unregister it themselves; every change reaches onContentChanged.
 */
public abstract class BaseFragment extends Fragment {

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
            BaseFragment.this.onContentChanged(uri);
        }
    };

    protected void onContentChanged(Uri uri) {

    }

    /**
     * A blank row for the end of a list, so the last item can scroll clear of the floating
     * buttons. Callers add it with addFooterView(view, null, false), before setAdapter.
     */
    protected final View createFooterView(ListView listView) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.lv_footer_blank, listView, false);
    }
}
