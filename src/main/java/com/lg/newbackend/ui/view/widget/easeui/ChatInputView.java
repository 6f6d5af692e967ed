/*
 * Builds the chat input bar from one layout and routes its taps outward: typed or picked text
 * leaves through the ChatInputListener on send, and the mic and the quick-reply edit entry ask the
 * listener to act. A single container under the box shows either the emoji grid or the quick-reply
 * panel. showPanel picks which one, and hideExtendMenuContainer closes it. Picking a reply,
 * tapping a registered action or pressing the mic all close it. The quick-reply rows mirror the
 * quickReplies field by position, and loadQuickReplies refills both together.
 */
package com.lg.newbackend.ui.view.widget.easeui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.imp.CommunicationModelImp;
import com.lg.newbackend.ui.view.widget.easeui.widget.EaseChatExtendMenu;
import com.lg.newbackend.ui.view.widget.easeui.widget.emojicon.EaseEmojiconMenu;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The input bar of the chat: the text box with send, voice, emoji and "more" buttons. "More" opens
 * the chat's actions (registerExtendMenuItem) and the quick replies (the defaults and the
 * teacher's own, which can be edited); emoji opens the emoji panel. What the teacher sends or asks
 * for goes to the ChatInputListener.
 */
public class ChatInputView extends LinearLayout {

    public interface ChatInputListener {
        /**
         * Receives the box text untrimmed. It is only called when that text has a non-whitespace
         * character, and the box is emptied right after.
         */
        void onSendMessage(String content);

        /**
         * The voice button: the chat turns speech into text for the box.
         */
        void onVoiceInput();

        /**
         * The edit entry of the quick replies, with the replies shown now.
         */
        void onEditQuickReply(ArrayList<CommunicationCustomEntity> quickReplies);
    }

    /**
     * These views are set by ButterKnife.bind in the constructor, after the layout has been
     * inflated into this view. They are null before that point.
     */
    @BindView(R.id.edt_msg_content)
    EditText mEditText;
    @BindView(R.id.img_send)
    ImageView mSendView;
    @BindView(R.id.img_mic)
    ImageView mMicView;
    @BindView(R.id.img_expand)
    ImageView mExpandView;
    @BindView(R.id.img_emojicon)
    ImageView mEmojiconToggleView;
    @BindView(R.id.extend_menu)
    EaseChatExtendMenu mExtendMenu;
    @BindView(R.id.emojicon_menu)
    EaseEmojiconMenu mEmojiconMenu;
    @BindView(R.id.extend_menu_container)
    FrameLayout mExtendMenuContainer;
    @BindView(R.id.quickReplyPanel)
    LinearLayout quickReplyPanel;
    @BindView(R.id.quick_reply_listview)
    ListView quick_reply_listview;
    @BindView(R.id.edit_custom_text_layout)
    View edit_custom_text_layout;

