/*
 * Holds a row number and row index fixed at construction, then forwards each finished article
 * fetch, with both values, to the subclass's updateUI.
 */
package com.belmeto.ui.listener;

import com.belmeto.bean.Article;

public abstract class FetchFinishedListener {
    private String rowIndex;
    private int row = 0;
    FetchFinishedListener(String rowIndex, int row){
        this.rowIndex = rowIndex;
        this.row = row;
    }
    public final void finishFetch(Article article){
        updateUI(article, row, rowIndex);
    }

    public abstract void updateUI(Article article, int row, String rowIndex);
}
