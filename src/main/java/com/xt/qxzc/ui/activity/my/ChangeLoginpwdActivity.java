/*
 * Resets the login password through a verification code. initView fills the phone field from
 * AccountManager and wires up the area-code picker and the captcha image. send asks the server to
 * deliver a code to the phone field's text and, on success, runs a 60-second countdown on
 * tvSendMessage2 held in mdDisposable. commit checks the inputs locally, posts them to findPwd and
 * leaves for the login screen on success. Each request shows a progress dialog that onAfter closes
 * on success or failure, and onDestroy disposes the countdown.
 */
package com.xt.qxzc.ui.activity.my;

import android.app.Activity;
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
import com.xt.qxzc.common.utils.AppManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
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

public class ChangeLoginpwdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the area-code picker; onActivityResult acts only on a result tagged with
     * it.
     */
    public static final  int REQUEST_SEARCH = 101;
    EditText phone;
    TextView tvSendMessage1, tvSendMessage2;
    EditText code;
    EditText passwordOne;
    EditText passwordTwo;
    Disposable disposable;
    /**
     * tximage and txcode are assigned by ChangeLoginpwdActivity_ViewBinding, not by findViewById,
     * and initView dereferences tximage, so binding must already have run.
     */
    @BindView(R.id.tximage)
    ImageView tximage;
    @BindView(R.id.txcode)
    EditText txcode;
    LinearLayout reg_state_select;
    TextView reg_state;
    /**
     * uuid of the captcha image last loaded by Getsgraphiccode; it stays empty until a load
     * returns code 200.
     */
    private String uuid = "";
    private final Context context = this;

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
        mToolbar.setTitle("修改登录密码");
        initToolbarBack(mToolbar);
        tvSendMessage2 = findViewById(R.id.tvSendMessage2);
        tvSendMessage1 = findViewById(R.id.tvSendMessage1);

        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        passwordOne = findViewById(R.id.passwordOne);
        passwordTwo = findViewById(R.id.passwordTwo);
        reg_state_select = findViewById(R.id.reg_state_select);
        reg_state = findViewById(R.id.reg_state);

        // The captcha loads only when the image is tapped; nothing in initView requests it.
        tximage.setOnClickListener(this);

        phone.setText(AccountManager.getUserName());
        // The launching Intent must carry the "from" extra, since a missing extra makes
        // getStringExtra return null before equals; only "login" leaves the number editable.
        if(getIntent().getStringExtra("from").equals("login")){
            phone.setEnabled(true);
        }else{
            phone.setEnabled(false);
        }

        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen code comes back through onActivityResult under REQUEST_SEARCH.
                Intent i = new Intent(ChangeLoginpwdActivity.this, AreaCodeActivity.class);
                startActivityForResult(i,REQUEST_SEARCH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEARCH) {
            String areaCode = intent.getStringExtra("code");
            // Empty text, null and the literal "null" all leave reg_state unchanged; "86" would be
            // shown.
            if (!"".equals(areaCode)  && areaCode != null && !"null".equals(areaCode)){
                reg_state.setText(areaCode);
            }
        }
    }
    /**
     * 获取图形验证码
     */
    public void Getsgraphiccode() {
        UIUtils.showLoadingProgressDialog(this, "");
        String url = ComnConfig.wwwt + "captchaImage";
        Log.d("url", url);

        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<TXVcodeBean>(mContext) {

                    @Override
                    public void onSuccess(TXVcodeBean b) {
                        if (b.code == 200){
                            // The server sends the image as Base64 text, which is decoded into
                            // bytes and then into a Bitmap.
                            byte[]data = Base64.decode( b.img, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            tximage.setImageBitmap(bitmap);


                            // The uuid is stored only alongside a successfully shown image, so the
                            // two stay paired.
                            uuid = b.uuid;
                        }else {
                            ToastUtils.show(mContext, b.msg);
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
                        // Runs after both onSuccess and onFail, so the dialog closes either way.
                        UIUtils.cancelProgressDialog();
                    }

                });

    }
    /**
     * 发送
     */
    public void send(View view) {

        UIUtils.showLoadingProgressDialog(this, "正在发送");
        String url = ComnConfig.www + "verifyCode";

        Log.d("url", url);

        OkHttpUtils
                .get()
                .url(url)
                .addParams("phoneOrEmail",phone.getText().toString())
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<VcodeBean>(mContext) {

                    @Override
                    public void onSuccess(VcodeBean b) {
                        if (b.code == 200) {
                            // A quick second send replaces the countdown still running.
                            if (mdDisposable != null) {
                                mdDisposable.dispose();
                            }
                            // intervalRange emits 0 through 59, the first at once and then one per
                            // second, and completes after the 60th value.
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            tvSendMessage2.setEnabled(false);
                                            tvSendMessage2.setBackgroundResource(R.drawable.base_button_disabled);
                                            // The subtraction runs before the string join: aLong 0
                                            // shows "60s" and aLong 59 shows "1s".
                                            tvSendMessage2.setText(60 - aLong + "s");//设置倒计时时间
                                        }
                                    })
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Completion puts back the enabled state, label,
                                            // colour and background that the ticks changed.
                                            tvSendMessage2.setEnabled(true);//设置可用
                                            tvSendMessage2.setText("获取验证码");
                                            tvSendMessage2.setTextColor(getResources().getColor(R.color.base_main_color));
                                            tvSendMessage2.setBackgroundResource(R.drawable.send_message);
                                        }
                                    })
                                    .subscribe();

                        } else {
                            ToastUtils.show(mContext, b.msg);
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

    public void commit(View view) {
        // Checks run in order (code present, password length, match), and the first failure shows
        // its toast and stops the submit.
        if (code.getText().toString().trim().length() == 0) {
            ToastUtils.show(mContext, "请输入验证码");
            return;
        }

        // Length is measured after trimming, so " abc123 " counts as 6 and passes, while "abc12"
        // fails.
        if (passwordOne.getText().toString().trim().length() < 6 || passwordOne.getText().toString().trim().length() > 16) {
            ToastUtils.show(mContext, "请输入6-16位密码");
            return;
        }

        if (!passwordOne.getText().toString().trim().equals(passwordTwo.getText().toString().trim())) {
            ToastUtils.show(mContext, "输入密码不一致");
            return;
        }

        UIUtils.showLoadingProgressDialog(this, "正在修改...");
        JSONObject jsonObject = new JSONObject();
        try{
            // The phone and code are put as raw, untrimmed field text, while the password is
            // trimmed.
            jsonObject.put("memberName", phone.getText());
            jsonObject.put("password", passwordOne.getText().toString().trim());
            jsonObject.put("code", code.getText());

        }catch(JSONException e){
            e.printStackTrace();
        }

        String url = ComnConfig.www + "findPwd";
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(jsonObject.toString())
                .build()
                .execute(new ObjectCallback<TokenB>(mContext) {
                    @Override
                    public void onSuccess(TokenB b) {
                        if (b.code == 200) {
                            // On code 200 the exit to login waits 500 ms; a non-200 reply only
                            // shows the server message.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppManager.exceptionExitToLogin(mContext, "密码修改成功，回到首页请重新登录");
                                }
                            }, 500);

                        } else {
                            ToastUtils.show(mContext, b.msg);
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
    public void onClick(View view) {
        switch (view.getId()){
            // Only the captcha image is handled here; other ids fall through with no action.
            case R.id.tximage:
                Getsgraphiccode();

                break;
        }

    }

//  获取短信
    private Disposable mdDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_loginpwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks and the completion action from running against this
        // destroyed screen.
        if (mdDisposable != null)
            mdDisposable.dispose();
    }
}
