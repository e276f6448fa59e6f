/*
 * Shows a dialog whose button dumps logcat to errors.txt under external storage, headed by the
 * Android version, device and app version. It then starts an ACTION_SEND intent with that file
 * attached. writeErrorLog returns the file path, or null when writing fails. On null nothing is
 * sent and the dialog stays open.
 */
package org.jalvonia.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jalvonia.app.R;
import org.jalvonia.app.utilities.Utils;

public class SendLogActivity extends Activity implements View.OnClickListener {
	private View sendLogButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the window does not close it, so the dialog stays until the button is
		// used or it is otherwise dismissed.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_send_log);
		sendLogButton = findViewById(R.id.btnSendLog);
		sendLogButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A null path means the log could not be written; the activity then stays open with
		// nothing sent.
		String filePath = writeErrorLog();
		if (null != filePath) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Error Log: " + Utils.getNow().getTime().toString());
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
			intent.putExtra(Intent.EXTRA_TEXT, "Log file attached.");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Returns the written file's path, or null if any IOException occurs while running logcat or
	 * writing the file.
	 */
	private String writeErrorLog() {
		FileWriter fileWriter = null;
		InputStreamReader inputStreamReader = null;
		String filePath = null;

		PackageManager pm = getPackageManager();
		PackageInfo pkgInfo = null;
		try {
			// If the lookup fails, pkgInfo stays null and the header shows "(null)" as the app
			// version.
			pkgInfo = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		String device = Build.MODEL;
		// The manufacturer is prefixed only when the model does not already start with it: model
		// "M1" from maker "Maker" gives "Maker M1", while model "Maker M1" is kept as is.
		if (!device.startsWith(Build.MANUFACTURER)) {
			device = Build.MANUFACTURER + " " + device;
		}

		String folderPath = Environment.getExternalStorageDirectory() + "/MobileSite/";
		File folder = new File(folderPath);

		// create folder
		if (!folder.exists()) {
			folder.mkdirs();
		}
		filePath = folderPath + "errors.txt";
		File outputFile = new File(filePath);

		try {

			String command;
			// -d dumps the current log and exits, and -v time adds timestamps; on API 15 and below
			// only the listed tags are kept and *:s silences all others.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				command = "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s";
			}
			else {
				command = "logcat -d -v time";
			}
			Process process = Runtime.getRuntime().exec(command);
			inputStreamReader = new InputStreamReader(process.getInputStream());
			fileWriter = new FileWriter(outputFile);

			fileWriter.write("Android version: " + Build.VERSION.SDK_INT + "\n");
			fileWriter.write("Device: " + device + '\n');
			fileWriter.write("App version: " + (pkgInfo == null ? "(null)" : pkgInfo.versionCode) + "\n");

			// Copies the output in chunks of up to 10000 chars until read returns -1 at the end of
			// logcat's output.
			char[] buffer = new char[10000];
			do {
				int n = inputStreamReader.read(buffer, 0, buffer.length);
				if (n == -1) {
					break;
				}
				fileWriter.write(buffer, 0, n);
			} while (true);

			inputStreamReader.close();
			fileWriter.close();
		} catch (IOException e) {
			// Both streams are closed quietly and the path is cleared, so the caller sees the
			// failure as null.
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e1) {
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e1) {
				}
			}
			filePath = null;
		}
		return filePath;
	}
}
