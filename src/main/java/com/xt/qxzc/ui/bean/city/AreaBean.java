/*
 * One area record with read-only code, name and parentCode. toString returns the name, so anything
 * that renders items through toString shows the area name.
 */
package com.xt.qxzc.ui.bean.city;

import java.io.Serializable;

/**
 * assets/area.json 中的一个省、市或区县：六位编码，省份的 parentCode 为 ""
 */
public class AreaBean implements Serializable {

    private String code;
    private String name;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
