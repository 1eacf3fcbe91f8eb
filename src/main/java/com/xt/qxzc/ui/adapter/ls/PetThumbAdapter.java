/*
 * Shows a row of pet thumbnail cells, one per slot up to maxCount, each with the same default pet
 * image and a lock mask over slots not yet unlocked. The counts come from the constructor or
 * setData. Every bind compares the cell position with unlockedCount, so which cells are masked
 * depends only on index order, not on any per-item data.
 */
package com.xt.qxzc.ui.adapter.ls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;

public class PetThumbAdapter extends RecyclerView.Adapter<PetThumbAdapter.ViewHolder> {

    private int unlockedCount;
    private int maxCount;
    private final int petDefaultRes;

    // 构造函数
    public PetThumbAdapter(int unlockedCount, int maxCount, int petDefaultRes) {
        this.unlockedCount = unlockedCount;
        this.maxCount = maxCount;
        this.petDefaultRes = petDefaultRes;
    }

    /**
     * Replaces both counts and rebinds every row; e.g. setData(3, 5) gives five cells with
     * positions 0 to 2 unmasked and positions 3 and 4 masked.
     */
    public void setData(int unlockedCount, int maxCount) {
        this.unlockedCount = unlockedCount;
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pet_thumb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ivPetIcon.setImageResource(petDefaultRes);
        // If unlockedCount is at least maxCount, no cell is masked.
        boolean isUnlocked = position < unlockedCount;
        // 已解锁的位置隐藏锁遮罩
        holder.flLockMask.setVisibility(isUnlocked ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return maxCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPetIcon;  // 对应item_pet_thumb.xml中的iv_pet_icon
        FrameLayout flLockMask;  // 对应item_pet_thumb.xml中的fl_lock_mask

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 绑定布局中的控件id
            ivPetIcon = itemView.findViewById(R.id.iv_pet_icon);
            flLockMask = itemView.findViewById(R.id.fl_lock_mask);
        }
    }
}
