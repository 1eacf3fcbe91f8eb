/*
 * Collects a feedback title and body and posts them as JSON to member/addFeedback. submit first
 * shows a loading dialog and then validates both fields in order. On any failed check it dismisses
 * the dialog and returns before a request is made; otherwise the request callback dismisses it
 * once the call ends. A success code shows a toast and closes the screen after a short delay,
 * while dispatchTouchEvent hides the soft keyboard when a press lands outside the focused text
 * field.
 */
package com.xt.qxzc.ui.activity.my.feedback;

import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.TextInputUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.BuyB;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    
    /**
     * Despite its name, this field holds the feedback title and is sent under the key "title".
     */
    @BindView(R.id.lianxiren)
    EditText title;
    
    @BindView(R.id.contents)
    EditText contents;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("用户反馈");
        initToolbarBack(mToolbar);
    }
    
    /**
     * Takes a View so it can serve as a click handler; the View itself is unused. Checks run as
     * empty title, title characters, empty content, content characters, so an empty field gets the
     * "enter" message rather than the character message.
     */
    public void submit(View view) {
    
        UIUtils.showLoadingProgressDialog(this, "正在提交...");
        title.clearFocus();
        contents.clearFocus();
        // Only an exactly empty string counts as missing; a title of spaces passes here and goes
        // on to isValidString.
        if (title.getText().toString().equals("")) {
            UIUtils.cancelProgressDialog();
            ToastUtils.show(mContext, "请先输入标题");
            UIUtils.cancelProgressDialog();
            return;
        }

        if (!TextInputUtil.isValidString(title.getText().toString())) {
            ToastUtils.show(mContext, "标题不允许输入特殊字符等!");
            UIUtils.cancelProgressDialog();
            return;
        }
        if (contents.getText().toString().equals("")) {
            UIUtils.cancelProgressDialog();
            ToastUtils.show(mContext, "请先输入内容");
            UIUtils.cancelProgressDialog();
            return;
        }

        if (!TextInputUtil.isValidString(contents.getText().toString())) {
            ToastUtils.show(mContext, "内容不允许输入特殊字符等!");
            UIUtils.cancelProgressDialog();
            return;
        }
        
        String url = ComnConfig.www + "member/addFeedback";
        
        
        // The body is {"title": ..., "remark": ...}, so the content field travels under the key
        // remark.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("title", title.getText().toString());
            jsonobject.put("remark", contents.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The token header carries the stored login token, and the JSON media type is set both on
        // the body and as an explicit Content-Type header.
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(jsonobject.toString())
                .addHeader("Content-Type","application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<BuyB>(mContext) {
                    @Override
                    public void onAfter(int id) {
                        // Runs once the call has ended, so the loading dialog closes on success
                        // and failure alike.
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
    
                    @Override
                    public void onSuccess(BuyB buyB) {
                        if (buyB.code == 200) {
                            ToastUtils.show(mContext, "反馈成功");
                            // Waits 500 ms before finishing so the success toast is seen while the
                            // screen is still open, then leaves with the push-right animation
                            // pair.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                
                                    mActivity.finish();
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            }, 500);
                        } else {
                            // A non-200 reply keeps the screen open and shows the server's msg.
                            ToastUtils.show(mContext, buyB.msg);
                        }
                    }
    
                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }
                });
    }
    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so drags and releases never close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tapped view still receives its touch even when the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Returns true only when the focused view is an EditText and the press falls outside its
     * rectangle in window coordinates. E.g. a field at left 40, top 200, width 600, height 100
     * covers x 40..640 and y 200..300, so a press at (100, 350) lies below it and returns true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {
                    0,
                    0
            };
            
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Comparisons are strict, so a press exactly on an edge counts as outside and hides
            // the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
    private void hideSoftInput(IBinder token) {
        // A view not attached to a window has a null token, and then nothing is hidden.
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
