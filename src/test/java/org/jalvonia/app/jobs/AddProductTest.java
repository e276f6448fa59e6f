package org.jalvonia.app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.ProductEditActivity;
import org.jalvonia.app.fragments.EditEditionOptionsDialogFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.ProductListFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.OptionAndValueEditDialogFragment;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G6: add a product with a model type and its spec values, a category, an image from the gallery and one
 * from the camera, and an option whose values make its editions (typed values outlive a turn of the device);
 * a missing name or price is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void addsProductWithItsEditions() throws Exception {
        ShopFloor.owner();
        ShopFloor.call("POST", "/station/api/EditionGroup/Insert", "{\"name\":\"Phones\"}");
        FragmentActivity main = ShopFloor.tab(4);
        // Page 2 of the Management tab is the products page, which holds the add-product button.
        ShopFloor.page(main, ManagementFragment.class, 2);
        ShopFloor.find(main, ProductListFragment.class).getView().findViewById(R.id.fabAddProduct).performClick();
        // follow returns the activity the click started; the test keeps this reference and
        // replaces it after each rotation.
        FragmentActivity screen = (FragmentActivity) AppHost.follow();
        assertTrue(screen instanceof ProductEditActivity);

        // With every field empty, saving is refused for the name before anything else is checked.
        screen.findViewById(R.id.fabCreate).performClick();
        AppHost.settle();
        assertEquals("Please enter the name.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.eTxtName, "Zeta");
        // With a name but no price, the refusal moves on to the price, so the checks run in that
        // order.
        screen.findViewById(R.id.fabCreate).performClick();
        AppHost.settle();
        assertEquals("Please enter the selling price.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.eTxtCode, "ZT");
        type(screen, R.id.eTxtPrice, "250");
        screen.findViewById(R.id.btnModelType).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Picks the first model type in the popup, whose name the final check expects to be Phone.
        // Its table has five rows, and only rows 1 and 4 get values, so the saved model ends with
        // two spec items.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        TableLayout spec = (TableLayout) screen.findViewById(R.id.tblSpecification);
        assertEquals(5, spec.getChildCount());
        ((EditText) spec.getChildAt(1).findViewById(R.id.eTxtValue)).setText("6.1 in");
        ((EditText) spec.getChildAt(4).findViewById(R.id.eTxtValue)).setText("128 GB");

        screen.findViewById(R.id.btnSetCategories).performClick();
        AlertDialog categories = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Ticks Phones in the category list; the label is read only after OK and settle.
        categories.getListView().performItemClick(null, 0, 0);
        categories.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("Phones", ((TextView) screen.findViewById(R.id.txtCategories)).getText().toString());

        // A real 8x8 PNG on disk, so the gallery result points to a file the app can read.
        File png = File.createTempFile("zeta", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        screen.findViewById(R.id.btnAddImage).performClick();
        AppHost.settle();
        // Item 2 of the image source chooser opens the gallery, as the ACTION_PICK check confirms.
        ShopFloor.choose(screen, 2);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with the file's URI as its data, as a gallery app would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHost.settle();

        // a photo from the camera app, while the system recreates the screen behind it
        ResolveInfo camera = new ResolveInfo();
        // A fake camera activity is registered for the capture intent so the package manager
        // resolves that intent to it.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Makes sure the public pictures directory exists before the app asks for a capture file.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        screen.findViewById(R.id.btnAddImage).performClick();
        AppHost.settle();
        ShopFloor.choose(screen, 1);
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        // Plays the camera app: writes a JPEG to the path the app put in EXTRA_OUTPUT.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(shot.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        // Recreates the editor before the result comes back. The result then reaches the new
        // activity with null data, so the app has to find the photo through the output path it
        // kept across recreation.
        screen = Backroom.rotate(screen);
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppHost.settle();

        screen.findViewById(R.id.btnEditOptions).performClick();
        AppHost.settle();
        // The neutral button of the options dialog opens the dialog for a new option and its
        // values.
        Stockroom.press(screen, EditEditionOptionsDialogFragment.class, AlertDialog.BUTTON_NEUTRAL);
        OptionAndValueEditDialogFragment option = ShopFloor.find(screen, OptionAndValueEditDialogFragment.class);
        ((EditText) option.getDialog().findViewById(R.id.eTxtOptionName)).setText("Color");
        for (String value : new String[] {"White", "Black", "Red"}) {
            // The new row is filled at index 0, so the test relies on each added row going to the
            // top. The values then read Red, Black, White from the top, which matches White being
            // edition row 2 below.
            option.getDialog().findViewById(R.id.btnAddValue).performClick();
            TableLayout values = (TableLayout) option.getDialog().findViewById(R.id.tblOptionValues);
            ((EditText) values.getChildAt(0).findViewById(R.id.eTxtValue)).setText(value);
        }
        // Rotates with both dialogs open; the buttons are then pressed on the recreated fragments,
        // so the typed option name and values must have survived.
        screen = Backroom.rotate(screen);
        Stockroom.press(screen, OptionAndValueEditDialogFragment.class, AlertDialog.BUTTON_POSITIVE);
        Stockroom.press(screen, EditEditionOptionsDialogFragment.class, AlertDialog.BUTTON_POSITIVE);
        TableLayout editions = (TableLayout) screen.findViewById(R.id.tblEditions);
        // One edition row per option value: three rows, with White last.
        assertEquals(3, editions.getChildCount());
        assertEquals("Zeta White", ((TextView) editions.getChildAt(2).findViewById(R.id.txtName)).getText());
        // Deletes the White edition, so only Red and Black are saved.
        editions.getChildAt(2).findViewById(R.id.ibDeleteEdition).performClick();

        screen.findViewById(R.id.fabCreate).performClick();
        AppHost.settle();

        assertEquals("The product Zeta was added.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Reads back from the repository; Red comes before Black, the order of the remaining rows.
        List<Edition> added = EditionRepository.searchEditions("Zeta");
        assertEquals(2, added.size());
        assertEquals("Zeta Red", added.get(0).getName());
        assertEquals("Zeta Black", added.get(1).getName());
        Edition red = added.get(0);
        // toPlainString gives 250 with no exponent, matching the typed price.
        assertEquals("250", red.getEditionDetail().getActivePriceDetail().getSellingPrice().toPlainString());
        // The gallery image and the camera image are both attached to the Red edition.
        assertEquals(2, red.getEditionImageList().size());
        // The single link is the Phones category chosen earlier.
        assertEquals(1, red.getEditionDetail().getEditionGroupLinkList().size());
        assertEquals("Phone", red.getModel().getModelType().getName());
        assertEquals(2, red.getModel().getModelSpecItemList().size());
    }

    /**
     * Sets the text of the EditText with that id on the screen; the cast fails if the view is of
     * another type.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
