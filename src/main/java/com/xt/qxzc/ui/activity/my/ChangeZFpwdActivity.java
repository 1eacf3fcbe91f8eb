/*
 * Lets a signed-in user change the payment password after checking a verification code sent to the
 * account's phone or email. The phone field is filled from AccountManager and locked, so send uses
 * the current account's user name as phoneOrEmail. Tapping the captcha image fetches a Base64
 * picture and keeps its uuid. send starts a 60-second countdown on tvSendMessage2, held in
 * mdDisposable, which a repeat send or onDestroy disposes. commit checks the inputs in order and
 * posts the new password with the code and the session token, while the area-code picker only
 * updates reg_state through onActivityResult.
 */
package com.xt.qxzc.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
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
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.user.TXVcodeBean;
import com.xt.qxzc.ui.bean.user.TokenB;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the captcha image uses this class as its click listener; send and commit take a View so
 * they can serve as click handlers themselves.
 */
public class ChangeZFpwdActivity   extends BaseActivity implements View.OnClickListener{
    private final Context context = this;

    EditText passwordOne,passwordTwo,code,phone;
    TextView reg_state,tvSendMessage1,tvSendMessage2;
    LinearLayout reg_state_select;
    /**
     * Request code that onActivityResult matches to recognise the reply from AreaCodeActivity.
     */
    public static final int REQUEST_SEARCH = 101;
    /**
     * Bound through ChangeZFpwdActivity_ViewBinding, unlike the views looked up in initView.
     */
    @BindView(R.id.txcode)
    EditText txcode;
    /**生成验证码图片*/
    @BindView(R.id.tximage)
    ImageView tximage;
    Disposable disposable;
    /**
     * Countdown subscription for the send button; each successful send replaces it and onDestroy
     * disposes it.
     */
    private Disposable mdDisposable;
    /**
     * Id of the last captcha image, empty until Getsgraphiccode succeeds; each new image
     * overwrites it.
     */
    private String uuid = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_z_fpwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("修改支付密码");
        initToolbarBack(mToolbar);

        tvSendMessage2 = findViewById(R.id.tvSendMessage2);
        tvSendMessage1 = findViewById(R.id.tvSendMessage1);

        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        passwordOne = findViewById(R.id.passwordOne);
        passwordTwo = findViewById(R.id.passwordTwo);
        reg_state_select = findViewById(R.id.reg_state_select);
        reg_state = findViewById(R.id.reg_state);

