/*
 * A collapsible section: a clickable header with a title and an indicator, above a content area
 * that starts hidden. The first view added lands in this layout itself, which lets setup's
 * inflation attach the layout. Every later view, including any declared inside this view in XML,
 * is routed into the content area. Clicking the header toggles the content's visibility and the
 * indicator's selected state together.
 */
package org.jalvonia.app.forms;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalvonia.app.R;

public class ExpandableForm extends LinearLayout implements View.OnClickListener {

    public ExpandableForm(Context context) {
        super(context);
        setup(context);
    }

    public ExpandableForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
        final int[] ATTRS = new int[]{
                android.R.attr.text
        };
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // setup runs first so titleText exists, and a missing android:text attribute leaves the
        // title empty.
        titleText.setText(a.getText(0));
        a.recycle();
    }

    public ExpandableForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableForm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private TextView titleText;
    private ImageView expandIndicator;
    private LinearLayout groupView;
    private LinearLayout contentView;

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_expandable, this, true);
        groupView = (LinearLayout) findViewById(R.id.llGroupView);
        titleText = (TextView) findViewById(R.id.txtTitle);
        expandIndicator = (ImageView) findViewById(R.id.ivExpandIndicator);
        contentView = (LinearLayout) findViewById(R.id.llContentView);

        groupView.setOnClickListener(this);
        // Sections start collapsed, matching the unselected indicator.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only while this layout has no children does a view go to this layout itself; once
        // inflation has added one, everything else goes to the content area.
        if (getChildCount() == 0) {
            super.addView(child, index, params);
        } else {
            // The index and params apply to positions inside the content area, not inside this
            // layout.
            contentView.addView(child, index, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Visibility is the only record of the expanded state, so hiding the content from outside
        // also counts as collapsed here.
        boolean expanded = contentView.getVisibility() == View.VISIBLE;
        if (expanded) {
            expandIndicator.setSelected(false);
            contentView.setVisibility(View.GONE);
        } else {
            expandIndicator.setSelected(true);
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
