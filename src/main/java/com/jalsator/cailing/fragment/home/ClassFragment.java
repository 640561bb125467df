/*
 * Shows the list of items for one category and opens the make screen with the item the user taps.
 * A sticky EventBus Event gives the category name: onMessageEvent stores it, sets the title and
 * calls requestData. requestData fetches the list with Retrofit, moves the MultiStateView through
 * its loading, content, empty and error states, and builds the adapter. Tapping a row plays out on
 * the main thread if the row's background music file is already on disk; otherwise AudioAsyncTask
 * downloads it first. Both paths pop the back stack, add MakeFragment and post the item as a
 * sticky event. lastClickPosition and isLoadingMusic are shared by the click handler, the task and
 * onPause, and they allow only one download at a time.
 */
package com.jalsator.cailing.fragment.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.ClassAdapter;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.AdInfoResp;
import com.jalsator.cailing.fragment.MakeFragment;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分类fragment
 */
public class ClassFragment extends BaseFragment {

  private static String TAG = ClassFragment.class.getSimpleName();
  /**
   * Holds the one instance that getInstance hands out, so every caller reuses the same fragment
   * object.
   */
  private static Fragment mClassFragment;

  private Unbinder unbinder;
  /**
   * Kept so that onDestroy can cancel a request that is still pending.
   */
  Call<List<AdInfoResp>> adListCallback;

  private ClassAdapter classAdapter;
  /**
   * The category name from the Event message; it is both the title text and the query sent to
   * getClassList.
   */
  private String adType;
  /**
   * Null until the first successful response; row positions and lastClickPosition index into this
   * list.
   */
  private List<AdInfoResp> adList;

  @BindView(R.id.list)
  ListView listView;
  @BindView(R.id.multiStateView)
  MultiStateView multiStateView;
  @BindView(R.id.again_load)
  Button againLoadBtn;
  @BindView(R.id.ll_back)
  LinearLayout backLayout;
  @BindView(R.id.iv_right)
  ImageView rightBtn;

  /**
   * -1 means no row is selected; otherwise it is the row whose loading flag was last set.
   */
  private int lastClickPosition = -1;
  /**
   * True while a row's music is being fetched; any tap during that time is refused.
   */
  private boolean isLoadingMusic = false;

  /**
   * Double-checked locking: the lock is taken only while no instance exists yet.
   */
  public static Fragment getInstance() {
    if (GeneralUtils.isNull(mClassFragment)) {
      synchronized (ClassFragment.class) {
        if (GeneralUtils.isNull(mClassFragment)) {
          mClassFragment = new ClassFragment();
        }
      }
    }
    return mClassFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_class, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Binding runs before super.onCreateView, so the @BindView fields are already set during that
    // call.
    super.onCreateView(inflater, container, savedInstanceState);
    return view;
  }

