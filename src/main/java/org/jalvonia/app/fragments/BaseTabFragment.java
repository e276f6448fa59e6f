/*
 * A base class for tab fragments. It inflates the subclass's layout, which holds a select-page
 * button and an optional unread-notification badge. It keeps the badge count current through a
 * content observer on the notification URI, registered in onCreate and removed in onDestroy. It
 * swaps child fragments into the subclass's container and reports each one to the analytics
 * tracker as a screen view. The tracker is only set in onActivityCreated, so the show methods must
 * run after that.
 */
package org.jalvonia.app.fragments;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.analytics.TrackerName;
import org.jalvonia.app.application.MBApplication;
import org.jalvonia.app.models.repositories.NotificationRepository;
import org.jalvonia.app.provider.contract.NotificationContract;
import org.jalvonia.app.utilities.Utils;

public abstract class BaseTabFragment extends PersistableStateFragment implements View.OnClickListener {
    private Button selectPageButton;
    private TextView notificationCountView;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with descendants set to true, so changes under any notification sub-URI are
        // delivered. It stays registered for the fragment's whole life, until onDestroy.
        getActivity().getContentResolver().registerContentObserver(NotificationContract.CONTENT_URI, true, notificationObserver);
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(notificationObserver);
        super.onDestroy();
    }

    // This observer listens for changes to the data in the provider.

    protected ContentObserver notificationObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            // The older callback forwards a null uri to the two-argument version, so whether that
            // path refreshes the badge depends on how getSecondPathSegment handles null.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The Handler is bound to the main looper, so this runs on the UI thread and may touch
            // the badge view.
            String segment = Utils.getSecondPathSegment(uri);
            if (segment != null && segment.equals("Notification")) {
                updateNotificationCount();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // The select-page button is used without a null check, so every subclass layout must
        // contain it. The count view is optional.
        selectPageButton = (Button) rootView.findViewById(R.id.btnSelectPage);
        notificationCountView = (TextView) rootView.findViewById(R.id.txtNotificationCount);

        selectPageButton.setOnClickListener(this);
        if (notificationCountView != null) {
            notificationCountView.setOnClickListener(this);
            updateNotificationCount();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MBApplication application = (MBApplication) getActivity().getApplication();
        // showFragment and showFragmentWithTag use this tracker without a null check.
        tracker = application.getTracker(TrackerName.APP_TRACKER);
    }

    protected final void setSelectPageText(int resId) {
        selectPageButton.setText(resId);
    }

    protected final void showFragment(Fragment fragment) {
        if (fragment != null) {
            // "&cd" is the Google Analytics screen-name field. It is set before sending so the hit
            // is recorded under the shown fragment's simple class name.
            tracker.set("&cd", fragment.getClass().getSimpleName());
            tracker.send(new HitBuilders.AppViewBuilder().build());

            Utils.hideKeyboard(getActivity());
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever currently sits in the subclass's container, and the commit is
            // applied asynchronously.
            fragmentTransaction.replace(getContainerId(), fragment).commit();
        }
    }

    protected final void showFragmentWithTag(Fragment fragment, String tag) {
        if (fragment != null) {
            tracker.set("&cd", fragment.getClass().getSimpleName());
            tracker.send(new HitBuilders.AppViewBuilder().build());

            Utils.hideKeyboard(getActivity());
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(getContainerId(), fragment, tag).commit();
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getContainerId();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNotificationCount:
                // Casts the host to MainActivity, so a tab hosted by any other activity would fail
                // here.
                MainActivity activity = (MainActivity) getActivity();
                activity.showNotificationsPage();
                break;
        }
    }

    final void updateNotificationCount() {
        if (notificationCountView != null) {
            // A count of zero or less hides the badge. The text is only written when the badge is
            // shown, so a hidden badge keeps its previous text.
            long notificationCount = NotificationRepository.countUnreadNotifications();
            notificationCountView.setVisibility(notificationCount > 0 ? View.VISIBLE : View.GONE);
            if (notificationCount > 0) {
                notificationCountView.setText(String.valueOf(notificationCount));
            }
        }
    }
}
