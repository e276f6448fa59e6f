/*
 * Carries the Gson-exposed result of an import sheet request: an error code, the sheet, and the
 * serials reported as already existing, which buildSerialErrorMessage turns into one text.
 */
package org.jalvonia.app.models.dao;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ImportSheetReturnValue {
	
	private static class ErrorSerial {
		
		@Expose
		public int importSheetItemId;
		@Expose
		public long productId;
		@Expose
		public String serial;
	}

	@Expose
	private int error;
	@Expose
	private List<ErrorSerial> errorSerials;
	@Expose
	private ImportSheet importSheet;

	public int getError() {
		return error;
	}

	public List<ErrorSerial> getErrorSerials() {
		return errorSerials;
	}

	public ImportSheet getImportSheet() {
		return importSheet;
	}

	public void setError(int error) {
		this.error = error;
	}

	public void setErrorSerials(List<ErrorSerial> errorSerials) {
		this.errorSerials = errorSerials;
	}

	public void setImportSheet(ImportSheet importSheet) {
		this.importSheet = importSheet;
	}
	
	/**
	 * Returns null without an errorSerials list; otherwise a header line plus one serial per line,
	 * so serials A1 and B2 give the header, then A1 and B2 each followed by a newline.
	 */
	public String buildSerialErrorMessage() {
		String msg = null;
		if(errorSerials != null) {
			StringBuilder buf = new StringBuilder();
			buf.append("The following serials were already exist:\n");
			for(ErrorSerial errSerial : errorSerials) {
				buf.append(errSerial.serial + "\n");
			}
			msg = buf.toString();
		}
		return msg;
	}
}
