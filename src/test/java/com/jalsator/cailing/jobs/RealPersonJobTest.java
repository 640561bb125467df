/*
 * Robolectric tests that walk the ordering flow screen by screen against one local server shared
 * by the whole class: home tile, styles, voice cards, text and phone numbers, pay, then order
 * details and the order list. Each screen is reached by taking the intent the previous one started
 * and building that activity, so next() must follow the order in which screens were started.
 * Cards, rows, prices and dialogs appear only after server replies, so the helpers poll with
 * waitFor, which advances the app's work and the main looper until a condition holds. The two
 * ContentProvider classes stand in for the device's contacts when a number is picked.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.R;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.realperson.constants.Constants;
import com.jalsator.cailing.realperson.fcuntion.CaiContentActivity;
import com.jalsator.cailing.realperson.fcuntion.CaseActivity;
import com.jalsator.cailing.realperson.fcuntion.MainActivity;
import com.jalsator.cailing.realperson.fcuntion.OrderDetailsActivity;
import com.jalsator.cailing.realperson.fcuntion.OrderListActivity;
import com.jalsator.cailing.realperson.fcuntion.PayActivity;
import com.jalsator.cailing.realperson.fcuntion.TextTemplateActivity;
import com.jalsator.cailing.realperson.fcuntion.adapter.CaiContentAdapter;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.realperson.util.Utils;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J13: home tile 真人配音 → styles → voice cards with a sample → text and numbers → pay → order details; the order
 * list. Against the local server; the Alipay stand-in is set to paid by the test only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RealPersonJobTest {

    /**
     * As a class rule the server is started once, before the first test, and stays up across all
     * tests here.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    @After
    public void unpaid() {
        // Cleared after every test so that only a test that sets it explicitly gets a paid result
        // from PayTask.
        PayTask.testResultStatus = null;
    }

    @Test
    public void ordersARealPersonRing() throws Exception {
        MainActivity styles = openStyles();
        assertTrue(new File(Constants.BACKDROP_PATH).isDirectory());
        // three styles, each its own voices; the hidden user id after five taps
        String[][] shown = {{"活力阳光", "晨晨"}, {"深情舒缓", "静怡"}, {"醇厚磁性", "阿杰"}};
        // Tiles are matched by index to the expected style and voice pairs, so main_img01 opens
        // the third style; after the loop, cases is the 阿杰 style used below.
        int[] tiles = {R.id.main_img02, R.id.main_img03, R.id.main_img01};
        CaseActivity cases = null;
        for (int i = 0; i < 3; i++) {
            cases = openStyle(styles, tiles[i]);
            assertEquals(shown[i][0], text(cases, R.id.title_text));
            card(cases, shown[i][1]);
        }
        // Five clicks on main_text01 make the styles screen toast the value from
        // ConfigurationVariable.getUser_phont().
        for (int i = 0; i < 5; i++) {
            styles.findViewById(R.id.main_text01).performClick();
        }
        assertEquals(ConfigurationVariable.getUser_phont(), toast());

        // the card's sample is downloaded into backdrop/ and played; a second tap stops it
        CaseActivity voices = cases;
        String sample = Constants.BACKDROP_PATH + "anchor_1.mp3";
        // Registers a 5000 ms duration with no preparation delay for this path, so the shadow
        // player can prepare and start the file without real decoding.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample), new ShadowMediaPlayer.MediaInfo(5000, 0));
        tap(card(cases, "阿杰").findViewById(R.id.case_item_play));
        // The lambda reads voices rather than cases because cases is reassigned in the loop above
        // and so is not effectively final.
        waitFor("sample playing", () -> ReflectionHelpers.getField(voices, "mediaPlayer") != null);
        MediaPlayer player = ReflectionHelpers.getField(cases, "mediaPlayer");
        assertTrue(new File(sample).length() > 0);
        assertEquals(DataSource.toDataSource(sample), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        tap(card(cases, "阿杰").findViewById(R.id.case_item_play));
        // A second tap on the same card leaves the player in END, the state a MediaPlayer reaches
        // after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        cases.findViewById(R.id.case_button).performClick();
        CaiContentActivity content = next(cases, CaiContentActivity.class);
        assertEquals("您好，欢迎致电，我们将竭诚为您服务。", text(content, R.id.caicontent_et));
        // The counter includes punctuation: the default text has 15 characters plus three
        // full-width marks, giving 18.
        assertEquals("18字", text(content, R.id.caicontent_etleng).trim());
        // a template from TextTemplateActivity replaces the text
        content.findViewById(R.id.caicontent_text).performClick();
        // Holds both the intent and its request code; receiveResult below needs that same intent
        // so the result reaches onActivityResult with the matching code.
        ShadowActivity.IntentForResult asked = shadowOf(content).getNextStartedActivityForResult();
        TextTemplateActivity templates = Robolectric.buildActivity(TextTemplateActivity.class, asked.intent).setup().get();
        RecyclerView rows = templates.findViewById(R.id.texttemplate_rv);
        row(rows, 0).findViewById(R.id.texttemplate_item_button).performClick();
        assertTrue(templates.isFinishing());
        shadowOf(content).receiveResult(asked.intent, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals("您好，欢迎致电阳光教育，专注青少年成长，稍后为您接通。", text(content, R.id.caicontent_et));
        // 27 characters again counts the three full-width commas and the final stop.
        assertEquals("27字", text(content, R.id.caicontent_etleng).trim());
        // two numbers typed, one picked from the contacts (spaces dropped)
        addNumber(content, "13800138000");
        addNumber(content, "13700137000");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(content.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        content.findViewById(R.id.caicontent_communication).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(content).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(content).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // The contact's "139 0013 9000" arrives without spaces, and the trailing 添加 entry stays
        // last in the adapter's list.
        assertEquals(Arrays.asList("13800138000", "13700137000", "13900139000", "添加"), phones(content));

        content.findViewById(R.id.caicontent_button).performClick();
        PayActivity pay = next(content, PayActivity.class);
        // The total is the count times the unit price: 3 numbers × 29.9元 = 89.7元.
        waitFor("price", () -> text(pay, R.id.pay_amounts).equals("89.7元"));
        assertTrue(text(pay, R.id.pay_order).matches("\\d{13}"));
        assertEquals("3", text(pay, R.id.pay_count));
        assertEquals("29.9元", text(pay, R.id.pay_amount));
        pay.findViewById(R.id.title_right_text).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(text(notice.findViewById(R.id.notice_text)).contains("彩铃制作完成"));
        notice.findViewById(R.id.notice_finish).performClick();
        // Closing the notice dismisses only the dialog; the pay screen stays open.
        assertFalse(notice.isShowing() || pay.isFinishing());

        // Alipay, chosen at first; the stand-in pays only because this test says so
        PayTask.testResultStatus = "9000";
        tap(pay.findViewById(R.id.pay_button));
        // Payment is complete once a dialog other than the notice appears.
        waitFor("paid", () -> ShadowDialog.getLatestDialog() != notice);
        // This consumes the WorkActivity intent, so next(pay, ...) below receives the
        // OrderDetailsActivity started after it.
        assertEquals(WorkActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_finish).performClick();
        assertTrue(cases.isFinishing() && content.isFinishing() && pay.isFinishing());
        OrderDetailsActivity details = next(pay, OrderDetailsActivity.class);
        assertEquals("阿杰", text(details, R.id.orderdetails_name));
        assertEquals("已接单", text(details, R.id.orderdetails_status));
        assertEquals("¥89.7", text(details, R.id.orderdetails_price));
        // Row 2 is the third number, the one taken from the contacts.
        assertEquals("13900139000", text(row(details.findViewById(R.id.orderdetails_rv), 2).findViewById(R.id.orderdetails_item_phone)));

        // the order list shows the server's record of this user's order
        styles.findViewById(R.id.main_order).performClick();
        OrderListActivity orders = next(styles, OrderListActivity.class);
        RecyclerView listed = orders.findViewById(R.id.orderlist_rv);
        assertEquals("阿杰", text(row(listed, 0).findViewById(R.id.orderlist_item_name)));
        assertEquals(1, listed.getAdapter().getItemCount());
    }

    @Test
    public void numbersAndTextAreChecked() throws Exception {
        CaseActivity cases = openStyle(openStyles(), R.id.main_img01);
        card(cases, "阿杰");
        cases.findViewById(R.id.case_button).performClick();
        CaiContentActivity content = next(cases, CaiContentActivity.class);
        content.findViewById(R.id.caicontent_button).performClick();
        // With no number added, the submit button only toasts and starts nothing.
        assertEquals("请添加至少一个手机号码！", toast());

        Dialog box = numberBox(content);
        ((EditText) box.findViewById(R.id.dialog_incentivefund)).setText("12345678901");
        box.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("请输入正确的手机号码！", toast());
        // A rejected number keeps the dialog open, and cancelling it adds nothing.
        assertTrue(box.isShowing());
        box.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(Arrays.asList("添加"), phones(content));

        for (int i = 0; i < 5; i++) {
            // Adds 13800138000 through 13800138004.
            addNumber(content, "1380013800" + i);
        }
        // After five additions the list holds exactly five entries.
        assertEquals(5, phones(content).size());
        content.findViewById(R.id.caicontent_communication).performClick();
        assertEquals("最多只可添加5个！", toast());

        ((EditText) content.findViewById(R.id.caicontent_et)).setText(" ");
        content.findViewById(R.id.caicontent_button).performClick();
        assertEquals("请填写彩铃内容！", toast());
        // Null shows that no screen was started by any of the refused submits.
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    /** App start, then the home tile 真人配音; Android answers its storage request as granted. */
    static MainActivity openStyles() throws Exception {
        com.jalsator.cailing.MainActivity home = AppStart.launch();
        home.findViewById(R.id.realperson_layout).performClick();
        MainActivity styles = next(home, MainActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(styles).getLastRequestedPermission();
        // getNextStartedActivity removes the intent from the queue; without this, the next call to
        // next() on this screen would receive the permission screen instead.
        shadowOf(styles).getNextStartedActivity(); // the permission screen, answered here
        shadowOf(styles.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Delivers the grant to the screen directly, with the same request code, because no
        // permission screen runs here to answer it.
        styles.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return styles;
    }

    static CaseActivity openStyle(MainActivity styles, int tile) throws Exception {
        styles.findViewById(tile).performClick();
        return next(styles, CaseActivity.class);
    }

    /** From a style to the pay screen of its first voice, with the given numbers typed. */
    static PayActivity toPay(MainActivity styles, String... numbers) throws Exception {
        CaseActivity cases = openStyle(styles, R.id.main_img01);
        card(cases, "阿杰");
        cases.findViewById(R.id.case_button).performClick();
        CaiContentActivity content = next(cases, CaiContentActivity.class);
        for (String number : numbers) {
            addNumber(content, number);
        }
        content.findViewById(R.id.caicontent_button).performClick();
        PayActivity pay = next(content, PayActivity.class);
        // Runs the app's pending work briefly before returning, so the pay screen has handled its
        // first server reply before the caller taps.
        AppStart.runFor(300);
        return pay;
    }

    /** Builds the screen the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Each call takes one intent from the queue, so calling it twice for the same start fails;
        // setup() takes the activity through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The voice card with this name, once the server's list is shown. */
    static View card(CaseActivity cases, String name) throws InterruptedException {
        ViewPager pager = cases.findViewById(R.id.case_vp);
        View[] found = new View[1];
        // The pager's children are scanned again on each poll until a card's name matches; if
        // several match, the last one wins.
        waitFor("card " + name, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (name.equals(text(pager.getChildAt(i).findViewById(R.id.case_item_name)))) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // The view holder exists only after the adapter has data and the list has laid it out,
        // which may come after a server reply.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog numberBox(CaiContentActivity content) throws InterruptedException {
        RecyclerView list = content.findViewById(R.id.caicontent_rv);
        // The last row is the add entry, and clicking its field opens the number dialog.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.caicontent_item_et).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void addNumber(CaiContentActivity content, String number) throws InterruptedException {
        Dialog box = numberBox(content);
        ((EditText) box.findViewById(R.id.dialog_incentivefund)).setText(number);
        box.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(box.isShowing());
        // Lets the list update after the dialog closes, before the next number is added or read.
        AppStart.runFor(50);
    }

    static List<String> phones(CaiContentActivity content) {
        return ((CaiContentAdapter) ((RecyclerView) content.findViewById(R.id.caicontent_rv)).getAdapter()).getList();
    }

    /** A tap on a view that ignores taps within a second of the last one. */
    static void tap(View view) throws InterruptedException {
        // This sleeps for real time, so each tap costs a full second of test run time.
        Thread.sleep(1000);
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The latest toast's text, the app's own toast view included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app may show toasts with its own view; its text is read from layout_toast_tv, and
        // otherwise the shadow's plain toast text is used.
        View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.layout_toast_tv);
        return own != null ? text(own) : ShadowToast.getTextOfLatestToast();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each round, for at most 150 rounds, each running the app's
        // work and then idling the main looper for 20 ms; the final assertion reports what when
        // the condition still fails.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            AppStart.runFor(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The device's contacts: one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries are told apart by the Phone content URI prefix; any other
            // query, such as the one for the picked contact, gets the id column.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor cursor = new MatrixCursor(new String[]{phones ? ContactsContract.CommonDataKinds.Phone.DATA1 : "_id"});
            // Every query returns a single row: the spaced number for phone lookups, or id 7,
            // which matches the id in the picked URI.
            cursor.addRow(new Object[]{phones ? "139 0013 9000" : "7"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The styles' scroll view sits between the status and navigation bars; a contact with no number stored adds
     * nothing; an order that the server answers with an error status is reported as failed.
     */
    @Test
    public void emptyContactAndOrderErrorAreRefused() throws Exception {
        MainActivity styles = openStyles();
        RelativeLayout.LayoutParams fitted = (RelativeLayout.LayoutParams) styles.findViewById(R.id.main_sv).getLayoutParams();
        // The scroll view's top margin must equal the status-bar height that Utils reports, and
        // must be non-zero, which shows the offset was applied.
        assertEquals(Utils.getStatusBarHeight(styles), fitted.topMargin);
        assertTrue(fitted.topMargin > 0);

        CaseActivity cases = openStyle(styles, R.id.main_img01);
        card(cases, "阿杰");
        cases.findViewById(R.id.case_button).performClick();
        CaiContentActivity content = next(cases, CaiContentActivity.class);
        Robolectric.setupContentProvider(NoNumberContact.class, ContactsContract.AUTHORITY);
        shadowOf(content.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        content.findViewById(R.id.caicontent_communication).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(content).getNextStartedActivityForResult();
        shadowOf(content).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // A contact with no phone rows leaves the list at just the add entry.
        assertEquals(Arrays.asList("添加"), phones(content));
        content.findViewById(R.id.caicontent_button).performClick();
        assertEquals("请添加至少一个手机号码！", toast());

        // Makes the local server answer Create_Order.aspx with status 500 and an empty body for
        // the order step.
        AccountJobTest.serverAnswers(8055, "Create_Order.aspx", 500, "");
        try {
            PayActivity pay = toPay(styles, "13800138000");
            tap(pay.findViewById(R.id.pay_button));
            waitFor("order refused", () -> "支付失败,请重试~".equals(toast()));
        } finally {
            // Restores the server's normal answers even if the test fails, so later tests are not
            // affected.
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
    }

    /** A contact with no phone number stored. */
    public static class NoNumberContact extends Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            // A phone query gets the column with no rows, while the contact-id query still returns
            // id 7 from the parent.
            return phones ? new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA1}) : super.query(uri, projection, selection, args, sortOrder);
        }
    }
}
