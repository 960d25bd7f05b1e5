package com.lorralix.atulmart.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that can stand with nothing selected. Its adapter holds the items and, after them, one
 * hint row that shows the error text or the search hint. The hint row is "nothing selected": it is
 * never passed to the listener, so item positions equal list indexes.
 */
public class SmartMaterialSpinner<T> extends AppCompatSpinner {

    private List<T> item = new ArrayList<>();
    private String searchHint = "";
    private String errorText = null;
    private OnItemSelectedListener itemSelectedListener;
    private ArrayAdapter<Object> adapter;

    private final Object hintRow = new Object() {
        @Override
        public String toString() {
            return errorText != null ? errorText : searchHint;
        }
    };

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < item.size()) {
                    errorText = null;
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onNothingSelected(parent);
                }
            }
        });
        setItem(item);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Shows these items with nothing selected.
     */
    public void setItem(List<T> item) {
        this.item = item;
        List<Object> rows = new ArrayList<Object>(item);
        rows.add(hintRow);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        clearSelection();
    }

    public List<T> getItem() {
        return item;
    }

    /**
     * Selects the item at this index and, once laid out, tells the listener as a Spinner does; -1
     * selects nothing.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position < 0 ? item.size() : position);
    }

    /**
     * Selects nothing; the listener is not told.
     */
    public void clearSelection() {
        super.setSelection(item.size());
    }

    /**
     * The selected item, or null while nothing is selected.
     */
    @Override
    public Object getSelectedItem() {
        int position = getSelectedItemPosition();
        return position >= 0 && position < item.size() ? item.get(position) : null;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
        refreshHint();
    }

    /**
     * Shown in place of the hint until an item is chosen.
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
        refreshHint();
    }

    /**
     * Redraws the hint row while it is shown; with an item selected a redraw would tell the
     * listener again.
     */
    private void refreshHint() {
        if (getSelectedItem() == null) {
            adapter.notifyDataSetChanged();
        }
    }
}
