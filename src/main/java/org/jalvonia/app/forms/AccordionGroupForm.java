/*
 * Inflates a group layout into itself: a header text and a content layout. Clicking the header
 * passes this whole group to the registered OnGroupClickListener, which decides whether to expand
 * or collapse it. Views given to the one-argument addView go into the content layout, not into
 * this LinearLayout. setExpanded shows or hides that content layout, and isExpanded reads its
 * visibility back.
 */
package org.jalvonia.app.forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalvonia.app.R;

public class AccordionGroupForm extends LinearLayout implements View.OnClickListener {
    private TextView groupNameText;
    /**
     * Package-private so ChartAccordionForm can clear the content directly before adding a new
     * chart.
     */
    LinearLayout contentLayout;

    public void setOnGroupClickListener(OnGroupClickListener l) {
        groupClickListener = l;
    }

    private OnGroupClickListener groupClickListener;

    public AccordionGroupForm(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_accordeon_group, this, true);

        groupNameText = findViewById(R.id.txtGroupName);
        groupNameText.setOnClickListener(this);

        contentLayout = findViewById(R.id.llContent);
    }

    public void setGroupName(int groupName) {
        groupNameText.setText(groupName);
    }

    public void setGroupName(String groupName) {
        groupNameText.setText(groupName);
    }

    public final void setExpanded(boolean value) {
        if (value) {
            // Children hidden earlier are made visible again on each expand, so a group never
            // opens with blank content.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                contentLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        contentLayout.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public final boolean isExpanded() {
        return contentLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (groupClickListener != null) {
            // Passes this form, not the clicked header, so the listener can cast it back to
            // AccordionGroupForm.
            groupClickListener.onGroupClick(this);
        }
    }

    @Override
    public void addView(View child) {
        // Only this overload is overridden, and it fills the content layout in both directions;
        // the other addView overloads still add to this LinearLayout itself.
        contentLayout.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public int getContentChildCount() {
        return contentLayout.getChildCount();
    }

    public interface OnGroupClickListener {
        void onGroupClick(View group);
    }
}
