/*
 * Drives the rows of the 我的 tab of the launched app against the local server. Each test taps a
 * row, acts on the screen that opens, and checks toasts, list states and row views. The helpers
 * tap, type and read inside whatever fragment top() returns, so they follow the screen currently
 * in front. post() puts orders and uploaded videos straight onto the server over HTTP before the
 * app is asked to list them, and logIn goes through the real Login screen with an account created
 * beforehand.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.fragment.MineFragment;
import com.jalsator.cailing.fragment.mine.AboutFragment;
import com.jalsator.cailing.fragment.mine.FeedbackFragment;
import com.jalsator.cailing.fragment.mine.PayRecordFragment;
import com.jalsator.cailing.fragment.mine.UploadedWorkFragment;
import com.jalsator.cailing.fragment.mine.UseGuideFragment;
import com.kennyc.view.MultiStateView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J11, the rows of tab 我的: feedback, payment records, cloud works, usage guide, about, clear cache, share the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRowsJobTest {

    /**
     * The server is shared by the whole class. Each logging-in test uses its own phone number, so
     * the orders and videos it puts on the server belong to that user only.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        // A new MainActivity is launched for every test, so each one starts from the home tab
        // before switching to 我的.
        main = AppStart.launch();
        main.findViewById(R.id.rb_mine).performClick();
        // Lets the tab switch settle before the first row is tapped.
        AppStart.runFor(300);
    }

    /**
     * Pops every back-stack entry with one back press each, running 100 ms per pop so the count
     * read next reflects the pop.
     */
    @After
    public void backToTab() throws InterruptedException {
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            AppStart.runFor(100);
        }
    }

    @Test
    public void feedbackIsSentAndItsReplyShownNextTime() throws Exception {
        // The feedback row needs a logged-in user, so the server account is made and entered
        // first.
        logIn("13900000011");
        tap(R.id.feedback_layout);
        assertTrue(top() instanceof FeedbackFragment);
        // An empty field is answered with a toast and the screen stays, which the next assert
        // confirms.
        tap(R.id.submit_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof FeedbackFragment);

        type(R.id.input_feedback, "合成太慢");
        tap(R.id.submit_btn);
        // This wait adds to tap's own 500 ms, so the server's answer arrives and the screen pops
        // back to MineFragment.
        AppStart.runFor(500);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MineFragment);
        tap(R.id.feedback_layout);
        AppStart.runFor(500);
        String shown = text(R.id.feedback_result_tv);
        // The shown text is the assert message, so a failure prints what the screen actually said.
        assertTrue(shown, shown.startsWith("上次咨询反馈结果：") && shown.contains("合成太慢"));
    }

    @Test
    public void payRecordsShowEmptyThenTheUsersOrdersAndErrorWhenOffline() throws Exception {
        String phone = "13900000012";
        logIn(phone);
        tap(R.id.pay_record_layout);
        assertTrue(top() instanceof PayRecordFragment);
        // A fresh user has no orders yet, so the list starts in the EMPTY state.
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state());
        main.onBackPressed();

        // Creates the order on the server for this phone with the JSON fields the order endpoint
        // takes. The response carries the merNo that the list shows as the order number.
        String order = post(8055, "Create_Order.aspx", RequestBody.create(MediaType.parse("application/json"),
                "{\"APP_Name\":\"配音彩铃秀\",\"UserName\":\"" + phone + "\",\"Payment\":\"9.9\",\"TaskName\":\"生日彩铃\",\"PayType\":\"1\"}"));
        // Extracts merNo from the JSON by regex. For example, a response containing "merNo":"M1"
        // gives M1. If the key is absent, replaceAll returns the whole text and the order-number
        // check below fails.
        String merNo = order.replaceAll(".*\"merNo\":\"([^\"]+)\".*", "$1");
        AppStart.runFor(200);
        tap(R.id.pay_record_layout);
        AppStart.runFor(500);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state());
        // Row 0 is built straight from the adapter with no parent, so the check does not depend on
        // list layout.
        View row = ((ListView) top().getView().findViewById(R.id.list)).getAdapter().getView(0, null, null);
        assertEquals("订单号：" + merNo, ((TextView) row.findViewById(R.id.order_id)).getText().toString());
        // The payment of "9.9" sent above is expected as "¥ 9.9元".
        assertEquals("¥ 9.9元", ((TextView) row.findViewById(R.id.money)).getText().toString());
        main.onBackPressed();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager now reports no active network, which the screen must show
        // as the ERROR state.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStart.runFor(200);
        tap(R.id.pay_record_layout);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state());
    }

    @Test
    public void cloudWorksListTheUsersVideosAndSharingReportsFailure() throws Exception {
        String phone = "13900000013";
        // Uploads a four-byte file named 海边.mp4 for this phone as a multipart form (UserName,
        // File_Name, file), so the cloud-works list has exactly that video.
        post(8055, "Video_Upload.aspx", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("UserName", phone).addFormDataPart("File_Name", "海边.mp4")
                .addFormDataPart("file", "海边.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24}))
                .build());
        logIn(phone);
        tap(R.id.upload_video_tv);
        AppStart.runFor(500);
        assertTrue(top() instanceof UploadedWorkFragment);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state());
        ListView list = top().getView().findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海边.mp4", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        JCVideoPlayerStandard player = row.findViewById(R.id.jc_video);
        // The URL is the assert message, and the expected prefix uses the same cailing.host
        // property as the server address, on port 8054.
        assertTrue(player.url, player.url.startsWith("http://" + System.getProperty("cailing.host") + ":8054/"));

        row.findViewById(R.id.share).performClick();
        // The share dialog's wx_layout option must end in the failure toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_layout).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideAndAboutOpenFromTheirRows() throws Exception {
        tap(R.id.use_guide_layout);
        assertTrue(top() instanceof UseGuideFragment);
        assertEquals("使用指南", text(R.id.tv_title));
        main.onBackPressed();
        AppStart.runFor(200);
        tap(R.id.about_layout);
        assertTrue(top() instanceof AboutFragment);
        // The about screen is expected to show this exact version text.
        assertEquals("版本号：V3.2.0", text(R.id.version_tv));
    }

    @Test
    public void clearCacheEmptiesItsFolders() throws Exception {
        File temp = new File(Constants.TEMP_PATH, "cropImg/a.png");
        File music = new File(Constants.BG_MUSIC_PATH, "ttcmusic.mp3");
        // Only temp's parent folder is created here. music.createNewFile needs BG_MUSIC_PATH to
        // exist already, or it throws.
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile() && music.createNewFile());
        tap(R.id.clear_cache_layout);
        // Confirms the clear-cache dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runFor(100);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // the folders are emptied a second after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // list() counts subfolders too, so this holds only if the cropImg folder was removed along
        // with a.png.
        assertEquals(0, new File(Constants.TEMP_PATH).list().length);
        assertEquals(0, new File(Constants.BG_MUSIC_PATH).list().length);
    }

    @Test
    public void shareAppReportsItCouldNotShare() throws Exception {
        tap(R.id.share_app_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_layout).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through the Login screen with an account the server already has. */
    private void logIn(String phone) throws Exception {
        // Makes the server account first, with the password "pass" plus the phone. The final
        // assert reads the username the Mine tab shows once the login has gone through.
        AccountJobTest.createAccount(phone, "pass" + phone);
        tap(R.id.mine_login);
        type(R.id.phone_edit, phone);
        type(R.id.psd_edit, "pass" + phone);
        tap(R.id.login_btn);
        assertEquals(phone, ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
    }

    private static String post(int port, String path, RequestBody body) throws Exception {
        // Builds the URL from the cailing.host system property, the port and the path.
        Request request = new Request.Builder().url("http://" + System.getProperty("cailing.host") + ":" + port + "/" + path).post(body).build();
        // A blocking OkHttp call. The response is closed by try-with-resources only after the body
        // has been read as a string, and any status other than 200 fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    private void tap(int id) throws InterruptedException {
        // Clicks inside whichever fragment is on top, then runs the app for 500 ms so screen
        // changes and short requests can complete before the next step.
        top().getView().findViewById(id).performClick();
        AppStart.runFor(500);
    }

    /**
     * Sets the text directly on the field, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) top().getView().findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    private int state() {
        // The state of the top screen's multiStateView, compared with the MultiStateView
        // VIEW_STATE constants.
        return ((MultiStateView) top().getView().findViewById(R.id.multiStateView)).getViewState();
    }

    private Fragment top() {
        // Screens opened from a row sit in main_fragment_layout. When that slot is empty, the tab
        // itself in frame_layout is on top, for example MineFragment after back.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_layout);
        return f != null ? f : main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void leavingARowBeforeItsAnswerDoesNotCrash() throws Exception {
        logIn("13900000014");
        tap(R.id.feedback_layout);
        type(R.id.input_feedback, "声音太小");
        tap(R.id.submit_btn);
        // each screen is left while its request is out; the cancelled call must not reach the unbound views
        for (int row : new int[]{R.id.upload_video_tv, R.id.pay_record_layout, R.id.feedback_layout}) {
            top().getView().findViewById(row).performClick();
            // Commits the opened screen at once, so the back press below pops it with no time run
            // in between, while its request is still out.
            main.getSupportFragmentManager().executePendingTransactions();
            main.onBackPressed();
            AppStart.runFor(500);
            assertTrue(top() instanceof MineFragment);
        }
        // feedback sent and the screen left before the server answers
        tap(R.id.feedback_layout);
        type(R.id.input_feedback, "声音太大");
        // A plain click without tap's wait, so back is pressed before the server's answer to the
        // feedback arrives.
        top().getView().findViewById(R.id.submit_btn).performClick();
        main.onBackPressed();
        AppStart.runFor(500);
        assertTrue(top() instanceof MineFragment);
    }

    @Test
    public void cloudWorkRowWithoutThumbnailShowsNoOtherPicture() throws Exception {
        String phone = "13900000015";
        for (String name : new String[]{"山间.mp4", "河边.mp4"}) {
            // Uploads two videos for the same phone, so the list gets two rows built by one
            // adapter.
            post(8055, "Video_Upload.aspx", new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("UserName", phone).addFormDataPart("File_Name", name)
                    .addFormDataPart("file", name, RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24}))
                    .build());
        }
        // the first has a saved thumbnail, the second none
        File thumb = new File(main.getCacheDir(), "thumb.png");
        // Writes an 8×8 PNG into the cache folder to serve as the first video's thumbnail file.
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The thumbnail path is stored in a preferences file named after the video name plus
        // "img", under a key of the same name. 河边.mp4 gets no such entry.
        main.getSharedPreferences("山间.mp4img", Context.MODE_PRIVATE).edit().putString("山间.mp4img", thumb.getPath()).commit();
        logIn(phone);
        tap(R.id.upload_video_tv);
        ListView list = top().getView().findViewById(R.id.list);
        View row = list.getChildAt(0);
        // Keeps the ImageView itself, so the same object can be checked after the row view is
        // bound again.
        ImageView picture = ((JCVideoPlayerStandard) row.findViewById(R.id.jc_video)).thumbImageView;
        AppStart.runFor(1000);
        // The picture loads after some running time, hence the wait before the check.
        assertNotNull(picture.getDrawable());
        // that row reused for the second video
        list.getAdapter().getView(1, row, list);
        AppStart.runFor(500);
        assertNull(picture.getDrawable());
    }
}
