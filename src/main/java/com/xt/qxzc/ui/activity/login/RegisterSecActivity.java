/*
 * Second step of registration: it takes the phone number and verification code from the launching
 * intent and collects a nickname, an optional invite code, a login password and a pay password. On
 * a commit tap the inputs are checked in a fixed order, and the first failing check shows a toast
 * and stops. When all checks pass, the JSON params are posted to the register endpoint. A 200 code
 * saves the phone as the username and opens LoginActivity. A failure re-enables the button.
 */
package com.xt.qxzc.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.TextInputUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.user.TokenB;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSecActivity extends BaseActivity {
    /**
     * passwordOne and passwordTwo hold the login password and its confirmation; passwordOne1 and
     * passwordTwo1 hold the pay password and its confirmation.
     */
    EditText passwordOne,passwordTwo,passwordOne1,passwordTwo1,nickname,inviter_parent;
    TextView commit;
    private String phone;
    /**
     * Request body shared by initView, which adds code and memberName, and the click handler,
     * which adds the rest; a later tap puts the same keys again and overwrites the earlier values.
     */
    JSONObject params = new JSONObject();
    String loginType = null;
    String openid = null;
    String sex = null;
    String nickname1 = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_sec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("注册");
        initToolbarBack(mToolbar);
        nickname = findViewById(R.id.nickname);
        inviter_parent = findViewById(R.id.inviter_parent);
        passwordOne = findViewById(R.id.passwordOne);
        passwordTwo = findViewById(R.id.passwordTwo);
        passwordOne1 = findViewById(R.id.passwordOne1);
        passwordTwo1 = findViewById(R.id.passwordTwo1);
        commit = findViewById(R.id.commit);

        // Needs extras carrying PHONE and CODE; phone is kept in a field because the success
        // handler later stores it under the username preference.
        phone = getIntent().getExtras().getString("PHONE");
        try {
            params.put("code",getIntent().getExtras().getString("CODE"));
            params.put("memberName",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This emptiness check uses the untrimmed text, so a nickname of only spaces gets
                // past it and is left to isValidString.
                if (nickname.getText().length() == 0) {
                    ToastUtils.show(mContext, "取个昵称吧！");
                } else {
                    if (!TextInputUtil.isValidString(nickname.getText().toString())) {
                        ToastUtils.show(mContext, "昵称不允许输入特殊字符等!");
                    } else {
                        // Lengths, match checks and the sent values all use the trimmed text.
                        if (passwordOne.getText().toString().trim().length() == 0) {
                            ToastUtils.show(mContext, "请输入密码！");
                        } else if (passwordOne.getText().toString().trim().length() < 6) {
                            ToastUtils.show(mContext, "密码需要6位以上才安全!");
                        } else if (passwordTwo.getText().length() == 0) {
                            ToastUtils.show(mContext, "确认密码不能为空");
                        } else if (!passwordOne.getText().toString().trim().equals(passwordTwo.getText().toString().trim())) {
                            ToastUtils.show(mContext, "两次输入的密码不一致");
                        } else if (passwordOne1.getText().toString().trim().length() == 0) {
                            ToastUtils.show(mContext, "请输入支付密码！");
                        } else if (passwordOne1.getText().toString().trim().length() < 6) {
                            // The code requires at least six characters after trimming, not
                            // exactly six, so a seven-character pay password passes.
                            ToastUtils.show(mContext, "支付密码需要6位才安全!");
                        } else if (passwordTwo1.getText().length() == 0) {
                            ToastUtils.show(mContext, "确认支付密码不能为空");
                        } else if (!passwordOne1.getText().toString().trim().equals(passwordTwo1.getText().toString().trim())) {
                            ToastUtils.show(mContext, "两次输入的支付密码不一致");
                        } else {
                            UIUtils.showLoadingProgressDialog(RegisterSecActivity.this, "正在注册...");

                            try {
                                params.put("inviteCode", inviter_parent.getText().toString().trim());
                                params.put("nickName", nickname.getText().toString().trim());
                                params.put("password", passwordOne.getText().toString().trim());
                                params.put("payPassword", passwordOne1.getText().toString().trim());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The button is disabled so a second tap cannot send a duplicate
                            // register request while this one is pending; it is re-enabled only on
                            // a non-200 code or a failure, so after success it stays disabled.
                            commit.setClickable(false);

                            String url = ComnConfig.www + "register";
                            // params is sent as a raw JSON string body rather than as form fields.
                            OkHttpUtils.postString().url(url)
                                    .mediaType(MediaType.parse("application/json"))
                                    .content(params.toString())
                                    .build().execute(new ObjectCallback<TokenB>(mContext) {
                                @Override
                                public void onSuccess(TokenB tokenB) {
                                    // The request can complete while the server still reports an
                                    // error; only code 200 counts as registered, and any other
                                    // code shows the server's msg.
                                    if (tokenB.code == 200) {
                                        ToastUtils.show(mContext, "注册成功");
                                        // The 500 ms delay leaves the success toast on screen
                                        // before the username preference is written and
                                        // LoginActivity starts.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilPreferences.putString(mContext, "username", phone);
                                                Intent intent = new Intent(RegisterSecActivity.this, LoginActivity.class);
                                                RegisterSecActivity.this.startActivity(intent);
                                                mActivity.finish();
                                                // The animation pair is set right after
                                                // startActivity and finish, because Android applies
                                                // a pending transition only to the switch those
                                                // calls just started.
                                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                            }
                                        }, 500L);
                                    } else {
                                        ToastUtils.show(mContext, tokenB.msg);
                                        commit.setClickable(true);
                                    }
                                }

                                @Override
                                public void onFail() {
                                    super.onFail();
                                    ToastUtils.show(mContext, "网络请求失败，请重试");
                                    commit.setClickable(true);
                                }
                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    UIUtils.cancelProgressDialog();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
