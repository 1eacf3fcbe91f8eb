/*
 * Lists three read-task entries and opens ReadTaskDetailActivity for whichever one is tapped,
 * passing a "type" extra of "mr", "td" or "xz" that the detail screen uses to choose which
 * counters to show and which code to send on. Tapping the sp_back image closes the screen.
 */
package com.xt.qxzc.ui.activity.my.readtask;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.base.BaseActivity;

public class ReadTaskActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.sp_back)
    ImageView sp_back;
    @BindView(R.id.task_every)
    TextView task_every;
    @BindView(R.id.task_read)
    TextView task_read;
    @BindView(R.id.task_spe)
    TextView task_spe;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_read_task;
    }

    @Override
    protected void initView()
    {
        super.initView();
        // The base toolbar is hidden, and sp_back closes the screen by calling finish.
        mToolbar.setVisibility(View.GONE);
        sp_back.setOnClickListener(this);
        task_every.setOnClickListener(this);
        task_read.setOnClickListener(this);
        task_spe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        // All four views share this listener, so the view id picks the action, and any id not
        // listed here does nothing.
        switch (v.getId())
        {
            case R.id.sp_back:
                finish();
                break;
            case R.id.task_every:
                intent = new Intent(this, ReadTaskDetailActivity.class);
                // ReadTaskDetailActivity reads this extra in both of its requests, and any value
                // other than "mr" or "td" falls to its third branch, as "xz" does.
                intent.putExtra("type", "mr");
                startActivity(intent);
                break;
            case R.id.task_read:
                intent = new Intent(this, ReadTaskDetailActivity.class);
                intent.putExtra("type", "td");
                startActivity(intent);
                break;
            case R.id.task_spe:
                intent = new Intent(this, ReadTaskDetailActivity.class);
                intent.putExtra("type", "xz");
                startActivity(intent);
                break;
        }
    }
}
