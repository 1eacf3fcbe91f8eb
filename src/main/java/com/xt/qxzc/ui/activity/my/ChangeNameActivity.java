/*
 * Edits the user's nickname. initView prefills the field from AccountManager and puts a "确认"
 * action in the toolbar. Tapping it trims the text, checks its length and characters, then posts
 * the user id and the new name with the token header to member/editNickName. On code 200 the name
 * is saved under "nickName" in UtilPreferences and the screen closes after 500 ms. Any other code
 * shows the server message.
 */
package com.xt.qxzc.ui.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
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

/**
 * 修改昵称
 */
public class ChangeNameActivity extends BaseActivity {


    /**
     * Input field, prefilled in initView and read again on each confirm tap.
     */
    private EditText nickName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("修改昵称");
        initToolbarBack(mToolbar);
        nickName = findViewById(R.id.userName);

        nickName.setText(AccountManager.getUserNickName());

        mToolbar.setTvRightText("确认");

        mToolbar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the response callback can store this exact value.
                final String newNickName = nickName.getText().toString().trim();
                // Length counts characters after trimming: " 张三 " becomes length 2 and passes, an
                // empty or all-space entry gives 0 and fails, and 11 characters fail.
                if (newNickName.length() <= 0 || newNickName.length() > 10) {
                    ToastUtils.show(mContext, "昵称长度在1-10个字符之内");
                    return;
                }
                if (!TextInputUtil.isValidString(newNickName)) {
                    ToastUtils.show(mContext, "昵称不允许输入特殊字符等!");
                    return;
                }
                // The dialog is closed in onAfter, whether the request succeeds or fails.
                UIUtils.showLoadingProgressDialog(ChangeNameActivity.this, "正在修改...");
                JSONObject jsonObject = new JSONObject();

                try{
                    jsonObject.put("id", AccountManager.getUserId());
                    jsonObject.put("nickName", newNickName);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                Log.d("参数", jsonObject.toString());
                String url = ComnConfig.www + "member/editNickName";

                OkHttpUtils
                        .postString()
                        .url(url)
                        .mediaType(MediaType.parse("application/json"))
                        .content(jsonObject.toString())
                        .addHeader("Content-Type", "application/json")
                        .addHeader("token",AccountManager.getToken())
                        .build()
                        .execute(new ObjectCallback<TokenB>(mContext) {
                            @Override
                            public void onSuccess(TokenB b) {
                                if (b.code == 200) {
                                    ToastUtils.show(mContext, "修改成功");
                                    // Only a confirmed change is saved locally; a failed one
                                    // leaves the stored name as it was.
                                    UtilPreferences.putString(mContext, "nickName", newNickName);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Closing waits 500 ms after the toast and leaves with
                                            // the right-slide animation.
                                            mActivity.finish();
                                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_name;
    }

}
