/*
 * Stand-in for the QuickReturn library (com.felipecsl.quickreturn), which no registry here serves.
 * A view that slides out of the list's edge when the list scrolls on and back when it scrolls back.
 */
package com.felipecsl.quickreturn.library;

import android.view.View;

public class QuickReturnTargetView {
    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;

    private final View view;
    private final int position;

    QuickReturnTargetView(View view, int position) {
        this.view = view;
        this.position = position;
    }

    void setShown(boolean shown) {
        int height = position == POSITION_TOP ? -view.getHeight() : view.getHeight();
        view.setTranslationY(shown ? 0 : height);
    }
}
