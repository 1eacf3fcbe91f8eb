/*
 * A plain holder pairing an int image value with a name, each with a getter and setter.
 */
package com.xt.qxzc.ui.bean.constellation;

/**
 * 星座格子：图片与名称
 */
public class Contell {

    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
