/*
 * Fetches customer-support details from the server once the screen is set up, picks the first
 * entry whose status is 1, and fills the title, content and up to three contact rows from it. Each
 * contact row is shown only when its value is non-empty, and tapping it acts on that value: the
 * phone opens the dialer, the email opens a mail composer, and the link opens the in-app web
 * screen. A server error code, an empty list or the lack of an enabled entry stops with a toast
 * and leaves the views as the layout defines them.
 */
package com.xt.qxzc.ui.activity.my.support;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.support.SupportResp;
import com.zhy.http.okhttp.OkHttpUtils;

public class SupportActivity extends BaseActivity {

    @BindView(R.id.tvSupportTitle)
    TextView tvSupportTitle;
    @BindView(R.id.tvSupportContent)
    TextView tvSupportContent;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvUrl)
    TextView tvUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_support;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("联系客服");
        initToolbarBack(mToolbar);
        // Called last in setup; the callback writes straight into the bound text views.
        loadSupportInfo();
    }

    private void loadSupportInfo() {
        String url = ComnConfig.www + "consensus/suppout";
        // The token goes in an Authorization header, and a failed request is left to the
        // callback's base handling because onFail only delegates.
        OkHttpUtils.get().url(url).addHeader("Authorization", AccountManager.getToken()).build().execute(new MyCallback<SupportResp>(mContext) {
            @Override
            public void onSuccess(SupportResp res) {
                // A non-200 code shows the server's own message and leaves every view unchanged.
                if (res.code != 200) {
                    Toast.makeText(mContext, res.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (res.data == null || res.data.isEmpty()) {
                    Toast.makeText(mContext, "暂无客服信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Use the first enabled support entry
                SupportResp.SupportItem item = null;
                // Entries are scanned in server order, so with statuses 0, 1, 1 the second entry
                // is used and the third is ignored.
                for (SupportResp.SupportItem tmp : res.data) {
                    if (tmp.status == 1) {
                        item = tmp;
                        break;
                    }
                }
                if (item == null) {
                    Toast.makeText(mContext, "暂无启用的客服信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                tvSupportTitle.setText(item.title);
                tvSupportContent.setText(item.content);

                // item is reassigned in the loop, so it is not effectively final and the click
                // lambdas below can't capture it; these copies can be captured.
                final String contactPhone = item.contactPhone;
                final String contactEmail = item.contactEmail;
                final String contactUrl = item.contactUrl;

                if (!TextUtils.isEmpty(item.contactPhone)) {
                    tvPhone.setText(item.contactPhone);
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setOnClickListener(v -> {
                        // ACTION_DIAL only fills the number into the dialer, and the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone));
                        startActivity(intent);
                    });
                } else {
                    tvPhone.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.contactEmail)) {
                    tvEmail.setText(item.contactEmail);
                    tvEmail.setVisibility(View.VISIBLE);
                    tvEmail.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contactEmail));
                        startActivity(intent);
                    });
                } else {
                    tvEmail.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.contactUrl)) {
                    tvUrl.setText(item.contactUrl);
                    tvUrl.setVisibility(View.VISIBLE);
                    tvUrl.setOnClickListener(v -> {
                        // The link goes to the web screen as the "key" extra, together with a
                        // fixed title, type and title colour flag.
                        Intent intent = new Intent(SupportActivity.this, WebActivity.class);
                        intent.putExtra("title", "联系客服");
                        intent.putExtra("type", "lxkf");
                        intent.putExtra("key", contactUrl);
                        intent.putExtra("titlecolor", 1);
                        startActivity(intent);
                    });
                } else {
                    tvUrl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }
}
