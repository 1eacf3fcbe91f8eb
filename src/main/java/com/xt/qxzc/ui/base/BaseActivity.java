/*
 * Builds every page the same way. onCreate sets the shared activity_base layout with its toolbar,
 * inflates the subclass layout into base_content, binds ButterKnife fields, registers with
 * AppManager, then calls initView and initData in that order. onDestroy undoes the registration
 * and the binding.
 */
package com.xt.qxzc.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xt.qxzc.R;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.utils.AppManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类：标题栏 + getLayoutId() 的内容，绑定视图后依次调用 initView() 与 initData()
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected CustomToolbar mToolbar;
    protected Context mContext;
    protected Activity mActivity;
    protected View mViewContent;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Clears the translucent status flag, so pages start with a normal status bar.
        setTranslucentStatus(false);
        setContentView(R.layout.activity_base);
        mToolbar = findViewById(R.id.toolbar);
        ViewGroup content = findViewById(R.id.base_content);
        // With attachToRoot true, inflate returns the base_content container, so mViewContent is
        // that container, not the subclass layout's root.
        mViewContent = LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        // Binding after inflation lets ButterKnife find views in both the base layout and the
        // subclass layout.
        unbinder = ButterKnife.bind(this);
        AppManager.addActivity(this);
        // mToolbar and the bound views are already set here, so initView can use them and initData
        // can rely on what initView prepared.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * 标题栏左侧返回键关闭当前页，并显示返回键
     */
    protected void initToolbarBack(CustomToolbar toolbar) {
        toolbar.getTvLeft().setVisibility(View.VISIBLE);
        toolbar.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 沉浸式状态栏
     */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.finishActivity(this);
        unbinder.unbind();
        super.onDestroy();
    }
}
