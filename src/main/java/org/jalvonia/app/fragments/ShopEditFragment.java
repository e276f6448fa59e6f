/*
 * Shows the current shop's details and lets an admin edit and save them. A shopDetail copy holds
 * the data; updateDisplay writes it to the views and sets which views are shown from the editing
 * flag and the current staff's admin role, and updateLastInput copies the text fields back. The
 * edit button enters edit mode, the done button queues a sync task with the edited copy, and the
 * result event either reloads the shop and leaves edit mode or shows an error. The draft and edit
 * mode survive recreation through the saved state. Changes to staff, roles and their links refresh
 * the view only while not editing.
 */
package org.jalvonia.app.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableRow;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.SelectShopActivity;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.ShopDetail;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.ShopRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.provider.contract.RoleContract;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.provider.contract.StaffRoleLinkContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class ShopEditFragment extends BaseFragment implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {
    private ShopDetail shopDetail;
    private EditText nameInput;
    private EditText addressInput;
    private EditText phoneInput;
    private EditText descriptionInput;
    private FloatingActionButton editFab;
    private FloatingActionButton doneFab;
    private ImageView logoImage;
    private TextView shopNameText;
    private ImageView logoEditImage;
    private FrameLayout logoFrame;
    /**
     * Shared by updateDisplay, the click handler and the save event; true between pressing edit
     * and a successful save.
     */
    private boolean editing;
    private LinearLayout shopLayout;
    private TextView createdDateText;
    private TableRow shopNameRow;
    private TextView emailText;

    public static ShopEditFragment newInstance() {
        return new ShopEditFragment();
    }

    public ShopEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

        ContentResolver contentResolver = getActivity().getContentResolver();
        contentResolver.registerContentObserver(StaffRoleLinkContract.CONTENT_URI,
                true, contentObserver);
        // One observer serves all three URIs, and the single unregister call in onDestroy removes
        // it from each.
        contentResolver.registerContentObserver(RoleContract.CONTENT_URI,
                true, contentObserver);
        contentResolver.registerContentObserver(StaffContract.CONTENT_URI,
                true, contentObserver);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);

        // updateDisplay rewrites the inputs from shopDetail, so refreshing while editing would
        // throw away text not yet copied back.
        if (!editing) {
            updateDisplay();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies unsaved input into shopDetail first so the parceled draft includes what was
        // typed.
        updateLastInput();
        outState.putBoolean("editing", editing);
        outState.putParcelable("shop", shopDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_shop_edit, container, false);
        nameInput = (EditText)root.findViewById(R.id.eTxtName);
        addressInput = (EditText)root.findViewById(R.id.eTxtAddress);
        phoneInput = (EditText)root.findViewById(R.id.eTxtContactPhone);
        descriptionInput = (EditText)root.findViewById(R.id.eTxtDescription);
        createdDateText = (TextView)root.findViewById(R.id.txtCreatedDate);
        logoImage = (ImageView)root.findViewById(R.id.ivShopLogo);
        shopNameText = (TextView)root.findViewById(R.id.txtShopName);
        logoEditImage = (ImageView)root.findViewById(R.id.ivShopLogoEditable);
        logoFrame = (FrameLayout)root.findViewById(R.id.flShopLogo);
        shopLayout = (LinearLayout)root.findViewById(R.id.llShop);
        shopLayout.setOnClickListener(this);
        shopNameRow = (TableRow)root.findViewById(R.id.trShopName);
        emailText = (TextView)root.findViewById(R.id.txtEmail);

        editFab = (FloatingActionButton)root.findViewById(R.id.fabEdit);
        doneFab = (FloatingActionButton)root.findViewById(R.id.fabDone);
        editFab.setOnClickListener(this);
        doneFab.setOnClickListener(this);
        logoEditImage.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored draft is used as is, so edits made before recreation are kept instead of
            // reloading the shop.
            shopDetail = savedInstanceState.getParcelable("shop");
            editing = savedInstanceState.getBoolean("editing");
        } else {
            Shop shop = ShopRepository.getCurrentShop();
            shopDetail = new ShopDetail(shop);
        }
        // The DAO session is attached to both the unparceled and the freshly built copy before
        // updateDisplay reads the owner user from it.
        shopDetail.__setDaoSession(DaoUtils.getDaoSession());

        updateDisplay();
    }

    private void updateDisplay() {
        StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();
        // Read on every refresh, so a role change observed through the content URIs shows or hides
        // the edit buttons.
        boolean isAdmin = staffDetail != null && staffDetail.hasRole("admin");

        ImageUtils.getInstance().displayImageWithPlaceholder(shopDetail.getLogoUrl(), logoImage);
        ImageUtils.getInstance().displayImageWithPlaceholder(shopDetail.getLogoUrl(), logoEditImage);
        shopNameText.setText(shopDetail.getName());

        nameInput.setText(shopDetail.getName());
        addressInput.setText(shopDetail.getAddress());
        phoneInput.setText(shopDetail.getContactPhone());
        descriptionInput.setText(shopDetail.getDescription());
        createdDateText.setText(Utils.formatDate(shopDetail.getCreatedDate()));

        User ownerUser = shopDetail.getOwnerUser();
        // With no owner user, the email text keeps whatever it showed before.
        if (ownerUser != null) {
            emailText.setText(ownerUser.getEmail());
        }

        nameInput.setEnabled(editing);
        addressInput.setEnabled(editing);
        phoneInput.setEnabled(editing);
        descriptionInput.setEnabled(editing);

        shopLayout.setVisibility(editing ? View.GONE : View.VISIBLE);
        shopNameRow.setVisibility(editing ? View.VISIBLE : View.GONE);
        logoFrame.setVisibility(editing ? View.VISIBLE : View.GONE);

        // Edit shows only for an admin not editing, and done only for an admin while editing; a
        // non-admin sees neither.
        editFab.setVisibility(editing || !isAdmin ? View.GONE : View.VISIBLE);
        doneFab.setVisibility(!editing || !isAdmin ? View.GONE : View.VISIBLE);
    }

    private void updateLastInput() {
        shopDetail.setName(Utils.getText(nameInput));
        shopDetail.setAddress(Utils.getText(addressInput));
        shopDetail.setContactPhone(Utils.getText(phoneInput));
        shopDetail.setDescription(Utils.getText(descriptionInput));
    }

    public void onEventMainThread(Events.UpdateShopInfoFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastRes(R.string.msgUpdateBusinessInfoSucceeded);

            DaoUtils.getDaoSession().clearShopDao();
            // Rebuilding from the repository drops the draft in favour of the saved shop.
            shopDetail = new ShopDetail(ShopRepository.getCurrentShop());
            shopDetail.__setDaoSession(DaoUtils.getDaoSession());

            editing = false;
            // updateDisplay below sets both buttons again by role, so for a non-admin the edit
            // button ends up hidden after all.
            editFab.setVisibility(View.VISIBLE);
            doneFab.setVisibility(View.GONE);
            updateDisplay();
        } else {
            // A server message, when present, is shown instead of the generic failure text; edit
            // mode stays on so the input is kept for another try.
            String message = e.message;

            if (TextUtils.isEmpty(message)) {
                ToastUtils.showToastRes(R.string.msgUpdateBusinessInfoFailed);
            } else {
                ToastUtils.showToast(message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.fabEdit) {
            editFab.setVisibility(View.GONE);
            doneFab.setVisibility(View.VISIBLE);
            editing = true;
            updateDisplay();
        } else if (id == R.id.fabDone) {
            // editing stays true here; edit mode ends only when the success event arrives.
            updateLastInput();
            // 4354: update shop info task
            SyncUtils.getInstance().requestTaskSync(4354, shopDetail);
        } else if (id == R.id.llShop) {
            Intent intent = new Intent(getActivity(), SelectShopActivity.class);
            startActivity(intent);
        } else if (id == R.id.ivShopLogoEditable) {
            PopupMenu menu = new PopupMenu(getActivity(), view);
            MenuInflater inflater = menu.getMenuInflater();
            inflater.inflate(R.menu.select_picture, menu.getMenu());
            menu.setOnMenuItemClickListener(this);

            menu.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Any item other than the camera choice is treated as a gallery pick.
        Events.PhotoSource source = id == R.id.miTakePhoto ? Events.PhotoSource.Camera : Events.PhotoSource.Gallery;
        EventBusUtils.post(new Events.SelectPhotoEvent(source));

        // Returns false, reporting the click as not consumed.
        return false;
    }

    public void onEventMainThread(Events.ImageReturnEvent e) {
        // e.name is stored as the image path and e.path as the logo URL; only the editable logo is
        // refreshed here, and the read-only logo updates on the next updateDisplay.
        shopDetail.setImagePath(e.name);
        shopDetail.setLogoUrl(e.path);
        ImageUtils.getInstance().displayImageWithPlaceholder(shopDetail.getLogoUrl(), logoEditImage);
    }
}
