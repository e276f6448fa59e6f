/*
 * A labelled single-line text field. The label comes from android:text in XML or from setName, and
 * the value is read and written as a plain string. setTextChangeListener attaches the caller's
 * watcher straight to the input, and this form's own TextWatcher methods just forward any call to
 * that same stored watcher.
 */
package org.jalvonia.app.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalvonia.app.R;

public class EditLineForm extends LinearLayout implements TextWatcher {

    public EditLineForm(Context context) {
        super(context);
        setup(context);
    }

    public EditLineForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
        // setup must run first, so that nameText exists before the XML text is applied.
        final int[] ATTRS = new int[]{
                android.R.attr.text
        };
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // A missing android:text attribute gives null here, and the label shows empty.
        nameText.setText(a.getText(0));
        // TypedArray instances are shared and must be recycled after use.
        a.recycle();
    }

    private TextView nameText;
    private EditText valueInput;

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setName(int name) {
        nameText.setText(name);
    }

    public String getValue() {
        return valueInput.getText().toString();
    }

    public void setValue(String value) {
        // setText notifies the attached watchers, so setting the value from code also reaches the
        // listener.
        valueInput.setText(value);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    public void setTextChangeListener(TextWatcher watcher) {
        // Removing the old watcher keeps one caller watcher on the input at a time, so a replaced
        // watcher stops getting events.
        if (textWatcher != null) {
            valueInput.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        valueInput.addTextChangedListener(watcher);
    }

    private TextWatcher textWatcher;

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_edit_line, this, true);

        nameText = findViewById(R.id.txtName);
        valueInput = findViewById(R.id.eTxtValue);
    }
}
