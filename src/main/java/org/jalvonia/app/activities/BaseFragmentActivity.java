/*
 * Base activity for the app's screens. It tracks whether it is resumed, and its onEventMainThread
 * handlers drop photo, toast and web-service-error events while it is paused. Activity-indicator
 * events instead feed a counter, so one spinner dialog covers overlapping tasks. A photo request
 * either starts the camera writing into a new public Pictures file, whose path stays in photoPath
 * across recreation, or opens the gallery picker; onActivityResult turns either result into an
 * ImageReturnEvent. A content observer bound to the main looper forwards change notifications to
 * onMediaChanged, which subclasses override after registering the observer for their own URIs.
 */
package org.jalvonia.app.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.AlertUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

public class BaseFragmentActivity extends ActionBarActivity {
  // ================================================================================
  // Properties
  // ================================================================================
  protected String photoPath;
  /**
   * The support fragment manager, set in onCreate.
   */
  protected FragmentManager fragmentManager;
  /**
   * Number of outstanding indicator requests; the dialog is shown when it reaches 1 and dismissed
   * when it falls to 0, and it never goes below 0.
   */
  private int indicatorCount;
  private ProgressDialog progressDialog;
  /**
   * True between onResume and onPause; the event handlers use it to ignore events that arrive
   * while the activity is not in the foreground.
   */
  private boolean resumed;

  /**
   * The Handler on the main looper makes onChange, and so onMediaChanged, run on the UI thread,
   * where subclasses can touch views directly.
   */
  protected ContentObserver contentObserver = new ContentObserver(new Handler(
      Looper.getMainLooper())) {
    @Override
    public boolean deliverSelfNotifications() {
      return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      BaseFragmentActivity.this.onMediaChanged(uri);
    }

    @Override
    public void onChange(boolean selfChange) {
      // Older platform callbacks carry no URI, so they are routed to the two-argument form with a
      // null URI.
      this.onChange(selfChange, null);
    }
  };

  // ================================================================================
  // Support methods
  // ================================================================================

