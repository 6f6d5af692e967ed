/*
 * Builds an eight-column grid from the EMOJI_CODES code points, each turned into a string, plus
 * DELETE as one extra last item. It reports taps to a single listener: the last position as a
 * delete, and any other position as the tapped string.
 */
package com.lg.newbackend.ui.view.widget.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The emoji panel under the chat input: a grid of emoji characters and a delete key. Taps go to
 * the EaseEmojiconMenuListener.
 */
public class EaseEmojiconMenu extends GridView {
    /**
     * The label of the last cell. It is shown as text like the other cells.
     */
    private static final String DELETE = "\u232B";
    /**
     * Unicode code points. Values above 0xFFFF need two chars, so they cannot be stored as a
     * single char.
     */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61B, 0x1F61C, 0x1F60E, 0x1F914,
            0x1F642, 0x1F643, 0x1F610, 0x1F62E, 0x1F622, 0x1F62D, 0x1F621, 0x1F44D,
            0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F31F, 0x1F389, 0x1F388};

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(String emojicon);

        void onDeleteImageClicked();
    }

    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setNumColumns(8);
        // One slot more than the codes, for the delete key. With 31 codes there are 32 items, and
        // delete sits at index 31.
        String[] items = new String[EMOJI_CODES.length + 1];
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            // Character.toChars gives a surrogate pair for code points above 0xFFFF and a single
            // char otherwise. For example, 0x1F600 becomes two chars and 0x2764 becomes one.
            items[i] = new String(Character.toChars(EMOJI_CODES[i]));
        }
        items[EMOJI_CODES.length] = DELETE;
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the default row's TextView, then centers it and sets it to 22 sp.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(22);
                return view;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a listener is set.
                if (listener == null) {
                    return;
                }
                // The delete key is recognized by position, because its index equals
                // EMOJI_CODES.length.
                if (position == EMOJI_CODES.length) {
                    listener.onDeleteImageClicked();
                } else {
                    // The string comes from the adapter, so it matches what the cell shows.
                    listener.onExpressionClicked((String) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }
}
