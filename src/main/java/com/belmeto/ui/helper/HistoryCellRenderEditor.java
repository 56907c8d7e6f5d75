/*
 * Renders and edits table cells holding OpenData history entries as a coloured text label. Each
 * call builds a fresh panel. The renderer adds the table's selection colours, while the editor
 * keeps the value in data so getCellEditorValue hands the same object back. Only the live editor
 * component receives clicks, so the label's click handler works once the table has started editing
 * the cell. That handler is added only when the entry's file exists.
 */
package com.belmeto.ui.helper;

import com.belmeto.Log;
import com.belmeto.ui.menuPanel.HistoryPanel.OpenData;
import com.belmeto.utils.SystemTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class HistoryCellRenderEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    private static final long serialVersionUID = 8354122965874786154L;
    /**
     * Last value given to the editor; stopping the edit writes this same object back to the table.
     */
    private OpenData data;
    private LayoutManager centerLayout = UIUtils.getFlowLayout(FlowLayout.CENTER, 0, 5);

    @Override
    public Object getCellEditorValue() {
        return data;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        data = (OpenData) value;
        return getLinkPanel(data);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    /**
     * Existing file: red if the content is wrong, else blue. Missing file: pink if the content is
     * wrong, else gray.
     */
    private Color getLinkColor(boolean fileExist, boolean wrongContent) {
        Color color;
        if (fileExist) {
            if (wrongContent) {
                color = Color.RED;
            } else {
                color = Color.BLUE;
            }
        } else {
            if (wrongContent) {
                color = Color.PINK;
            } else {
                color = Color.GRAY;
            }
        }
        return color;
    }

    private JPanel getLinkPanel(final OpenData openData) {
        JPanel panel = new JPanel();
        panel.setLayout(centerLayout);
        panel.setOpaque(true);
        JLabel label = new JLabel();
        label.setText(openData.getShowText());
        String toolTip = openData.getToolTip();
        // getToolTip must not return null; an empty tip leaves the label without one.
        if (!toolTip.isEmpty())
            label.setToolTipText(openData.getToolTip());
        label.setForeground(getLinkColor(openData.isFileExist(), openData.isWrongContent()));
        label.setOpaque(false);
        label.requestFocus();
        panel.add(label);

        if (openData.isFileExist()) {
            label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            label.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Editing is stopped before opening, so the cell goes back to its renderer.
                    // URIs open in array order, and fileOrUrl tracks the current one for the log.
                    // The first failure skips the rest and marks the entry as missing, so panels
                    // built later from this instance get the missing colour and no click handler.
                    HistoryCellRenderEditor.this.stopCellEditing();
                    String fileOrUrl = null;
                    try {
                        String[] uris = openData.getUris();
                        for (String uri : uris) {
                            fileOrUrl = uri;
                            SystemTool.open(uri);
                        }
                    } catch (Exception ec) {
                        Log.instance.logError("打开历史记录" + fileOrUrl + "失败", ec);
                        openData.setFileExist(false);
                    }
                }
            });
        }
        return panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        // Values other than OpenData return null, so this column should hold only OpenData.
        if (value instanceof OpenData) {
            OpenData openData = (OpenData) value;
            JPanel linkPanel = getLinkPanel(openData);
            fillColor(table, linkPanel, isSelected);
            return linkPanel;
        }
        return null;
    }

    public void fillColor(JTable t, Component l, boolean isSelected) {
        // Only the panel's background shows, since the panel is opaque and the label is not. The
        // label keeps its own link colour, because a foreground set on a component is not taken
        // from its parent.
        if (isSelected) {
            l.setBackground(t.getSelectionBackground());
            l.setForeground(t.getSelectionForeground());
        } else {
            l.setBackground(t.getBackground());
            l.setForeground(t.getForeground());
        }
    }
}