  protected void onMediaChanged(Uri uri) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragmentManager = getSupportFragmentManager();
    if (savedInstanceState != null) {
      // Restores the pending camera file path so that a result delivered after recreation can
      // still find the photo.
      photoPath = savedInstanceState.getString("photoPath");
    }
  }

  /**
   * Keeps photoPath for a camera result that arrives after the activity has been recreated.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("photoPath", photoPath);
  }

  /**
   * Runs on every resume, after pending activity results have been delivered and while dialogs
   * may be shown again.
   */
  protected void checkPendingShopCreation() {

  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Runs the hook after super.onPostResume, so fragment state has been restored before
    // subclasses act.
    checkPendingShopCreation();
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @SuppressWarnings("deprecation")
  public void onEventMainThread(final Events.SelectPhotoEvent event) {
    if (!resumed) {
      return;
    }

    // The camera branch only starts when some app can handle the capture intent and the target
    // file could be created; otherwise the request is silently dropped.
    if (event.data == Events.PhotoSource.Camera) {
      final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      if (intent.resolveActivity(getPackageManager()) != null) {
        // Create the File where the photo should go
        File photoFile = null;
        try {
          // createImageFile also stores the path in photoPath, which onActivityResult reads for
          // request code 1.
          photoFile = createImageFile();
        } catch (final IOException ex) {
          // Error occurred while creating the File
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
          // Request code 1 selects the camera branch in onActivityResult.
          startActivityForResult(intent, 1);
        }
      }
    } else {
      // Select image source is from Gallery
      final Intent intent = new Intent(Intent.ACTION_PICK,
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // Request code 2 selects the gallery branch in onActivityResult.
      startActivityForResult(intent, 2);
    }
  }

  private File createImageFile() throws IOException {
    // The prefix is "JPEG_" plus a 15-character yyyyMMdd_HHmmss stamp plus "_", 21 characters in
    // all; createTempFile inserts generated characters before ".jpg", so two photos taken in the
    // same second still get distinct names.
    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    final String imageFileName = "JPEG_" + timeStamp + "_";
    final File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    final File photoFile = File.createTempFile(imageFileName, /* prefix */
        ".jpg", /* suffix */
        storageDir /* directory */
    );
    // Make sure the Pictures directory exists.
    try {
      if (!photoFile.exists()) {
        photoFile.getParentFile().mkdirs();
        photoFile.createNewFile();
      }
    } catch (final IOException e) {
      e.printStackTrace();
    }
    // Save the file path
    photoPath = photoFile.getAbsolutePath();
    // Callers rely on photoPath being set before the file is returned.
    return photoFile;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Uri uri;
    switch (requestCode) {
      case 1:
        if (resultCode == Activity.RESULT_OK) {
          // The camera wrote into the EXTRA_OUTPUT file, so the image is located through photoPath
          // rather than through the result intent; the scan broadcast makes the new file visible
          // in the media store.
          uri = Uri.fromFile(new File(photoPath));

          // Broadcast the notification for media scanner
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          uri = Uri.fromFile(new File(photoPath));

          if (uri != null) {
            // Subscribers receive both the file URI string and the absolute path of the captured
            // photo.
            EventBusUtils.post(Events.ImageReturnEvent
                .create(uri.toString(), photoPath));
          }
        }
        break;
      case 2:
        if (resultCode == Activity.RESULT_OK) {
          // The picker returns a content URI in the result intent; Utils.getFilePath resolves it
          // to a file path for the event.
          uri = data.getData();
          EventBus.getDefault().post(Events.ImageReturnEvent
              .create(uri.toString(), Utils.getFilePath(this, uri)));
        }
        break;
    }
  }

  public void onEventMainThread(final Events.ShowActivityIndicatorEvent event) {
    // An increase that arrives while paused is dropped, but a decrease always counts, so a dialog
    // shown before the pause is dismissed when its task ends.
    if (!resumed && event.textResId > 0) {
      return;
    }
    // textResId is added as a signed delta. Example: two tasks post +1, so the count goes 0→1
    // (show) then 1→2 (no change); two -1 events take it 2→1 (still showing) and then 1→0
    // (dismiss).
    indicatorCount += event.textResId;

    // Clamping absorbs extra decrements, so a later +1 still reaches exactly 1 and shows the
    // dialog.
    if (indicatorCount < 0) {
      indicatorCount = 0;
    }

    // The dialog is created lazily on the first event and reused for every later one.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this, R.style.MyTheme);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
    }

    // Showing a dialog on a finishing activity would fail, so no show or dismiss happens then;
    // onDestroy dismisses any dialog still showing.
    if (!isFinishing()) {
      if (indicatorCount == 0) {
        progressDialog.dismiss();
      }
      else if (indicatorCount == 1) {
        progressDialog.show();
      }
    }
  }

  public void onEventMainThread(final Events.ShowToastEvent event) {
    if (!resumed) {
      return;
    }

    // The long or short duration comes straight from the event's isLong flag.
    final int duration = event.isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    Toast toast;

    // A messageResId of -1 means the event carries literal text in message; any other value is a
    // string resource, formatted with formatArgs when they are present.
    if (event.messageResId != -1) {
      if (event.formatArgs != null) {
        toast = Toast.makeText(this, String.format(getResources().getString(event.messageResId),
            event.formatArgs), duration);
      }
      else {
        toast = Toast.makeText(this, event.messageResId, duration);
      }
    }
    else {
      toast = Toast.makeText(this, event.message, duration);
    }

    toast.show();
  }

  public void onEventMainThread(Events.WebServiceErrorEvent event) {
    if (isFinishing() || !resumed) {
      return;
    }

    // Any alert already on screen is dismissed first, so a new error replaces it instead of
    // stacking on top.
    AlertUtils.dismissCurrentAlert();
    AlertUtils.showAlert(this, event.title, event.message);
  }
}
