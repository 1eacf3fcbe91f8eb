package com.xt.qxzc.ui.activity.constellation;

import android.widget.ImageView;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.Common;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.ui.base.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 星座运势：extras xzname（星座名）、position（0-11，对应图片），请求 Common.XZHttp 的今日运势
 */
public class ConstellDetailActivity extends BaseActivity {

    private static final int[] IMGS = {R.drawable.oset_baiyang, R.drawable.oset_jinniu, R.drawable.oset_shuangzi,
            R.drawable.oset_juxie, R.drawable.oset_shizi, R.drawable.oset_chunv, R.drawable.oset_tiancheng,
            R.drawable.oset_tianxie, R.drawable.oset_sheshou, R.drawable.oset_mojie, R.drawable.oset_shuiping,
            R.drawable.oset_shuangyu};

    /** 今日运势 */
    public static class Fortune {
        public int error_code;
        public String reason, name, datetime, all, love, money, work, health, color, number, QFriend, summary;
    }

    private TextView tvInfo, tvSummary;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_constell_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        String name = getIntent().getStringExtra("xzname");
        int position = getIntent().getIntExtra("position", 0);
        mToolbar.setTitle(name);
        initToolbarBack(mToolbar);
        ((ImageView) findViewById(R.id.iv_img)).setImageResource(IMGS[position % IMGS.length]);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        tvInfo = findViewById(R.id.tv_info);
        tvSummary = findViewById(R.id.tv_summary);
        OkHttpUtils.get()
                .url(Common.XZHttp + name)
                .addParams("type", "today")
                .addParams("key", Common.XZKey)
                .build()
                .execute(new ObjectCallback<Fortune>(mContext) {
                    @Override
                    public void onSuccess(Fortune f) {
                        if (f.error_code != 0) {
                            tvSummary.setText(f.reason);
                            return;
                        }
                        tvInfo.setText(f.datetime + "\n综合指数：" + f.all + "\n爱情指数：" + f.love
                                + "\n财运指数：" + f.money + "\n工作指数：" + f.work + "\n健康指数：" + f.health
                                + "\n幸运色：" + f.color + "\n幸运数字：" + f.number + "\n速配星座：" + f.QFriend);
                        tvSummary.setText(f.summary);
                    }
                });
    }
}
