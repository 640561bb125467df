/*
 * Shows the previous feedback result and submits new feedback for the stored user. onCreateView
 * binds the views and starts a request whose callback puts the first result's content, or a hint
 * string, into feedbackResultTv. The submit click checks for text and a network, then sends the
 * text tagged with the app name and version; any reply closes the screen. onDestroy clears the
 * inputs, cancels both requests and unbinds the views, in that order.
 */
package com.jalsator.cailing.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.LoginResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.ll_back)
    LinearLayout backLayout;

    @BindView(R.id.input_feedback)
    EditText feedbackEdit;

    @BindView(R.id.tel_edit)
    EditText telEdit;

    @BindView(R.id.feedback_result_tv)
    TextView feedbackResultTv;

    private Unbinder unbinder;
    /**
     * Kept in a field so onDestroy can cancel it; each submit replaces it with a new call.
     */
    private Call<LoginResp> feedbackCall;
    private Call<List<LoginResp>> feedbackResultCall;
    private String TAG = FeedbackFragment.class.getSimpleName();
    /**
     * Read from the "username" shared preference in initData and sent with both requests.
     */
    private String username;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // The views are bound before the request starts, because its callback writes to
        // feedbackResultTv.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);

        requestFeedbackResult();

        return view;
    }

    private void requestFeedbackResult() {
        // Retrofit runs the callback on the Android main thread, so it may set the text view
        // directly.
        feedbackResultCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getFeedbackResult(username);
        feedbackResultCall.enqueue(new Callback<List<LoginResp>>() {
            @Override
            public void onResponse(Call<List<LoginResp>> call, Response<List<LoginResp>> response) {
                List<LoginResp> resps = response.body();
                // A null or empty body leaves the text view as it was; otherwise only the first
                // entry is read. For example, an entry whose result content is X shows
                // "上次咨询反馈结果：X" followed by a newline.
                if (GeneralUtils.isNotNullOrZeroSize(resps)) {
                    String resultContent = resps.get(0).getResultContent();
                    if (GeneralUtils.isNotNullOrZeroLenght(resultContent)) {
                        feedbackResultTv.setText("上次咨询反馈结果：" + resultContent + "\n");
                    } else {
                        feedbackResultTv.setText(getResources().getString(R.string.feedback_result_hint));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<LoginResp>> call, Throwable t) {
                MyLog.i(TAG, t.getMessage());
                // The call cancelled in onDestroy ends here too, after the views are unbound.
                if (call.isCanceled()) {
                    return;
                }
                // Any failure other than cancellation shows the feedback_result_hint string.
                feedbackResultTv.setText(getResources().getString(R.string.feedback_result_hint));
            }
        });
    }

    @Override
    @OnClick({R.id.ll_back,
            R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                getFragmentManager().popBackStack();
                break;
            }
            case R.id.submit_btn: {
                // Submitting needs non-empty text and an enabled network; each failed check shows
                // a toast and sends nothing.
                String content = feedbackEdit.getText().toString();
                if (GeneralUtils.isNullOrZeroLenght(content)) {
                    ToastUtil.makeText(getContext(), "请输入反馈内容");
                    break;
                }
                if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                    ToastUtil.makeText(getContext(), "网络连接异常~");
                    break;
                }
                // The text sent is the typed content, a dash, the app_name_new string and the
                // version name joined with nothing between. Content "abc", name N and version V
                // give "abc-NV"; username and "Android" are the other two arguments.
                feedbackCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/")
                        .feedback(content + "-" + getResources().getString(R.string.app_name_new)
                                + GeneralUtils.getAppVersionName(getContext()), username, "Android");
                feedbackCall.enqueue(new Callback<LoginResp>() {
                    @Override
                    public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                        // Retrofit calls onResponse for any HTTP reply whatever its status; the
                        // body is not read, and the screen is closed.
                        ToastUtil.makeText(getContext(), "反馈成功");
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onFailure(Call<LoginResp> call, Throwable t) {
                        MyLog.i(TAG, t.getMessage());
                        // Cancelled in onDestroy: the fragment is already gone.
                        if (call.isCanceled()) {
                            return;
                        }
                        // After the toast, the screen is also closed on failure.
                        ToastUtil.makeText(getContext(), "反馈失败，请重试");
                        getFragmentManager().popBackStack();
                    }
                });
                break;
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        // The preference file and key are both "username"; an absent value gives an empty string.
        BaseSharedPreference sp = new BaseSharedPreference(getContext(), "username");
        username = sp.getString("username", "");
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // Sets the header text after the base header setup has run.
        title.setText("意见反馈");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The inputs are cleared and the calls cancelled before unbind sets the bound fields to
        // null; doing it after would make these setText calls throw.
        feedbackEdit.setText(null);
        telEdit.setText(null);
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        if (feedbackResultCall != null) {
            feedbackResultCall.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
