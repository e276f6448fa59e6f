/*
 * Collects a customer's phone, name, email and address in a dialog, then either sends the customer
 * off to be saved or posts a skip or cancel event. The customer being edited comes from saved
 * state, else the "customer" argument, else a repository lookup by the "customerId" argument, else
 * a new Customer. updateLastInput copies field text into it and updateDisplay copies it back into
 * the fields. The OK button sets the saving flag and requests sync task 513;
 * InsertOrUpdateCustomerFinishedEvent clears the flag, and a successful save closes the dialog.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.repositories.CustomerRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class EnterCustomerInfoDialogFragment extends DialogFragment implements View.OnClickListener {

  /**
   * -1 when the fragment was built without an id, which onActivityCreated treats as no lookup.
   */
  private long customerId;
  private EditText emailEdit;
  private EditText addressEdit;
  private Button checkButton;

  EditText phoneEdit;
  EditText nameEdit;

  private Customer customer;
  /**
   * True while a save request is outstanding; it blocks repeated OK taps until the finish event
   * resets it.
   */
  private boolean saving;

  public static EnterCustomerInfoDialogFragment newInstanceWithId(long customerId) {
    EnterCustomerInfoDialogFragment frag = new EnterCustomerInfoDialogFragment();
    Bundle args = new Bundle();
    args.putLong("customerId", customerId);
    frag.setArguments(args);
    return frag;
  }

  public static EnterCustomerInfoDialogFragment newInstanceWithCustomer(Customer customer) {
    EnterCustomerInfoDialogFragment frag = new EnterCustomerInfoDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable("customer", customer);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered from onCreate to onDestroy, so the finish event is received even while the dialog
    // is stopped.
    EventBusUtils.register(this);
    customerId = getArguments().getLong("customerId", -1L);
  }

  @Override
  public void onDestroy() {
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // onCreateDialog has already built the edit fields when this runs, so updateDisplay can fill
    // them; on restore the fields are not refilled from the customer.
    if (savedInstanceState != null) {
      customer = savedInstanceState.getParcelable("customer");
    } else {
      customer = getArguments().getParcelable("customer");

      if (customer == null && customerId != -1) {
        Customer stored = CustomerRepository.getCustomerById(customerId);
        // Works on a clone rather than on the instance the repository returned.
        if (stored != null) customer = stored.clone();
      }
      // From here on customer is non-null, which updateLastInput and the button handlers rely on.
      if (customer == null) customer = new Customer();
      updateDisplay();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Copies the field text into customer first, so unsaved typing is kept in the saved parcel.
    updateLastInput();
    outState.putParcelable("customer", customer);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_customer_info, null);
    phoneEdit = (EditText) rootView.findViewById(R.id.eTxtPhone);
    nameEdit = (EditText) rootView.findViewById(R.id.eTxtName);
    emailEdit = (EditText) rootView.findViewById(R.id.eTxtEmail);
    addressEdit = (EditText) rootView.findViewById(R.id.eTxtAddress);
    checkButton = (Button) rootView.findViewById(R.id.btnCheck);
    checkButton.setOnClickListener(this);
    // The buttons get null listeners here; onStart replaces them so that a failed check leaves the
    // dialog open.
    builder.setView(rootView)
      .setTitle(R.string.enterCustomerInfo)
      .setPositiveButton(R.string.ok, null)
      .setNegativeButton(R.string.cancel, null)
      .setNeutralButton(R.string.skip, null);
    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The buttons exist once the dialog is shown, which has happened by onStart. With these
    // listeners set on the button views, a button closes the dialog only if its handler calls
    // dismiss.
    final AlertDialog dialog = (AlertDialog) getDialog();
    if (dialog != null) {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!saving) {
            String phoneText = Utils.getText(phoneEdit);
            String nameText = Utils.getText(nameEdit);
            // Both fields are checked as typed, before anything is copied into customer.
            if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(nameText)) {
              ToastUtils.showToastRes(R.string.msgThePhoneAndNameAreRequired);
            } else {
              updateLastInput();
              // A second check on the phone value after it has been copied into customer.
              if (TextUtils.isEmpty(customer.getPhone())) {
                ToastUtils.showToastRes(R.string.msgPhoneIsRequired);
              } else {
                saving = true;
                // Only the request is sent here; the dialog closes when the finish event reports
                // success.
                SyncUtils.getInstance().requestTaskSync(513, customer);
              }
            }
          }
        }
      });
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Skip posts its event and closes without copying the fields into customer.
          EventBusUtils.post(new Events.SkipCustomerInfoEvent());
          dismiss();
        }
      });
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Cancel does copy the typed values, and the updated customer travels with the event.
          updateLastInput();
          EventBusUtils.post(new Events.CancelCustomerInfoEvent(customer));
          dismiss();
        }
      });
    }
  }

  /**
   * Check button: looks up a stored customer by the typed phone. A match replaces the customer
   * being edited with a clone and refills all four fields; with no match only a toast is shown and
   * the typed values stay.
   */
  @Override
  public void onClick(View v) {
    String phone = Utils.getText(phoneEdit);
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showToastRes(R.string.msgThePhoneNumberIsRequired);
    } else {
      Customer existing = CustomerRepository.findCustomerByPhone(phone);
      if (existing != null) {
        customer = existing.clone();
        updateDisplay();
      } else {
        ToastUtils.showToastRes(R.string.msgThisIsNewCustomer);
      }
    }
  }

  private void updateDisplay() {
    if (customer != null) {
      phoneEdit.setText(customer.getPhone());
      nameEdit.setText(customer.getName());
      emailEdit.setText(customer.getEmail());
      addressEdit.setText(customer.getAddress());
    }
  }

  /**
   * Overwrites all four customer fields with the current field text; customer must be non-null.
   */
  private void updateLastInput() {
    customer.setPhone(Utils.getText(phoneEdit));
    customer.setName(Utils.getText(nameEdit));
    customer.setEmail(Utils.getText(emailEdit));
    customer.setAddress(Utils.getText(addressEdit));
  }

  /**
   * dismissAllowingStateLoss lets the dialog close even if the event arrives after state has been
   * saved; a failed save only clears the flag, so OK can be tapped again.
   */
  public void onEventMainThread(Events.InsertOrUpdateCustomerFinishedEvent event) {
    saving = false;
    if (event.success) {
      dismissAllowingStateLoss();
    }
  }
}
