/*
 * Binds medal items to item_medal rows and styles each as obtained or not, depending on whether
 * its medalId is in a separately supplied list of obtained IDs. That list is read on every bind,
 * so it must be set before rows are bound, or followed by a refresh, for a change to show;
 * setObtainedMedalIds itself triggers no redraw. The icon is picked from the medal code, with a
 * default image as fallback.
 */
package com.xt.qxzc.ui.adapter.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.bean.medal.MedalBean;

import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<MedalBean.MedalItem, BaseViewHolder> {

    /**
     * Null means nothing is obtained, so every row gets the locked style.
     */
    private List<Long> obtainedMedalIds;  // 已获得的勋章ID集合

    public MedalAdapter() {
        super(R.layout.item_medal, null);
    }

    public MedalAdapter(List<MedalBean.MedalItem> data) {
        super(R.layout.item_medal, data);
    }

    // 设置已获得的勋章ID
    public void setObtainedMedalIds(List<Long> ids) {
        this.obtainedMedalIds = ids;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean.MedalItem item) {
        ImageView ivMedalIcon = helper.getView(R.id.iv_medal_icon);
        ImageView ivMedalLock = helper.getView(R.id.iv_medal_lock);
        TextView tvMedalItemName = helper.getView(R.id.tv_medal_item_name);
        TextView tvMedalItemLevel = helper.getView(R.id.tv_medal_item_level);
        TextView tvMedalItemTime = helper.getView(R.id.tv_medal_item_time);

        // 设置勋章名称和等级
        tvMedalItemName.setText(item.medalName);
        tvMedalItemLevel.setText("Lv." + item.levelNo);

        // 判断是否已获得
        boolean hasObtained = obtainedMedalIds != null && obtainedMedalIds.contains(item.medalId);

        // 已获得的样式
        if (hasObtained) {
            // Every colour, alpha and visibility is set in both branches because rows are recycled
            // and would otherwise keep the previous item's style.
            tvMedalItemName.setTextColor(mContext.getResources().getColor(R.color.gold));
            tvMedalItemLevel.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            tvMedalItemTime.setTextColor(mContext.getResources().getColor(R.color.gray_sub));
            ivMedalIcon.setAlpha(1.0f);
            ivMedalLock.setVisibility(View.GONE);

            // 有获得时间则显示时间
            if (item.grantedTime != null && !item.grantedTime.isEmpty()) {
                tvMedalItemTime.setText(item.grantedTime);
            } else {
                tvMedalItemTime.setText("已获得");
            }
        } else {
            // 未获得的样式
            tvMedalItemName.setTextColor(mContext.getResources().getColor(R.color.gray));
            tvMedalItemLevel.setTextColor(mContext.getResources().getColor(R.color.gray));
            tvMedalItemTime.setTextColor(mContext.getResources().getColor(R.color.gray));
            tvMedalItemTime.setText("未获得");
            ivMedalIcon.setAlpha(0.45f);
            ivMedalLock.setVisibility(View.VISIBLE);
        }

        // 设置勋章图标
        ivMedalIcon.setImageResource(getMedalIconRes(item.medalCode));
    }

    /**
     * Maps a medal code to a mipmap icon; null or any code outside the four listed cases gets the
     * default icon, so an unknown code never fails the bind.
     */
    private int getMedalIconRes(String medalCode) {
        if (medalCode == null) return R.mipmap.ic_medal_default;

        switch (medalCode) {
            case "DEMO-LINGDUI":
                return R.mipmap.ic_medal_lingdui;
            case "DEMO-ZONGSHI":
                return R.mipmap.ic_medal_zongshi;
            case "DEMO-ZHANGJIAO":
                return R.mipmap.ic_medal_zhangjiao;
            case "DEMO-LAOZU":
                return R.mipmap.ic_medal_laozu;
            default:
                return R.mipmap.ic_medal_default;
        }
    }
}
