/*
 * Runs a partner application form. The user picks a county or city region type with radio buttons,
 * picks a region in AreaSelectActivity (opened for a result), then posts a JSON application to the
 * server. mSelectRegionType is kept in step by the radio listener and decides two things: how deep
 * the picker goes, and which returned AreaBean becomes the submitted region. onActivityResult
 * stores the province, city and district and shows them joined by dashes. submitApply checks that
 * selection, blocks repeat taps with isSubmitting, and releases that flag and the loading dialog
 * when the request ends.
 */
package com.xt.qxzc.ui.activity.partner;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ReadAssetsFileUtil;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.city.AreaBean;
import com.xt.qxzc.ui.bean.lc.SpiritGrassBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerApplyActivity extends BaseActivity {

    /**
     * Sent as both regionType and partnerLevel, and compared against mSelectRegionType to pick the
     * picker depth.
     */
    private static final String TYPE_COUNTY = "COUNTY";
    private static final String TYPE_CITY = "CITY";

    private RadioGroup rgRegionType;
    private Spinner spRegion;

    private RadioButton rbCounty;
    private RadioButton rbCity;

    private TextView tvSelectRegion;
    private EditText etRemark;

    /**
     * Starts as county, matching the radio button that initView checks by default.
     */
    private String mSelectRegionType = TYPE_COUNTY;

    /**
     * These are set only from the picker result. mSelectDistrict comes back null when the picker
     * stopped at city level.
     */
    private AreaBean mSelectProvince;
    private AreaBean mSelectCity;
    private AreaBean mSelectDistrict;

    /**
     * Filled by loadAreaJson and scanned by the two spinner loaders to build city-level or
     * district-level lists.
     */
    private final List<AreaBean> mAreaAllList = new ArrayList<>();
    /**
     * Set to true once validation passes and reset when the request finishes, so a second tap in
     * between does nothing.
     */
    private boolean isSubmitting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_apply;
    }

    @Override
    protected void initView() {
        super.initView();

        mToolbar.setTitle("申请合伙人");
        initToolbarBack(mToolbar);

        rgRegionType = findViewById(R.id.rgRegionType);
        rbCounty = findViewById(R.id.rbCounty);
        rbCity = findViewById(R.id.rbCity);
        tvSelectRegion = findViewById(R.id.tvSelectRegion);
        Button btnSubmitApply = findViewById(R.id.btnSubmitApply);
        etRemark = findViewById(R.id.etRemark);

        // 默认县级合伙人
        rbCounty.setChecked(true);

        // Switching the type does not clear an earlier selection. A district picked under COUNTY
        // stays stored after switching to CITY, and submitApply then submits only the city.
        rgRegionType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbCounty) {
                mSelectRegionType = TYPE_COUNTY;
            } else if (checkedId == R.id.rbCity) {
                mSelectRegionType = TYPE_CITY;
            }
        });

        // 打开区域选择页面
        tvSelectRegion.setOnClickListener(v -> openAreaSelectPage());

        btnSubmitApply.setOnClickListener(v -> submitApply());
    }

    /**
     * 从 assets 读取区域数据
     */
    private void loadAreaJson() {
        String areaJson = ReadAssetsFileUtil.getJson(this, "area.json");
        Type type = new TypeToken<List<AreaBean>>() {
        }.getType();
        // If Gson yields null (for example from empty JSON), the null check below leaves
        // mAreaAllList empty instead of throwing.
        List<AreaBean> areaBeanList = new Gson().fromJson(areaJson, type);

        // The list is cleared first, so loading again replaces the entries instead of duplicating
        // them.
        mAreaAllList.clear();
        if (areaBeanList != null) {
            mAreaAllList.addAll(areaBeanList);
        }
    }

    private void openAreaSelectPage() {
        Intent intent = new Intent(this, AreaSelectActivity.class);
        // target_level tells the picker how deep to go: TARGET_CITY stops at a city, TARGET_COUNTY
        // goes down to a district. The else branch runs only if the field holds neither constant.
        if (TYPE_CITY.equals(mSelectRegionType)) {
            intent.putExtra("target_level", AreaSelectActivity.TARGET_CITY);
        } else if (TYPE_COUNTY.equals(mSelectRegionType)) {
            intent.putExtra("target_level", AreaSelectActivity.TARGET_COUNTY);
        } else {
            Toast.makeText(this, "请先选择区域类型", Toast.LENGTH_SHORT).show();
            return;
        }

        // Request code 1001 is the one onActivityResult matches, so results from other requests
        // are ignored.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a result without data leaves the previous selection and label
        // unchanged.
        if (1001 == requestCode && resultCode == RESULT_OK && data != null) {
            mSelectProvince = (AreaBean) data.getSerializableExtra("province");
            mSelectCity = (AreaBean) data.getSerializableExtra("city");
            // The district extra is absent for city-level picks, and getSerializableExtra then
            // returns null. The label below becomes "province-city" instead of
            // "province-city-district".
            mSelectDistrict = (AreaBean) data.getSerializableExtra("district");

            StringBuilder sb = new StringBuilder();
            sb.append(mSelectProvince.getName())
                    .append("-")
                    .append(mSelectCity.getName());

            if (mSelectDistrict != null) {
                sb.append("-").append(mSelectDistrict.getName());
            }

            tvSelectRegion.setText(sb.toString());
            // White text marks a chosen region; clearSelectArea restores the grey placeholder
            // look.
            tvSelectRegion.setTextColor(Color.WHITE);
        }
    }

    /**
     * Resets the stored selection and puts the label back to its placeholder text in grey
     * (0xFFAAAAAA).
     */
    private void clearSelectArea() {
        mSelectProvince = null;
        mSelectCity = null;
        mSelectDistrict = null;
        tvSelectRegion.setText("请点击选择区域");
        tvSelectRegion.setTextColor(0xFFAAAAAA);
    }

    private void loadSpinnerCityList() {
        List<AreaBean> cityList = new ArrayList<>();

        for (AreaBean bean : mAreaAllList) {
            // A city row needs a non-empty parent code and a six-character code ending in "00".
            // For example, "110100" passes but "110101" does not. Rows with no parent code are
            // left out.
            if (!TextUtils.isEmpty(bean.getParentCode())
                    && bean.getCode().endsWith("00")
                    && bean.getCode().length() == 6) {
                cityList.add(bean);
            }
        }

        setSpinnerAdapter(cityList);
    }

    private void loadSpinnerDistrictList() {
        List<AreaBean> districtList = new ArrayList<>();

        for (AreaBean bean : mAreaAllList) {
            // District rows are those with a parent code whose code does not end in "00". Unlike
            // the city filter, there is no length check here.
            if (!TextUtils.isEmpty(bean.getParentCode()) && !bean.getCode().endsWith("00")) {
                districtList.add(bean);
            }
        }

        setSpinnerAdapter(districtList);
    }

    /**
     * Both overrides cast the row to TextView, which holds because the platform simple_spinner
     * layouts are a single TextView. The drop-down rows get white text on a dark background.
     */
    private void setSpinnerAdapter(List<AreaBean> list) {
        ArrayAdapter<AreaBean> adapter = new ArrayAdapter<AreaBean>(
                this,
                android.R.layout.simple_spinner_item,
                list
        ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextColor(Color.WHITE);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.parseColor("#221A33"));
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegion.setAdapter(adapter);
    }

    /**
     * 提交合伙人申请
     */
    private void submitApply() {
        // Drops taps while a submission is in flight.
        if (isSubmitting) {
            return;
        }

        // A COUNTY application needs all three levels; a CITY one stops at the city.
        if (mSelectProvince == null || mSelectCity == null || (mSelectDistrict == null && !TYPE_CITY.equals(mSelectRegionType))) {
            Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is raised before the dialog opens; onAfter lowers it and closes the dialog.
        isSubmitting = true;
        UIUtils.showLoadingProgressDialog(this, "正在提交...", false);

        AreaBean selectedArea;
        StringBuilder regionName = new StringBuilder();

        // CITY submits the city's code; any other type submits the district's code. regionName
        // places the province name directly before the city name, plus the district name for
        // county applications.
        if (TYPE_CITY.equals(mSelectRegionType)) {
            selectedArea = mSelectCity;
            regionName.append(mSelectProvince.getName())
                    .append("")
                    .append(mSelectCity.getName());
        } else {
            selectedArea = mSelectDistrict;
            regionName.append(mSelectProvince.getName())
                    .append("")
                    .append(mSelectCity.getName())
                    .append("")
                    .append(mSelectDistrict.getName());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The requestId has the form "partner-apply-<current millis>-<0..999>", making two
            // submissions unlikely to share an id.
            jsonObject.put("requestId", "partner-apply-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000));
            jsonObject.put("regionType", mSelectRegionType);
            jsonObject.put("regionCode", selectedArea.getCode());
            jsonObject.put("regionName", regionName.toString());
            // partnerLevel carries the same value as regionType.
            jsonObject.put("partnerLevel", mSelectRegionType);
            jsonObject.put("applicationRemark", etRemark.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error returns here, before any request is sent.
            return;
        }

        // The JSON body is POSTed to ComnConfig.www plus the apply path, with the account token in
        // the Authorization header.
        OkHttpUtils.postString()
                .url(ComnConfig.www + "consensus/partner/apply")
                .addHeader("Authorization", AccountManager.getToken())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyCallback<SpiritGrassBean>(mContext) {
                    @Override
                    public void onSuccess(SpiritGrassBean result) {
                        // On success the form closes, returning to the previous screen.
                        isSubmitting = false;
                        Toast.makeText(PartnerApplyActivity.this, "申请提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFail() {
                        // Failure handling is left entirely to MyCallback.
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        // This runs when the request ends and undoes the flag and dialog set
                        // before sending.
                        super.onAfter(id);
                        // 请求结束后允许再次提交
                        isSubmitting = false;
                        UIUtils.cancelProgressDialog();
                    }
                });
    }
}
