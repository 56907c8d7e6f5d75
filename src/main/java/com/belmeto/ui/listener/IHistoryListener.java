/*
 * Callback that receives a HistoryBean to be added as a history entry.
 */
package com.belmeto.ui.listener;

import com.belmeto.bean.HistoryBean;

public interface IHistoryListener {
    void doHistoryAdd(HistoryBean historyBean);
}
