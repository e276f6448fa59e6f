package org.jalvonia.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Keeps subclass state across view destruction, for example on the back stack. In that case
 * onSaveInstanceState can run after the view is gone.
 */
public abstract class PersistableStateFragment extends Fragment {

    private Bundle savedState;
    private boolean stateSaved;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = captureState(); // prepare for restoring
        stateSaved = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stateSaved = false; // the view is back, so its state is captured afresh
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuse the state captured in onDestroyView if there is one, otherwise capture it now
        outState.putBundle("savedBundleTag", stateSaved ? savedState : captureState());
        stateSaved = false; // reset, we need to capture it the next time
    }

    private Bundle captureState() {
        Bundle bundle = new Bundle();
        onSaveState(bundle);
        return bundle;
    }

    /**
     * Subclasses write their state here. It is called from onDestroyView or onSaveInstanceState.
     */
    protected void onSaveState(Bundle outState) {
    }

    /**
     * The saved instance bundle takes precedence. Returns null if neither source holds state.
     */
    protected final Bundle restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("savedBundleTag")) {
            return savedInstanceState.getBundle("savedBundleTag");
        } else {
            return savedState; // return the one which is saved in onDestroyView
        }
    }
}
