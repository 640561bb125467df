package com.jalsator.cailing.realperson.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the real-person screens. They draw their own title bar under a translucent status bar and
 * keep clear of the navigation bar themselves, so the window has no action bar and both bars are
 * translucent. onCreate runs initContentView, initView and initData in that order; onDestroy lets
 * the screen release its players through releaseMemory.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initContentView(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    public abstract void releaseMemory();

    @Override
    protected void onDestroy() {
        releaseMemory();
        super.onDestroy();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * The bundle, when given, becomes the started activity's extras.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Started for a result; the answer is told apart by its result code, not the request code.
     */
    public void openActivityResult(Class<?> cls) {
        startActivityForResult(new Intent(this, cls), 0);
    }
}
