/*
 * Pages through a send list in growing batches: the next index adds the batch size to the last
 * index, and finishSend advances it before enlarging the batch.
 */
package com.belmeto.bean;

/**
 * 历史记录发送配置类
 */
public class HistorySendConfig {
    /**
     * 发送项目数<br>
     * 每次发送项目数，默认5条，会随着发送次数叠加，最多50条，次数越多默认发送的条数越多
     */
    private int itemCount = 5;
    /**
     * 上次发送位置编号<br>
     * 发送列表中的最后一条序号
     */
    private int lastSendIndex = 0;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getLastSendIndex() {
        return lastSendIndex;
    }

    public int getNextSendIndex() {
        return this.lastSendIndex + this.itemCount;
    }

    public void setLastSendIndex(int lastSendIndex) {
        this.lastSendIndex = lastSendIndex;
    }

    private static int maxCount = 50;

    public HistorySendConfig finishSend() {
        // Runs before the batch grows, so from 0 with 5 the index becomes 5, then 15.
        this.lastSendIndex = getNextSendIndex();
        // A batch set to 48 grows to 53 once, then is clamped to 50.
        if (this.itemCount < maxCount) {
            this.itemCount += 5;
        } else {
            this.itemCount = maxCount;
        }
        return this;
    }
}
