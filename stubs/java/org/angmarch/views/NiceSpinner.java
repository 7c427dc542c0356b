// Stand-in for the NiceSpinner library (not served by any registry), written for this project's build and tests.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view showing the selected item of a list (the first one after attachDataSource). A tap
 * opens a drop-down list; choosing an item shows it and calls onItemSelected.
 *
 * <p>{@link #setSelectedIndex(int)} is a choice from the drop-down: it shows the item and calls
 * onItemSelected.
 */
public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private AdapterView.OnItemSelectedListener listener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        super(context);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item at position, shows it and calls onItemSelected (parent: the drop-down list, or null). */
    public void setSelectedIndex(int position) {
        // An index outside the list is silently ignored here, whereas the library throws
        // IllegalArgumentException for it.
        if (position < 0 || position >= items.size()) {
            return;
        }
        setText(String.valueOf(items.get(position)));
        // Unlike the library, whose setSelectedIndex only changes the shown item, this stub also
        // calls the listener.
        if (listener != null) {
            AdapterView<?> parent = popup != null ? popup.getListView() : null;
            listener.onItemSelected(parent, this, position, position);
        }
    }

    private void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    setSelectedIndex(position);
                }
            });
        }
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.show();
    }
}
