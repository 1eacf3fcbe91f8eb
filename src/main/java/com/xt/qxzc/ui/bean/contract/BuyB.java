package com.xt.qxzc.ui.bean.contract;

import com.xt.qxzc.ui.bean.user.CheckTokenB;

/**
 * 操作结果：code 与 msg
 */
public class BuyB extends CheckTokenB {
}
