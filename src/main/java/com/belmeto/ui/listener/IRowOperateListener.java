/*
 * Callback to remove, edit, or move up or down a given row.
 */
package com.belmeto.ui.listener;

public interface IRowOperateListener {
    void rowRemove(int row);
    void rowEdit(int row);
    void rowUp(int row);
    void rowDown(int row);
}
