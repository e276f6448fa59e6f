/*
 * Shows the stored notifications as a scrolling list grouped by day, with a date header row before
 * each day's entries. The content observer registered in onCreate and the first onActivityCreated
 * both run updateDisplay, which reads every notification from the repository, rebuilds the shared
 * items list of header strings and Notification objects, and tells the adapter to redraw.
 * Pull-to-refresh asks the sync layer for new notifications; the fetching flag blocks repeat
 * requests until the finished event clears it and stops the spinner.
 */
package org.jalvonia.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Notification;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.NotificationRepository;
import org.jalvonia.app.provider.contract.NotificationContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class NotificationListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private NotificationAdapter adapter;
    /**
     * Rows in display order, mixing String date headers and Notification objects; the adapter
     * tells them apart by their type.
     */
    private List items;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from a refresh request until GetNewNotificationFinishedEvent arrives; no second sync is
     * requested while it is set.
     */
    private boolean fetching;

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; the true flag also matches URIs below the
        // notification URI.
        getActivity().getContentResolver().registerContentObserver(NotificationContract.CONTENT_URI, true, contentObserver);
        EventBusUtils.register(this);

        // Created here, before onCreateView attaches it to the list, while the activity is
        // available for the adapter's inflater.
        adapter = new NotificationAdapter();
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);
        updateDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        listView = (ListView) view.findViewById(R.id.lvNotification);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);

        listView.setEmptyView(view.findViewById(R.id.txtEmpty));
        listView.addFooterView(new View(getActivity()));
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First fill once the view exists; later fills come from content changes.
        updateDisplay();
    }

    /**
     * Ends the refresh spinner and allows the next request whatever the outcome of the sync, since
     * the event is not checked for success.
     */
    public void onEventMainThread(Events.GetNewNotificationFinishedEvent event) {
        fetching = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    // Rebuilds the list, inserting a date header before the notifications of each day
    private void updateDisplay() {
        // Grouping compares each notification only with the date of the last header, so it relies
        // on the repository's order: Mon 09:00, Mon 14:00, Tue 08:00 gives [Mon, n1, n2, Tue, n3],
        // and a day that appears again after another day gets a second header.
        List<Notification> notifications = NotificationRepository.getAllNotifications();
        Calendar lastDate = null;

        // The list object is created on the first call and reused by every later rebuild.
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }

        // With no notifications the rows stay empty and the ListView shows its empty view.
        if (notifications.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        for (Notification notification : notifications) {
            Calendar date = notification.getCreatedDate();

            if (!Utils.isSameDay(lastDate, date)) {
                items.add(Utils.formatDate(date));
                lastDate = date;
            }

            items.add(notification);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefresh() {
        if (!fetching) {
            fetching = true;
            // The flag is reset by the finished event, not here, so only one sync request is
            // outstanding at a time.
            SyncUtils.getInstance().requestTaskSync(3329, null);
        }
    }

    /**
     * Adapter over items: view type 0 is a date header String and type 1 is a Notification.
     */
    private class NotificationAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public NotificationAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the ListView pass getView only a recycled view of the same type, so
            // the tag casts in getView match the row kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof Notification ? 1 : 0;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                TextView dateView;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.elv_notification_group, parent, false);
                    dateView = (TextView) convertView.findViewById(R.id.txtDate);
                    // Header rows keep their TextView directly as the tag instead of a holder.
                    convertView.setTag(dateView);
                } else {
                    dateView = (TextView) convertView.getTag();
                }

                dateView.setText((String) getItem(position));
            } else {
                ViewHolder viewHolder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.elv_child_notification, parent, false);
                    viewHolder = new ViewHolder();

                    viewHolder.groupView = (LinearLayout) convertView.findViewById(R.id.llGroupView);
                    viewHolder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
                    viewHolder.senderView = (TextView) convertView.findViewById(R.id.txtSender);
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.txtContent);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                Notification notification = (Notification) getItem(position);
                Staff fromStaff = notification.getFromStaff();
                // The sender name is left blank when the notification has no sending staff or the
                // staff has no global user.
                User user = fromStaff == null ? null : fromStaff.getGlobalUser();
                String time = Utils.formatTime(notification.getCreatedDate());

                // Unread notifications put the row in the selected state, which the row layout can
                // style differently.
                viewHolder.groupView.setSelected(!notification.getIsRead());
                viewHolder.timeView.setText(time);
                viewHolder.senderView.setText(user == null ? "" : user.getName());
                viewHolder.contentView.setText(notification.getContent());
            }

            return convertView;
        }

        /**
         * Caches the child views of a notification row so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public LinearLayout groupView;
            public TextView timeView;
            public TextView senderView;
            public TextView contentView;
        }
    }
}
