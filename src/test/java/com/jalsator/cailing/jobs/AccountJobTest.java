/*
 * Drives the account screens of the 我的 tab end to end against the local server. Each test launches
 * the app to MainActivity, taps through fragments by view id, and checks toasts, texts and the
 * username shown in MineFragment. Accounts are created with a direct HTTP call. SMS codes are read
 * by reflection from the server's static map, and serverAnswers swaps a port's handler so it
 * returns error statuses. Each test uses its own phone number, so accounts made on the shared
 * server by one test do not clash with another's.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.MoreAboutActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.fragment.MineFragment;
import com.jalsator.cailing.fragment.mine.FindPasswordFragment;
import com.jalsator.cailing.fragment.mine.LoginFragment;
import com.jalsator.cailing.fragment.mine.MyProfileFragment;
import com.jalsator.cailing.fragment.mine.RegisterFragment;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J10, account: tab 我的 → log in (MD5 password), register and reset with the SMS code the server answers,
 * the agreement link, log out; login gates the rows MineFragment gates.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * One server serves the whole class; the rule starts it before any test runs.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * The current test's activity, set fresh before each test.
     */
    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        // launch() goes through the start screens every time, so each test begins on
        // MainActivity's first tab before switching.
        main = AppStart.launch();
        main.findViewById(R.id.rb_mine).performClick();
        // runFor lets the tab switch, and any request it starts, finish before the test reads
        // views.
        AppStart.runFor(300);
    }

    /** Back to the tab, so the app's single Login/Profile fragments are free for the next test's activity. */
    @After
    public void backToTab() throws InterruptedException {
        // A back press only queues the pop on the main looper, so runFor must run before the count
        // is read again; without it the loop would keep pressing against a count that has not
        // changed yet.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            AppStart.runFor(100);
        }
    }

    @Test
    public void logsInShowsPhoneThenLogsOut() throws Exception {
        String phone = "13900000001";
        // The account must exist on the server before the login request is sent.
        createAccount(phone, "secret1");
        tap(R.id.mine_login);
        assertTrue(top() instanceof LoginFragment);
        type(R.id.phone_edit, phone);
        type(R.id.psd_edit, "secret1");
        // tap waits 500 ms after the click; the name check below relies on that for the login
        // answer to arrive.
        tap(R.id.login_btn);
        assertEquals(phone, username());
        tap(R.id.my_work_tv);
        // Once logged in, the row starts WorkActivity instead of showing a toast; rowsNeedLogin
        // checks the logged-out case.
        assertEquals(WorkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // When logged in, the same button opens the profile instead of the login form.
        tap(R.id.mine_login);
        assertTrue(top() instanceof MyProfileFragment);
        assertEquals(phone, ((TextView) top().getView().findViewById(R.id.muprofile_phone)).getText().toString());
        tap(R.id.muprofile_back);
        // The back button on the profile opens a confirmation dialog, and the logout button is
        // found in the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn).performClick();
        AppStart.runFor(300);
        // After logout the name returns to the not-logged-in text.
        assertEquals("未登录", username());
    }

    @Test
    public void registersWithSmsCodeAndIsLoggedIn() throws Exception {
        String phone = "13900000002";
        tap(R.id.mine_login);
        tap(R.id.login_right);
        assertTrue(top() instanceof RegisterFragment);
        tap(R.id.tv_user);
        // The agreement link starts MoreAboutActivity. Robolectric only records the intent, so the
        // activity is built by hand to check that its text is filled.
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreAboutActivity.class.getName(), agreement.getComponent().getClassName());
        MoreAboutActivity shown = Robolectric.buildActivity(MoreAboutActivity.class, agreement).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.agreement_text_tv)).getText().length() > 0);

        type(R.id.phone_edit, phone);
        tap(R.id.send_code);
        TextView send = top().getView().findViewById(R.id.send_code);
        // Right after sending, the button shows the full 45 s countdown and stops taking clicks.
        assertEquals("重新发送(45s)", send.getText().toString());
        assertFalse(send.isClickable());
        // The real code comes from the server's record, because the app only reaches the user by
        // SMS.
        type(R.id.code_edit, smsSentTo(phone));
        type(R.id.set_psd_edit, "secret2");
        ((CheckBox) top().getView().findViewById(R.id.cb_agree)).setChecked(true);
        tap(R.id.register_btn);
        // An extra second lets the register request, and the tab update it leads to, finish before
        // the name is read.
        AppStart.runFor(1000);
        assertEquals(phone, username());
    }

    @Test
    public void resetsPasswordWithSmsCodeAndIsLoggedIn() throws Exception {
        String phone = "13900000003";
        // The reset needs an existing account with a known old password.
        createAccount(phone, "oldpass");
        tap(R.id.mine_login);
        tap(R.id.forget_pwd);
        assertTrue(top() instanceof FindPasswordFragment);
        tap(R.id.tv_user);
        assertEquals(MoreAboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        type(R.id.phone_edit, phone);
        tap(R.id.send_code);
        type(R.id.code_edit, smsSentTo(phone));
        type(R.id.set_psd_edit, "newpass");
        ((CheckBox) top().getView().findViewById(R.id.cb_agree)).setChecked(true);
        tap(R.id.register_btn);
        AppStart.runFor(1000);
        assertEquals(phone, username());
    }

    @Test
    public void loginRefusesAnEmptyOrWrongPassword() throws Exception {
        String phone = "13900000004";
        createAccount(phone, "secret4");
        tap(R.id.mine_login);
        type(R.id.phone_edit, phone);
        type(R.id.psd_edit, "");
        // Dialogs are counted before the tap, so the equality check below shows the empty password
        // opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(R.id.login_btn);
        // refused before any request: no loading dialog
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A wrong password does reach the server, comes back with the same toast as the empty one,
        // and leaves the login screen open.
        type(R.id.psd_edit, "wrong4");
        tap(R.id.login_btn);
        AppStart.runFor(500);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof LoginFragment);
        assertEquals("未登录", username());
    }

    @Test
    public void registerRefusesAWrongCodeAndTheCodeCanBeSentAgainAfter45s() throws Exception {
        String phone = "13900000005";
        tap(R.id.mine_login);
        tap(R.id.login_right);
        type(R.id.phone_edit, phone);
        tap(R.id.send_code);
        String code = smsSentTo(phone);
        // Picks a code that must differ from the real one: 111111 when the server's code is
        // 000000, otherwise 000000.
        type(R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        type(R.id.set_psd_edit, "secret5");
        ((CheckBox) top().getView().findViewById(R.id.cb_agree)).setChecked(true);
        tap(R.id.register_btn);
        // The screen stays on RegisterFragment after a wrong code.
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof RegisterFragment);

        // Moves the main looper's clock through the whole countdown without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        TextView send = top().getView().findViewById(R.id.send_code);
        // After the countdown, the resend text (with its trailing space) is back and clicks are
        // accepted again.
        assertEquals("重新获取验证码 ", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void rowsNeedLogin() throws Exception {
        // Each row, tapped while logged out, shows the login toast and leaves the Mine tab on top.
        for (int row : new int[]{R.id.my_work_tv, R.id.upload_video_tv, R.id.pay_record_layout, R.id.feedback_layout}) {
            tap(row);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertTrue(top() instanceof MineFragment);
        }
        // None of the taps started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Looks the id up inside the top fragment's view, so ids shared by several screens, such as
     * phone_edit and send_code, resolve to the visible one.
     */
    private void tap(int id) throws InterruptedException {
        top().getView().findViewById(id).performClick();
        AppStart.runFor(500);
    }

    /**
     * Sets the text directly without key events; text watchers still fire on setText.
     */
    private void type(int id, String text) {
        ((TextView) top().getView().findViewById(id)).setText(text);
    }

    /** The screen on top: the last fragment added over the tabs, else the tab's fragment. */
    private Fragment top() {
        // main_fragment_layout holds the screens pushed over the tabs, and frame_layout holds the
        // tab fragments.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_layout);
        return f != null ? f : main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private String username() {
        // The cast needs the Mine tab to be the fragment in frame_layout, which openMineTab
        // arranges.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        return ((TextView) mine.getView().findViewById(R.id.username_tv)).getText().toString();
    }

    /** The code the server sent by SMS to this phone (what the user reads on the phone). */
    @SuppressWarnings("unchecked")
    private static String smsSentTo(String phone) throws Exception {
        // Loaded through the system class loader so the map read is the one the running server
        // writes, not a copy inside Robolectric's sandbox loader.
        Field codes = ClassLoader.getSystemClassLoader().loadClass("server.LocalServer").getDeclaredField("smsCodes");
        codes.setAccessible(true);
        // Returns null if no code has been sent to this phone yet.
        return ((Map<String, String>) codes.get(null)).get(phone);
    }

    /** An account made on the server beforehand, as another device would. */
    static void createAccount(String phone, String password) throws Exception {
        // Calls the account service's port with a plain client, outside the app.
        Request request = new Request.Builder().url("http://" + System.getProperty("cailing.host") + ":1011/UserCreate/Create.aspx")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"User_Phone\":\"" + phone + "\",\"User_Pwd\":\"" + password + "\"}"))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body must contain SUCCESS, so a failed create stops the test before the UI is
            // touched.
            assertTrue(response.body().string().contains("SUCCESS"));
        }
    }

    @Test
    public void registerAndResetSurviveErrorAnswersAndLeaving() throws Exception {
        String phone = "13900000006";
        tap(R.id.mine_login);
        tap(R.id.login_right);
        type(R.id.phone_edit, phone);
        // the SMS service answers an error status: no code came, the screen stays and counts down to a resend
        serverAnswers(8055, "sendsms", 500, "");
        try {
            tap(R.id.send_code);
        } finally {
            serverAnswers(8055, null, 0, null);
        }
        assertTrue(top() instanceof RegisterFragment);
        // Waits out the countdown so send_code accepts clicks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        tap(R.id.send_code);
        type(R.id.code_edit, smsSentTo(phone));
        type(R.id.set_psd_edit, "secret6");
        ((CheckBox) top().getView().findViewById(R.id.cb_agree)).setChecked(true);
        // the account service answers an error status: a failed registration
        serverAnswers(1011, "", 500, "");
        try {
            tap(R.id.register_btn);
        } finally {
            serverAnswers(1011, null, 0, null);
        }
        assertEquals("注册失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof RegisterFragment);

        // registered and reset, each screen left before the server answers
        top().getView().findViewById(R.id.register_btn).performClick();
        main.onBackPressed();
        AppStart.runFor(1000);
        assertTrue(top() instanceof LoginFragment);
        tap(R.id.forget_pwd);
        type(R.id.phone_edit, phone);
        tap(R.id.send_code);
        type(R.id.code_edit, smsSentTo(phone));
        type(R.id.set_psd_edit, "secret7");
        ((CheckBox) top().getView().findViewById(R.id.cb_agree)).setChecked(true);
        top().getView().findViewById(R.id.register_btn).performClick();
        main.onBackPressed();
        AppStart.runFor(1000);
        assertTrue(top() instanceof LoginFragment);
    }

    /**
     * From now on the local server's port answers the requests whose path holds pathPart (any case) with this
     * status and body, as a failing server would, and the others as usual; a null pathPart gives back its usual
     * answers to all.
     */
    @SuppressWarnings("unchecked")
    static void serverAnswers(int port, String pathPart, int status, String body) throws Exception {
        // Loaded from the system class loader to reach the single server instance this JVM runs.
        Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("server.LocalServer");
        Field servers = cls.getDeclaredField("servers");
        Method handle = cls.getDeclaredMethod("handle", HttpExchange.class);
        servers.setAccessible(true);
        handle.setAccessible(true);
        for (HttpServer s : (List<HttpServer>) servers.get(null)) {
            if (s.getAddress().getPort() == port) {
                // Replacing the root context reroutes every path on that port.
                s.removeContext("/");
                s.createContext("/", ex -> {
                    if (pathPart != null && ex.getRequestURI().getPath().toLowerCase().contains(pathPart.toLowerCase())) {
                        byte[] out = body.getBytes(StandardCharsets.UTF_8);
                        // An empty body is sent with length -1, which tells HttpServer there is no
                        // body; 0 would mean chunked.
                        ex.sendResponseHeaders(status, out.length > 0 ? out.length : -1);
                        ex.getResponseBody().write(out);
                        ex.close();
                    } else {
                        try {
                            // All other requests go to the server's own handler, which is called
                            // by reflection.
                            handle.invoke(null, ex);
                        } catch (ReflectiveOperationException e) {
                            // Wrapped because the handler lambda may only throw IOException.
                            throw new IOException(e);
                        }
                    }
                });
            }
        }
    }
}
