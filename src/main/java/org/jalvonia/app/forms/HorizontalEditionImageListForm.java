/*
 * A horizontal strip of edition images with an add button and a popup menu for each image, which
 * passes user actions to a host listener. Clicks on the add button go straight to the listener.
 * Clicks on an image find the image's wrapper view inside imageContainer, look up the
 * DraftEditionImage at that position, and open a popup menu. The chosen menu item is then reported
 * to the listener with that position. selectedIndex carries the position from the click to the
 * menu callback, so the two calls must happen in that order.
 */
package org.jalvonia.app.forms;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.DraftEditionImage;

public class HorizontalEditionImageListForm extends RelativeLayout implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private OnHorizontalEditionImageListListener listener;

    /**
     * Must hold one entry for each child of imageContainer, in the same order, because onClick
     * indexes this list with the child's position in the container.
     */
    public List<DraftEditionImage> editionImages;
    public LinearLayout imageContainer;
    /**
     * Position of the image whose popup was opened most recently. It stays -1 until an image is
     * tapped, and onMenuItemClick reads it.
     */
    private int selectedIndex = -1;

    public HorizontalEditionImageListForm(Context context) {
        super(context);
    }

    public HorizontalEditionImageListForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);

    }

    public HorizontalEditionImageListForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalEditionImageListForm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setup(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById below can reach the container.
        li.inflate(R.layout.form_horizontal_image_list, HorizontalEditionImageListForm.this, true);

        imageContainer = (LinearLayout) findViewById(R.id.llImageContainer);
    }

    public void setOnHorizontalEditionImageListListener(OnHorizontalEditionImageListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddImage:
                if (listener != null) {
                    listener.onAddImage();
                }
                break;
            case R.id.ivImage:
                // The tapped ImageView sits inside a wrapper for each image, and the wrapper's
                // index among the container's children is the list index used below.
                View containerView = (View) v.getParent();
                selectedIndex = imageContainer.indexOfChild(containerView);
                DraftEditionImage editionImage = editionImages.get(selectedIndex);
                PopupMenu popup = new PopupMenu(getContext(), v);
                // Picks one of two menu resources depending on whether the image's id is positive.
                if (editionImage.getEditionImageId() > 0) {
                    popup.inflate(R.menu.edition_image_with_set_primary);
                } else {
                    popup.inflate(R.menu.edition_image);
                }
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only when a listener handled the item. With no listener, or for any other
        // item id, it returns false and the menu event is not consumed.
        if (item.getItemId() == R.id.miDeleteImage) {
            if (listener != null) {
                listener.onDeleteImage(selectedIndex);
                return true;
            }
        } else if (item.getItemId() == R.id.miSetAsPrimary) {
            if (listener != null) {
                listener.onSetPrimaryImage(selectedIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * Callbacks for the host; every index passed here is a position in editionImages.
     */
    public static interface OnHorizontalEditionImageListListener {
        public void onAddImage();

        public void onDeleteImage(int index);

        public void onSetPrimaryImage(int index);
    }
}
