/*
 * Shows one product edition, loaded by the id passed in the launching intent, and lets the user
 * return it as the chosen item. onCreate does all the loading at once. It looks up the edition,
 * fills the image, stock colours, price, promotion and description, then builds the specification
 * list and the image gallery. buildSpecDisplays flattens the model type's spec template and the
 * model's values into an ordered list of group headers and value rows, which
 * populateSpecifications inflates one row at a time. Pressing the add-to-cart button sends the
 * edition id back as the activity result and closes the screen.
 */
package org.jalvonia.app.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.EditionImage;
import org.jalvonia.app.models.dao.Model;
import org.jalvonia.app.models.dao.ModelSpecItem;
import org.jalvonia.app.models.dao.ModelType;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.SpecGroup;
import org.jalvonia.app.models.dao.SpecItem;
import org.jalvonia.app.models.dao.SpecTemplate;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.Utils;

public class ProductDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

    private ImageView primaryImage;
    private TextView stockStatus;
    private TextView price;
    private TextView promotion;
    private TextView customerService;
    private LinearLayout specificationLayout;
    private LinearLayout galleryLayout;
    /**
     * Read from the intent extras with -1 as the default. It is used both to load the edition and
     * as the add-to-cart result.
     */
    private long editionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editionId = getIntent().getExtras().getLong("editionId",-1);
        // Registered here and unregistered in onDestroy, so the bus stops holding this activity
        // once it is destroyed.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_product_detail);

        primaryImage = (ImageView) findViewById(R.id.ivPrimaryImage);
        stockStatus = (TextView) findViewById(R.id.txtStockStatus);
        price = (TextView) findViewById(R.id.txtPrice);
        promotion = (TextView) findViewById(R.id.txtPromotion);
        customerService = (TextView) findViewById(R.id.txtCustomerService);
        galleryLayout = (LinearLayout) findViewById(R.id.llGallery);
        specificationLayout = (LinearLayout) findViewById(R.id.llSpecification);

        FloatingActionButton addToCartFab = (FloatingActionButton) findViewById(R.id.fabAddToCart);
        addToCartFab.setOnClickListener(this);

        // Set up the action bar.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        Edition edition = EditionRepository.getEditionById(editionId);

        setTitle(edition.getName());

        EditionDetail editionDetail = edition.getEditionDetail();
        PriceDetail activePriceDetail = editionDetail == null ? null : editionDetail.getActivePriceDetail();
        EditionImage primaryImageObj = edition.getPrimaryImage();
        // Without a marked primary image, the first gallery image is used. With no images at all
        // the URL stays null and is still handed to the image loader.
        if (primaryImageObj == null) {
            List<EditionImage> editionImages = edition.getEditionImageList();
            if (editionImages.size() > 0) {
                primaryImageObj = editionImages.get(0);
            }
        }
        String imageUrl = primaryImageObj == null ? null : primaryImageObj.getImageUrl();

        ImageUtils.getInstance().displayStationImage(imageUrl,primaryImage);

        // Only the colours change with stock. For example, a quantity of 0 or a missing detail
        // gives the out-of-stock colours, and a quantity of 3 gives the in-stock colours.
        boolean inStock = editionDetail != null && editionDetail.getStockQuantity() > 0;
        Resources resources = getResources();
        int backColor = resources.getColor(inStock ? R.color.inStockBackColor : R.color.outOfStockBackColor);
        int textColor = resources.getColor(inStock ? R.color.inStockTextColor : R.color.outOfStockTextColor);

        stockStatus.setBackgroundColor(backColor);
        stockStatus.setTextColor(textColor);

        // If there is no edition detail or no active price, null is passed to the currency
        // formatter.
        price.setText(Utils.formatCurrency(activePriceDetail == null?null:activePriceDetail.getSellingPrice()));

        Model model = edition.getModel();
        ModelType modelType = model == null ? null : model.getModelType();

        SpecTemplate specTemplate = modelType == null ? null : modelType.getSpecTemplate();

        // Missing detail or model shows empty text instead of failing.
        promotion.setText(editionDetail == null ? "" : editionDetail.getPromotion());
        customerService.setText(model == null ? "" : model.getDescription());


        // A non-null template implies the model is non-null, because the template is reached only
        // through the model's type.
        if (specTemplate != null) {
            List<NestedTypes.SpecDisplay> specDisplays = buildSpecDisplays(specTemplate, model.getModelSpecItemList());
            populateSpecifications(specificationLayout,specDisplays);
        }

        populateGallery(edition.getEditionImageList());
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, but the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void populateGallery(List<EditionImage> imageList) {

        LayoutInflater inflater = LayoutInflater.from(this);
        // The gallery is cleared first, so calling this again replaces the images instead of
        // appending to them.
        galleryLayout.removeAllViews();
        for (EditionImage editionImage : imageList) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params. The row is then added explicitly.
            View view = inflater.inflate(R.layout.iv_gallery_image,galleryLayout,false);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
            galleryLayout.addView(view);
            ImageUtils.getInstance().displayStationImage(editionImage.getImageUrl(),imageView);
        }
    }

    private void populateSpecifications(LinearLayout layout, List<NestedTypes.SpecDisplay> specDisplays) {
        LayoutInflater inflater = LayoutInflater.from(this);
        layout.removeAllViews();

        for (NestedTypes.SpecDisplay specDisplay : specDisplays) {
            View view;
            // Group entries render only their name as a header row. Item entries render a name and
            // value pair.
            if (!specDisplay.mIsGroup) {
                view = inflater.inflate(R.layout.listview_row_spec_item, layout,false);
                TextView txtName = (TextView) view.findViewById(R.id.txtSpecItemName);
                TextView txtValue = (TextView) view.findViewById(R.id.txtSpecItemValue);
                txtName.setText(specDisplay.mName);
                txtValue.setText(specDisplay.mValue);
            } else {
                view = inflater.inflate(R.layout.listview_row_spec_group,layout,false);
                TextView txtName = (TextView) view.findViewById(R.id.txtSpecGroupName);
                txtName.setText(specDisplay.mName);
            }
            layout.addView(view);
        }
    }

    private static List<NestedTypes.SpecDisplay> buildSpecDisplays(SpecTemplate specTemplate,List<ModelSpecItem> modelSpecItemList) {
        List<NestedTypes.SpecDisplay> specDisplays = new ArrayList<>();
        Map<Long,String> valueMap = new HashMap<>();
        // Values are keyed by spec item id. If the model lists the same id twice, the later value
        // wins.
        for (ModelSpecItem modelSpecItem : modelSpecItemList) {
            valueMap.put(modelSpecItem.getSpecItemId(), modelSpecItem.getValue());
        }

        List<SpecGroup> specGroups = specTemplate.getSpecGroupList();
        // Groups and items keep the template's order. A group header is added once, just before
        // its first item that has a value, so groups with no values are left out. For example, a
        // group with items A (valued) and B (unvalued) yields a header for the group and then one
        // row for A.
        for (SpecGroup specGroup : specGroups) {
            boolean groupAdded = false;
            List<SpecItem> items = specGroup.getSpecItemList();
            for (SpecItem specItem : items) {
                // containsKey counts an id even if its stored value is null, so such an item still
                // gets a row.
                if (valueMap.containsKey(specItem.getSpecItemId())) {
                    if (!groupAdded) {
                        groupAdded = true;
                        specDisplays.add(new NestedTypes.SpecDisplay(specGroup.getName()));
                    }
                    specDisplays.add(new NestedTypes.SpecDisplay(specItem.getName(),valueMap.get(specItem.getSpecItemId())));
                }
            }
        }

        return specDisplays;
    }


    @Override
    public void onClick(View v) {
        // The edition id is handed back with RESULT_OK to the activity that started this one for a
        // result, then the screen closes.
        if (v.getId() == R.id.fabAddToCart) {
            Intent data =new Intent();
            data.putExtra("editionId",editionId);
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
