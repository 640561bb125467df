/*
 * Collects the target phone numbers and the ringback text for one anchor, then passes both to
 * PayActivity. The AnchorModel arrives in the intent and its message pre-fills the text box.
 * Numbers come from the system contact picker after a READ_CONTACTS check and are appended to
 * CaiContentAdapter's list. The text can also be replaced by the result of TextTemplateActivity
 * (result code 101). The string "添加" in the adapter's list means there is still room for another
 * number, and it is stripped before the list is sent on.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.fcuntion.adapter.CaiContentAdapter;
import com.jalsator.cailing.realperson.model.AnchorModel;
import com.jalsator.cailing.realperson.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

public class CaiContentActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout caicontent_ll;

    RelativeLayout caicontent_title_layout;
    TextView title_text;

    TextView caicontent_communication;

    RecyclerView caicontent_rv;

    EditText caicontent_et;

    TextView caicontent_etleng;

    private CaiContentAdapter contentAdapter;
    private AnchorModel anchorModel;

    private static final int PICK_CONTACT_REQUEST = 100;

    /**
     * Set in initContentView and never cleared in this class, so it keeps pointing at the most
     * recently created instance.
     */
    public static CaiContentActivity instance = null;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_caicontent);
        instance = this;
    }

    @Override
    protected void initView() {
        caicontent_ll = findViewById(R.id.caicontent_ll);

        caicontent_title_layout = findViewById(R.id.caicontent_title_layout);
        title_text = findViewById(R.id.title_text);
        caicontent_communication = findViewById(R.id.caicontent_communication);
        caicontent_rv = findViewById(R.id.caicontent_rv);

        caicontent_et = findViewById(R.id.caicontent_et);

        caicontent_etleng = findViewById(R.id.caicontent_etleng);

        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.caicontent_communication).setOnClickListener(this);
        findViewById(R.id.caicontent_text).setOnClickListener(this);
        findViewById(R.id.caicontent_button).setOnClickListener(this);

        try {

            title_text.setText("上传彩铃内容");

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            caicontent_rv.setLayoutManager(gridLayoutManager);
            contentAdapter = new CaiContentAdapter(this);
            caicontent_rv.setAdapter(contentAdapter);

            // Filled by CaseActivity under the same key. If the extra is missing this stays null,
            // so the getMessage call in initData throws into its catch and the box starts empty.
            anchorModel = (AnchorModel) getIntent().getSerializableExtra("anchorModel");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        try {

            // The watcher is registered before the setText below so that the pre-filled message
            // also updates the length label.
            caicontent_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Counts every character, spaces included: a 12-character text shows "   12字
                    // ".
                    caicontent_etleng.setText("   " + caicontent_et.getText().length() + "字   ");
                }
            });

            caicontent_et.setText(anchorModel.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.title_return) {

                finish();

            } else if (id == R.id.caicontent_communication) {

                // The "添加" entry in the adapter's list is the only capacity check here. Once it is
                // gone, the picker is not opened and the limit toast is shown instead.
                if (contentAdapter.getList().contains("添加")) {
                    //请求读取联系人权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // Uses request code 1, but onRequestPermissionsResult never checks the
                        // code, so any permission result for this activity reaches the picker.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    } else {
                        pickContact();
                    }
                } else {
                    MyToast.makeText("最多只可添加5个！");
                }

            } else if (id == R.id.caicontent_text) {

                // The chosen template comes back through onActivityResult with result code 101 and
                // the extra "text_content".
                openActivityResult(TextTemplateActivity.class);

            } else if (id == R.id.caicontent_button) {

                String content = caicontent_et.getText().toString().trim();

                // Copying into a new ArrayList lets the placeholder be removed without changing
                // the adapter's own list. The copy also makes the ArrayList cast when bundling
                // valid.
                List<String> list = new ArrayList<>();
                list.addAll(contentAdapter.getList());
                // Removes only the first "添加". With ["13800000000", "添加"] the list becomes one
                // number and passes the size check.
                list.remove("添加");
                if (list.size() < 1) {
                    MyToast.makeText("请添加至少一个手机号码！");
                } else if (TextUtils.isEmpty(content)) {
                    MyToast.makeText("请填写彩铃内容！");
                } else {

                    // The edited, trimmed text overwrites the anchor's message before the model is
                    // forwarded.
                    anchorModel.setMessage(content);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("phones", (ArrayList<String>) list);
                    bundle.putSerializable("anchorModel", anchorModel);
                    openActivity(PayActivity.class, bundle);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 联系人选择
     */

    public void pickContact() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);// 跳转到联系人界面
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
    }

    // 选择联系人界面的返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only a successful return from the contact picker is handled here. Cancelling leaves
            // the list unchanged.
            if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACT_REQUEST) {
                String phoneNumber = "";
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();

                // Queries the picked contact's own URI to get its "_id", which keys the
                // phone-number lookup below.
                Cursor cursor = managedQuery(contactData, null, null, null,
                        null);
                // An empty cursor ends with a hint to enable the contacts permission, and nothing
                // is added.
                if (!cursor.moveToFirst()) {
                    MyToast.makeText("请设置-应用权限开启读取联系人权限");
                } else {
                    String contactId = cursor.getString(cursor
                            .getColumnIndex("_id"));

                    Cursor phone = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);

                    // Only the last row survives, so a contact with several numbers contributes
                    // just the final one. Only spaces are stripped: "138 0000 0000" becomes
                    // "13800000000", while dashes stay.
                    while (phone.moveToNext()) {
                        phoneNumber = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                    }
                    phone.close();
                    // A contact with no number stored adds nothing.
                    if (contentAdapter.getList().contains(phoneNumber)) {
                        MyToast.makeText("该手机号已添加！");
                    } else if (!phoneNumber.isEmpty()) {
                        // Appends to the adapter's own list and hands the same list back through
                        // setList.
                        List<String> list = contentAdapter.getList();
                        list.add(phoneNumber);
                        contentAdapter.setList(list);
                    }
                }

            } else if (resultCode == 101) {
                if (data != null) {
                    caicontent_et.setText(data.getStringExtra("text_content"));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通讯录权限允许回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reached after the request made from the contacts button, so a grant opens the picker
        // right away.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // If the request is cancelled, grantResults is empty, the index throws, and the catch
            // silently ends the callback.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                MyToast.makeText("请打开通讯录权限！");
            } else {
                // 进入联系人选择界面
                pickContact();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMemory() {

    }
}
