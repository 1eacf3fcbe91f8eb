package com.xt.qxzc.ui.base;

import com.xt.qxzc.bean.AppBean;

/**
 * 只有 code 与 msg 的通用应答
 */
public class SimpleResp extends AppBean {
}
