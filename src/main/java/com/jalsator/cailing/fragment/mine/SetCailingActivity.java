/*
 * Lets the user build a list of phone numbers for a chosen ring, then hands that list to the
 * payment screen. onCreate binds the views, builds the list and adapter, wires the adapter's add,
 * edit and delete callbacks, reads the launch extras and measures the ring's length on a
 * background thread. Adding or editing opens a bottom dialog whose number can be typed or filled
 * in from a picked contact. The dialog and the contact result share the dialog field. The right
 * toolbar icon posts a sticky event with the list and extras and shows the payment fragment, but
 * only when the list is not empty and the ring is short enough.
 */
package com.jalsator.cailing.fragment.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.R;
import com.jalsator.cailing.RecycleViewDivider;
import com.jalsator.cailing.adapter.ChoiceRingUserAdapter;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.PayRingEvent;
import com.jalsator.cailing.entry.RingUser;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SetCailingActivity extends AppCompatActivity {
    /**
     * Intent extra keys. getData reads each of them back, and start writes them.
     */
    private static final String FROM_WHERE = "from_where";
    public static final String RING_PATH = "ring_path";
    private String ringPath;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_right)
    ImageView rightIv;
    @BindView(R.id.ring_user_rv)
    RecyclerView ringUserRv;

    /**
     * Numbers chosen so far, in display order. This list is the one passed to the adapter, and
     * every change to it is followed by setNotifyDataChanged.
     */
    private ArrayList<RingUser> userList;
    private ChoiceRingUserAdapter mChoiceAdapter;
    private static final int PICK_CONTACT_REQUEST = 100;
    /**
     * The add/edit dialog shown most recently. onActivityResult writes the picked contact's number
     * into this one.
     */
    private Dialog dialog;
    private boolean mBooleanExtra;
    private static final String TAG = SetCailingActivity.class.getSimpleName();
    private String mUpCailingPrice;
    private static String WORD_NUM = "word_num";
    private static String WORD_PAY_NUM = "word_pay_num";
    private int mIntExtra;
    private double mDoubleExtra;
    /**
     * Starts as true, so the length limit does not block the pay step until the background check
     * has finished.
     */
    private boolean durationAllowed = true;
    private MediaPlayer mMediaPlayer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcailing);
        // Order matters here. Views must be bound before initView uses them, the adapter from
        // initView must exist before initListeners registers on it, and getData must set ringPath
        // before jugeTime reads it.
        ButterKnife.bind(this);
        initView();
        initListeners();
        getData();
        jugeTime();
    }

    /**
     * Loads the ring file into a MediaPlayer off the main thread, only to read its length.
     */
    private void jugeTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                    }
                    mMediaPlayer.setDataSource(ringPath);
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //判断时长是否超过限制
                if (mMediaPlayer.getDuration() / 1000 <= 58) {
                    durationAllowed = true;
                } else {
                    durationAllowed = false;
                }
            }
        }).start();
    }

    public void initView() {
        rightIv.setVisibility(View.VISIBLE);
        userList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ringUserRv.setLayoutManager(linearLayoutManager);
        ringUserRv.setHasFixedSize(true);
        ringUserRv.addItemDecoration(new RecycleViewDivider(MyApplication.mContext, LinearLayoutManager.VERTICAL));
        mChoiceAdapter = new ChoiceRingUserAdapter(this, userList);
        ringUserRv.setAdapter(mChoiceAdapter);
        tvTitle.setText("添加彩铃用户");
    }

    /**
     * A null or empty path only shows a toast and starts nothing. This overload leaves out the
     * word extras, so getData falls back to 0 for both.
     */
    public static void start(Activity context, String ringPath, boolean fromWhere) {
        if (TextUtils.isEmpty(ringPath)) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
        } else {
            Intent it = new Intent(context, SetCailingActivity.class);
            it.putExtra(RING_PATH, ringPath);
            it.putExtra(FROM_WHERE, fromWhere);
            context.startActivity(it);
        }
    }

    public static void start(Activity context, String ringPath, boolean fromWhere, int wordNum, double wordPayNum) {
        if (TextUtils.isEmpty(ringPath)) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the shorter overload, this one calls FileUtil.deleteDir on
            // Constants.TEMP_PATH before launching.
            FileUtil.deleteDir(Constants.TEMP_PATH);
            Intent it = new Intent(context, SetCailingActivity.class);
            it.putExtra(RING_PATH, ringPath);
            it.putExtra(FROM_WHERE, fromWhere);
            it.putExtra(WORD_NUM, wordNum);
            it.putExtra(WORD_PAY_NUM, wordPayNum);
            context.startActivity(it);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        // When an extra is absent, the defaults false, 0 and 0.0 are used. With no intent at all,
        // ringPath stays null.
        if (intent != null) {
            ringPath = intent.getStringExtra(RING_PATH);
            mBooleanExtra = intent.getBooleanExtra(FROM_WHERE, false);
            mIntExtra = intent.getIntExtra(WORD_NUM, 0);
            mDoubleExtra = intent.getDoubleExtra(WORD_PAY_NUM, 0);
        }
        mUpCailingPrice = new BaseSharedPreference(this, "upprice_cailing").getString("upprice_cailing", "19.8");
    }

    public void initListeners() {
        // The add callback asks for the contacts permission first. Request code 1 must match the
        // check in onRequestPermissionsResult, which opens the add dialog once the permission is
        // granted.
        mChoiceAdapter.setOnItemWidgetListener(new ChoiceRingUserAdapter.OnItemWidgetListener() {
            @Override
            public void onItemWidgetListener() {
                if (ContextCompat.checkSelfPermission(MyApplication.mContext,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SetCailingActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 1);
                } else {
                    showPickDialog(-1);
                }
            }
        });
        mChoiceAdapter.setOnItemEditListener(new ChoiceRingUserAdapter.OnItemEditListener() {
            @Override
            public void onItemEditListener(int position) {
                // Editing opens the dialog directly, with no permission check.
                showPickDialog(position);
            }
        });
        mChoiceAdapter.setOnItemDelListener(new ChoiceRingUserAdapter.OnItemDelListener() {
            @Override
            public void onItemDelListener(int position) {
                // position comes from the adapter and must still be a valid index into userList.
                userList.remove(position);
                mChoiceAdapter.setNotifyDataChanged();
            }
        });

    }

    @OnClick({R.id.ll_back, R.id.iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_right:
                // The pay step needs at least one number. Otherwise a toast asks the user to add
                // one.
                if (GeneralUtils.isNullOrZeroSize(userList)) {
                    ToastUtil.makeText(this, "请至少添加一个号码");
                } else {
                    if (durationAllowed) {
                        // The event is posted sticky so that RingPayFragment, which is created
                        // just below and registers later, still receives the latest PayRingEvent.
                        // The fragment replaces frame_content and goes on the back stack, so Back
                        // returns to this list.
                        EventBus.getDefault().postSticky(new PayRingEvent(userList, ringPath, mBooleanExtra, mIntExtra, mDoubleExtra));
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_content, new RingPayFragment())
                                .addToBackStack(null)
                                .commit();
                    } else {
                        Log.i(TAG, "onClick: 123");
                        Toast.makeText(this, "彩铃总时长不能超过60秒!", Toast.LENGTH_LONG).show();
                    }

                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyLog.i(TAG, "onRequestPermissionsResult: ");
        // Any other request code, or an empty or denied result, only shows a toast asking the user
        // to allow contacts access.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPickDialog(-1);
        } else {
            ToastUtil.makeText(this, "请开启读取联系人权限");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * position 为-1表示添加号码,否则表示编辑该位置的号码
     *
     * @param position
     */
    public void showPickDialog(final int position) {
        // Each call creates a new dialog and stores it in the field, so a contact result always
        // goes to the newest dialog.
        dialog = new Dialog(this, R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_addcailing);
        dialog.show();

        final TextView hintTv = dialog.findViewById(R.id.hint_tv);
        final EditText dialogCailingNumEt = dialog.findViewById(R.id.dialog_cailing_num);
        TextView dialogCailingChooseTv = dialog.findViewById(R.id.dialog_cailing_choose);
        TextView dialogCailingOkTv = dialog.findViewById(R.id.dialog_cailing_ok);
        TextView dialogCailingCancelTv = dialog.findViewById(R.id.dialog_cailing_cancel);

        // Edit mode changes the title and prefills the current number. Add mode (-1) leaves the
        // field empty.
        if (position != -1) {
            hintTv.setText("编辑手机号");
            String phoneNum = userList.get(position).getPhoneNum();
            dialogCailingNumEt.setText(phoneNum);
        }
        dialogCailingCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogCailingOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = dialogCailingNumEt.getText().toString();
                boolean isExist = false;
                // Duplicates are found by exact text match. A duplicate only shows a toast and the
                // dialog closes without adding or changing anything.
                if (GeneralUtils.isTel(phoneNumber)) {
                    for (int i = 0; i < userList.size(); i++) {
                        String phoneNum = userList.get(i).getPhoneNum();
                        if (phoneNum.equals(phoneNumber)) {
                            ToastUtil.makeText(SetCailingActivity.this, "该手机号已添加");
                            isExist = true;
                            break;
                        }
                    }
                    // Edit mode replaces the entry in place, so the list order is kept.
                    if (position != -1 && !isExist) {//进入编辑
                        userList.remove(position);
                        userList.add(position, new RingUser(phoneNumber));
                        mChoiceAdapter.setNotifyDataChanged();
                        dialog.dismiss();
                        return;
                    } else {
                        if (!isExist) {
                            userList.add(new RingUser(phoneNumber));
                            mChoiceAdapter.setNotifyDataChanged();
                        }
                        dialog.dismiss();
                    }
                } else {
                    ToastUtil.makeText(SetCailingActivity.this, "请输入正确的手机号码");
                }
            }
        });
        dialogCailingChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked number arrives later, in onActivityResult, not here.
                pickContact();
            }
        });
    }

    public void pickContact() {
        // Let the user pick a contact
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phoneNumber = "";
        if (resultCode == RESULT_OK && requestCode == PICK_CONTACT_REQUEST) {
            // A contact was picked; put its number into the dialog.
            ContentResolver contentResolver = getContentResolver();
            // managedQuery leaves the cursor's lifecycle to the activity.
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            MyLog.i(TAG, "onActivityResult: " + (cursor == null));
            // No cursor (the picked contact's provider gave none) or an empty result from the
            // contact lookup is treated as the contacts permission being off.
            if (cursor == null || !cursor.moveToFirst()) {
                Toast.makeText(this, "请设置-应用权限开启读取联系人权限", Toast.LENGTH_LONG).show();
            } else {
                // The contact's _id links it to its phone rows, which are queried next.
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                //拿到号码
                Cursor phone = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId},
                        null);
                // If the contact has several numbers, the last one read wins. Spaces are stripped,
                // so "123 456" becomes "123456". No cursor means no number.
                while (phone != null && phone.moveToNext()) {
                    phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", "");
                }
                // Fills the EditText of the dialog in the field, which is the one opened last.
                // phoneNumber stays empty if no phone row was read.
                final EditText dialogCailingNumEt = dialog.findViewById(R.id.dialog_cailing_num);
                dialogCailingNumEt.setText(phoneNumber);
            }
        }
    }

}
