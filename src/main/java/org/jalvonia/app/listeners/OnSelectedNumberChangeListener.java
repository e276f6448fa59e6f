/*
 * Callback interface receiving the newly selected number as an int.
 */
package org.jalvonia.app.listeners;

public interface OnSelectedNumberChangeListener {
    void onSelectedNumberChanged(int selectedNumber);
}
