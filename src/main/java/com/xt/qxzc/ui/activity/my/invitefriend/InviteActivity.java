/*
 * Shows the signed-in member's invite page: member ID, invite code, a 300x300 QR code of
 * ComnConfig.intitewww followed by the invite code, and the avatar. The hy_back and head views are
 * bound by annotation, while the three views looked up in initView are filled by loadData, so
 * loadData must run after those lookups.
 */
package com.xt.qxzc.ui.activity.my.invitefriend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Code2Util;
import com.xt.qxzc.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.hy_back)
    ImageView hy_back;


    ImageView tv_qc;
    TextView tv_userlid;
    TextView tv_yqm;
    @BindView(R.id.head)
    CircleImageView head;
    @Override
    protected void initView() {
        super.initView();
        // The toolbar is hidden, and hy_back in the layout is the only way back.
        mToolbar.setVisibility(View.GONE);
        hy_back.setOnClickListener(this);
        tv_qc = findViewById(R.id.tv_qc);
        tv_userlid = findViewById(R.id.tv_userlid);
        tv_yqm = findViewById(R.id.tv_yqm);

        // This call runs after the lookups above; calling it earlier would write into null views.
        loadData();
    }
    public void loadData(){
        tv_userlid.setText("我的ID："+ AccountManager.getMemberNo());
        tv_yqm.setText("我的邀请码："+ AccountManager.getInviteCode());
        tv_qc.setImageBitmap(Code2Util.createQRcode(ComnConfig.intitewww+AccountManager.getInviteCode(),300,300));
        // Glide shows base_image_face while the avatar loads and keeps it if the load fails.
        Glide.with(this)
                .load(AccountManager.getAvatarUrl())
                .centerCrop()
                .placeholder(R.drawable.base_image_face)
                .error(R.drawable.base_image_face)
                .into(head);

    }

    @Override
    public void onClick(View v) {
        // Only hy_back is handled here; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.hy_back:
                finish();
                break;

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }
}
