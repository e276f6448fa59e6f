/*
 * Shows every warranty policy in a list dialog and lets the user pick one, delete one, or open the
 * editor to create one. The policy list is loaded into the warrantyPolicies field, which the inner
 * adapter reads; updateDisplay reloads it on activity creation and whenever the observed warranty
 * policy content changes. A click on a row hands the row's policy id to the hosting activity, if
 * it implements the listener interface, and closes the dialog. The delete button on a row queues a
 * sync task, and the result event only shows a toast.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.models.repositories.WarrantyPolicyRepository;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;

public class SelectWarrantyPolicyDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Shared with the adapter; null until the first updateDisplay, which the adapter's getCount
     * treats as an empty list.
     */
    private List<WarrantyPolicy> warrantyPolicies;
    private WarrantyPolicyAdapter adapter;
    private ListView listView;
    /**
     * Null when the host activity does not implement the interface, in which case a row click only
     * dismisses the dialog.
     */
    private OnWarrantyPolicySelectedListener listener;

    public interface OnWarrantyPolicySelectedListener {
        void onWarrantyPolicySelected(long warrantyPolicyId);
    }

    public static SelectWarrantyPolicyDialogFragment newInstance() {
        return new SelectWarrantyPolicyDialogFragment();
    }

    public SelectWarrantyPolicyDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

        // true also matches URIs below the contract URI, so changes to single policies trigger a
        // refresh too; the observer is unregistered in onDestroy.
        getActivity().getContentResolver().registerContentObserver(WarrantyPolicyContract.CONTENT_URI,
                true, contentObserver);
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);

        updateDisplay();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();

        // Only the activity is checked, so a parent fragment implementing the interface is not
        // picked up.
        if (activity instanceof OnWarrantyPolicySelectedListener) {
            listener = (OnWarrantyPolicySelectedListener) activity;
        }

        // adapter already exists here because a dialog fragment builds its dialog through
        // onCreateDialog before onActivityCreated runs.
        updateDisplay();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_select_price_discount, null);
        listView = (ListView)root.findViewById(R.id.lvPriceDiscounts);
        adapter = new WarrantyPolicyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        dialogBuilder.setView(root)
                .setTitle(R.string.titleSelectWarrantyPolicy)
                .setNeutralButton(R.string.create, null);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart has shown the dialog, so getButton returns the real button. Setting the
        // listener on the button itself, not through the builder, keeps the dialog open while the
        // editor is shown on top of it.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button neutralButton = d.getButton(Dialog.BUTTON_NEUTRAL);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WarrantyPolicyEditDialogFragment dialog = WarrantyPolicyEditDialogFragment.newInstance();
                    dialog.show(getFragmentManager(), null);
                }
            });
        }
    }

    public void onEventMainThread(Events.DeleteWarrantyPolicyFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastRes(R.string.msgDeleteWarrantyPolicySucceeded);
        } else {
            ToastUtils.showToastRes(R.string.msgDeleteWarrantyPolicyFailed);
        }
    }

    /**
     * Reloads the whole list rather than patching it, so inserts, edits and deletes all show up
     * the same way.
     */
    private void updateDisplay() {
        this.warrantyPolicies = WarrantyPolicyRepository.getAllWarrantyPolicies();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // id is the policy id from getItemId.
            listener.onWarrantyPolicySelected(id);
        }

        // Dismisses even without a listener.
        dismiss();
    }

    private class WarrantyPolicyAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Created when the adapter is constructed in onCreateDialog, when the activity is
         * attached.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            return warrantyPolicies == null ? 0 : warrantyPolicies.size();
        }

        @Override
        public Object getItem(int i) {
            return warrantyPolicies.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returning the policy id, not the position, is what lets onItemClick pass the id
            // straight to the listener.
            return warrantyPolicies.get(i).getWarrantyPolicyId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Recycled rows reuse their ViewHolder from the tag instead of searching the view tree
            // again.
            if (view == null) {
                view = inflater.inflate(R.layout.lv_row_price_discount, viewGroup, false);

                holder = new ViewHolder();
                holder.titleView = (TextView)view.findViewById(R.id.txtName);
                holder.deleteButton = (ImageButton)view.findViewById(R.id.ibDelete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            WarrantyPolicy warrantyPolicy = (WarrantyPolicy)getItem(i);
            holder.titleView.setText(warrantyPolicy.getTitle());
            // The position tag is set on every bind, since a recycled row's button still carries
            // the position of the row it showed before.
            holder.deleteButton.setTag(i);
            // One listener, the adapter itself, serves every row; the tag tells rows apart.
            holder.deleteButton.setOnClickListener(this);

            return view;
        }

        @Override
        public void onClick(View view) {
            // The list is not changed here; the row disappears only when the observed content
            // changes and updateDisplay reloads.
            int position = (Integer)view.getTag();
            WarrantyPolicy warrantyPolicy = (WarrantyPolicy) getItem(position);
            // 3843: delete warranty policy task
            SyncUtils.getInstance().requestTaskSync(3843,
                    warrantyPolicy.getWarrantyPolicyId());
        }

        private class ViewHolder {
            public TextView titleView;
            public ImageButton deleteButton;
        }
    }
}
