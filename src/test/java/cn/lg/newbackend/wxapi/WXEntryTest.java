package cn.lg.newbackend.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lg.newbackend.ui.view.sign.PLGLoginActivity;
import com.lg.newbackend.ui.view.sign.ScreenRunner;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's answer to a sign-in request: the screen the SDK sends it to ("<package>.wxapi.WXEntryActivity"),
 * a cancelled answer, and an accepted one whose code goes to the backend stand-in's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Before
    public void setUp() {
        ScreenRunner.serve("{}");
    }

    @Test
    public void theScreenTheSdkAddressesIsTheDeclaredOne() {
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        ResolveInfo target = app.getPackageManager().resolveActivity(answer, 0);

        assertEquals(WXEntryActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void aCancelledAnswerClosesTheScreen() {
        WXEntryActivity entry = ScreenRunner.start(WXEntryActivity.class, new Intent());
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);

        assertTrue(entry.isFinishing());
    }

    @Test
    public void anAcceptedAnswerTakesItsCodeToTheCallback() throws Exception {
        WXEntryActivity entry = ScreenRunner.start(WXEntryActivity.class, new Intent());
        SendAuth.Resp accepted = new SendAuth.Resp();
        accepted.errCode = BaseResp.ErrCode.ERR_OK;
        accepted.code = "021abcWeChat";
        entry.onResp(accepted);

        // The stand-in cannot ask WeChat's servers about the code: its answer sends the user back to sign-in.
        Intent next = ScreenRunner.waitForNextActivity(entry);
        assertEquals(PLGLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WeChat sign-in is not available", ShadowToast.getTextOfLatestToast());
    }
}
