/*
 * Follows an order's export sheet PDF from a task sync request through the print dialog screen. A
 * Heard listener records the finished event, and the PDF body is written to the activity's cache.
 * PrintingService.printPdf opens PrintDialogActivity. The test then plays the page's script by
 * calling the WebView's "AndroidPrintDialog" bridge through page(), checking the type, title,
 * encoding and content it hands over and the messages that drive the screen.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.PrintDialogActivity;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.printing.PrintingService;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N1: an order's export sheet PDF, fetched by task 2316, goes to the print dialog, whose page reads
 * the document through the screen's JavaScript bridge, hands a scanner link to the scanner app and
 * closes the screen when it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintExportSheetTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void printDialogGetsTheSheetPdfAndCloses() throws Exception {
        ShopFloor.owner();
        long order = ShopFloor.order(null, "Shipping", ShopFloor.product("Desk lamp", "30", false));
        Activity main = ShopFloor.tab(0);
        // Listening starts before the sync request so the finished event cannot be missed.
        Heard heard = Heard.listen();
        SyncUtils.getInstance().requestTaskSync(2316, order);
        AppHost.settle();
        byte[] sheet;
        // try-with-resources closes the response stream once its bytes are read.
        try (InputStream in = heard.last(Events.GetPrintedExportSheetFinishedEvent.class).data.getBody().in()) {
            sheet = in.readAllBytes();
        }
        // The bytes go to a real file because printPdf takes a file Uri, not a byte array.
        File pdf = new File(main.getCacheDir(), "sheet.pdf");
        Files.write(pdf.toPath(), sheet);

        PrintingService.printPdf(main, Uri.fromFile(pdf));
        // follow returns the activity that printPdf started.
        Activity dialog = AppHost.follow();
        assertTrue(dialog instanceof PrintDialogActivity);
        WebView web = (WebView) dialog.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidPrintDialog");

        assertEquals("application/pdf", page(bridge, "getType"));
        assertEquals("XA_840201 Document", page(bridge, "getTitle"));
        assertEquals("base64", page(bridge, "getEncoding"));
        // The bridge hands the content as a base64 string. Decoding it must give back exactly the
        // fetched bytes.
        byte[] content = Base64.decode((String) page(bridge, "getContent"), Base64.DEFAULT);
        assertArrayEquals(sheet, content);
        // The first four bytes must be the PDF header, so the fetched body is a PDF and not an
        // error page.
        assertEquals("%PDF", new String(content, 0, 4, "US-ASCII"));
        // The print message must not close the screen; only the close message below does.
        page(bridge, "onPostMessage", "cp-dialog-on-print");
        // a scanner link on the page opens the scanner app, and the page stays
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://zxing.appspot.com/scan"));
        assertEquals("com.google.zxing.client.android.SCAN",
                shadowOf(dialog).getNextStartedActivityForResult().intent.getAction());
        // Neither printing nor scanning finishes the screen.
        assertFalse(dialog.isFinishing());
        page(bridge, "onPostMessage", "cp-dialog-on-close");
        assertTrue(dialog.isFinishing());
    }

    /** Calls a bridge member as the page's script does: only those the WebView exposes. */
    private static Object page(Object bridge, String name, Object... args) throws Exception {
        // getDeclaredMethods lists only the bridge class's own methods, so inherited ones are
        // never found.
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            // Requiring @JavascriptInterface matches what a page's script may reach, so an
            // unannotated method counts as missing.
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                // setAccessible lets the call go through even when the bridge class or method is
                // not public.
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        // A missing or unannotated member fails the test here instead of returning null.
        throw new AssertionError("the page can't call " + name);
    }
}
