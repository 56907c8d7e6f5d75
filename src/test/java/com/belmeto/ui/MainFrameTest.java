package com.belmeto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeto.Main;
import com.belmeto.TestSupport;
import com.belmeto.ui.helper.UIUtils;
import com.belmeto.ui.menuPanel.AbstractMenuPanel;
import com.belmeto.ui.menuPanel.DefaultMenuPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainFrameTest {
	private static MainFrame frame;

	@BeforeClass
	public static void start() {
		TestSupport.useHome("mainframe");
		System.setProperty("belmeto.updateUrl", "http://127.0.0.1:1/update");
		Main.main(new String[0]);
		for (Frame each : Frame.getFrames()) {
			if (each instanceof MainFrame) {
				frame = (MainFrame) each;
			}
		}
	}

	private static AbstractMenuPanel visiblePanel() {
		for (AbstractMenuPanel panel : frame.mainPanel.contentPanels) {
			if (panel.isVisible()) {
				return panel;
			}
		}
		return null;
	}

	@Test
	public void menuButtonsShowTheirScreens() throws Exception {
		assertTrue(frame.isUndecorated() && frame.isShowing());
		assertEquals(4, frame.mainPanel.menupanel.getComponentCount());
		assertTrue(visiblePanel() instanceof DefaultMenuPanel);
		Field savePathField = DefaultMenuPanel.class.getDeclaredField("savePath");
		savePathField.setAccessible(true);
		JTextField savePath = (JTextField) savePathField.get(visiblePanel());
		savePath.setText("typed folder");
		for (Component button : frame.mainPanel.menupanel.getComponents()) {
			SwingUtilities.invokeAndWait(((JButton) button)::doClick);
			assertEquals(button.getName(), visiblePanel().getName());
			assertTrue(((JButton) button).isSelected());
		}
		SwingUtilities.invokeAndWait(() -> frame.changeMenu("menu_default"));
		assertEquals("typed folder", savePath.getText());
	}

	@Test
	public void maxButtonAndDoubleClickSwitchFullScreen() throws Exception {
		SwingUtilities.invokeAndWait(frame.mainPanel.btn_max::doClick);
		assertEquals(UIUtils.getScreenSize(), frame.getSize());
		assertEquals("cmd_normal", frame.mainPanel.btn_max.getActionCommand());
		SwingUtilities.invokeAndWait(() -> frame.mainPanel.toppanel.dispatchEvent(new MouseEvent(frame.mainPanel.toppanel,
				MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 50, 10, 2, false, MouseEvent.BUTTON1)));
		assertEquals(UIUtils.getFrameSmallSize(false), frame.getSize());
		assertEquals("cmd_max", frame.mainPanel.btn_max.getActionCommand());
	}

	@Test
	public void draggingARowMovesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.changeMenu("menu_default"));
		DefaultMenuPanel panel = (DefaultMenuPanel) visiblePanel();
		JTable table = (JTable) panel.urlPane.getViewport().getView();
		Rectangle from = table.getCellRect(0, 0, true);
		Rectangle to = table.getCellRect(2, 0, true);
		SwingUtilities.invokeAndWait(() -> {
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, from.x + 5, from.y + 5, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, to.x + 5, to.y + 5, 0, false, MouseEvent.BUTTON1));
		});
		assertEquals(1, panel.tableModel.getValueAt(2, 0));
		assertEquals(2, panel.tableModel.getValueAt(0, 0));
		assertEquals(3, panel.tableModel.getValueAt(1, 0));
	}
}
