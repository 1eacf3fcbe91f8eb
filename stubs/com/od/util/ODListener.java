// Stand-in for the OD ad SDK's splash listener (ad services are not rebuilt).
package com.od.util;

public interface ODListener {
    void onClose();

    void onNo(int code, String msg);

    void onClick();
}
