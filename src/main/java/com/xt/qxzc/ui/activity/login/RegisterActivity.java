/*
 * First step of email registration: it checks the agreement toggle, the email format and that a
 * code was typed, then passes the email and code to RegisterSecActivity as extras. sendmsg asks
 * the server to send a verification code to the email and, on code 200, runs a 60-second countdown
 * on the send button. mdDisposable holds that countdown and is disposed when a new one starts and
 * in onDestroy. Getsgraphiccode loads a Base64 image captcha into tximage and keeps the uuid that
 * came with it. The region label is set from the result of AreaCodeActivity.
 */
package com.xt.qxzc.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.my.AreaCodeActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.user.TXVcodeBean;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    ImageView agree;
    TextView agreeText;
    TextView next;
    TextView tvSendMessage;
    EditText phone; // 邮箱输入框
    EditText code;
    ImageView comn_title_left;
    /**
     * Starts true, so the form begins in the agreed state. The agree toggle flips it together with
     * the next button's look and clickability.
     */
    private boolean agreecheck = true;
    /**
     * These four are read from the launching intent in initView and are null when an extra is
     * absent.
     */
    String loginType = null;
    String nickname = null;
    String sex = null;
    String openid = null;
    /**
     * Request code for AreaCodeActivity. onActivityResult accepts only results that carry it.
     */
    public static final int REQUEST_SEARCH = 100; //搜索结果
    LinearLayout reg_state_select;
    TextView reg_state;
    /**
     * Injected by ButterKnife. initView sets a listener on tximage, so the binding must have run
     * before initView.
     */
    @BindView(R.id.txcode)
    EditText txcode;
    @BindView(R.id.tximage)
    ImageView tximage;
    /**
     * Empty until a captcha loads. It is replaced on each successful fetch.
     */
    private String uuid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("注册");
        initToolbarBack(mToolbar);
        loginType = getIntent().getStringExtra("loginType");
        openid = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("nickname");
        sex = getIntent().getStringExtra("sex");

        agree = findViewById(R.id.agree);
        agreeText = findViewById(R.id.agreeText);
        next = findViewById(R.id.next);
        tvSendMessage = findViewById(R.id.tvSendMessage);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        reg_state_select = findViewById(R.id.reg_state_select);
        reg_state = findViewById(R.id.reg_state);
        tximage.setOnClickListener(this);
        // Toggles the agreement. Turning it off greys out next and makes it unclickable, and
        // turning it on restores both.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreecheck) {
                    agree.setImageResource(R.mipmap.base_radio_up);
                    agreecheck = false;
                    next.setBackgroundResource(R.drawable.base_button_disabled);
                    next.setClickable(false);
                } else {
                    agree.setImageResource(R.mipmap.base_radio_down1);
                    agreecheck = true;
                    next.setBackgroundResource(R.drawable.base_button_select);
                    next.setClickable(true);
                }
            }
        });
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("titlecolor", 1);
                intent.putExtra("type", "zcxy");
                intent.putExtra("key", "1");
                startActivity(intent);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is shown. For example, with
                // the agreement off, only the terms message appears even if the email is empty.
                if (!agreecheck)
                    ToastUtils.show(mContext, "注册会员时必须同意条款");
                else if (phone.getText().length() == 0)
                    ToastUtils.show(mContext, "请输入邮箱!");
                else if (!Util.isEmail(phone.getText().toString())) {
                    ToastUtils.show(mContext, "请输入正确的邮箱!");
                }
                else if (code.getText().length() == 0)
                    ToastUtils.show(mContext, "请输入验证码!");
                else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("PHONE", phone.getText());
                        jsonObject.put("CODE", code.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The local Intent named next hides the button field of the same name inside
                    // this block.
                    Intent next = new Intent(RegisterActivity.this, RegisterSecActivity.class);
                    // The code and email go to the next step as plain strings under the keys
                    // "CODE" and "PHONE".
                    next.putExtra("CODE", code.getText().toString());
                    next.putExtra("PHONE", phone.getText().toString());
                    startActivity(next);
                }

            }
        });

        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_SEARCH that return RESULT_OK are handled. data is assumed
        // non-null in that case.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEARCH) {
            String code = data.getStringExtra("code");
            // Rejects an empty string, null and the literal text "null", so any of those keeps the
            // label it had before.
            if (!"".equals(code) && code != null && !"null".equals(code)) {
                reg_state.setText(code);
            }
        }

    }

    public void Getsgraphiccode() {
        UIUtils.showLoadingProgressDialog(RegisterActivity.this, "正在发送");
        String url = ComnConfig.wwwt + "captchaImage";
        Log.d("url", url);
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<TXVcodeBean>(mContext) {
                    @Override
                    public void onSuccess(TXVcodeBean txVcodeBean) {
                        if (txVcodeBean.code == 200) {
                            // The image comes as Base64 text. If the bytes are not a valid image,
                            // decodeByteArray returns null and setImageBitmap clears the view.
                            byte[] decodedString = Base64.decode(txVcodeBean.img, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            tximage.setImageBitmap(decodedByte);
                            // Saves the uuid that came with this image, replacing any earlier one.
                            uuid = txVcodeBean.uuid;
                        } else {
                            ToastUtils.show(RegisterActivity.this.mContext, txVcodeBean.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }

                    @Override
                    public void onAfter(int status) {
                        super.onAfter(status);
                        UIUtils.cancelProgressDialog();
                    }
                });

    }

    //获取验证码
    public void sendmsg(View v) {

        // A code is requested only for a non-empty email that passes Util.isEmail. The progress
        // dialog opens only after both checks pass.
        if (phone.getText().length() == 0) {
            ToastUtils.show(mContext, "邮箱不能为空");
        } else {
            if (!Util.isEmail(phone.getText().toString())) {
                ToastUtils.show(mContext, "请输入正确的邮箱!");
            }else {
                UIUtils.showLoadingProgressDialog(RegisterActivity.this, "");
//        发送验证码
                String url = ComnConfig.www + "verifyCode";
                Log.d("url", url);
                OkHttpUtils
                        .get()
                        .url(url)
                        .addParams("phoneOrEmail", phone.getText().toString())
                        .addHeader("Content-Type", "application/json")
                        .build()
                        .execute(new MyCallback<VcodeBean>(mContext) {
                            @Override
                            public void onSuccess(VcodeBean vcodeBean) {

                                if (vcodeBean.code == 200) {
                                    ToastUtils.show(RegisterActivity.this.mContext, "发送成功");
                                    // A quick second send replaces the countdown still running.
                                    if (mdDisposable != null) {
                                        mdDisposable.dispose();
                                    }
                                    // Counts 0 to 59, so the label shows 60s, 59s and so on down
                                    // to 1s. Completion follows the last tick, about 59 seconds
                                    // after the first.
                                    mdDisposable = Flowable
                                            .intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)//从0开始计数60次，无延迟，每秒一次
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnNext(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    // Disabling the button on every tick keeps it locked
                                                    // for the whole countdown.
                                                    tvSendMessage.setEnabled(false);
                                                    tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                                    tvSendMessage.setText((60 - aLong) + "s");
                                                }
                                            }).doOnComplete(new Action() {
                                                @Override
                                                public void run() throws Exception {
                                                    // When the countdown ends, the button is re-enabled
                                                    // and its label, color and background are reset.
                                                    tvSendMessage.setEnabled(true);
                                                    tvSendMessage.setText("获取验证码");
                                                    tvSendMessage.setTextColor(getResources().getColor(R.color.base_main_color));
                                                    tvSendMessage.setBackgroundResource(R.drawable.send_message);
                                                }
                                            }).subscribe();
                                } else {
                                    ToastUtils.show(RegisterActivity.this.mContext, vcodeBean.msg);
                                }
                            }

                            @Override
                            public void onFail() {
                                super.onFail();
                                ToastUtils.show(RegisterActivity.this.mContext, "网络请求失败，请重试");
                            }

                            @Override
                            public void onAfter(int status) {
                                super.onAfter(status);

                                UIUtils.cancelProgressDialog();
                            }
                        });
            }
        }
    }

    Disposable disposable;
    /**
     * The countdown subscription. It is null until the first successful send.
     */
    private Disposable mdDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick or completion touches the views of a destroyed
        // activity.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
