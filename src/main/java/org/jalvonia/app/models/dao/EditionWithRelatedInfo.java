package org.jalvonia.app.models.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.utilities.ImageUtils;

/**
 * An edition sent together with its draft images; the edition-side twin of
 * EditionDetailWithRelatedInfo.
 */
public class EditionWithRelatedInfo {
    private Edition edition;
    private List<DraftEditionImage> images = new ArrayList<>();

    /**
     * Inlines every draft image that has a local path as base64, as a product upload does.
     */
    public void serializeImages(Context context) {
        for (DraftEditionImage image : images) {
            String imagePath = image.getImagePath();
            if (imagePath != null) {
                image.setImageBase64(ImageUtils.encodeImageToBase64(imagePath));
            }
        }
    }
}
