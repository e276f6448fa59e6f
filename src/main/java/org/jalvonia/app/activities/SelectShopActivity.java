/*
 * Lists the locally stored shops and stores the tapped shop's id as the current shop. Tapping the
 * current shop again just leaves. Tapping a different one deletes local data, clears roles if a
 * shop was set before, and requests a sync task. The screen then waits for a
 * GetMyRolesAndShopConfigurationFinishedEvent, which applies the configuration and restarts
 * MainActivity. A ContentObserver on ShopContract.CONTENT_URI reloads the list whenever shop data
 * changes. The observer and the event-bus subscription both live from onCreate to onDestroy.
 */
package org.jalvonia.app.activities;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.repositories.ShopRepository;
import org.jalvonia.app.models.support.RolesAndShopConfiguration;
import org.jalvonia.app.provider.contract.ShopContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.utilities.Singleton;

public class SelectShopActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private ShopAdapter shopAdapter;
	private List<Shop> shops;

	/**
	 * Its Handler uses the main looper, so onChange runs on the UI thread where the adapter may be
	 * notified; the one-argument onChange forwards to the two-argument form, so both paths reload
	 * the list.
	 */
	protected ContentObserver shopObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			this.onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			updateDisplay();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.selectBusiness);
		setContentView(R.layout.activity_select_shop);
		ListView shopList = (ListView) findViewById(R.id.lvShops);
		shopAdapter = new ShopAdapter();
		shopList.setAdapter(shopAdapter);
		shopList.setOnItemClickListener(this);
		// Loads the list once before the observer is registered, so the screen is filled even if
		// no change notification ever arrives.
		updateDisplay();
		EventBusUtils.register(this);
		// Passing true also delivers changes for URIs below the content URI, not only for the URI
		// itself.
		getContentResolver().registerContentObserver(ShopContract.CONTENT_URI, true, shopObserver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		EventBusUtils.unregister(this);
		getContentResolver().unregisterContentObserver(shopObserver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Shop shop = (Shop) parent.getItemAtPosition(position);
		if (shop != null) {
			// The old id is read before setShopId overwrites it, so the two can be compared.
			String oldShopId = PrefUtils.getShopId();
			String newShopId = shop.getShopId();
			PrefUtils.setShopId(shop.getShopId());
			// Same shop as before: nothing needs reloading, so the screen is left.
			if (oldShopId != null && oldShopId.equals(newShopId)) {
				onBackPressed();
				finish();
			}
			else {
				// switching shop: clear local data, then request roles and shop configuration
				SyncUtils.getInstance().deleteAllData(getApplicationContext());

				// Roles are cleared only when a shop had been selected before.
				if (oldShopId != null) {
					Singleton.getInstance().setRoles(null);
				}
				// Its outcome is handled by the GetMyRolesAndShopConfigurationFinishedEvent
				// handler below.
				SyncUtils.getInstance().requestTaskSync(2563, null);
			}
		}
	}

	/**
	 * On success the configuration is applied before the roles are set, and CLEAR_TOP removes any
	 * activities above an existing MainActivity; on failure the stored shop id is reset to null
	 * and this list stays open.
	 */
	public void onEventMainThread(Events.GetMyRolesAndShopConfigurationFinishedEvent event) {
		if (event.success) {
			RolesAndShopConfiguration configuration = event.data;
			Singleton.applyShopConfiguration(configuration.shopConfiguration);
			Singleton.getInstance().setRoles(configuration.roles);
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		else {
			Toast.makeText(this, R.string.msgCannotGetRolesForCurrentStaff, Toast.LENGTH_SHORT).show();
			PrefUtils.setShopId(null);
		}
	}

	private void updateDisplay() {
		// show back-button only when a shop is already selected
		if (!PrefUtils.getShopId().isEmpty()) {
			ActionBar actionBar = getDelegate().getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			}
		}
		// The list reference is replaced and then the adapter is notified; getCount treats a null
		// list as empty.
		shops = ShopRepository.getAllShops();
		shopAdapter.notifyDataSetChanged();
	}

	private class ShopAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ShopAdapter() {
			super();
			inflater = LayoutInflater.from(SelectShopActivity.this);
		}

		@Override
		public int getCount() {
			return shops == null ? 0 : shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; onItemClick reads the Shop through
			// getItemAtPosition instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and their cached child views, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lv_row_shop, parent, false);
				holder = new ViewHolder();
				holder.logoImage = (ImageView) convertView.findViewById(R.id.ivLogo);
				holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
				holder.addressText = (TextView) convertView.findViewById(R.id.txtAddress);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			Shop item = (Shop) getItem(position);
			ImageUtils.getInstance().displayImage(item.getLogoUrl(), holder.logoImage);
			holder.nameText.setText(item.getName());
			holder.addressText.setText(item.getAddress());
			return convertView;
		}

		private class ViewHolder {
			public ImageView logoImage;
			public TextView nameText;
			public TextView addressText;
		}

	}
}
