/*
 * Shows the personal center with the nickname, user name and avatar from AccountManager, plus rows
 * that open screens to change avatar, nickname, login password and payment password. The values
 * are reloaded in onStart, so coming back from one of those screens shows the current stored
 * values. Logout hands off to AppManager.exceptionExitToLogin. Deregistering first asks for
 * confirmation in a SureDialog, then posts member/logoff with the session token and, on code 200,
 * leaves through AppManager.exceptionExit. finishAllActivity finishes and empties a static
 * activityStack in one call.
 */
package com.xt.qxzc.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.AppManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.widget.SureDialog;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.BuyB;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Stack;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.gohead)
    LinearLayout gohead;
    @BindView(R.id.gonick)
    LinearLayout gonick;
    @BindView(R.id.forgetPassword)
    LinearLayout forgetPassword;
    @BindView(R.id.forPayPassword)
    LinearLayout forPayPassword;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.nc)
    TextView nc;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.zxbutton)
    Button zxbutton;
    /**
     * Static, so every instance shares it; finishAllActivity empties it.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }


    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("个人中心");
        initToolbarBack(mToolbar);
        gohead.setOnClickListener(this);
        gonick.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        forPayPassword.setOnClickListener(this);
        // Logout makes no server call here; AppManager handles leaving with the given message.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.exceptionExitToLogin(mContext,"退出成功");
            }
        });
        zxbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });
    }

    public void deleteDialog() {

        SureDialog dialog = new SureDialog(mContext);
        dialog.setContent("确认注销用户?用户一旦注销成功，将无法继续使用该账号！", "取消"
                , "注销");
        dialog.setMyClickListener(new SureDialog.onClickRateDialog() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                // logoff only starts an asynchronous request, so the confirmation closes at once
                // while the progress dialog shows.
                logoff();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求注销账号
     */
    public void logoff() {

        UIUtils.showLoadingProgressDialog(this, "正在注销...");
        String url = ComnConfig.www + "member/logoff";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<BuyB>(mContext) {
                    @Override
                    public void onSuccess(BuyB data) {
                        // Any other code shows the server's msg and the screen stays open.
                        if (data.code == 200) {
                            ToastUtils.show(mContext, "注销成功");
                            AppManager.exceptionExit(mContext,"用户一旦注销成功，将无法继续使用该账号！");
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
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        Intent i_head = new Intent(this, ChangeHeadActivity.class);
        Intent i_nc = new Intent(this, ChangeNameActivity.class);
        Intent i_js = new Intent(this, ChangeLoginpwdActivity.class);
        Intent i_zf = new Intent(this, ChangeZFpwdActivity.class);
        switch (v.getId()) {
            case R.id.gohead:
                startActivity(i_head);
                break;
            case R.id.gonick:
                startActivity(i_nc);
                break;
            case R.id.forgetPassword:
                // Only this target gets the extra "from" set to "my".
                i_js.putExtra("from","my");
                startActivity(i_js);
                break;
            case R.id.forPayPassword:
                startActivity(i_zf);
                break;
            // Only the four rows registered in initView use this listener, so this branch throws
            // for any other view passed to it.
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Runs on every return to the screen, not just the first, so edits made in the child screens
     * appear without recreating it. Glide shows base_image_face while loading and if the avatar
     * fails.
     */
    @Override
    protected void onStart() {
        super.onStart();
        nc.setText(AccountManager.getUserNickName());
        phone.setText(AccountManager.getUserName());
        Glide.with(this)
                .load(AccountManager.getAvatarUrl())
                .centerCrop()
                .placeholder(R.drawable.base_image_face)
                .error(R.drawable.base_image_face)
                .into(head);
    }

    /**
     * Finishes every non-null activity in the stack, then clears it, so a second call finds
     * nothing to finish.
     */
    public static void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
