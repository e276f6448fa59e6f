/*
 * Feeds a document from a content Uri to the Android print framework. onLayout reports a
 * single-page document without measuring the content. onWrite copies the Uri's bytes unchanged
 * into the print destination in 1 KB chunks, then reports the requested pages as written. Both
 * methods check cancellation only once, on entry. Missing files and I/O errors are reported
 * through onWriteFailed.
 */
package org.jalvonia.app.printing;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Print framework classes used here exist from KitKat on. The annotation only silences lint, so
 * callers must check the version.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ExportPrintDocumentAdapter extends PrintDocumentAdapter {

    private Context mContext;

    private Uri uri;

    public ExportPrintDocumentAdapter(Context context, Uri uri) {
        this.mContext = context;
        this.uri = uri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            // The page count is 1 whatever the source holds. The name only labels the output.
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("print_output.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(1)
                    .build();

            // Content layout reflow is complete
            callback.onLayoutFinished(pdi, true);
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
            return;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        // try-with-resources closes both streams before either catch block runs, so the failure
        // callback sees closed streams.
        try (InputStream inputStream = contentResolver.openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(destination.getFileDescriptor())) {

            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream, and only bytesRead bytes of the buffer are valid
            // on each pass. A 2500-byte source writes 1024, 1024 and then 452 bytes.
            while ((bytesRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
            return;
        }

        // Reports the ranges the framework asked for, not pages counted from the copied data.
        callback.onWriteFinished(pages);
    }
}
