package com.lg.newbackend.ui.view.widget.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" panel under the chat input, a grid for extra chat actions (the chat registers taking
 * and choosing photos). It shows once an action is registered; a tap goes to that action's
 * listener with its item id.
 */
public class EaseChatExtendMenu extends GridView {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final List<Integer> itemIds = new ArrayList<>();
    private final List<EaseChatExtendMenuItemClickListener> listeners = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listeners.get(position) != null) {
                    listeners.get(position).onClick(itemIds.get(position), view);
                }
            }
        });
    }

    public void registerMenuItem(int nameRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        adapter.add(getContext().getString(nameRes));
        itemIds.add(itemId);
        listeners.add(listener);
        setVisibility(VISIBLE);
    }
}
