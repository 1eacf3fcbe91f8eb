/*
 * Shows the sign-in form, sends the typed account, password and a device id as JSON to the login
 * endpoint, and on a successful reply saves the token and profile fields to UtilPreferences before
 * opening MainActivity. The form is prefilled from AccountManager in onCreate, and the remember
 * checkbox is ticked whenever a saved password is found there. All taps go through onClick, which
 * starts login, opens registration or password reset, or shows the terms dialog. login opens a
 * loading dialog before it validates anything, so every early exit and the request's onAfter must
 * each close it.
 */
package com.xt.qxzc.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.DeviceIdUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.common.widget.XYSureDialog;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.my.ChangeLoginpwdActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.user.TokenB;
import com.xt.qxzc.ui.bean.user.userBean;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are looked up in onCreate and stay null until then.
     */
    TextView register;
    TextView forgetPassword;
    TextView login;

    EditText username;
    EditText password;
    CheckBox checkBox;

    private boolean passwordFlag = false;
    /**
     * Kept so that onClick can pass the activity as a Context to onLoginClick.
     */
    private final Context context = this;
    private String phone;
    public String targetPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mToolbar and the findViewById calls below are used only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        mToolbar.setTitle("登录");
        initToolbarBack(mToolbar);
        register = findViewById(R.id.register);
        forgetPassword = findViewById(R.id.forgetPassword);
        login = findViewById(R.id.login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        checkBox = findViewById(R.id.cbRem);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        this.findViewById(R.id.qqLogin).setOnClickListener(this);
        this.findViewById(R.id.tvServercelayer).setOnClickListener(this);
        this.findViewById(R.id.tvUserlayer).setOnClickListener(this);
        this.findViewById(R.id.wecharLogin).setOnClickListener(this);
        login.setOnClickListener(this);
        // AccountManager must return a non-null string here, because equals is called on the value
        // it returns.
        if (!AccountManager.getUserName().equals("")) {
            username.setText(AccountManager.getUserName());
        }
        // A saved password is taken to mean the user chose to be remembered, so the box is ticked
        // exactly when one is found and cleared otherwise.
        if (!AccountManager.getPassword().equals("")) {
            password.setText(AccountManager.getPassword());
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the ids matched here react to a tap, and any other view that has this listener
            // falls through to default.
            case R.id.login:
                onLoginClick(context);
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // The "common_title" extra passes the screen title to the activity that opens.
                intent.putExtra("common_title", "注册");
                startActivity(intent);
                break;
            case R.id.forgetPassword:
                Intent intent1 = new Intent(this, ChangeLoginpwdActivity.class);
                intent1.putExtra("common_title", "忘记密码");
                // The "from" extra marks this screen as the caller.
                intent1.putExtra("from", "login");
                startActivity(intent1);
                break;
            // Both terms links open the same dialog, which offers both documents.
            case R.id.tvServercelayer:
                servicebox();
                break;
            case R.id.tvUserlayer:
                servicebox();
                break;
            default:
        }
    }

    /**
     * Builds a dialog whose left and right buttons only dismiss it, while its two link callbacks
     * open WebActivity with a title, type, key and titlecolor extra. The dialog variable is final
     * so the anonymous listener can dismiss it.
     */
    public void servicebox() {
        final XYSureDialog dialog = new XYSureDialog(mContext);
        dialog.setMyClickListener(new XYSureDialog.onClickRateDialog() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
            }

            @Override
            public void onClickfwxy() {
                // The link callbacks start WebActivity without dismissing the dialog, so the
                // dialog is still open when the user comes back.
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("type", "yhfwxy");
                intent.putExtra("key", "4");
                intent.putExtra("titlecolor", 1);
                startActivity(intent);
            }

            @Override
            public void onClickyszc() {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titlecolor", 1);
                intent.putExtra("key", "2");
                intent.putExtra("type", "yszc");
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 设置登陆按钮是否可点击的监听
     */
    public void ifButton() {
        if (username.getText().toString().trim().length() < 1 || username.getText().toString().trim().length() > 16) {
            login.setClickable(false);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
            login.setTextColor(Color.parseColor("#8a8a8a"));
        } else {
            if (password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() > 20) {
                login.setClickable(false);
                login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
                login.setTextColor(Color.parseColor("#8a8a8a"));
            } else {
                login.setClickable(true);
                login.setBackgroundResource(R.drawable.base_button_select);
                login.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * The progress dialog is shown before validation, which is why each failed check cancels it
     * before it returns. The phone argument is not read.
     */
    public void login(String phone) {
        UIUtils.showLoadingProgressDialog(this, "正在登录...");
        if (username.getText().toString().trim().length() == 0) {
            ToastUtils.show(this, "请输入邮箱/帐号！");
            UIUtils.cancelProgressDialog();
            return;
        }
        if (password.getText().toString().trim().length() == 0) {
            ToastUtils.show(this, "请输入密码！");
            UIUtils.cancelProgressDialog();
            return;
        }
        // The checks use trimmed text, so " 12345 " fails as too short. The request body below
        // sends the untrimmed text.
        if (password.getText().toString().trim().length() < 6) {
            ToastUtils.show(this, "密码少于6位！");
            UIUtils.cancelProgressDialog();
            return;
        }
        String url = ComnConfig.www + "login";
        String deviceId = DeviceIdUtil.getDeviceId(mContext);
        Log.d("设备唯一id", deviceId);
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a non-null key and a String value does not throw, so the catch is
        // not expected to run here.
        try {
            jsonObject.put("memberName", username.getText().toString());
            jsonObject.put("password", password.getText().toString());
            jsonObject.put("cid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postString sends the JSON text as the raw request body with an application/json media
        // type. The reply is parsed into TokenB by ObjectCallback.
        OkHttpUtils
                .postString()//
                .url(url)//
                .mediaType(MediaType.parse("application/json"))
                .content(jsonObject.toString())
                .build()//
                .execute(new ObjectCallback<TokenB>(mContext) {
                    @Override
                    public void onSuccess(TokenB result) {
                        // A parsed reply with success false shows the server's msg and stays on
                        // this screen.
                        if (result.success) {
                            // The token is stored with the scheme already attached, so a token abc
                            // is saved as "Bearer abc".
                            UtilPreferences.putString(mContext, "token", "Bearer " + result.data.token);
                            // Numeric fields go through String.valueOf because every value is
                            // saved with putString. For example, an id of 42 is stored as "42".
                            UtilPreferences.putString(mContext, "id", String.valueOf(result.data.user.id));
                            UtilPreferences.putString(mContext, "inviteCode", result.data.user.inviterCode);
                            UtilPreferences.putString(mContext, "level", String.valueOf(result.data.user.level));
                            UtilPreferences.putString(mContext, "mobile", result.data.user.mobile);
                            UtilPreferences.putString(mContext, "userName", result.data.user.userName);
                            UtilPreferences.putString(mContext, "userId", String.valueOf(result.data.user.userId));
                            UtilPreferences.putString(mContext, "photoUrl", result.data.user.photoUrl);
                            UtilPreferences.putString(mContext, "userLevel", String.valueOf(result.data.user.userLevel));
                            UtilPreferences.putString(mContext, "nickName", result.data.user.nickname);
                            UtilPreferences.putString(mContext, "memberType", String.valueOf(result.data.user.memberType));
                            UtilPreferences.putString(mContext, "userRole", result.data.user.userRole);
                            UtilPreferences.putString(mContext, "status", String.valueOf(result.data.user.status));
                            // Preference keys are case-sensitive, so "username" is a separate
                            // entry from "userName" above and holds a different field of the user.
                            UtilPreferences.putString(mContext, "username", result.data.user.username);

                            // The checkbox is read when the reply arrives, not when login was
                            // tapped. Unticking it is the only path that overwrites a saved
                            // password with an empty string.
                            if (checkBox.isChecked()) {
                                UtilPreferences.putString(mContext, "password", password.getText().toString());
                            } else {
                                UtilPreferences.putString(mContext, "password", "");
                            }
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes the login screen, so Back from MainActivity does not
                            // come back to it.
                            finish();
                        } else {
                            ToastUtils.show(mContext, result.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int status) {
                        super.onAfter(status);
                        UIUtils.cancelProgressDialog();
                    }
                });

    }

    /**
     * GETs the member info endpoint with the given token in a "token" header. On code 200 it saves
     * the member fields to UtilPreferences, applies the same remember-password rule as login, and
     * opens MainActivity.
     */
    public void Accesspersonalinformation(String token) {
        String url = ComnConfig.www + "member/getInfoByUsdt";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", token)
                .build()
                .execute(new ObjectCallback<userBean>(mContext) {
                    @Override
                    public void onSuccess(userBean userBean) {
                        // Any code other than 200 shows a generic failure toast, not a message
                        // from the server.
                        if (userBean.code == 200) {
                            UtilPreferences.putString(mContext, "id", userBean.data.getId());
                            UtilPreferences.putString(mContext, "inviteCode", userBean.data.getInviteCode());
                            UtilPreferences.putString(mContext, "level", userBean.data.getInviteCode());
                            UtilPreferences.putString(mContext, "memberNo", userBean.data.getMemberNo());
                            UtilPreferences.putString(mContext, "memberName", userBean.data.getMemberName());
                            UtilPreferences.putString(mContext, "type", userBean.data.getType());
                            UtilPreferences.putString(mContext, "nickName", userBean.data.getNickName());
                            UtilPreferences.putString(mContext, "usdt", userBean.data.getUsdt());
                            UtilPreferences.putString(mContext, "usableUsdt", userBean.data.getUsableUsdt());
                            UtilPreferences.putString(mContext, "frozenUsdt", userBean.data.getFrozenUsdt());
                            UtilPreferences.putString(mContext, "extractUsdt", userBean.data.getExtractUsdt());
                            UtilPreferences.putString(mContext, "moneyUrl", userBean.data.getMoneyUrl());
                            UtilPreferences.putString(mContext, "parentId", userBean.data.getParentId());
                            UtilPreferences.putString(mContext, "higherId", userBean.data.getHigherId());
                            UtilPreferences.putString(mContext, "status", userBean.data.getStatus());
                            UtilPreferences.putString(mContext, "createTime", userBean.data.getCreateTime());
                            UtilPreferences.putString(mContext, "updateTime", userBean.data.getUpdateTime());
                            UtilPreferences.putString(mContext, "remark", userBean.data.getRemark());
                            UtilPreferences.putString(mContext, "avatarUrl", userBean.data.getAvatarUrl());
                            UtilPreferences.putString(mContext, "stateCode", userBean.data.getStateCode());
                            UtilPreferences.putString(mContext, "xz", userBean.data.getXz());
                            UtilPreferences.putString(mContext, "code", userBean.data.getCode());
                            UtilPreferences.putString(mContext, "contractNum", userBean.data.getContractNum());
                            if (checkBox.isChecked()) {
                                UtilPreferences.putString(mContext, "password", password.getText().toString());
                            } else {
                                UtilPreferences.putString(mContext, "password", "");
                            }
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.show(mContext, "登录失败");
                        }

                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // Unlike login, this request shows its own toast when it fails.
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }

                });

    }

    /**
     * The context argument is not used. The call always passes an empty phone to login.
     */
    private void onLoginClick(Context context) {
        login("");
    }
}
