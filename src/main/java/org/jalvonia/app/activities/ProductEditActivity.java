/*
 * Runs the screen for adding or editing a product edition: a Product model is built from the
 * stored edition or restored from saved state, bound into the input controls, and kept as the
 * single holder of form state. Typed text reaches the product only through updateLastInput, which
 * runs before state is saved and before create or update. Dialogs, popup menus and the image strip
 * report choices through listener callbacks and event-bus handlers, each of which changes the
 * product and then redraws the affected part of the form. Create, update, delete and primary-image
 * actions are handed to SyncUtils as sync tasks, and the matching finished events close the screen
 * on success.
 */
package org.jalvonia.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.HorizontalEditionImageListForm;
import org.jalvonia.app.fragments.ContextMenuDialogFragment;
import org.jalvonia.app.fragments.EditEditionOptionsDialogFragment;
import org.jalvonia.app.fragments.SelectPriceDiscountDialogFragment;
import org.jalvonia.app.fragments.SelectWarrantyPolicyDialogFragment;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.DraftEditionImage;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.dao.EditionNameAndValues;
import org.jalvonia.app.models.dao.ModelOptionWithValues;
import org.jalvonia.app.models.dao.ModelType;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.models.dao.Product;
import org.jalvonia.app.models.dao.SpecGroup;
import org.jalvonia.app.models.dao.SpecItem;
import org.jalvonia.app.models.dao.SpecTemplate;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.models.repositories.EditionGroupRepository;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.repositories.ModelTypeRepository;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

/**
 * Implements each listener it wires up itself, so onClick dispatches by view id and
 * onMenuItemClick by menu group.
 */
