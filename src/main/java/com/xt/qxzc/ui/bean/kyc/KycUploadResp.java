/*
 * Wraps the upload answer in the AppBean envelope; data.url holds the stored photo's address, and
 * data is null when the body has none.
 */
package com.xt.qxzc.ui.bean.kyc;

import com.xt.qxzc.bean.AppBean;

/**
 * consensus/kyc/upload：上传证件照片后返回的地址
 */
public class KycUploadResp extends AppBean {

    public UploadData data;

    public UploadData getData() {
        return data;
    }

    public static class UploadData {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
