/*
 * Receives an edited row's number, URL, title and HTML content when editing ends.
 */
package com.belmeto.ui.listener;

public interface IContentEditorListener {
    public void finishedEdit(int editRow, String url, String title, String contentHtml);
}
