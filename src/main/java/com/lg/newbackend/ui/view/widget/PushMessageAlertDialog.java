package com.lg.newbackend.ui.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lg.newbackend.R;

/**
 * Alert dialog for push messages: a title, the message, how many messages are left, and a confirm
 * and an optional "next" button. The buttons do not close the dialog on their own; their listeners
 * decide (the confirm listener of ShowPushMessageFragment dismisses it, "next" shows the next
 * message in the same dialog).
 */
public class PushMessageAlertDialog {

    private AlertDialog ad;
    private TextView titleView;
    private TextView messageView;
    private TextView numberView;
    private Button positiveButton;
    private Button negativeButton;

    public PushMessageAlertDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.push_message_alert_dialog, null);
        titleView = (TextView) view.findViewById(R.id.push_message_title);
        messageView = (TextView) view.findViewById(R.id.push_message_content);
        numberView = (TextView) view.findViewById(R.id.push_message_number);
        positiveButton = (Button) view.findViewById(R.id.positive_button);
        negativeButton = (Button) view.findViewById(R.id.negative_button);
        ad = new AlertDialog.Builder(context).setView(view).create();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Shows how many messages follow this one; nothing is shown when none does.
     */
    public void setNumber(int number) {
        if (number > 0) {
            numberView.setText(String.valueOf(number));
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.GONE);
        }
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void isShowNegativeButton(boolean show) {
        negativeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public AlertDialog getAd() {
        return ad;
    }
}
