/*
 * Starts printing in one of two ways: it hands a PrintDocumentAdapter to the system PrintManager,
 * or it opens PrintDialogActivity with a PDF Uri.
 */
package org.jalvonia.app.printing;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.PrintDialogActivity;

public class PrintingService {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void printDocument(Context context, PrintDocumentAdapter documentAdapter) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The job name is the app name followed by " Document".
        String jobName = context.getString(R.string.app_name) + " Document";
        // Null attributes let the print dialog choose page size and other defaults.
        printManager.print(jobName, documentAdapter, null);
    }

    public static void printPdf(Context context, Uri uri) {
        Intent intent = new Intent(context, PrintDialogActivity.class);
        intent.setDataAndType(uri, "application/pdf");
        // The title extra is a fixed label, not derived from the Uri.
        intent.putExtra("title", "XA_840201 Document");
        context.startActivity(intent);
    }
}
