/*
 * Edits one ImportSheetItem. The caller must assign the public importSheetItem field before any
 * interaction, because every handler writes to it. The edition button opens a search dialog that
 * uses this form as its delegate: queries go to EditionRepository, and a chosen edition sets the
 * edition id, resets the quantity to one and updates which rows show. The quantity button posts an
 * event that carries a number-picker fragment, and the picked number comes back through
 * onSelectedNumberChanged. The public serial and price watchers copy the typed text into the item,
 * but setup does not attach them, so the owner registers them on the inputs.
 */
package org.jalvonia.app.forms;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.NumberPickerDialogFragment;
import org.jalvonia.app.fragments.SearchItemDialogFragment;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.listeners.OnSelectedNumberChangeListener;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.ImportSheetItem;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class EditImportSheetItemForm extends LinearLayout implements View.OnClickListener,
        SearchItemDialogFragment.ISearchItemDialogDelegate, OnSelectedNumberChangeListener {
    public Button editionButton;
    public Button quantityButton;
    public EditText priceInput;
    public EditText serialInput;
    public TableRow priceRow;
    public ImportSheetItem importSheetItem;

    private TextView indexText;

    private TableRow serialRow;
    private TableRow quantityRow;
    public TextWatcher serialWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit copies the whole current text, so an emptied field stores an empty serial.
            importSheetItem.setSerial(s.toString());
        }
    };

    public TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String priceStr = s.toString();
            // An empty field is stored as zero, and so is other text that is not a number, such
            // as a lone "." while a fraction is being typed.
            if (TextUtils.isEmpty(priceStr))
                priceStr = "0";
            // If parsing returns null, the price falls back to zero on the next line, so the item
            // always holds a number.
            BigDecimal price = Utils.parseBigDecimal(priceStr);
            importSheetItem.setPrice(price == null ? BigDecimal.ZERO : price);
        }
    };

    public ImportSheetItem getImportSheetItem() {
        return importSheetItem;
    }

    public EditImportSheetItemForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_sheet_import_edit, this, true);

        indexText = (TextView) findViewById(R.id.txtIndex);
        editionButton = (Button) findViewById(R.id.btnEdition);
        quantityButton = (Button) findViewById(R.id.btnQuantity);
        serialInput = (EditText) findViewById(R.id.eTxtSerial);
        priceInput = (EditText) findViewById(R.id.eTxtPrice);
        serialRow = (TableRow) findViewById(R.id.trSerial);
        quantityRow = (TableRow) findViewById(R.id.trQuantity);
        priceRow = (TableRow) findViewById(R.id.trPrice);

        editionButton.setOnClickListener(this);
        quantityButton.setOnClickListener(this);
    }

    /**
     * The serial row shows only when the edition has a detail that has a serial. The quantity row
     * shows when such a detail exists without a serial. With no edition or no detail, both rows
     * are hidden.
     */
    public final void updateRowVisibility() {
        Edition edition = importSheetItem.getEdition();
        EditionDetail editionDetail = edition == null ? null : edition.getEditionDetail();
        boolean editionExist = edition != null;
        boolean displaySerial = editionDetail != null && editionExist
                && Utils.isTrue(editionDetail.getHasSerial());
        boolean displayQuantity = editionDetail != null && editionExist
                && !Utils.isTrue(editionDetail.getHasSerial());

        serialRow.setVisibility(displaySerial ? View.VISIBLE : View.GONE);
        quantityRow.setVisibility(displayQuantity ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEdition) {
            SearchItemDialogFragment fragment = SearchItemDialogFragment.newInstance();
            fragment.delegate = this;
            // The form must sit in a FragmentActivity, because the context is cast to one to get
            // the fragment manager.
            fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "selectEdition");
        } else if (id == R.id.btnQuantity) {
            // The picker starts at the item's current quantity.
            NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(importSheetItem.getQuantity());
            fragment.listener = this;
            // The form only posts an event here; whatever handles that event on the bus must show
            // the fragment.
            EventBusUtils.post(new Events.ShowChangeQuantityDialogFragmentEvent(fragment));
        }
    }

    @Override
    public final void onSelectedNumberChanged(int number) {
        // Keeps the model and the button label in step with the picked number.
        importSheetItem.setQuantity(number);
        quantityButton.setText(String.valueOf(number));
    }

    public void setIndex(int index) {
        indexText.setText(String.valueOf(index));
    }

    @Override
    public final List<? extends Object> searchItems(String query) {
        return EditionRepository.searchEditions(query);
    }

    @Override
    public final void onItemSelected(Object item) {
        Edition edition = (Edition) item;
        // A null selection leaves the item and the buttons unchanged.
        if (edition != null) {
            importSheetItem.setEditionId(edition.getEditionId());
            // Each new edition resets the quantity to one. The button below shows the item's
            // quantity, or 0 if it reads back null.
            importSheetItem.setQuantity(1);
            editionButton.setText(edition.getName());
            Integer quantity = importSheetItem.getQuantity();
            if (quantity == null) {
                quantity = 0;
            }
            quantityButton.setText(String.valueOf(quantity));
            // Called after the edition changes, so the serial and quantity rows switch to match
            // its detail.
            updateRowVisibility();
        }
    }
}
