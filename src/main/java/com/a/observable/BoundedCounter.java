/*
 * Holds an int kept between 0 and 9999 and can send observers a message; setValue notifies no one.
 */
package com.a.observable;

import java.util.Observable;

public class BoundedCounter extends Observable {

    private int value;

    /**
     * 取得当前值
     */
    public int getValue() {
        return value;
    }

    /**
     * 设置当前值
     */
    public void setValue(int value) {
        // 负数改为1
        if (value < 0) {
            // E.g. -5 becomes 1, while 0 is kept.
            value = 1;
        }

        // 最大值为9999
        int max = 9999;
        // E.g. 12000 is stored as 9999.
        this.value = value <= max ? value : max;
    }

    /**
     * 发布消息
     */
    public void publishMessage(String message) {
        this.setChanged();
        this.notifyObservers(message);
    }
}
