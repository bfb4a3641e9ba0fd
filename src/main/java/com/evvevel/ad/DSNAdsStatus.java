/*
 * Lifecycle states an ad can report, each carrying a fixed int code from 0 to 6 that getValue
 * returns.
 */
package com.evvevel.ad;

public enum DSNAdsStatus {
    /**
     * 无
     */
    Ad_None(0),
    /**
     * 准备就绪
     */
    Ad_Ready(1),
    /**
     * 显示中
     */
    Ad_Show(2),
    /**
     * 关闭
     */
    Ad_Close(3),
    /**
     * 失败
     */
    Ad_Failed(4),
    /**
     * 尝试加载
     */
    Ad_Try(5),
    /**
     * 点击
     */
    Ad_Click(6),
    ;

    private final int _value;

    DSNAdsStatus(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }
}
