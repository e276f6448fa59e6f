/*
 * Shows a grid of labelled menu entries in a borderless, untitled dialog. A tap is reported on the
 * event bus as a ContextMenuItemSelectedEvent carrying the caller's targetId, the entry's itemId
 * and an optional long payload. The caller builds the fragment with a factory, adds entries with
 * addItem and then shows it. The entries live in menuItems, which the grid adapter reads directly
 * and which is written to and read back from the saved state. Picking an entry posts the event and
 * dismisses the dialog.
 */
package org.jalvonia.app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.ContextMenuItem;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;

public class ContextMenuDialogFragment extends DialogFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Caller-chosen id echoed back in the selection event, so a listener can tell which menu the
     * choice came from; -1 when the argument is absent.
     */
    private int targetId;
    /**
     * Extra value passed unchanged into the selection event; -1 when the fragment was made with
     * newInstance.
     */
    private long data;

    private ArrayList<ContextMenuItem> menuItems;

    private View contentView;

    public static ContextMenuDialogFragment newInstance(int targetId) {
        ContextMenuDialogFragment instance = new ContextMenuDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("targetId", targetId);
        instance.setArguments(bundle);

        return instance;
    }

    public static ContextMenuDialogFragment newInstanceWithData(int targetId, long data) {
        ContextMenuDialogFragment instance = new ContextMenuDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("targetId", targetId);
        bundle.putLong("data", data);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // Requires that one of the factory methods built the fragment, since only they set the
        // arguments read here.
        targetId = args.getInt("targetId", -1);
        data = args.getLong("data", -1L);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Entries are not kept in the arguments, so after recreation the saved state is their
            // only source.
            menuItems = savedInstanceState.getParcelableArrayList("contextMenuItems");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putParcelableArrayList("contextMenuItems", menuItems);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_context_menu, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gvContextMenu);
        // Exactly one entry switches the grid to a single column; any other count keeps the column
        // setting from the layout. Only entries present when the dialog is built count here.
        if (menuItems != null && menuItems.size() == 1) {
            gridView.setNumColumns(1);
        }
        // The adapter reads menuItems on every call instead of copying it, so it follows whatever
        // list the field holds when the grid asks.
        gridView.setAdapter(new ContextMenuAdapter());
        gridView.setOnItemClickListener(this);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Let every ancestor of the content view wrap its content width
        View parent = contentView;
        // super.onStart has shown the dialog, so the content view is attached and has ancestors.
        // The walk moves up one ancestor at a time. It stops when an ancestor is not a View (the
        // cast fails) or there is no further parent. The last View reached is then told to lay out
        // again so the new widths take effect.
        do {
            ViewParent grandParent = parent.getParent();
            if (grandParent != null) {
                try {
                    parent = (View) grandParent;
                } catch (ClassCastException e) {
                    break;
                }
                parent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } while(parent.getParent() != null);

        parent.requestLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is the menu item id (see getItemId). Casting back to int is lossless
        // because it started as an int.
        long itemId = parent.getItemIdAtPosition(position);

        EventBusUtils.post(new Events.ContextMenuItemSelectedEvent(targetId, (int) itemId, data));

        dismiss();
    }

    /**
     * Items may be added in any number, duplicates included. Selection is reported by itemId,
     * so two items with the same id cannot be told apart; iconResId is not used in that report.
     */
    public final void addItem(int itemId, int labelResId, int iconResId) {
        // The list is created on first use, so a fragment with no entries keeps a null list.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        menuItems.add(new ContextMenuItem(itemId, labelResId, iconResId));
    }

    private class ContextMenuAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ContextMenuAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a menu with no entries shows an empty grid.
            return menuItems == null ? 0 : menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the entry's own itemId makes the grid's row id equal the menu item id,
            // which onItemClick depends on.
            return menuItems.get(position).itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each newly created cell keeps its ViewHolder in its tag, so findViewById runs once
            // per cell rather than on every rebind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_menu_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContextMenuItem item = (ContextMenuItem) getItem(position);
            // Only the label is bound; this cell does not show the entry's icon resource.
            holder.titleView.setText(item.labelResId);

            return convertView;
        }

        private class ViewHolder {
            public TextView titleView;
        }
    }
}