        // The account's user name is shown as the phone and the field is locked, so send and
        // commit read that value.
        phone.setText(AccountManager.getUserName());
        phone.setEnabled(false);
        // tximage comes from the ViewBinding class, so it must already be bound when initView
        // runs.
        tximage.setOnClickListener(this);

        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeZFpwdActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without RESULT_OK leaves reg_state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH) {
                String areaCode = data.getStringExtra("code");
                // Empty, null and the literal text "null" are all ignored, so reg_state keeps its
                // previous code.
                if (!"".equals(areaCode) && areaCode != null && !"null".equals(areaCode)
                ) {
                    reg_state.setText(areaCode);
                }
            }
        }
    }


    /**
     * 获取图形验证码
     * */
    public void Getsgraphiccode() {

        // The dialog is closed in onAfter once the request finishes, on success or failure.
        UIUtils.showLoadingProgressDialog(this, "");
        String url = ComnConfig.wwwt+"captchaImage";
        Log.d("url", url);
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<TXVcodeBean>(mContext) {
                    @Override
                    public void onSuccess(TXVcodeBean bean) {
                        if (bean.code == 200) {
                            // The image arrives as Base64 text and is decoded to bytes, then to a
                            // Bitmap; a non-200 code shows the server's msg and keeps the old
                            // image and uuid.
                            byte[] decode = Base64.decode(bean.img, Base64.DEFAULT);
                            Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            tximage.setImageBitmap(bmp);
                            uuid = bean.uuid;
                        } else {
                            ToastUtils.show(mContext, bean.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }


                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });

    }

    /**
     * Requests a verification code for the locked phone field; only a 200 reply starts the
     * countdown, so a failed send leaves the button enabled.
     */
    public void send(View view) {
            UIUtils.showLoadingProgressDialog(this, "正在发送");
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
                        public void onSuccess(VcodeBean bean) {
                            if (bean.code == 200) {
                                // A quick second send replaces the countdown still running.
                                if (mdDisposable != null) {
                                    mdDisposable.dispose();
                                }
                                // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the
                                // first at once and then one per second, so the label reads 60s,
                                // 59s, and so on down to 1s, and completes about 60 seconds after
                                // the tap. Values are moved to the main thread because they change
                                // views.
                                mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                // Disabled on every tick so a code cannot be
                                                // requested again while counting.
                                                tvSendMessage2.setEnabled(false);
                                                tvSendMessage2.setBackgroundResource(R.drawable.base_button_disabled);
                                                tvSendMessage2.setText((60 - aLong)+"s");

                                            }
                                        })
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                // Runs after the last tick (aLong 59, shown as 1s)
                                                // and restores the button; it does not run when the
                                                // countdown is disposed early.
                                                tvSendMessage2.setEnabled(true);
                                                tvSendMessage2.setText("获取验证码");
                                                tvSendMessage2.setTextColor(getResources().getColor(R.color.base_main_color));
                                                tvSendMessage2.setBackgroundResource(R.drawable.send_message);
                                            }
                                        })
                                        .subscribe();

                            } else {
                                ToastUtils.show(mContext, bean.msg);
                            }
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            ToastUtils.show(mContext, "网络请求失败，请重试");
                        }


                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            UIUtils.cancelProgressDialog();
                        }
                    });
    }

    /**
     * Stops at the first failed check with one toast. For example, "12345" fails the length check,
     * and "123456" confirmed as "123457" fails the match check.
     */
    public void commit(View view) {

        if (phone.getText().toString().trim().length() == 0) {
            ToastUtils.show(mContext, "请输入手机号");
            return;
        }
        if (code.getText().toString().trim().length() == 0) {
            ToastUtils.show(mContext, "请输入验证码");
            return;
        }
        // Needs at least six characters after trimming; longer values pass this check.
        if (passwordOne.getText().toString().trim().length() < 6) {
            ToastUtils.show(mContext, "请输入6位支付密码");
            return;
        }

        // Checked on the untrimmed text, unlike the length and match checks.
        if(!Util.isNumber(passwordOne.getText().toString())
        ) {
            ToastUtils.show(mContext, "输入正确的支付密码");
            return;
        }

        if (!passwordOne.getText().toString().trim().equals(passwordTwo.getText().toString().trim())) {
            ToastUtils.show(mContext, "输入密码不一致");
            return;
        }

        UIUtils.showLoadingProgressDialog(this, "正在修改...");
        // The body carries the stored user id, the trimmed new password and the code; a
        // JSONException is only printed, and the request still goes out with the keys already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",AccountManager.getUserId());
            jsonObject.put("payPassword", passwordOne.getText().toString().trim());
            jsonObject.put("code",code.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ComnConfig.www + "member/changePayPwd";
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(jsonObject.toString())
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TokenB>(mContext) {
                    @Override
                    public void onSuccess(TokenB data) {
                        if (data.code == 200) {
                            ToastUtils.show(mContext, "支付密码修改成功");
                            // The screen finishes 500 ms after the success toast and slides out to
                            // the right.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.finish();
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            }, 500);
                        } else {
                            ToastUtils.show(mContext, data.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }


                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not touch tvSendMessage2 after the screen is gone.
        if (mdDisposable != null)
            mdDisposable.dispose();
    }

    @Override
    public void onClick(View v) {
        // Each tap on tximage fetches a new captcha and replaces uuid.
        switch (v.getId()) {
            /**验证码点击事件*/
            case R.id.tximage:
                Getsgraphiccode();
                break;
        }
    }
}