    /**
     * May be null. Every call through it is guarded, so taps still clear or close the UI without a
     * listener.
     */
    private ChatInputListener listener;
    /**
     * Row i of quick_reply_listview shows entry i of this list, because loadQuickReplies fills
     * both in the same order. The click handler relies on that match to look up the tapped reply.
     */
    private final ArrayList<CommunicationCustomEntity> quickReplies = new ArrayList<>();
    /**
     * Holds only the reply texts for display. The entities stay in quickReplies.
     */
    private ArrayAdapter<String> quickReplyAdapter;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's views its children, which ButterKnife.bind
        // needs to find them.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input, this, true);
        ButterKnife.bind(this);
        // Must run after bind, because every step in init uses the bound views.
        init();
    }

    private void init() {
        // Starts empty. The loadQuickReplies call at the end of init fills it.
        quickReplyAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        quick_reply_listview.setAdapter(quickReplyAdapter);
        quick_reply_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A quick reply fills the box, where it can still be changed before sending.
                mEditText.setText(quickReplies.get(position).getContent());
                // Puts the cursor after the inserted reply so further typing appends to it.
                mEditText.setSelection(mEditText.getText().length());
                hideExtendMenuContainer();
            }
        });
        edit_custom_text_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes a copy, so whatever the listener does to its list leaves the rows'
                    // backing list untouched.
                    listener.onEditQuickReply(new ArrayList<>(quickReplies));
                }
            }
        });
        mEmojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(String emojicon) {
                // Inserts at the selection start without replacing any selected text.
                mEditText.getText().insert(mEditText.getSelectionStart(), emojicon);
            }

            @Override
            public void onDeleteImageClicked() {
                // Sends only a key-down DEL, which makes the box delete as the keyboard's delete
                // key would.
                mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        // The container stays hidden until a toggle opens it.
        mExtendMenuContainer.setVisibility(GONE);
        // Call loadQuickReplies again after the teacher's replies change, so the list is reread.
        loadQuickReplies();
    }

    public void setChatInputListener(ChatInputListener listener) {
        this.listener = listener;
    }

    /**
     * The defaults first, then the teacher's own replies as last saved.
     */
    public void loadQuickReplies() {
        // Clearing first keeps a repeated load from listing the defaults twice.
        quickReplies.clear();
        quickReplies.addAll(getDefaultQuickReply());
        // A null result means nothing is saved locally, and only the defaults are shown.
        List<CommunicationCustomEntity> own = new CommunicationModelImp().getCustomTextFromLocal();
        if (own != null) {
            quickReplies.addAll(own);
        }
        List<String> texts = new ArrayList<>();
        for (CommunicationCustomEntity entity : quickReplies) {
            texts.add(entity.getContent());
        }
        // The adapter is emptied and refilled in the same order as quickReplies, so positions keep
        // matching.
        quickReplyAdapter.clear();
        quickReplyAdapter.addAll(texts);
        quickReplyAdapter.notifyDataSetChanged();
    }

    /**
     * The quick replies every teacher has; they have no id and cannot be edited.
     */
    public static List<CommunicationCustomEntity> getDefaultQuickReply() {
        List<CommunicationCustomEntity> list = new ArrayList<>();
        // Reads the array through the application's resources, so this static method needs no view
        // or context.
        String[] defaults = GlobalApplication.getInstance().getResources().getStringArray(R.array.default_quick_reply);
        for (String text : defaults) {
            list.add(new CommunicationCustomEntity(text, ""));
        }
        return list;
    }

    void onSendClick() {
        String content = mEditText.getText().toString();
        // Whitespace-only input is ignored and left in the box. For example, "  " trims to "" and
        // returns before anything is sent or cleared.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        if (listener != null) {
            listener.onSendMessage(content);
        }
        // Runs even when there is no listener, so the text is dropped.
        mEditText.setText("");
    }

    void onMicClick() {
        hideExtendMenuContainer();
        if (listener != null) {
            listener.onVoiceInput();
        }
    }

    void onToggleMoreClick() {
        // Shows the reply panel unless it is already the one open. With the emoji grid open, the
        // reply panel is GONE, show is true, and the container switches to replies. With replies
        // open, both views are VISIBLE, show is false, and the container closes.
        showPanel(quickReplyPanel.getVisibility() != VISIBLE || mExtendMenuContainer.getVisibility() != VISIBLE, false);
    }

    void OnEmojiconClick() {
        // Mirrors onToggleMoreClick for the emoji grid: it opens or switches to the grid, or
        // closes the container if the grid is already showing.
        showPanel(mEmojiconMenu.getVisibility() != VISIBLE || mExtendMenuContainer.getVisibility() != VISIBLE, true);
    }

    /**
     * The emoji grid and the reply panel are exclusive: opening one always sets the other to GONE.
     */
    private void showPanel(boolean show, boolean emoji) {
        if (!show) {
            hideExtendMenuContainer();
            return;
        }
        mExtendMenuContainer.setVisibility(VISIBLE);
        mEmojiconMenu.setVisibility(emoji ? VISIBLE : GONE);
        quickReplyPanel.setVisibility(emoji ? GONE : VISIBLE);
    }

    /**
     * An action of the "more" panel, above the quick replies; the panel closes when it is tapped.
     */
    public void registerExtendMenuItem(int nameRes, int itemId, final EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        // Wraps the caller's listener so the container closes before the action runs. The listener
        // is called without a check, so it must not be null.
        mExtendMenu.registerMenuItem(nameRes, itemId, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                hideExtendMenuContainer();
                listener.onClick(itemId, view);
            }
        });
    }

    public void hideExtendMenuContainer() {
        mExtendMenuContainer.setVisibility(GONE);
    }

    /**
     * Puts recognized speech at the cursor.
     */
    public void insertText(String text) {
        // Inserts at the selection start and leaves any selected text in place.
        Editable editable = mEditText.getText();
        editable.insert(mEditText.getSelectionStart(), text);
    }
}
