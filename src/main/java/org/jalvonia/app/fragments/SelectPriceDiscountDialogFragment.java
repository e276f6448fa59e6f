/*
 * Lets the user pick, create or delete a price discount in a dialog. The list is read from
 * PriceDiscountRepository and re-read whenever the base class reports a content change for the
 * discount URI. Tapping a row passes the discount id to the activity, if it implements the
 * listener, and dismisses. Each row's delete button sends sync task 3587 with that row's id, and
 * DeletePriceDiscountFinishedEvent only shows a toast. The neutral button opens
 * PriceDiscountEditDialogFragment on top of this dialog.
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
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.models.repositories.PriceDiscountRepository;
import org.jalvonia.app.provider.contract.PriceDiscountContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;

public class SelectPriceDiscountDialogFragment extends BaseDialogFragment implements
        AdapterView.OnItemClickListener {

    public interface OnPriceDiscountSelectedListener {
        void onPriceDiscountSelected(long priceDiscountId);
    }

    private ListView listView;
    private PriceDiscountAdapter adapter;

    private List<PriceDiscount> priceDiscounts;
    private OnPriceDiscountSelectedListener listener;

    public static SelectPriceDiscountDialogFragment newInstance() {
        return new SelectPriceDiscountDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusUtils.register(this);

        // Must be matched by the unregister in onDestroy; while registered, content changes call
        // onContentChanged and then updateDisplay.
        getActivity().getContentResolver().registerContentObserver(PriceDiscountContract.CONTENT_URI, true, contentObserver);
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
        // Only the hosting activity is checked here, not a target fragment; if it does not
        // implement the interface, taps only dismiss the dialog.
        if (activity instanceof OnPriceDiscountSelectedListener) {
            listener = (OnPriceDiscountSelectedListener) activity;
        }

        // The adapter already exists here because the dialog, and so the adapter, is built before
        // onActivityCreated.
        updateDisplay();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_select_price_discount, null);

        listView = (ListView) view.findViewById(R.id.lvPriceDiscounts);

        adapter = new PriceDiscountAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        builder.setView(view)
                .setTitle(R.string.titleSelectPriceDiscount)
                .setNeutralButton(R.string.create, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can be null when the fragment is not shown as a dialog, and the button exists
        // only after the dialog has been created.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button btnCreate = dialog.getButton(Dialog.BUTTON_NEUTRAL);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown with a null tag through the same fragment manager, while this dialog
                    // stays open underneath.
                    PriceDiscountEditDialogFragment.newInstance()
                            .show(getFragmentManager(), null);
                }
            });
        }
    }

    public void onEventMainThread(Events.DeletePriceDiscountFinishedEvent event) {
        // Only a toast is shown; the list itself changes through the content observer, not through
        // this event.
        if (event.success) {
            ToastUtils.showToastRes(R.string.msgDeletePriceDiscountSucceeded);
        } else {
            ToastUtils.showToastRes(R.string.msgDeletePriceDiscountFailed);
        }
    }

    private void updateDisplay() {
        // The list reference is replaced each time, and the adapter reads this field directly.
        priceDiscounts = PriceDiscountRepository.getAllPriceDiscounts();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // id is the discount id from getItemId.
            listener.onPriceDiscountSelected(id);
        }

        // The dialog is dismissed on every tap, whether or not a listener is set.
        dismiss();
    }

    private class PriceDiscountAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;

        public PriceDiscountAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return priceDiscounts == null ? 0 : priceDiscounts.size();
        }

        @Override
        public Object getItem(int position) {
            return priceDiscounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the discount id here makes onItemClick's id argument that id.
            return priceDiscounts.get(position).getPriceDiscountId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lv_row_price_discount, parent, false);

                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibDelete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PriceDiscount priceDiscount = (PriceDiscount) getItem(position);
            holder.nameText.setText(priceDiscount.getTitle());

            // The position is re-tagged on every bind because rows are recycled; a view first
            // built for row 7 and rebound at row 2 then carries 2.
            holder.deleteButton.setTag(position);
            // One adapter-level listener serves every delete button; it tells rows apart by the
            // position tag.
            holder.deleteButton.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View view) {
            // The tag holds an Integer set in getView, and it is resolved against the list as it
            // stands at click time.
            int position = (int) view.getTag();
            PriceDiscount priceDiscount = (PriceDiscount) getItem(position);

            // Deletion goes through sync task 3587 with the discount id.
            SyncUtils.getInstance().requestTaskSync(3587, priceDiscount.getPriceDiscountId());
        }

        private class ViewHolder {
            public TextView nameText;
            public ImageButton deleteButton;
        }
    }
}
