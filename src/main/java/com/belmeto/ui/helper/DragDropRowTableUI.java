package com.belmeto.ui.helper;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;

/**
 * 可拖动行的表格UI：按住一行拖动，即移动该行
 */
public class DragDropRowTableUI extends BasicTableUI {
	private int draggingRow = -1;

	@Override
	protected MouseInputListener createMouseInputListener() {
		return new DragDropRowMouseInputHandler();
	}

	class DragDropRowMouseInputHandler extends MouseInputHandler {
		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			draggingRow = table.rowAtPoint(e.getPoint());
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			int toRow = table.rowAtPoint(e.getPoint());
			if (draggingRow >= 0 && toRow >= 0 && toRow != draggingRow) {
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				((DefaultTableModel) table.getModel()).moveRow(draggingRow, draggingRow, toRow);
				table.setRowSelectionInterval(toRow, toRow);
				draggingRow = toRow;
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			draggingRow = -1;
		}
	}
}
