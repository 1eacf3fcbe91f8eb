/*
 * Shows the area_codes string array as a plain list and returns the picked entry's code to the
 * caller. One tap sets RESULT_OK with the text after that entry's last space, then closes the
 * page.
 */
package com.xt.qxzc.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.base.BaseActivity;

/**
 * 选择国家/地区区号：点选一项后以 RESULT_OK 返回 extra "code"（如 +86）
 */
public class AreaCodeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("选择国家/地区");
        initToolbarBack(mToolbar);
        final String[] areas = getResources().getStringArray(R.array.area_codes);
        ListView list = findViewById(R.id.lv_area);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areas));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = areas[position];
                Intent data = new Intent();
                // This takes everything after the last space, so an entry ending in " +86" yields
                // "+86". For an entry with no space, lastIndexOf gives -1, so the whole entry is
                // returned.
                data.putExtra("code", item.substring(item.lastIndexOf(' ') + 1));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
