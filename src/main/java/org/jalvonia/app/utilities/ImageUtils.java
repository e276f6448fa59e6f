/*
 * Loads images into views through Universal Image Loader and encodes local image files as Base64.
 * init builds one shared instance and configures the loader with memory and disk caching and
 * placeholder images; getInstance returns null until then. Every display method turns a path
 * starting with "/" into a full backend URL before handing it to the loader, with per-call options
 * choosing the placeholders.
 */
package org.jalvonia.app.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jalvonia.app.R;

public class ImageUtils {
    private ImageLoader imageLoader;
    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static ImageUtils getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Later calls are ignored, so the loader is configured only once, with the first context
        // passed.
        if (instance == null) {
            instance = new ImageUtils();
            instance.imageLoader = ImageLoader.getInstance();
            // The disk cache lives in the app's cache directory as returned by StorageUtils.
            File cacheDir = StorageUtils.getCacheDirectory(context);

            // These defaults apply to displayImage and displayStationImage, which pass no options
            // of their own.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.loading_image)
                    .showImageForEmptyUri(R.drawable.empty_image)
                    .showImageOnFail(R.mipmap.load_failed)
                    .build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
            // Limits are 50 MB and 100 files on disk and 40 MB in memory, with up to 10 loader
            // threads.
            ImageLoaderConfiguration config = builder
                    .diskCache(new UnlimitedDiscCache(cacheDir))
                    .diskCacheSize(50 * 1024 * 1024)
                    .diskCacheFileCount(100)
                    .memoryCacheSize(40 * 1024 * 1024)
                    .defaultDisplayImageOptions(defaultOptions)
                    .writeDebugLogs()
                    .threadPoolSize(10)
                    .build();

            // Initialize ImageLoader with configuration.
            instance.imageLoader.init(config);
        }

    }

    public final void displayImageWithPlaceholder(String url, ImageView imageView) {
        // Unlike the defaults, an empty URL shows the load-failed image instead of the empty-image
        // one.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.loading_image)
                .showImageForEmptyUri(R.mipmap.load_failed)
                .showImageOnFail(R.mipmap.load_failed)
                .build();

        imageLoader.displayImage(toAbsoluteUrl(url), imageView, options);
    }

    public final void displayImage(String url, ImageView imageView) {
        imageLoader.displayImage(toAbsoluteUrl(url), imageView);
    }

    public final void displayStaffImage(String url, ImageView imageView) {
        // Staff photos are drawn as circles, and the staff icon stands in for both a missing URL
        // and a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.loading_image)
                .showImageForEmptyUri(R.drawable.ic_sc_staff)
                .showImageOnFail(R.drawable.ic_sc_staff)
                .build();

        imageLoader.displayImage(toAbsoluteUrl(url), imageView, options);
    }

    public final void displayStationImage(String url, ImageView imageView) {
        String stationPath;

        // A path like "/img/a.png" becomes "/station/img/a.png" before the backend prefix is
        // added; full URLs and empty values pass through unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            stationPath = "/station" + url;
        } else {
            stationPath = url;
        }

        imageLoader.displayImage(toAbsoluteUrl(stationPath), imageView);
    }


    private static String toAbsoluteUrl(final String relativePath) {
        if (relativePath != null && relativePath.startsWith("/")) {
            // The base comes from the "app.backend" system property when it is set; null, empty
            // and strings not starting with "/" are returned as given.
            return System.getProperty("app.backend", "http://app-backend.example") + relativePath;
        }

        return relativePath;
    }

    /**
     * Returns "" if the file cannot be opened or decoded as an image. The output is a JPEG at
     * quality 100, Base64-encoded with line breaks (Base64.DEFAULT).
     */
    public static String encodeImageToBase64(String path){
        Bitmap bm = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // The stream is closed right after decoding; a file that exists but is not an image yields
        // a null bitmap and an empty result.
        bm = BitmapFactory.decodeStream(fis, null, new BitmapFactory.Options());
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm == null) {
            return "";
        }

        int originalHeight  = bm.getHeight();
        int originalWidth   = bm.getWidth();

        // Scale so that the longer side becomes 500 px
        int largestDimension = Math.max(originalHeight, originalWidth);
        // Small images are enlarged too: 1000x750 scales by 0.5 to 500x375, while 250x100 scales
        // by 2.0 to 500x200.
        float scaleFactor = 500.0f / largestDimension;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        // The final true turns on filtering for smoother resampling.
        Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, originalWidth, originalHeight, matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

}
