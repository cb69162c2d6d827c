/*
 * A fragment that builds a horizontal row in code: an EditText that takes the free width, and a
 * clear button. The button stays visible only while the field has text. A TextWatcher calls
 * refresh after every edit, and refresh also runs once at creation so that an empty field starts
 * with the button gone. The button's clicks go to a ClickAction of kind 1 that holds this
 * fragment.
 */
package v4;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.callbacks.ClickAction;

/**
 * A text input with a clear button that shows while there is text.
 */
public class InputPanel extends Fragment {
    public EditText editText;
    public Button clear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(inflater.getContext());
        editText = new EditText(inflater.getContext());
        clear = new Button(inflater.getContext());
        clear.setText("清除");
        clear.setOnClickListener(new ClickAction(1, this));
        panel.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(clear);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        refresh();
        return panel;
    }

    /**
     * Needs onCreateView to have run first; before that, editText and clear are null.
     */
    public void refresh() {
        clear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
