package com.belmeto.ui.helper;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 序号列渲染：获取了错误内容的行，序号显示为红色
 */
public class LabelRender extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private Set<String> redRows = ConcurrentHashMap.newKeySet();

	public LabelRender() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void addRedRow(String rowIndex) {
		redRows.add(rowIndex);
	}

	public void removeRedRow(String rowIndex) {
		redRows.remove(rowIndex);
	}

	public void clearRedRows() {
		redRows.clear();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value != null && redRows.contains(value.toString())) {
			setForeground(Color.RED);
		} else {
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		}
		return this;
	}
}