  @OnClick({ R.id.again_load, R.id.ll_back })
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.again_load:
        // A retry is skipped while a request is loading, so repeated taps don't start overlapping
        // requests.
        if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
          requestData();
        }
        break;
      case R.id.ll_back:
        getFragmentManager().popBackStack();
        break;
    }
  }

  @Override
  public void setHeader() {
    super.setHeader();
    title.setText(adType);
  }

  @Override
  public void initListeners() {
    super.initListeners();
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // A tap goes ahead only on a different row and only when no download is running; for
        // example, tapping row 2 again after row 2 shows the "loading" toast.
        if (lastClickPosition != position && !isLoadingMusic) {
          isLoadingMusic = true;
          adList.get(position).setLoading(true);
          // Clears the spinner flag on the previously chosen row, so at most one row shows as
          // loading.
          if (lastClickPosition != -1) {
            adList.get(lastClickPosition).setLoading(false);
          }
          classAdapter.notifyDataSetChanged();
          String musicUrl = Host.url("http://203.0.113.1:8054/")+adList.get(position).getBackMusicURL();
          MyLog.i("ClassFragment","musicUrl: "+musicUrl);
          // The file name is the URL text after the last '/', so ".../bg/a.mp3" is cached as
          // BG_MUSIC_PATH/a.mp3; two URLs that end in the same name share one cached file.
          String fileName = musicUrl.substring(musicUrl.lastIndexOf("/")+1);
          String localPath = Constants.BG_MUSIC_PATH + File.separator + fileName;
          MyLog.i(TAG, "onItemClick: " + localPath);
          boolean isExist = FileUtil.isExists(localPath);
          if (!isExist) {
            if (!NetworkUtils.isNetworkEnabled(getActivity())) {
              // With no network, the row's loading state is undone before returning, so the row
              // can be tapped again.
              isLoadingMusic = false;
              adList.get(position).setLoading(false);
              classAdapter.notifyDataSetChanged();
              ToastUtil.makeText(getContext(), "请检查网络~");
              return;
            }
            AudioAsyncTask task = new AudioAsyncTask(position, localPath);
            task.execute(musicUrl);
          } else {
            getFragmentManager().popBackStack();
            getFragmentManager().beginTransaction().hide(ClassFragment.this)
                        .add(R.id.main_fragment_layout, MakeFragment.getInstance())
                        .addToBackStack(null)
                        .commit();
                // A sticky post lets MakeFragment receive the item even if it subscribes after the
                // post.
                EventBus.getDefault().postSticky(adList.get(position));
          }
          // Recorded so that the next tap, onPostExecute and onPause can clear this row's flag.
          lastClickPosition = position;
        } else {
          ToastUtil.makeText(getContext(), "正在拼命加载中...");
        }
      }
    });
  }

  @Override
  public void initViews() {
    super.initViews();
  }

  @Override
  public void initData() {
    super.initData();
  }

  public void requestData(){
    if (!NetworkUtils.isNetworkEnabled(getActivity())) {
      multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
      return;
    } else {
      multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/");
    adListCallback = service.getClassList(adType);
    adListCallback.enqueue(new Callback<List<AdInfoResp>>() {
      @Override
      public void onResponse(Call<List<AdInfoResp>> call, Response<List<AdInfoResp>> response) {
        // body() is null on a non-success HTTP status; isNotNullOrZeroSize treats null and an
        // empty list alike, and both show the empty state.
        adList = response.body();
        if (GeneralUtils.isNotNullOrZeroSize(adList)) {
          multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
          classAdapter = new ClassAdapter(getContext(), adList);
          listView.setAdapter(classAdapter);
        } else {
          multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
      }

      @Override
      public void onFailure(Call<List<AdInfoResp>> call, Throwable t) {
        // onDestroy cancels the call before unbinding; Retrofit then reports the cancellation
        // through onFailure later, when the views may already be null.
        if (multiStateView != null) {
          multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
      }
    });
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  @Override
  public void onMessageEvent(Event event) {
    // EventBus also delivers Event's subclasses (VoiceInfoResp, SpeechInfoEvent...) here; only a category counts
    if (event.getClass() != Event.class) return;
    adType = event.getMsg();
    Log.i(TAG, "onMessageEvent: " + adType);
    // Removes the consumed sticky category so it is not delivered again when a subscriber
    // registers later.
    Event stickyEvent = EventBus.getDefault().getStickyEvent(Event.class);
    if (stickyEvent != null) {
      EventBus.getDefault().removeStickyEvent(stickyEvent);
    }

    // The title is set here as well, because the event can arrive after setHeader has already run.
    title.setText(adType);
    requestData();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clears the selection so that any row can be tapped on return; adList is not null here, since
    // a position is recorded only after a tap on the list.
    if(lastClickPosition!=-1){
      adList.get(lastClickPosition).setLoading(false);
    }
    lastClickPosition = -1;
    isLoadingMusic = false;
    MyLog.i(TAG, "lastClickPosition: "+lastClickPosition);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (GeneralUtils.isNotNull(adListCallback)) {
      adListCallback.cancel();
    }
    if (GeneralUtils.isNotNull(unbinder)) {
      unbinder.unbind();
    }
  }

  /**
   * Downloads one music URL to localPath off the main thread, then on the main thread clears the
   * row's loading state and opens MakeFragment with the item at position.
   */
  private class AudioAsyncTask extends AsyncTask<String, Void, Void> {

    private int position;
    private String localPath;

    public AudioAsyncTask(int position, String localPath) {
      this.position = position;
      this.localPath = localPath;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
      try {
        URL url = new URL(params[0]);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        Log.i(TAG, "doInBackground: " + localPath);
        // On an IOException a partly written file is deleted, so onPostExecute finds no file.
        FileUtil.saveFile(conn.getInputStream(), localPath);
        conn.disconnect();
      } catch (IOException e) {
        e.printStackTrace();
        new File(localPath).delete();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      try {
        // The flag is cleared through lastClickPosition; if onPause already reset it to -1, the
        // flag was cleared there.
        if (lastClickPosition != -1) {
          adList.get(lastClickPosition).setLoading(false);
          classAdapter.notifyDataSetChanged();
        }
        isLoadingMusic = false;
        // A failed download stays on the list, and the same row can be tapped again.
        if (!FileUtil.isExists(localPath)) {
          lastClickPosition = -1;
          ToastUtil.makeText(getContext(), "请检查网络~");
          return;
        }
        // An exception from a detached fragment, such as a null activity, is caught below and only
        // printed.
        if(getFragmentManager()!=null){
          getFragmentManager().popBackStack();
        }
        getActivity().getSupportFragmentManager().beginTransaction()
            .hide(ClassFragment.this)
            .add(R.id.main_fragment_layout, MakeFragment.getInstance())
            .addToBackStack(null)
            .commit();
        // Posts the item at this task's own position, which stays valid even after onPause resets
        // lastClickPosition.
        EventBus.getDefault().postSticky(adList.get(position));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /*接口回调*/
  public interface FClassBtnClickListener {
    void onFClassBtnClick();
  }
}
