/*
 * The billing screen shows the user's current subscription package and offers buttons to buy the
 * others. Each button maps to a SKU string that is posted as a purchase event on the event bus.
 * Opening the view also posts a request for the purchase inventory. The title, description and
 * enabled buttons are worked out from the stored current subscription, both when the view is
 * created and whenever content under the subscription URI changes, through the inherited
 * contentObserver and onContentChanged.
 */
package org.jalvonia.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Subscription;
import org.jalvonia.app.models.repositories.SubscriptionRepository;
import org.jalvonia.app.provider.contract.SubscriptionContract;
import org.jalvonia.app.utilities.EventBusUtils;

public class BillingFragment extends BaseFragment implements View.OnClickListener {

    public static BillingFragment newInstance() {
        BillingFragment fragment = new BillingFragment();
        return fragment;
    }

    private Button smallButton;
    private Button mediumButton;
    private Button unlimitedButton;

    private TextView packageTitleView;
    private TextView packageDescriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with descendants so any subscription sub-URI change triggers
        // onContentChanged. It is removed again in onDestroy.
        getActivity().getContentResolver().registerContentObserver(SubscriptionContract.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected final void onContentChanged(Uri uri) {
        super.onContentChanged(uri);
        // Re-reads the stored subscription after each change, so the screen follows completed
        // purchases.
        updateDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_billing, container, false);

        packageTitleView = (TextView) rootView.findViewById(R.id.txtPkgTitle);
        packageDescriptionView = (TextView) rootView.findViewById(R.id.txtPkgDescription);

        smallButton = (Button) rootView.findViewById(R.id.btnSmall);
        mediumButton = (Button) rootView.findViewById(R.id.btnMedium);
        unlimitedButton = (Button) rootView.findViewById(R.id.btnUnlimited);

        smallButton.setOnClickListener(this);
        mediumButton.setOnClickListener(this);
        unlimitedButton.setOnClickListener(this);

        // The inventory request is only posted. The display right after it reflects whatever
        // subscription is already stored, and later updates arrive through onContentChanged.
        EventBusUtils.post(new Events.GetPurchaseInventoryEvent());
        updateDisplay();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Stays null for any other view id, so no purchase event is posted.
        String sku = null;

        switch (view.getId()) {
            case R.id.btnSmall:
                sku = "package_small";
                break;
            case R.id.btnMedium:
                sku = "package_medium";
                break;
            case R.id.btnUnlimited:
                sku = "package_unlimited";
                break;
        }

        if (sku != null) {
            EventBusUtils.post(new Events.ExecutePurchaseEvent(sku));
        }
    }

    private void updateDisplay() {
        int titleRes = R.string.youAreUsingFreePackage;
        int descriptionRes = R.string.freePackageDescription;

        // A missing subscription or a null SKU counts as the free package. In that branch the
        // buttons keep whatever enabled state they already had.
        Subscription currentSubs = SubscriptionRepository.getCurrentSubscription();
        String sku = currentSubs == null ? null : currentSubs.getSku();
        if (sku == null) {
            packageTitleView.setText(R.string.youAreUsingFreePackage);
            packageDescriptionView.setText(R.string.freePackageDescription);
        } else {
            boolean isSmallCustomer = "package_small".equals(sku);
            boolean isMediumCustomer = "package_medium".equals(sku);
            boolean isUnlimitedCustomer = "package_unlimited".equals(sku);
            // "package_free" only affects the buttons below. The title and description keep the
            // free-package defaults, as they do for any unknown SKU.
            boolean isFreeCustomer = "package_free".equals(sku);

            if (isSmallCustomer) {
                titleRes = R.string.youAreUsingSmallPackage;
                descriptionRes = R.string.smallPackageDescription;
            } else if (isMediumCustomer) {
                titleRes = R.string.youAreUsingMediumPackage;
                descriptionRes = R.string.mediumPackageDescription;
            } else if (isUnlimitedCustomer) {
                titleRes = R.string.youAreUsingUnlimitedPackage;
                descriptionRes = R.string.unlimitedPackageDescription;
            }

            // For example, a small SKU enables medium and unlimited and disables small. A medium
            // SKU enables only unlimited. An unlimited SKU disables all three. A free SKU enables
            // all three.
            mediumButton.setEnabled(!isMediumCustomer && !isUnlimitedCustomer);
            unlimitedButton.setEnabled(!isUnlimitedCustomer);
            smallButton.setEnabled(isFreeCustomer);

            packageTitleView.setText(titleRes);
            packageDescriptionView.setText(descriptionRes);
        }
    }
}
