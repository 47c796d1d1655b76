/*
 * Builds a horizontal search bar in code: a search icon, hidden until setLeftIconVisibility(true),
 * then a single-line input taking the remaining width. Editor action, focus and text events of the
 * input are forwarded to one optional listener, read at event time, so setting or replacing it
 * later takes effect at once. The public setters and requestFocus act directly on the input.
 */
package org.veltarel.resource.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box: an optional search icon on the left and a single-line input. The listener hears the search
 * action (the keyboard's search key), focus changes and text changes.
 */
public class SearchActionView extends LinearLayout {

    public interface SearchActionListener {
        void onSearch(String keyword);

        void onFocusChange(boolean hasFocus);

        void onTextChanged(CharSequence text);
    }

    private final ImageView leftIcon;
    private final EditText input;
    /**
     * Null until setOnSearchActionListener is called; every callback checks it, so events before
     * then are dropped.
     */
    private SearchActionListener listener;

    public SearchActionView(Context context) {
        this(context, null);
    }

    public SearchActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        leftIcon = new ImageView(context);
        leftIcon.setImageResource(android.R.drawable.ic_menu_search);
        // GONE rather than INVISIBLE, so the hidden icon takes no space and the input starts at
        // the left edge.
        leftIcon.setVisibility(GONE);
        addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setSingleLine(true);
        // Makes the keyboard's action key report IME_ACTION_SEARCH, the only action handled below.
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setBackground(null);
        // Width 0 with weight 1 lets the input fill whatever space the icon leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions, or with no listener, leaves the event to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onSearch(getText());
                    return true;
                }
                return false;
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(hasFocus);
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for setText calls, not only for typing.
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnSearchActionListener(SearchActionListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    /**
     * EditText throws IndexOutOfBoundsException when the index exceeds the current text length.
     */
    public void setSelection(int index) {
        input.setSelection(index);
    }

    public void setLeftIconVisibility(boolean visible) {
        leftIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Moves focus to the input rather than the layout, so onFocusChange reports it.
        return input.requestFocus(direction, previouslyFocusedRect);
    }
}
