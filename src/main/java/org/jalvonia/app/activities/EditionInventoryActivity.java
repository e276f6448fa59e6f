/*
 * Shows the stock and sold items of one edition, identified by the editionId intent extra, in two
 * tabs. Each tab is a ProductItemInventoryForm fed by its own adapter. The adapters hold the lists
 * stockItems and soldItems, so updateDisplay refills those same lists from
 * EditionInventoryRepository and notifies both adapters. Import prices are shown only to managers
 * and admins. Changes under the edition-inventory and edition-item URIs reach onMediaChanged and
 * refresh the lists and the title.
 */
package org.jalvonia.app.activities;

import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.ProductItemInventoryForm;
import org.jalvonia.app.models.dao.EditionInventory;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.repositories.EditionInventoryRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.EditionInventoryContract;
import org.jalvonia.app.provider.contract.EditionItemContract;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.viewadapters.EditionItemInventoryAdapter;

public class EditionInventoryActivity extends BaseFragmentActivity {
  // ================================================================================
  // Properties
  // ================================================================================

  private EditionInventory editionInventory;
  private EditionItemInventoryAdapter stockAdapter;
  private EditionItemInventoryAdapter soldAdapter;
  private List<EditionItem> stockItems = new ArrayList<EditionItem>();
  private List<EditionItem> soldItems = new ArrayList<EditionItem>();
  private TabHost tabHost;
  private long editionId;

  // ================================================================================
  // Public methods
  // ================================================================================
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final ActionBar actionBar = getDelegate().getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    final StaffDetail currentStaff = StaffRepository.getCurrentStaffDetail();
    boolean isManager = false;

    if (currentStaff != null) {
      // Admin rights count as manager rights here; without a current staff record, import prices
      // stay hidden.
      isManager = currentStaff.isManager() || currentStaff.isAdmin();
    }

    setContentView(R.layout.activity_edition_inventory);

    editionId = getIntent().getExtras().getLong("editionId", -1);
    // The inventory must exist: it is dereferenced for the tab labels and again in every
    // updateDisplay.
    editionInventory = EditionInventoryRepository.getEditionInventoryById(editionId);

    // Each adapter keeps a reference to its list, which is why updateDisplay mutates these lists
    // in place instead of replacing them.
    stockAdapter = new EditionItemInventoryAdapter(this, stockItems);
    soldAdapter = new EditionItemInventoryAdapter(this, soldItems);
    stockAdapter.showImportPrice = isManager;
    soldAdapter.showImportPrice = isManager;

    tabHost = (TabHost) findViewById(R.id.tabHost);
    // setup() is needed before addTab when the TabHost is not hosted by a TabActivity.
    tabHost.setup();

    TabHost.TabSpec tabSpec = tabHost.newTabSpec("sold");

    // The counts are fixed into the labels at creation; updateDisplay does not rewrite them. For
    // example, a sold quantity of 3 gives "Sold (3)".
    tabSpec.setIndicator(String.format(Locale.getDefault(), "Sold (%d)", editionInventory.getSoldQuantity()));
    tabSpec.setContent(R.id.piifSold);
    tabHost.addTab(tabSpec);

    tabSpec = tabHost.newTabSpec("instock");
    tabSpec.setIndicator(String.format(Locale.getDefault(), "In Stock (%d)", editionInventory.getStockQuantity()));
    tabSpec.setContent(R.id.piifInStock);
    tabHost.addTab(tabSpec);

    ProductItemInventoryForm formView;

    formView = (ProductItemInventoryForm) findViewById(R.id.piifInStock);
    formView.setAdapter(stockAdapter);
    // The same manager check drives both the adapter flag and the form's import-price column, so
    // header and rows agree.
    formView.setImportPriceVisibility(isManager ? View.VISIBLE : View.GONE);

    formView = (ProductItemInventoryForm) findViewById(R.id.piifSold);
    formView.setAdapter(soldAdapter);
    formView.setImportPriceVisibility(isManager ? View.VISIBLE : View.GONE);

    // Register listening to database change
    final ContentResolver contentResolver = this.getContentResolver();

    // Unlike the order screen, this activity registers no event-bus subscriber; only content
    // changes trigger a refresh.
    contentResolver.registerContentObserver(EditionInventoryContract.CONTENT_URI, true, contentObserver);
    contentResolver.registerContentObserver(EditionItemContract.CONTENT_URI, true, contentObserver);

    updateDisplay();
  }

  @Override
  protected final void onMediaChanged(Uri uri) {
    super.onMediaChanged(uri);
    // Declared final; any observed change reloads both item lists.
    updateDisplay();
  }

  @Override
  public void onDestroy() {
    // UnRegister listening to database change
    getContentResolver().unregisterContentObserver(contentObserver);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The up arrow just closes this screen.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void updateDisplay() {
    // The title is rebuilt each time, so a changed edition name shows up after the next observed
    // change.
    setTitle(Utils.getString(R.string.productInventory, editionInventory.getEdition().getName()));

    // Each list is cleared and refilled in place, so its adapter keeps pointing at the same list
    // object.
    stockItems.clear();
    stockItems.addAll(EditionInventoryRepository.getInStockEditionItems(editionId));
    soldItems.clear();
    soldItems.addAll(EditionInventoryRepository.getNotInStockEditionItems(editionId));
    // Both adapters are notified only after both lists are refilled, so neither tab draws a
    // half-updated list.
    stockAdapter.notifyDataSetChanged();
    soldAdapter.notifyDataSetChanged();
  }
}
