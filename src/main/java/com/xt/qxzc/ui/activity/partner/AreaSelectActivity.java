/*
 * Lets the user pick an area by drilling down province, city and district from a bundled JSON
 * asset, and returns the chosen AreaBean objects as activity result extras. initView reads the
 * target depth from the intent and builds the list adapter. It then parses the asset on a worker
 * thread and goes back to the UI thread to show provinces. Each level is a filter of the one flat
 * mAllAreaList by parent code into mCurrentShowList, which the adapter also holds. mCurrentLevel
 * records which level is showing and decides what a tap or a back press does.
 */
package com.xt.qxzc.ui.activity.partner;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.city.AreaBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycle_v)
    RecyclerView recycleV;

    // Target Levels
    public static final int TARGET_CITY = 1; // 选到市级即止
    public static final int TARGET_COUNTY = 2; // 选到区县级

    /**
     * Intent key for the depth. Only TARGET_CITY is tested, so a missing key or any other value
     * makes the selection go down to district level.
     */
    public static final String EXTRA_TARGET_LEVEL = "target_level";
    /**
     * Each result key carries an AreaBean put as an extra, so AreaBean has to be Serializable or
     * Parcelable for these putExtra calls to compile.
     */
    public static final String EXTRA_RESULT_PROVINCE = "province";
    public static final String EXTRA_RESULT_CITY = "city";
    public static final String EXTRA_RESULT_DISTRICT = "district";

    private int mTargetLevel;
    /**
     * Holds every area of all levels in one list. The background parse replaces it wholesale, and
     * Gson returns null for empty input, which the UI-thread check below handles.
     */
    private List<AreaBean> mAllAreaList = new ArrayList<>();
    /**
     * This is the same list instance the adapter was built with; each load method clears and
     * refills it before handing it to setNewData.
     */
    private List<AreaBean> mCurrentShowList = new ArrayList<>();
    private BaseQuickAdapter<AreaBean, BaseViewHolder> mAdapter;

    // State
    private int mCurrentLevel = 1; // 1省, 2市, 3区
    /**
     * Province picked at the first level, kept for the final result and for going back from
     * districts to its cities.
     */
    private AreaBean mSelectProvince;
    /**
     * City picked before drilling into districts; it is only set on the district path.
     */
    private AreaBean mSelectCity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_select;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("选择区域");
        initToolbarBack(mToolbar);

        mTargetLevel = getIntent().getIntExtra(EXTRA_TARGET_LEVEL, TARGET_COUNTY);

        initRecyclerView();

        // Load Data
        new Thread(() -> {
            // The asset read and Gson parse run off the main thread; the list is only shown from
            // the runOnUiThread block.
            String json = readAssetsJson("area.json");
            mAllAreaList = new Gson().fromJson(json, new TypeToken<List<AreaBean>>() {
            }.getType());

            runOnUiThread(() -> {
                // If the asset cannot be read, readAssetsJson returns an empty string and Gson
                // turns that into null, so a toast shows and the list keeps its empty view.
                if (mAllAreaList == null || mAllAreaList.isEmpty()) {
                    Toast.makeText(mContext, "区域数据读取失败", Toast.LENGTH_SHORT).show();
                } else {
                    loadProvince();
                }
            });
        }).start();
    }

    /**
     * The top level is every entry whose parent code equals the empty string; an entry with a null
     * parent code would not match.
     */
    private void loadProvince() {
        mCurrentLevel = LEVEL_PROVINCE;
        tvTitle.setText("请选择省份");
        mCurrentShowList.clear();
        for (AreaBean bean : mAllAreaList) {
            if ("".equals(bean.getParentCode())) {
                mCurrentShowList.add(bean);
            }
        }
        mAdapter.setNewData(mCurrentShowList);
    }

    /**
     * Shows the direct children of the province by code match, with a linear scan of the full
     * list. onBackPressed also uses it to return from districts.
     */
    private void loadCity(AreaBean province) {
        mCurrentLevel = LEVEL_CITY;
        mSelectProvince = province;
        tvTitle.setText("请选择城市");
        mCurrentShowList.clear();
        for (AreaBean bean : mAllAreaList) {
            if (province.getCode().equals(bean.getParentCode())) {
                mCurrentShowList.add(bean);
            }
        }
        mAdapter.setNewData(mCurrentShowList);
    }

    /**
     * Applies the same filter one level down. A city with no children leaves only the empty view,
     * and back returns to the city list.
     */
    private void loadDistrict(AreaBean city) {
        mCurrentLevel = LEVEL_DISTRICT;
        mSelectCity = city;
        tvTitle.setText("请选择区县");
        mCurrentShowList.clear();
        for (AreaBean bean : mAllAreaList) {
            if (city.getCode().equals(bean.getParentCode())) {
                mCurrentShowList.add(bean);
            }
        }
        mAdapter.setNewData(mCurrentShowList);
    }

    private void initRecyclerView() {
        mAdapter = new BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_area_select, mCurrentShowList) {
            @Override
            protected void convert(BaseViewHolder helper, AreaBean item) {
                helper.setText(R.id.tv_area_name, item.getName());
            }
        };

        // What a tap does depends on mCurrentLevel. A province opens its cities. A city either
        // finishes the activity (TARGET_CITY) or opens its districts. A district finishes the
        // activity with all three areas.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AreaBean item = mAdapter.getItem(position);

            if (mCurrentLevel == LEVEL_PROVINCE) {
                loadCity(item);
            } else if (mCurrentLevel == LEVEL_CITY) {
                if (mTargetLevel == TARGET_CITY) {
                    // Finish with City selection
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT_PROVINCE, mSelectProvince);
                    intent.putExtra(EXTRA_RESULT_CITY, item);
                    // The cast selects the AreaBean overload, so the district key is present with
                    // a null value.
                    intent.putExtra(EXTRA_RESULT_DISTRICT, (AreaBean) null);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    loadDistrict(item);
                }
            } else if (mCurrentLevel == LEVEL_DISTRICT) {
                // Finish with District selection
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_PROVINCE, mSelectProvince);
                intent.putExtra(EXTRA_RESULT_CITY, mSelectCity);
                intent.putExtra(EXTRA_RESULT_DISTRICT, item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);

        recycleV.setAdapter(mAdapter);
        recycleV.setLayoutManager(new LinearLayoutManager(mContext));
        recycleV.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Joins lines without separators, which leaves JSON meaning unchanged. On IOException it
     * prints the trace and returns whatever was read so far, often an empty string.
     */
    private String readAssetsJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Back moves up one level instead of leaving: districts go to the stored province's cities,
     * and cities go to provinces. Only at province level, which includes before the data loads
     * because mCurrentLevel starts at 1, does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentLevel == LEVEL_DISTRICT) {
            loadCity(mSelectProvince);
        } else if (mCurrentLevel == LEVEL_CITY) {
            loadProvince();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Values for mCurrentLevel, matching its initial value of 1.
     */
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_DISTRICT = 3;
}
