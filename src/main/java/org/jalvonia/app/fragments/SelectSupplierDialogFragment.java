/*
 * Lets the user pick, create or delete a supplier in a dialog, using the price-discount dialog and
 * row layouts. Suppliers are read from SupplierRepository and re-read whenever the base class
 * reports a content change for the supplier URI. Tapping a row sends the supplier id to a listener
 * (the target fragment first, then the activity) and dismisses. The fragment's own onClick handles
 * the neutral create button, and the adapter's onClick sends sync task 771 to delete a row's
 * supplier. DeleteSupplierFinishedEvent only shows a toast.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.repositories.SupplierRepository;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;

public class SelectSupplierDialogFragment extends BaseDialogFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    public interface OnSupplierSelectedListener {
        void onSupplierSelected(long supplierId);
    }

    private ListView listView;
    private SupplierAdapter adapter;

    private List<Supplier> suppliers;
    private OnSupplierSelectedListener listener;

    public static SelectSupplierDialogFragment newInstance() {
        return new SelectSupplierDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusUtils.register(this);

        // Must be matched by the unregister in onDestroy; while registered, supplier content
        // changes call onContentChanged and then updateDisplay.
        getActivity().getContentResolver().registerContentObserver(SupplierContract.CONTENT_URI, true, contentObserver);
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
        Fragment targetFragment = getTargetFragment();
        // instanceof is false for a null target, so no separate null check is needed; the target
        // fragment is preferred over the activity.
        if (targetFragment instanceof OnSupplierSelectedListener) {
            listener = (OnSupplierSelectedListener) targetFragment;
        } else if (activity instanceof OnSupplierSelectedListener) {
            listener = (OnSupplierSelectedListener) activity;
        }

        // The adapter was created in onCreateDialog, which runs before onActivityCreated, so
        // updateDisplay can notify it here.
        updateDisplay();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Reuses the price-discount dialog layout, so the supplier list is found under the
        // lvPriceDiscounts id.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_select_price_discount, null);

        listView = (ListView) view.findViewById(R.id.lvPriceDiscounts);

        adapter = new SupplierAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        builder.setView(view)
                .setTitle(R.string.titleSelectSupplier)
                .setNeutralButton(R.string.create, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button btnCreate = dialog.getButton(Dialog.BUTTON_NEUTRAL);
            // This sets the fragment's onClick, not the adapter's; the two onClick methods handle
            // different buttons.
            btnCreate.setOnClickListener(this);
        }
    }

    public void onEventMainThread(Events.DeleteSupplierFinishedEvent event) {
        // Only a toast is shown; a removed supplier leaves the list only when the content observer
        // triggers updateDisplay.
        if (event.success) {
            ToastUtils.showToastRes(R.string.msgDeleteSupplierSucceeded);
        } else {
            ToastUtils.showToastRes(R.string.msgDeleteSupplierFailed);
        }
    }

    private void updateDisplay() {
        suppliers = SupplierRepository.getAllSuppliers();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // id comes from getItemId, so it is the supplier id rather than the row position.
            listener.onSupplierSelected(id);
        }

        dismiss();
    }

    @Override
    public void onClick(View view) {
        // The tag "editSupplierDialog" lets the fragment manager find this edit dialog later; the
        // selection dialog stays open beneath it.
        SupplierEditDialogFragment.newInstance()
                .show(getFragmentManager(), "editSupplierDialog");
    }

    private class SupplierAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;

        public SupplierAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return suppliers == null ? 0 : suppliers.size();
        }

        @Override
        public Object getItem(int position) {
            return suppliers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the supplier id here is what makes onItemClick's id argument a supplier
            // id.
            return suppliers.get(position).getSupplierId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Rows reuse the price-discount row layout, taking its name text and delete
                // button.
                convertView = inflater.inflate(R.layout.lv_row_price_discount, parent, false);

                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibDelete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Supplier supplier = (Supplier) getItem(position);
            holder.nameText.setText(supplier.getName());

            // The position is re-tagged on every bind, so a recycled row's delete button always
            // refers to the row now shown.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View view) {
            // The Integer tag is resolved against the current suppliers list at click time.
            int position = (int) view.getTag();
            Supplier supplier = (Supplier) getItem(position);

            // Deletion goes through sync task 771 with the supplier id.
            SyncUtils.getInstance().requestTaskSync(771, supplier.getSupplierId());
        }

        private class ViewHolder {
            public TextView nameText;
            public ImageButton deleteButton;
        }
    }
}
