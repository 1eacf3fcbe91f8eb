/*
 * Shows today's tasks in a pull-to-refresh list and, when a task's button is tapped, fetches that
 * task's details and shows them in a dialog. loadData replaces the contents of the shared
 * mTaskList and hands it to the adapter, or empties the rows when the call fails. From the dialog
 * the user can request the task's resource or open the reward record screen for that task code.
 * Every request sends the stored token in an Authorization header, and a POST helper claims a
 * task's reward and reloads the list on success.
 */
package com.xt.qxzc.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.task.RewardRecordActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.task.TasknewBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DailyTaskFragment extends BaseFragment {
    @BindView(R.id.rv_task)
    RecyclerView rv_task;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    
    /**
     * Backing list shared with the adapter; each load clears and refills it in place.
     */
    private final List<TasknewBean.TodayTaskBean> mTaskList = new ArrayList<>();
    private BaseQuickAdapter<TasknewBean.TodayTaskBean, BaseViewHolder> mAdapter;

    public static DailyTaskFragment newInstance() {
        return new DailyTaskFragment();
    }

    /**
     * The adapter is built before the first load because both the success and failure callbacks
     * call mAdapter.setNewData directly.
     */
    @Override
    protected void initData() {
        super.initData();
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh.setOnRefreshListener(() -> loadData());
        initRecy();
        loadData();
    }

    /**
     * Without a token no request is made and the swipe spinner is stopped. No onBefore is
     * overridden here, so only a user swipe shows the spinner.
     */
    public void loadData() {
        if(Util.isEmpty(AccountManager.getToken())){
            swipe_refresh.setRefreshing(false);
            return;
        }

        String url = ComnConfig.www+"consensus/task-center";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<TasknewBean>(mContext) {
                    @Override
                    public void onSuccess(TasknewBean taskResponse) {
                        // A 200 response with a null taskList is treated as an empty list, so the
                        // adapter shows its empty view instead of keeping old rows.
                        if (taskResponse != null && taskResponse.code == 200 && taskResponse.data != null) {
                            List<TasknewBean.TodayTaskBean> taskList = taskResponse.data.taskList;
                            if (taskList == null) {
                                taskList = new ArrayList<>();
                            }
                            mTaskList.clear();
                            mTaskList.addAll(taskList);
                            mAdapter.setNewData(mTaskList);
                        } else {
                            // 请求失败时清空数据
                            mTaskList.clear();
                            // A bad code or missing data clears the rows. The adapter is handed
                            // null instead of mTaskList, and the next successful load hands
                            // mTaskList back.
                            mAdapter.setNewData(null);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // 请求失败时清空数据
                        mTaskList.clear();
                        // A failed call ends the same way as a bad response code: no rows and the
                        // empty view.
                        mAdapter.setNewData(null);
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after success or failure, so the spinner is stopped in every case.
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }
                });
    }
    
    private void initRecy() {
        // 初始化 RecyclerView Adapter
        mAdapter = new BaseQuickAdapter<TasknewBean.TodayTaskBean, BaseViewHolder>(R.layout.item_task, mTaskList) {
            @Override
            protected void convert(BaseViewHolder helper, TasknewBean.TodayTaskBean item) {
                // Rows are recycled, so the button's text, enabled state and background are reset
                // on every bind; without this, a row could keep the disabled state left by an
                // earlier tap.
                Button getReward = helper.getView(R.id.btn_get_reward);
                getReward.setEnabled(true);
                getReward.setText("去完成");

                // 设置 Item 数据
                helper.setText(R.id.tv_task_name, item.taskName); // 任务名称
                helper.setText(R.id.tv_task_desc, item.taskDesc); // 任务说明
                helper.setText(R.id.tv_progress, "进度：" + item.progressText); // 完成进度
                // Only STONE and TREASURE get a display label; any other asset type is printed as
                // its raw code.
                String currencyAssetType = "STONE".equals(item.rewardAssetType) ? "灵石" : ("TREASURE".equals(item.rewardAssetType) ? "灵宝" : item.rewardAssetType);
                // For example, a reward amount of 20 with type STONE reads "20 灵石", because
                // formatBigDecimal drops the trailing zeros and prints without an exponent.
                String formattedReward = formatBigDecimal(BigDecimal.valueOf(item.rewardAmount)) + " " + currencyAssetType;
                helper.setText(R.id.tv_reward, "奖励：" + formattedReward); // 任务奖励

                getReward.setText("去完成");

                getReward.setEnabled(true);
                getReward.setBackgroundResource(R.drawable.bg_btn_blue);

                // 设置按钮点击事件
                getReward.setOnClickListener(v -> {
                    // A loading dialog is shown and the button is disabled until the detail call
                    // returns, so repeated taps don't send duplicate requests.
                    UIUtils.showLoadingProgressDialog(getActivity(), "正在获取任务...", false);
                    getReward.setEnabled(false);
                    String taskCode = item.taskCode;
                    // The detail endpoint takes the task code as the last path segment.
                    String url = ComnConfig.www+"consensus/task-center/"+taskCode;
                    OkHttpUtils.get()
                            .url(url)
                            .addHeader("Authorization", AccountManager.getToken())
                            .build()
                            .execute(new MyCallback<TasknewBean>(mContext) {
                                @Override
                                public void onSuccess(TasknewBean response) {
                                    // Both outcomes close the loading dialog and re-enable the
                                    // button before anything else is shown.
                                    UIUtils.cancelProgressDialog();
                                    getReward.setEnabled(true);
                                    // Only a 200 that carries data.taskInfo opens the dialog; any
                                    // other response shows the server's msg as a toast.
                                    if (response.code == 200 && response.data != null && response.data.taskInfo != null) {
                                        TasknewBean.TodayTaskBean taskInfo = response.data.taskInfo;
                                        showTaskDetailDialog(taskInfo);
                                    } else {
                                        ToastUtils.showShort(mContext, response.msg);
                                    }
                                }

                                @Override
                                public void onFail() {
                                    super.onFail();
                                    // 恢复按钮状态
                                    getReward.setEnabled(true);
                                    UIUtils.cancelProgressDialog();
                                    ToastUtils.showShort(mContext, "获取任务详情失败");
                                }
                            });
                });
            }
        };

        // 设置空列表视图
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        
        // 设置 RecyclerView 的布局管理器和适配器
        rv_task.setAdapter(mAdapter);
        rv_task.setLayoutManager(new LinearLayoutManager(mContext));
        //重置Item
        rv_task.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * 显示任务详情 Dialog
     */
    final void showTaskDetailDialog(TasknewBean.TodayTaskBean taskInfo) {
        // 使用自定义布局
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_detail, null);
        
        // 创建 Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog uses a custom layout and can be closed with back, by tapping outside it, or
        // with the close icon.
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        
        // 设置 Dialog 属性
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 初始化控件
        TextView tvTaskName = dialogView.findViewById(R.id.tv_dialog_task_name);
        TextView tvTaskDesc = dialogView.findViewById(R.id.tv_dialog_task_desc);
        TextView tvProgress = dialogView.findViewById(R.id.tv_dialog_progress);
        TextView tvReward = dialogView.findViewById(R.id.tv_dialog_reward);
        Button btnStartTask = dialogView.findViewById(R.id.btn_start_task);
        Button btnRewardRecord = dialogView.findViewById(R.id.btn_reward_record);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);

        // 设置任务信息
        tvTaskName.setText(taskInfo.taskName);
        tvTaskDesc.setText(taskInfo.taskDesc);
        tvProgress.setText("当前进度：" + taskInfo.progressText);

        // 格式化奖励信息
        String currencyAssetType = "STONE".equals(taskInfo.rewardAssetType) ? "灵石" : ("TREASURE".equals(taskInfo.rewardAssetType) ? "灵宝" : taskInfo.rewardAssetType);
        // The reward text uses the same label mapping and number formatting as the list row.
        String formattedReward = formatBigDecimal(BigDecimal.valueOf(taskInfo.rewardAmount)) + " " + currencyAssetType;
        tvReward.setText("任务奖励：" + formattedReward);

        // 设置按钮点击事件
        btnStartTask.setOnClickListener(v -> {
            // The dialog is dismissed before the resource request is sent, so the result comes
            // back only as a toast.
            dialog.dismiss();

            // 获取任务资源
            String taskCode = taskInfo.taskCode;

            // Unlike the detail endpoint, this one puts an "m/" prefix before the path and
            // "/resource" after the task code.
            String url = ComnConfig.www+"m/consensus/task-center/"+taskCode+"/resource";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader("Authorization", AccountManager.getToken())
                    .build()
                    .execute(new MyCallback<TasknewBean>(mContext) {
                        @Override
                        public void onSuccess(TasknewBean response) {
                            if (response.code == 200) {
                                // On a 200, any task code other than "video" or "read" gets the
                                // unsupported-type toast.
                                if (!"video".equals(taskCode) && !"read".equals(taskCode)) {
                                    // 其他任务类型
                                    ToastUtils.showShort(mContext, "暂不支持该类型任务");
                                }
                            } else {
                                ToastUtils.showShort(mContext, response.msg);
                            }
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            ToastUtils.showShort(mContext, "获取任务资源失败");
                        }
                    });
        });

        btnRewardRecord.setOnClickListener(v -> {
            dialog.dismiss();
            // 跳转到奖励记录页面
            Intent intent = new Intent(mContext, RewardRecordActivity.class);
            // The reward record screen receives the task code under the "taskcode" key.
            intent.putExtra("taskcode", taskInfo.taskCode);
            startActivity(intent);
        });

        ivClose.setOnClickListener(v -> dialog.dismiss());

        // 设置对话框背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // Because the window background was made transparent just above, only the custom layout's
        // own background is drawn.
        dialog.show();
    }

    // 格式化大数字，使用 BigDecimal 的 toPlainString 方法
    final String formatBigDecimal(BigDecimal number) {
        // Returns "0" for null. stripTrailingZeros can leave exponent form, for example 1000
        // becomes 1E+3, which toPlainString turns back into "1000"; 2.500 becomes "2.5".
        if (number == null) {
            return "0";
        }
        return number.stripTrailingZeros().toPlainString();
    }

    private void claimTaskReward(String taskId) {
        // A null id is rejected with a toast. Otherwise the method POSTs to the claim endpoint
        // with the id in the path, and on a 200 it reloads the whole task list so progress is read
        // again from the server.
        if (taskId == null) {
            ToastUtils.showShort(mContext, "任务ID为空");
            return;
        }
        
        String url = ComnConfig.www+"consensus/tasks/"+taskId+"/claim";
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<TasknewBean>(mContext) {
                    @Override
                    public void onSuccess(TasknewBean response) {
                        if (response.code == 200) {
                            ToastUtils.showShort(mContext, "领取成功");
                            // 刷新任务列表
                            loadData();
                        } else {
                            ToastUtils.showShort(mContext, response.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.showShort(mContext, "领取失败");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog still open when the view is destroyed, since a detail request
        // may still be in progress.
        UIUtils.cancelProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily_task;
    }
}
