/*
 * Shows an about screen. On setup it fetches a list of support entries from consensus/about and
 * fills a title view and a content view from the first entry whose contentType is "ABOUT" and
 * whose status is 1. Each other outcome ends in a short toast, and the views keep their layout
 * text: a non-200 code, a null or empty list, or no enabled entry.
 */
package com.xt.qxzc.ui.activity.my.about;

import android.widget.TextView;
import android.widget.Toast;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.support.SupportResp;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    private TextView tvAboutTitle;
    private TextView tvAboutContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("关于我们");
        initToolbarBack(mToolbar);
        tvAboutTitle = findViewById(R.id.tvAboutTitle);
        tvAboutContent = findViewById(R.id.tvAboutContent);
        // Runs last so both text views are already found before the callback can write to them.
        loadAboutInfo();
    }

    private void loadAboutInfo() {
        String url = ComnConfig.www + "consensus/about";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<SupportResp>(mContext) {
                    @Override
                    public void onSuccess(SupportResp resp) {
                        // A non-200 code shows the server's msg field as the toast.
                        if (resp.code == 200) {
                            if (resp.data != null && !resp.data.isEmpty()) {
                                // 1. 提取 contentType 为 "ABOUT" 且 status 为 1 的项
                                SupportResp.SupportItem targetItem = null;
                                // Linear scan that stops at the first match, so with several
                                // enabled entries the earliest wins; e.g. for ABOUT/0, ABOUT/1,
                                // ABOUT/1 the second entry is shown.
                                for (SupportResp.SupportItem item : resp.data) {
                                    if ("ABOUT".equals(item.contentType) && item.status == 1) {
                                        targetItem = item;
                                        break;
                                    }
                                }

                                // 2. 展示标题和内容
                                if (targetItem != null) {
                                    tvAboutTitle.setText(targetItem.title);
                                    tvAboutContent.setText(targetItem.content);
                                } else {
                                    Toast.makeText(mContext, "暂无启用的关于我们信息", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "暂无关于我们信息", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, resp.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failure handling is left to MyCallback; no toast of its own is added
                        // here.
                        super.onFail();
                    }
                });
    }

}
