/*
 * Shows a single push message received as a serializable extra: its payload text and its creation
 * time. The time string is parsed as UTC, then re-formatted in the device's default time zone with
 * the pattern from format_time_message_title. When the extra is missing, both views keep their
 * layout contents. When the time cannot be parsed, only the payload is filled in.
 */
package com.lg.newbackend.ui.view.PushMessage;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.support.utility.ActionBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 消息显示界面
 */
public class PushMessageDetailActivity extends Activity{

    /**
     * Must match the key the message center uses when it starts this screen.
     */
    public static final String PUSH_MESSAGE_BEAN = "pushMessageBean";
    PushMessageBean bean;
    TextView push_message_time;
    TextView push_message_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_detail);
        headbarInit();
        bean = (PushMessageBean) getIntent().getSerializableExtra(PUSH_MESSAGE_BEAN);
        push_message_time = (TextView) findViewById(R.id.message_time);
        push_message_content = (TextView) findViewById(R.id.last_message);
        if (bean != null){
            push_message_content.setText(bean.getPayload());
            // No zone is set here, so output uses the device default; e.g. 08:00 UTC shows as
            // 16:00 on a UTC+8 device.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.format_time_message_title));
            // createAtUtc must be "yyyy-MM-dd HH:mm:ss". It is parsed in the UTC time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date parse = format.parse(bean.getCreateAtUtc());
                String format1 = simpleDateFormat.format(parse);
                push_message_time.setText(format1);
            } catch (ParseException e) {
                // A parse failure is only logged, and the time view keeps its layout text.
                e.printStackTrace();
            }
        }
    }

    private void headbarInit() {
        ActionBarUtil.configPushMessageCenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
