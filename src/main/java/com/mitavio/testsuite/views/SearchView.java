package com.mitavio.testsuite.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mitavio.testsuite.ResourceIds;

/**
 * The search bar that takes the toolbar's place: a back button, which closes it, and the query
 * field, whose every change goes to the listener.
 */
public class SearchView extends LinearLayout implements TextWatcher {
    public final EditText input;
    public OnActionListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.layout.adts_search_view, this);
        input = findViewById(ResourceIds.id.adts_search_input);
        input.addTextChangedListener(this);
        findViewById(ResourceIds.id.adts_search_back).setOnClickListener(v -> close());
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        input.requestFocus();
    }

    /** Hides the bar and empties the query, which brings the full list back. */
    public void close() {
        setVisibility(View.GONE);
        input.setText("");
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onSearch(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnActionListener {
        void onSearch(CharSequence query);

        void onClose();
    }
}
