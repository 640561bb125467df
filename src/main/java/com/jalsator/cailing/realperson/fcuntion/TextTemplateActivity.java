/*
 * Lists text templates fetched from the server in a vertical RecyclerView. initView sets the title
 * and the layout manager. initData shows a progress dialog, requests the template list, and on
 * success hands the response's "content" array to a TextTemplateAdapter. The back arrow finishes
 * the activity.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.fcuntion.adapter.TextTemplateAdapter;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.widget.MyToast;
import com.jalsator.cailing.realperson.widget.dialog.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextTemplateActivity extends BaseActivity {
    LinearLayout texttemplate_ll;
    RelativeLayout texttemplate_title_layout;
    TextView title_text;
    ImageView title_return;
    RecyclerView texttemplate_rv;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_texttemplate);
    }

    @Override
    protected void initView() {
        texttemplate_ll = (LinearLayout) findViewById(R.id.texttemplate_ll);
        texttemplate_title_layout = (RelativeLayout) findViewById(R.id.texttemplate_title_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_return = (ImageView) findViewById(R.id.title_return);
        texttemplate_rv = (RecyclerView) findViewById(R.id.texttemplate_rv);
        try {
            title_text.setText("文字模板");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            texttemplate_rv.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The dialog is dismissed in both request callbacks, so it never outlives the request.
            CustomProgressDialog cpDialog = new CustomProgressDialog(this, "");
            cpDialog.show();
            OkhttpManager.getInstance(this).getHttp(Host.url("http://203.0.113.10:8055/api/MusicWordsModel/MessageList"), new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                    try {
                        // Dismissed before parsing, so a malformed response still removes the
                        // dialog before the error toast.
                        cpDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "content" key or a non-JSON body throws and shows the "数据异常"
                        // toast. In that case no adapter is set and the list stays empty.
                        JSONArray jsonArray = jsonObject.getJSONArray("content");

                        TextTemplateAdapter adapter = new TextTemplateAdapter(TextTemplateActivity.this, jsonArray);
                        texttemplate_rv.setAdapter(adapter);
                    } catch (Exception e) {
                        MyToast.makeText("数据异常！");
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // Shows whatever message the network layer reports, then closes the dialog.
                    MyToast.makeText(errorMsg);
                    cpDialog.dismiss();
                }
            });
            // The back arrow is wired after the request is issued, so it works while the list is
            // still loading.
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMemory() {

    }
}
