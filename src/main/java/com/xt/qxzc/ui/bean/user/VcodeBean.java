package com.xt.qxzc.ui.bean.user;

import com.xt.qxzc.bean.AppBean;

/**
 * 发送验证码的返回：只用到 code 与 msg
 */
public class VcodeBean extends AppBean {
}
