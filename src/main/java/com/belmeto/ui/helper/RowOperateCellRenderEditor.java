/*
 * Fills an operations column with four icon labels: edit, move up, move down and delete. Each
 * label forwards the row index to the IRowOperateListener from the constructor. Renderer and
 * editor build the same panel on every call, and only the editor panel is live, so clicks take
 * effect after the table starts editing the cell. The cell's own value is never read.
 */
package com.belmeto.ui.helper;

import com.belmeto.ui.listener.IRowOperateListener;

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

public class RowOperateCellRenderEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    private static final long serialVersionUID = 2474840125385372230L;
    private LayoutManager centerLayout = UIUtils.getFlowLayout(FlowLayout.CENTER, 3, 2);
    private IRowOperateListener rowListener;
    public RowOperateCellRenderEditor(IRowOperateListener listener) {
        rowListener=listener;
    }

    @Override
    public Object getCellEditorValue() {
        // Returned only when editing is stopped normally. The click handlers use removeEditor
        // instead, which ends editing without asking for this value.
        return "";
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // row is the view index JTable passes in and is used unconverted, so with sorting or
        // filtering the listener receives view rows.
        return getLinkPanel(row,table);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    private JPanel getLinkPanel(final int row,final JTable table) {
        JPanel panel = new JPanel();
        panel.setLayout(centerLayout);
        panel.setOpaque(true);
        JLabel editLabel = new JLabel(UIUtils.getImageIcon("row_edit.png"));
        editLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        editLabel.setToolTipText("编辑");
        editLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The editor is removed before the listener runs, so no editor stays open on this
                // row whatever the listener does to the table. removeEditor also does not write
                // the editor value back to the model.
                table.removeEditor();
                rowListener.rowEdit(row);
            }
        });
        panel.add(editLabel);
        
        JLabel upLabel = new JLabel(UIUtils.getImageIcon("row_up.png"));
        upLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        upLabel.setToolTipText("上移");
        upLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table.removeEditor();
                rowListener.rowUp(row);
            }
        });
        panel.add(upLabel);
        
        JLabel downLabel = new JLabel(UIUtils.getImageIcon("row_down.png"));
        downLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        downLabel.setToolTipText("下移");
        downLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table.removeEditor();
                rowListener.rowDown(row);
            }
        });
        panel.add(downLabel);
        
        JLabel deleteLabel = new JLabel(UIUtils.getImageIcon("row_delete.png"));
        deleteLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        deleteLabel.setToolTipText("删除");
        deleteLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table.removeEditor();
                rowListener.rowRemove(row);
            }
        });
        panel.add(deleteLabel);
        return panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        // A new panel with its own mouse listeners is built on every paint. Those listeners never
        // fire, since a renderer component is only painted.
        JPanel linkPanel = getLinkPanel(row,table);
        fillColor(table, linkPanel, isSelected);
        return linkPanel;
    }

    public void fillColor(JTable t, Component l, boolean isSelected) {
        // The panel's background takes the selection or table colour; the icons are not changed by
        // the foreground.
        if (isSelected) {
            l.setBackground(t.getSelectionBackground());
            l.setForeground(t.getSelectionForeground());
        } else {
            l.setBackground(t.getBackground());
            l.setForeground(t.getForeground());
        }
    }
}
