package org.jalvonia.app.listeners;

/**
 * This interface declares no methods, so implementing it adds no obligations.
 */
public interface OnShowDialogFragmentListener {
}