public class ProductEditActivity extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        HorizontalEditionImageListForm.OnHorizontalEditionImageListListener,
        SelectPriceDiscountDialogFragment.OnPriceDiscountSelectedListener,
        SelectWarrantyPolicyDialogFragment.OnWarrantyPolicySelectedListener {
    private Button modelTypeButton;
    private EditText codeInput;
    private EditText nameInput;
    private EditText priceInput;
    private EditText descriptionInput;
    private EditText promotionInput;

    private TableLayout editionTable;
    private LinearLayout optionsAndEditionsTable;

    private SwitchCompat hasSerialSwitch;

    private Button setCategoriesButton;
    private TextView categoriesText;

    private Button priceDiscountButton;
    private Button warrantyPolicyButton;

    private TableLayout specTable;
    private HorizontalEditionImageListForm editionImageList;

    private FloatingActionButton createButton;
    private FloatingActionsMenu updateDeleteMenu;

    private LayoutInflater inflater;
    /**
     * Holds all form state between redraws and across recreation; every list, label and table on
     * screen is rebuilt from it.
     */
    private Product product;

    /**
     * Stays -1 when no title resource was passed, in which case activityTitle is shown instead.
     */
    private int titleResId;
    private String activityTitle;
    /**
     * Defaults to -1 when the extra is missing, and -1 is what selects add mode below.
     */
    private long editionId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        titleResId = extras.getInt("titleId", -1);
        activityTitle = extras.getString("title", "");
        editionId = extras.getLong("editionId", -1L);

        // Registered before any event can arrive and unregistered in onDestroy; each
        // onEventMainThread method below is a subscriber.
        EventBusUtils.register(this);

        setContentView(R.layout.activity_product_edit);

        modelTypeButton = (Button) findViewById(R.id.btnModelType);
        codeInput = (EditText) findViewById(R.id.eTxtCode);
        nameInput = (EditText) findViewById(R.id.eTxtName);
        priceInput = (EditText) findViewById(R.id.eTxtPrice);
        descriptionInput = (EditText) findViewById(R.id.eTxtDescription);

        optionsAndEditionsTable = (TableLayout) findViewById(R.id.tblOptionsAndEditions);
        editionTable = (TableLayout) findViewById(R.id.tblEditions);
        specTable = (TableLayout) findViewById(R.id.tblSpecification);

        editionImageList = (HorizontalEditionImageListForm) findViewById(R.id.heilfEditionImages);
        hasSerialSwitch = (SwitchCompat) findViewById(R.id.swHasSerial);

        setCategoriesButton = (Button) findViewById(R.id.btnSetCategories);
        categoriesText = (TextView) findViewById(R.id.txtCategories);

        promotionInput = (EditText) findViewById(R.id.eTxtPromotion);
        priceDiscountButton = (Button) findViewById(R.id.btnPriceDiscount);
        warrantyPolicyButton = (Button) findViewById(R.id.btnWarrantyPolicy);

        createButton = (FloatingActionButton) findViewById(R.id.fabCreate);
        updateDeleteMenu = (FloatingActionsMenu) findViewById(R.id.famUpdateDelete);
        FloatingActionButton updateButton = (FloatingActionButton) findViewById(R.id.fabUpdate);
        FloatingActionButton deleteButton = (FloatingActionButton) findViewById(R.id.fabDelete);
        Button editOptionsButton = (Button) findViewById(R.id.btnEditOptions);

        hasSerialSwitch.setOnCheckedChangeListener(this);
        modelTypeButton.setOnClickListener(this);
        setCategoriesButton.setOnClickListener(this);
        editionImageList.setOnHorizontalEditionImageListListener(this);
        createButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editOptionsButton.setOnClickListener(this);
        priceDiscountButton.setOnClickListener(this);
        warrantyPolicyButton.setOnClickListener(this);

        inflater = LayoutInflater.from(this);

        // Restore data
        if (savedInstanceState != null) {
            // After recreation the product comes back from the bundle, so text copied in by
            // updateLastInput, spec values included, survives a rotation.
            product = savedInstanceState.getParcelable("product");
        } else {
            Edition edition = EditionRepository.getEditionById(editionId);
            product = new Product(edition);
        }

        // Both branches reach this, so the restored product and the new one are attached to the
        // DAO session before the getters below are called.
        product.__setDaoSession(DaoUtils.getDaoSession());

        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // Add mode means no existing edition id was passed in.
        boolean addMode = editionId == -1L;

        if (titleResId != -1) {
            setTitle(titleResId);
        } else {
            setTitle(activityTitle);
        }

        // Bind data to ui controls
        ModelType modelType = product.getModelType();
        String none = Utils.getString(R.string.none);

        modelTypeButton.setText(modelType != null ? modelType.getName() : none);
        codeInput.setText(product.getCode());
        nameInput.setText(product.getName());
        priceInput.setText(Utils.toPlainString(product.getSellingPrice()));
        descriptionInput.setText(product.getDescription());
        promotionInput.setText(product.getPromotion());
        hasSerialSwitch.setChecked(Utils.isTrue(product.getEditionDetail().getHasSerial()));
        refreshPriceDiscountAndWarranty();

        refreshImageList();
        populateSpecTable();
        refreshCategories();

        // Edition rows are only built in add mode because the table that holds them is hidden
        // otherwise.
        if (addMode) {
            refreshEditionRows();
        }

        // Add mode shows the options table and the create button; edit mode hides both and shows
        // the update/delete menu instead.
        optionsAndEditionsTable.setVisibility(addMode ? View.VISIBLE : View.GONE);
        createButton.setVisibility(addMode ? View.VISIBLE : View.GONE);
        updateDeleteMenu.setVisibility(addMode ? View.GONE : View.VISIBLE);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes, then still passes the item on to the superclass.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the typed values into product before it is parceled, because onCreate restores
        // the product, not the views.
        updateLastInput();

        outState.putParcelable("product", product);
    }

    /**
     * Rebuilds one row per generated edition, with a delete button per row.
     */
    private void refreshEditionRows() {
        editionTable.removeAllViews();

        int index = 0;

        for (EditionNameAndValues editionItem : product.getOptionValues()) {
            View view = inflater.inflate(R.layout.tr_edition, editionTable, false);

            TextView nameText = (TextView) view.findViewById(R.id.txtName);
            ImageButton deleteButton = (ImageButton) view.findViewById(R.id.ibDeleteEdition);

            nameText.setText(editionItem.getName());
            // The tag is the row's position in getOptionValues at draw time; the delete handler
            // removes by that index and then calls this again so the remaining rows are renumbered
            // from 0.
            deleteButton.setTag(index++);
            deleteButton.setOnClickListener(this);

            editionTable.addView(view);
        }
    }

    private void refreshCategories() {
        categoriesText.setText(product.getEditionGroupsString());
    }

    private void refreshPriceDiscountAndWarranty() {
        String none = Utils.getString(R.string.none);
        PriceDiscount priceDiscount = product.getPriceDiscount();
        WarrantyPolicy warrantyPolicy = product.getWarrantyPolicy();

        priceDiscountButton.setText(priceDiscount != null ? priceDiscount.getTitle() : none);
        warrantyPolicyButton.setText(warrantyPolicy != null ? warrantyPolicy.getTitle() : none);
    }

    /**
     * Lays out one header row per spec group followed by one row per item in that group;
     * updateLastInput walks the same layout by child index, so the row order here and there must
     * stay in step. With no model type or no template the table is simply left empty.
     */
    private void populateSpecTable() {
        specTable.removeAllViews();

        ModelType modelType = product.getModelType();

        if (modelType == null) {
            return;
        }

        SpecTemplate template = modelType.getSpecTemplate();

        if (template == null) {
            return;
        }

        for (SpecGroup group : template.getSpecGroupList()) {
            View groupView = inflater.inflate(R.layout.tr_spec_group, specTable, false);

            specTable.addView(groupView);

            TextView groupNameText = (TextView) groupView.findViewById(R.id.txtName);

            // Adds underline to whatever paint flags the header already has, to set group headers
            // apart from item rows.
            groupNameText.setPaintFlags(groupNameText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            groupNameText.setText(group.getName());

            for (SpecItem specItem : group.getSpecItemList()) {
                View view = inflater.inflate(R.layout.tr_spec_item, specTable, false);

                specTable.addView(view);

                TextView nameText = (TextView) view.findViewById(R.id.txtName);
                EditText valueText = (EditText) view.findViewById(R.id.eTxtValue);

                nameText.setText(specItem.getName());
                valueText.setText(product.getSpecItemValueById(specItem.getSpecItemId().longValue()));
                // The value is kept in product. The rows share one view id, so restoring the views'
                // own state would give every row the text of the last one.
                valueText.setSaveEnabled(false);
            }
        }
    }

    /**
     * Copies every text input, including each spec value row, into product; the switch and the
     * dialog choices are written to product as they happen and need no copy here.
     */
    private void updateLastInput() {
        product.setCode(Utils.getText(codeInput));
        product.setName(Utils.getText(nameInput));

        product.setSellingPrice(Utils.getBigDecimal(priceInput));
        product.setDescription(Utils.getText(descriptionInput));
        product.setPromotion(Utils.getText(promotionInput));

        // Update spec
        ModelType modelType = product.getModelType();

        if (modelType != null && modelType.getSpecTemplate() != null) {
            // Counts child rows of specTable: each group adds one for its header, each item one
            // for its own row. Example: groups with 2 and 1 items give rows header 0, items 1 and
            // 2, header 3, item 4, and the loop reads items at 1, 2 and 4.
            int i = 0;

            for (SpecGroup group : modelType.getSpecTemplate().getSpecGroupList()) {
                i++;

                for (SpecItem specItem : group.getSpecItemList()) {
                    // Assumes the table was built by populateSpecTable from this same template,
                    // which onMenuItemClick keeps true by rebuilding it whenever the model type
                    // changes.
                    EditText valueText = (EditText) specTable.getChildAt(i).findViewById(R.id.eTxtValue);

                    product.setSpecItemValue(specItem.getSpecItemId(), Utils.getText(valueText));

                    i++;
                }
            }
        }
    }

    /**
     * Dispatches on view id; the per-row delete buttons all share one id and are told apart by
     * their tag.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.fabDelete:
                // The task gets only the edition id; nothing local is changed here.
                SyncUtils.getInstance().requestTaskSync(4867, product.getEditionId());
                break;

            case R.id.btnSetCategories:
                showCategoryDialog();
                break;

            case R.id.btnEditOptions:
                // Hands the dialog a new list holding the same option objects; its result comes
                // back through EditEditionOptionsFinishedEvent, which replaces the product's
                // options.
                ArrayList<ModelOptionWithValues> optionsWithValues = new ArrayList<>();

                optionsWithValues.addAll(product.getOptions());

                EditEditionOptionsDialogFragment.newInstance(optionsWithValues)
                        .show(getSupportFragmentManager(), "editOptions");
                break;

            case R.id.btnModelType:
                List<ModelType> modelTypes = ModelTypeRepository.getAllModelTypes();

                // With no model types stored, no popup is shown.
                if (Utils.isEmpty(modelTypes)) {
                    break;
                }

                PopupMenu popupMenu = new PopupMenu(this, modelTypeButton);
                Menu menu = popupMenu.getMenu();

                for (ModelType modelType : modelTypes) {
                    // Group 1 marks model-type items for onMenuItemClick, and the item id carries
                    // the model type id as an int.
                    menu.add(1, modelType.getModelTypeId().intValue(), 0, modelType.getName());
                }

                popupMenu.show();

                // Setting the listener after show still catches every choice, since item clicks
                // are delivered later on the main thread.
                popupMenu.setOnMenuItemClickListener(this);
                break;

            case R.id.fabCreate:
                // Typed values must be copied in first so that validation and the sync task both
                // see them.
                updateLastInput();

                if (validateInput()) {
                    SyncUtils.getInstance().requestTaskSync(4865, product);
                }
                break;

            case R.id.fabUpdate:
                updateLastInput();

                if (validateInput()) {
                    SyncUtils.getInstance().requestTaskSync(4866, product);
                }
                break;

            case R.id.ibDeleteOption:
                // Only the product is changed here; no rows are redrawn.
                int row = (Integer) view.getTag();

                product.removeOption(row);
                break;

            case R.id.btnPriceDiscount:
                SelectPriceDiscountDialogFragment.newInstance().show(getSupportFragmentManager(), null);
                break;

            case R.id.btnWarrantyPolicy:
                SelectWarrantyPolicyDialogFragment.newInstance().show(getSupportFragmentManager(), null);
                break;

            case R.id.ibDeleteEdition:
                int editionIndex = (Integer) view.getTag();

                // editionIndex is a primitive int, so this calls List.remove(int) and removes by
                // position rather than by value.
                product.getOptionValues().remove(editionIndex);
                refreshEditionRows();
                break;
        }
    }

    /**
     * Shows a multi-choice list of all edition groups with the product's current groups
     * pre-checked, and writes the new selection back only when OK is pressed.
     */
    private void showCategoryDialog() {
        final List<EditionGroup> editionGroups = EditionGroupRepository.getAllEditionGroups();
        final int groupCount = editionGroups.size();
        String[] names = new String[groupCount];
        // Final so both listeners share it; it holds the pending choices, and Cancel simply drops
        // them, leaving the product unchanged.
        final boolean[] checked = new boolean[groupCount];

        for (int i = 0; i < groupCount; i++) {
            EditionGroup editionGroup = editionGroups.get(i);

            names[i] = editionGroup.getName();

            long editionGroupId = editionGroup.getEditionGroupId();

            // Marks a group checked if its id appears anywhere in the product's group ids;
            // duplicates in that list still give a single check.
            for (Long groupId : product.getEditionGroupIds()) {
                if (editionGroupId == groupId.longValue()) {
                    checked[i] = true;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.titleSelectCategories)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
                        checked[which] = isChecked;
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Builds the id list afresh from the checked flags, in dialog order, replacing the
                // product's whole selection.
                final List<Long> editionGroupIds = new ArrayList<>();

                for (int i = 0; i < groupCount; i++) {
                    if (checked[i]) {
                        EditionGroup editionGroup = editionGroups.get(i);

                        editionGroupIds.add(editionGroup.getEditionGroupId());
                    }
                }

                product.setEditionGroupIds(editionGroupIds);
                refreshCategories();
            }
        }).setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Group 1 items come from the model-type popup; group 2 adds an edition group by id. Always
     * returns false.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        int groupId = item.getGroupId();
        int id = item.getItemId();
        String none = getResources().getString(R.string.none);

        switch (groupId) {
            case 1:
                Long modelTypeId = product.getModelTypeId();

                // Picking the type that is already set does nothing, so its entered spec values
                // are kept.
                if (modelTypeId != null && modelTypeId.intValue() == id) {
                    break;
                }

                product.setModelTypeId(id);
                // Spec values belong to the old type's template, so they are cleared before the
                // table is rebuilt for the new one.
                product.clearSpecItems();

                ModelType modelType = product.getModelType();

                modelTypeButton.setText(modelType != null ? modelType.getName() : none);

                populateSpecTable();
                break;

            case 2:
                product.addEditionGroup(id);
                refreshCategories();
                break;
        }

        return false;
    }

    /**
     * Checks name first, then price, and shows at most one toast. Example: an empty name with no
     * price shows only the name message and returns false.
     */
    private boolean validateInput() {
        boolean inputValidated = false;

        if (TextUtils.isEmpty(product.getName())) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterTheName);
        } else if (product.getSellingPrice() == null) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterTheSellingPrice);
        } else {
            inputValidated = true;
        }

        return inputValidated;
    }

    /**
     * Replaces the product's options with the dialog's result and regenerates the edition list
     * from them.
     */
    public void onEventMainThread(final Events.EditEditionOptionsFinishedEvent event) {
        List<ModelOptionWithValues> optionsWithValues = product.getOptions();

        // Changes the list returned by getOptions in place rather than setting a new one.
        optionsWithValues.clear();
        optionsWithValues.addAll(event.optionsWithValues);

        // The name is copied from the input first so generateEditions works with the name
        // currently typed rather than the last one copied in.
        product.setName(Utils.getText(nameInput));
        product.generateEditions();

        refreshEditionRows();
    }

    /**
     * On success the screen closes; on failure it stays open with the entered data so the user can
     * retry.
     */
    public void onEventMainThread(final Events.InsertProductFinishedEvent event) {
        if (event.success) {
            ToastUtils.showToastFormat(R.string.msgAddProductSucceeded, product.getName());
            finish();
        } else {
            ToastUtils.showToastFormat(R.string.msgAddProductFailed, product.getName());
        }
    }

    /**
     * Same pattern as the insert result: close on success, toast and stay on failure.
     */
    public void onEventMainThread(final Events.DeleteProductFinishedEvent event) {
        if (event.success) {
            ToastUtils.showToastFormat(R.string.msgDeleteProductSucceeded, product.getName());
            finish();
        } else {
            ToastUtils.showToastFormat(R.string.msgDeleteProductFailed, product.getName());
        }
    }

    /**
     * Same pattern as the insert result: close on success, toast and stay on failure.
     */
    public void onEventMainThread(final Events.UpdateProductFinishedEvent event) {
        if (event.success) {
            ToastUtils.showToastFormat(R.string.msgUpdateProductSucceeded, product.getName());
            finish();
        } else {
            ToastUtils.showToastFormat(R.string.msgUpdateProductFailed, product.getName());
        }
    }

    public void onEventMainThread(final Events.ContextMenuItemSelectedEvent event) {
        // Menu group 2 is the one opened by onAddImage
        if (event.menuGroupId == 2) {
            // Items 1 and 2 are the ones onAddImage adds; they are turned into a photo request
            // from camera or gallery.
            switch (event.menuItemId) {
                case 1:
                    EventBusUtils.post(new Events.SelectPhotoEvent(Events.PhotoSource.Camera));
                    break;

                case 2:
                    EventBusUtils.post(new Events.SelectPhotoEvent(Events.PhotoSource.Gallery));
                    break;

                case 3:
                    // Here the row id is taken as an edition group id and cut to int before it is
                    // removed from the product.
                    product.deleteEditionGroupId((int) event.rowId);
                    refreshCategories();
                    break;
            }
        }
    }

    /**
     * Wraps the returned image in a draft image, using the name for both the file extension and
     * the image path and the path as the URL, then adds it to the product and redraws the strip.
     */
    public void onEventMainThread(final Events.ImageReturnEvent event) {
        DraftEditionImage editionImage = new DraftEditionImage();

        editionImage.setImageExt(Utils.getFileExtension(event.name));
        editionImage.setImageUrl(event.path);
        editionImage.setImagePath(event.name);

        product.addImage(editionImage);

        refreshImageList();
    }

    /**
     * Fills the image form's own fields directly: its image list is replaced with the product's
     * display images and its container is rebuilt from scratch.
     */
    private void refreshImageList() {
        HorizontalEditionImageListForm imageList = editionImageList;

        imageList.editionImages = product.getDisplayImages();

        LayoutInflater inflater = LayoutInflater.from(imageList.getContext());

        imageList.imageContainer.removeAllViews();

        if (imageList.editionImages != null) {
            for (DraftEditionImage editionImage : imageList.editionImages) {
                long editionImageId = editionImage.getEditionImageId();

                // Only images whose edition image id is zero or more get a thumbnail; the others
                // stay in editionImages without a view.
                if (editionImageId >= 0) {
                    View view = inflater.inflate(R.layout.iv_edition_image, imageList.imageContainer, false);

                    imageList.imageContainer.addView(view);

                    ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);

                    imageView.setOnClickListener(imageList);

                    String imageUrl = editionImage.getImageUrl();

                    ImageUtils.getInstance().displayStationImage(imageUrl, imageView);
                }
            }
        }

        // The add-image button is appended after the thumbnails, so it is present even when there
        // are no images.
        View addImageButton = inflater.inflate(R.layout.ib_add_image, imageList.imageContainer, false);

        addImageButton.setOnClickListener(imageList);
        imageList.imageContainer.addView(addImageButton);
    }

    @Override
    public final void onDeleteImage(final int index) {
        // The index refers to the product's display images; the strip is redrawn afterwards so
        // views match the shortened list.
        product.deleteImage(index);
        refreshImageList();
    }

    @Override
    public final void onSetPrimaryImage(final int index) {
        // Looks the image up by the same display-image index the form reports.
        DraftEditionImage editionImage = product.getDisplayImages().get(index);

        NestedTypes.EditionAndImageId idPair = new NestedTypes.EditionAndImageId(editionId,
                editionImage.getEditionImageId());

        // Pairs this screen's edition id with the chosen image id; the product itself is not
        // changed here.
        SyncUtils.getInstance().requestTaskSync(262, idPair);
    }

    @Override
    public final void onAddImage() {
        // The menu group 2 given here is what the ContextMenuItemSelectedEvent handler checks for.
        ContextMenuDialogFragment fragment = ContextMenuDialogFragment.newInstance(2);

        fragment.addItem(1, R.string.takePhoto, -1);
        fragment.addItem(2, R.string.choosePhotoFromGallery, -1);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the text fields, the switch writes into product at once, so updateLastInput need
        // not read it.
        product.setHasSerial(isChecked);
    }

    @Override
    public final void onPriceDiscountSelected(long priceDiscountId) {
        // The choice is stored by id, and the button label is then redrawn from the product's
        // PriceDiscount, or "none" when it has none.
        product.setPriceDiscountId(priceDiscountId);
        refreshPriceDiscountAndWarranty();
    }

    @Override
    public final void onWarrantyPolicySelected(long warrantyPolicyId) {
        // Stored by id like the price discount, with the same redraw of both button labels.
        product.setWarrantyPolicyId(warrantyPolicyId);
        refreshPriceDiscountAndWarranty();
    }
}
