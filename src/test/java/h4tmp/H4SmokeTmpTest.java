package h4tmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.ui.view.events.EventListAct;
import com.lg.newbackend.ui.view.sign.ChangePwdActivity;
import com.lg.newbackend.ui.view.inkind.IKSignAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H4SmokeTmpTest {
    @Test
    public void eventList() {
        EventListAct act = Robolectric.buildActivity(EventListAct.class).setup().get();
        CommonTitleBar bar = act.getCommonTitleBar();
        System.out.println("H4 title=" + bar.getTvTitleName().getText() + " iv=" + bar.getIvLeft().getDrawable());
        bar.getIvLeft().getParent();
        ((View) bar.getIvLeft().getParent()).performClick();
        System.out.println("H4 finishing=" + act.isFinishing());
    }

    @Test
    public void changePwd() {
        ChangePwdActivity act = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        System.out.println("H4 changePwd ok " + act.getWindow().getDecorView());
    }
}
