/*
 * Collects an email, an avatar, a shop name, an address, a logo and a business area into one
 * ShopWithUser, and submits it as a sync task once validation passes. Typed text reaches the model
 * only through updateLastInput, which runs before state is saved and before validation. Picture
 * choice is sent out as a SelectPhotoEvent and comes back as an ImageReturnEvent. selectedImageId
 * remembers which image opened the menu, so the returned image lands on the shop or on the user.
 * The event-bus subscription lasts from the end of onCreate to onDestroy, and the outcome of
 * registration arrives as a CreateShopWithNewUserFinishedEvent.
 */
package org.jalvonia.app.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.BriefUser;
import org.jalvonia.app.models.dao.BusinessArea;
import org.jalvonia.app.models.dao.ShopWithUser;
import org.jalvonia.app.models.repositories.BusinessAreaRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class RegisterUserWithShopActivity extends BaseFragmentActivity implements View.OnClickListener,
	PopupMenu.OnMenuItemClickListener {
	private EditText emailEditText;
	private EditText shopNameEditText;
	private EditText shopAddressEditText;
	private Button businessAreaButton;
	private ImageView shopLogoImage;
	private ImageView avatarImage;

	/**
	 * The single model the screen edits, holding both the shop fields and its user; it is restored
	 * from the bundle or created fresh in onCreate.
	 */
	private ShopWithUser shopWithUser;
	/**
	 * View id (ivShopLogo or ivAvatar) whose picture menu was opened last; on a fresh start it
	 * keeps the int default 0, which matches neither id, so an image result is ignored until an
	 * image is tapped.
	 */
	private int selectedImageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getDelegate().getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		}

		setTitle(R.string.titleRegisterUser);
		setContentView(R.layout.activity_register_user_with_shop);

		avatarImage = (ImageView) findViewById(R.id.ivAvatar);
		emailEditText = (EditText) findViewById(R.id.eTxtEmail);
		shopNameEditText = (EditText) findViewById(R.id.eTxtShopName);
		shopAddressEditText = (EditText) findViewById(R.id.eTxtShopAddress);
		businessAreaButton = (Button) findViewById(R.id.btnBusinessArea);
		shopLogoImage = (ImageView) findViewById(R.id.ivShopLogo);
		FloatingActionButton registerButton = (FloatingActionButton) findViewById(R.id.fabRegister);
		registerButton.setOnClickListener(this);

		businessAreaButton.setOnClickListener(this);
		shopLogoImage.setOnClickListener(this);
		avatarImage.setOnClickListener(this);

		// inits values
		if (savedInstanceState != null) {
			// The restored model already contains the last typed text because onSaveInstanceState
			// copies it in before parcelling; a bundle without the id yields -1.
			shopWithUser = savedInstanceState.getParcelable("shopWithUser");
			selectedImageId = savedInstanceState.getInt("selectedImageId", -1);
		}
		else {
			shopWithUser = new ShopWithUser();
		}

		BriefUser user = shopWithUser.getUser();
		Long businessAreaId = shopWithUser.getBusinessAreaId();
		// The repository is queried only when an area has been chosen; with no id, or no area
		// found for it, the button shows the "none" label.
		BusinessArea businessArea = businessAreaId == null ? null :
			BusinessAreaRepository.getBusinessAreaById(businessAreaId);
		ImageUtils.getInstance().displayImageWithPlaceholder(user.getImageUri(), avatarImage);
		emailEditText.setText(user.getEmail());
		ImageUtils.getInstance().displayImageWithPlaceholder(shopWithUser.getImageUrl(), shopLogoImage);
		shopNameEditText.setText(shopWithUser.getName());
		shopAddressEditText.setText(shopWithUser.getAddress());

		if (businessArea != null) {
			businessAreaButton.setText(businessArea.getName());
		}
		else {
			businessAreaButton.setText(R.string.none);
		}
		EventBusUtils.register(this);
	}


	@Override
	protected void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the edit texts into the model before it is parcelled; without this the restored
		// model would hold stale text, and the setText calls in onCreate would overwrite what the
		// user typed.
		updateLastInput();
		outState.putParcelable("shopWithUser", shopWithUser);
		outState.putInt("selectedImageId", selectedImageId);
	}

	/**
	 * Only the three text fields are copied here; images and the business area are written into
	 * the model at the moment they are chosen.
	 */
	private void updateLastInput() {
		shopWithUser.getUser().setEmail(Utils.getText(emailEditText));
		shopWithUser.setName(Utils.getText(shopNameEditText));
		shopWithUser.setAddress(Utils.getText(shopAddressEditText));
	}

	@Override
	public void onClick(View view) {
		// Any other view id falls through the switch and does nothing.
		switch (view.getId()) {
			case R.id.btnBusinessArea:
				PopupMenu pMenu = new PopupMenu(this, view);
				Menu menu = pMenu.getMenu();

				// Each area becomes an item in the selectBusinessArea group, with its id narrowed
				// to int as the item id, so onMenuItemClick can tell these items from picture
				// items and look the area up again.
				for (BusinessArea businessArea : BusinessAreaRepository.getAllBusinessAreas()) {
					menu.add(R.id.selectBusinessArea, businessArea.getBusinessAreaId().intValue(), 0,
						businessArea.getName());
				}
				pMenu.setOnMenuItemClickListener(this);
				pMenu.show();
				break;
			case R.id.ivShopLogo:
			case R.id.ivAvatar:
				// Stored before the menu opens, because the image result arrives later as a
				// separate event.
				selectedImageId = view.getId();
				PopupMenu imgMenu = new PopupMenu(this, view);
				MenuInflater inflater = imgMenu.getMenuInflater();
				inflater.inflate(R.menu.select_picture, imgMenu.getMenu());
				imgMenu.setOnMenuItemClickListener(this);
				imgMenu.show();
				break;
			case R.id.fabRegister:
				updateLastInput();

				// validations
				boolean valid = true;

				// Only the first failing check shows a toast, in this order: empty email, empty
				// name, malformed email, no area; for example, an empty email and an empty name
				// give only the email message.
				if (TextUtils.isEmpty(shopWithUser.getUser().getEmail())) {
					ToastUtils.showToastRes(R.string.msgPleaseEnterYourEmail);
					valid = false;
				}
				else if (TextUtils.isEmpty(shopWithUser.getName())) {
					ToastUtils.showToastRes(R.string.msgPleaseEnterBusinessName);
					valid = false;
				}
				else if (!Patterns.EMAIL_ADDRESS.matcher(shopWithUser.getUser().getEmail()).matches()) {
					ToastUtils.showToastRes(R.string.msgYourEmailAddressIsInvalid);
					valid = false;
				}
				else if (shopWithUser.getBusinessAreaId() == null) {
					ToastUtils.showToastRes(R.string.msgPleaseSelectYourBusinessArea);
					valid = false;
				}

				if (valid) {
					// Queues the task with this code and the model; the
					// CreateShopWithNewUserFinishedEvent handler below reacts to the result.
					SyncUtils.getInstance().requestTaskSync(4358, shopWithUser);
				}
		}
	}

	/**
	 * On success it returns RESULT_OK to the caller and closes; on failure it shows the event's
	 * message and keeps the form open so the user can retry.
	 */
	public void onEventMainThread(Events.CreateShopWithNewUserFinishedEvent event) {
		if (event.success) {
			ToastUtils.showStickyToastRes(R.string.msgCreateBusinessSucceeded);
			setResult(RESULT_OK);
			finish();
		}
		else {
			ToastUtils.showStickyToast(event.message);
		}
	}

	/**
	 * event.name is stored as the image path and used for the extension, while event.path becomes
	 * the URI that is displayed; the result is applied only to the view tapped last.
	 */
	public void onEventMainThread(Events.ImageReturnEvent event) {
		String path = event.name;
		String uri = event.path;
		String extension = Utils.getFileExtension(path);

		if (selectedImageId == R.id.ivShopLogo) {
			shopWithUser.setImagePath(path);
			shopWithUser.setImageExt(extension);
			shopWithUser.setImageUrl(uri);
			ImageUtils.getInstance().displayImageWithPlaceholder(uri, shopLogoImage);
		}
		else if (selectedImageId == R.id.ivAvatar) {
			BriefUser user = shopWithUser.getUser();
			user.setImagePath(path);
			user.setImageExt(extension);
			user.setImageUri(uri);
			ImageUtils.getInstance().displayImageWithPlaceholder(uri, avatarImage);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int groupId = item.getGroupId();
		int itemId = item.getItemId();

		// The group id separates the business-area items built in onClick from the picture items
		// of the select_picture menu.
		switch (groupId) {
			case R.id.selectBusinessArea:
				BusinessArea businessArea = BusinessAreaRepository.getBusinessAreaById(itemId);
				if (null != businessArea) {
					// The id is saved only when the repository still knows the area, so the model
					// never points at an unknown area.
					shopWithUser.setBusinessAreaId((long) itemId);
					businessAreaButton.setText(businessArea.getName());
				}
				break;
			case R.id.selectPicture:
				// Any picture item other than miTakePhoto is treated as a gallery pick.
				Events.PhotoSource photoSource = itemId == R.id.miTakePhoto ? Events.PhotoSource.Camera
					: Events.PhotoSource.Gallery;
				EventBusUtils.post(new Events.SelectPhotoEvent(photoSource));
				break;
		}
		// Returning false reports the click as not consumed.
		return false;
	}

}
