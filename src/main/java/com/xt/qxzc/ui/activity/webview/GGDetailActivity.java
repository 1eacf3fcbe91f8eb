/*
 * Fills a detail page from three Intent extras: title and time as plain text, and content parsed
 * as HTML.
 */
package com.xt.qxzc.ui.activity.webview;

import android.text.Html;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.base.BaseActivity;

/**
 * 轮播图详情：extras title、time 与富文本 content
 */
public class GGDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gg_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("详情");
        initToolbarBack(mToolbar);
        // A missing content extra becomes an empty string before Html.fromHtml parses it; title
        // and time are set exactly as given.
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(content == null ? "" : content));
    }
}
