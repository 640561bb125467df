/*
 * Only shows the user-agreement layout, with its title set from a string resource; it holds no
 * other logic.
 */
package com.jalsator.cailing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 用户协议页面，注册和找回密码页面的“用户协议”打开
 */
public class MoreAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_agreement_title);
        setContentView(R.layout.activity_more_about);
    }
}
