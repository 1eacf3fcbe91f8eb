/*
 * Shows the finished and allowed counts for one kind of read task and, when more are allowed,
 * launches a WeChat mini program so the user can do another. The "type" extra from
 * ReadTaskActivity picks the kind. On every resume, Getnumbertasks fills the counters, the tips
 * text and the play button from the matching TaskBean fields, and it stores the counts as strings.
 * Tapping play compares those stored counts before loadReward fetches the mini program's user name
 * and opens it with a path that carries the user id, a time stamp and a code for the kind.
 */
package com.xt.qxzc.ui.activity.my.readtask;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.BaseInitData;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.task.TaskBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadTaskDetailActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = ReadTaskDetailActivity.class.getSimpleName();
    @BindView(R.id.hy_back)
    ImageView hy_back;
    @BindView(R.id.counts)
    TextView counts;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.play)
    FrameLayout play;
    /**
     * Finished count for the chosen kind, as the server sent it; it is parsed only when play is
     * tapped.
     */
    private String haveviewnum;
    /**
     * Allowed count for the chosen kind, compared against haveviewnum on each play tap.
     */
    private String allviewnum;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_read_task_detail;
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Starting both at "0" means a play tap before the first reply hits the limit branch,
        // since 0 >= 0, instead of opening the mini program.
        haveviewnum = "0";
        allviewnum = "0";
    }

    @Override
    protected void initView()
    {
        super.initView();
        mToolbar.setVisibility(View.GONE);
        hy_back.setOnClickListener(this);
        play.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fetching again on every resume updates the counts when the user comes back from the mini
        // program or from another screen.
        Getnumbertasks();
    }

    /**
     * Asks the server for mini program parameters and, when code is 0, opens the program named by
     * data.applets through the WeChat API. Any other code, a failed call or unparseable JSON shows
     * the same error toast.
     */
    private void loadReward()
    {
        // A plain OkHttp client is used here, without the token header that Getnumbertasks sends.
        Request request = new Request.Builder().url(ComnConfig.www + "api/index/RedisTask/getAppletsParam").get().build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // OkHttp callbacks run off the main thread; toasts must be shown on it
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getApplication(), "接口报错，请联系阅读任务管理员", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // Maps the type extra to a one-digit code: "mr" gives "0", "td" gives "1", and
                // anything else gives "2".
                String type = "";
                if (getIntent().getStringExtra("type").equals("mr"))
                {
                    type = "0";
                }
                else if (getIntent().getStringExtra("type").equals("td"))
                {
                    type = "1";
                }
                else
                {
                    type = "2";
                }
                try
                {
                    JSONObject resp = new JSONObject(response.body().string());
                    if (resp.optInt("code") == 0)
                    {
                        JSONObject data = resp.getJSONObject("data");
                        IWXAPI api = WXAPIFactory.createWXAPI(getApplication(), BaseInitData.WX_KEY, false);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = data.getString("applets");
                        // The code is appended straight after the millisecond time with no
                        // separator, so a time of 1234 with type "td" gives sn=12341.
                        req.path = "pages/kefu/kefu?ch=yhqdp2&uid=" + AccountManager.getUserId() + "&sn=" + System.currentTimeMillis() + type;
                        // Targets the released build of the mini program.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        Log.d("path", req.path);
                        api.sendReq(req);
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(getApplication(), "接口报错，请联系阅读任务管理员", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                catch (JSONException e)
                {
                    // A body that is not JSON, or lacks data or applets, fails as a failed call
                    // does.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Loads all the task counters with the user's token and applies the set that matches the type
     * extra. A loading dialog stays up until onAfter closes it, which runs after both success and
     * failure.
     */
    public void Getnumbertasks()
    {
        UIUtils.showLoadingProgressDialog(this, "正在加载...");
        String url = ComnConfig.www + "member/getVideoNum";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TaskBean>(mContext)
                {
                    @Override
                    public void onSuccess(TaskBean bean)
                    {
                        // Only code 200 counts as success here, unlike the code 0 that loadReward
                        // checks; any other code shows a toast and closes the screen.
                        if (bean.code == 200)
                        {
                            if (getIntent().getStringExtra("type").equals("mr"))
                            {
                                // Shown as finished/allowed, so 2 of 5 gives "2/5" followed by the
                                // suffix.
                                counts.setText(bean.data.getHyFinishNum() + "/" + bean.data.getHyAllNum() + "次");
                                tips.setText(bean.data.getHyRemark());
                                haveviewnum = bean.data.getHyFinishNum();
                                allviewnum = bean.data.getHyAllNum();
                                // The play button shows only when the flag is "1"; any other value
                                // hides it.
                                if (bean.data.getHyFlg().equals("1"))
                                {
                                    play.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    play.setVisibility(View.GONE);
                                }
                            }
                            else if (getIntent().getStringExtra("type").equals("td"))
                            {
                                counts.setText(bean.data.getTeamFinishNum() + "/" + bean.data.getTeamAllNum() + "次");
                                tips.setText(bean.data.getTeamRemark());
                                haveviewnum = bean.data.getTeamFinishNum();
                                allviewnum = bean.data.getTeamAllNum();
                                if (bean.data.getTeamFlg().equals("1"))
                                {
                                    play.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    play.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                counts.setText(bean.data.getXzFinishNum() + "/" + bean.data.getXzAllNum() + "次");
                                tips.setText(bean.data.getXzRemark());
                                haveviewnum = bean.data.getXzFinishNum();
                                allviewnum = bean.data.getXzAllNum();
                                if (bean.data.getXzFlg().equals("1"))
                                {
                                    play.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    play.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            ToastUtils.show(mContext, "获取任务信息失败");
                            finish();
                        }
                    }

                    @Override
                    public void onFail()
                    {
                        super.onFail();
                        // A failed request leaves no counts to show, so the screen closes after
                        // the toast.
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                        finish();
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.hy_back:
                finish();
                break;
            case R.id.play:
                // The counts are compared as integers, so "5" of "5" hits the limit while "3" of
                // "5" goes on to loadReward.
                if (Integer.parseInt(haveviewnum) >= Integer.parseInt(allviewnum))
                {
                    ToastUtils.show(mContext, "次数已达上限，请明日再来");
                    // Returning here skips loadReward, so no request is sent once the limit is
                    // reached.
                    return;
                }
                loadReward();
                break;
        }
    }
}
