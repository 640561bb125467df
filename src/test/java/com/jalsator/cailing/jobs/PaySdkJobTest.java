package com.jalsator.cailing.jobs;

import static com.jalsator.cailing.jobs.RealPersonJobTest.next;
import static com.jalsator.cailing.jobs.RealPersonJobTest.openStyles;
import static com.jalsator.cailing.jobs.RealPersonJobTest.row;
import static com.jalsator.cailing.jobs.RealPersonJobTest.tap;
import static com.jalsator.cailing.jobs.RealPersonJobTest.text;
import static com.jalsator.cailing.jobs.RealPersonJobTest.toPay;
import static com.jalsator.cailing.jobs.RealPersonJobTest.toast;
import static com.jalsator.cailing.jobs.RealPersonJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.R;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.realperson.fcuntion.MainActivity;
import com.jalsator.cailing.realperson.fcuntion.OrderListActivity;
import com.jalsator.cailing.realperson.fcuntion.PayActivity;
import com.jalsator.cailing.realperson.widget.dialog.NoticeDialog;
import com.jalsator.cailing.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.share.WXShare;

/**
 * J14: SmApi and its sm.suming.sdk helpers, reached from the real-person pay screen: Pay goes to the Alipay and
 * WeChat stand-ins, whose unpaid answers come back to the screen's SdkPay as failures (WeChat's through
 * wxapi.WXPayEntryActivity → SmApi.WXPayBack); Share and Login answer not done / not signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaySdkJobTest {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    @After
    public void unpaid() {
        PayTask.testResultStatus = null;
        WXAPIFactory.testPayErrCode = null;
    }

    @Test
    public void weChatAnswersComeBackThroughWXPayEntryActivity() throws Exception {
        MainActivity styles = openStyles();
        PayActivity pay = toPay(styles, "13800138000");
        pay.findViewById(R.id.wx_pay_layout).performClick();
        assertTrue(((RadioButton) pay.findViewById(R.id.wx_pay)).isChecked());
        // no WeChat app here: the server's order is made, the screen is told WeChat is missing
        tap(pay.findViewById(R.id.pay_button));
        waitFor("not installed", () -> "请先安装微信".equals(toast()));

        // a WeChat app (set by this test only) whose user leaves unpaid, then one who pays
        for (int errCode : new int[]{-2, 0}) {
            WXAPIFactory.testPayErrCode = errCode;
            tap(pay.findViewById(R.id.pay_button));
            waitFor("WeChat opened", () -> shadowOf(pay).peekNextStartedActivity() != null);
            WXPayEntryActivity back = next(pay, WXPayEntryActivity.class);
            assertTrue(back.isFinishing());
            assertNull(ReflectionHelpers.getField(SmApi.getInstance(), "sdkPay"));
            assertEquals(errCode == 0, ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        }
        assertEquals(WorkActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // the order is listed under this user
        styles.findViewById(R.id.main_order).performClick();
        OrderListActivity orders = next(styles, OrderListActivity.class);
        RecyclerView listed = orders.findViewById(R.id.orderlist_rv);
        assertEquals("待支付", text(row(listed, 0).findViewById(R.id.orderlist_item_status)));
    }

    @Test
    public void alipayUnpaidIsNotTakenAsPaid() throws Exception {
        PayActivity pay = toPay(openStyles(), "13800138000");
        SmApi before = SmApi.getInstance();
        tap(pay.findViewById(R.id.pay_button));
        // the pay screen inits SmApi and pays at once; SmApi lets go of its SdkPay once it has the answer
        waitFor("Alipay answered", () -> SmApi.getInstance() != before
                && ReflectionHelpers.getField(SmApi.getInstance(), "sdkPay") == null);
        AppStart.runFor(200);
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void shareAndLoginAreNotDone() throws Exception {
        SmApi.init(AppStart.launch());
        List<String> answers = new ArrayList<>();
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        SmApi.Share(1, new WXShare(1, "http://example.com/ring", "彩铃", "来听听", picture),
                (code, platform) -> answers.add("share " + code + "/" + platform));
        SmApi.Login(1, (code, platform, user, token) -> answers.add("login " + code + "/" + platform + " " + user));
        assertEquals(Arrays.asList("share 3/1", "login 3/1 null"), answers);
    }

    @Test
    public void anEmptyOrNonJsonOrderAnswerIsAFailedPayment() throws Exception {
        PayActivity pay = toPay(openStyles(), "13800138000");
        // Alipay: the signed order comes back empty; nothing is paid, the screen stays
        AccountJobTest.serverAnswers(8055, "alipay_signature", 200, "");
        try {
            tap(pay.findViewById(R.id.pay_button));
            AppStart.runFor(1500);
        } finally {
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertFalse(pay.isFinishing());
        // WeChat: the order answer is a page, not JSON; the screen is told the payment failed
        pay.findViewById(R.id.wx_pay_layout).performClick();
        AccountJobTest.serverAnswers(8055, "wechat_order", 200, "<html>busy</html>");
        try {
            tap(pay.findViewById(R.id.pay_button));
            waitFor("failure shown", () -> "支付失败~".equals(toast()));
        } finally {
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
        assertNull(ReflectionHelpers.getField(SmApi.getInstance(), "sdkPay"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
