package com.belmeto.ui.helper;

import com.belmeto.BelmeToConstants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 界面工具类：窗口尺寸、皮肤图片及统一风格的控件
 */
public final class UIUtils {
	public static final String title = BelmeToConstants.PROJECT_NAME + " (" + BelmeToConstants.PROJECT_NAME_EN + ") "
			+ BelmeToConstants.PROJECT_VERSION;

	// 启动时是否全屏
	public static boolean openfull = false;

	private static final String skinDir = "skin_black";
	private static final Dimension normalSize = new Dimension(1000, 720);

	public static void setFrameUI() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToolTipManager.sharedInstance().setInitialDelay(300);
	}

	public static String getSkinDir() {
		return skinDir;
	}

	/**
	 * 全屏时为屏幕大小，否则为正常窗口大小（不超过屏幕）
	 */
	public static Dimension getFrameSmallSize(boolean full) {
		Dimension screen = getScreenSize();
		if (full) {
			return screen;
		}
		return new Dimension(Math.min(normalSize.width, screen.width), Math.min(normalSize.height, screen.height));
	}

	public static Dimension getScreenSize() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
	}

	public static ImageIcon getImageIcon(String img) {
		return new ImageIcon(UIUtils.class.getResource("/com/belmeto/ui/" + skinDir + "/" + img));
	}

	public static void normalAlwaysOnTop(JFrame frame) {
		frame.setAlwaysOnTop(false);
	}

	public static void fullAlwaysOnTop(JFrame frame) {
		frame.setAlwaysOnTop(true);
	}

	public static JButton getMenuButton(String img, String imgOn, String imgSelected, String name) {
		JButton button = createButton(img, imgOn);
		button.setSelectedIcon(getImageIcon(imgSelected));
		button.setName(name);
		return button;
	}

	public static JButton createButton(String img, String imgOn) {
		JButton button = new JButton(getImageIcon(img));
		button.setRolloverIcon(getImageIcon(imgOn));
		button.setBorder(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return button;
	}

	public static JLabel createLabel(String text) {
		return new JLabel(text);
	}

	public static JLabel createLabel(String text, String toolTip) {
		JLabel label = createLabel(text);
		label.setToolTipText(toolTip);
		return label;
	}

	public static JCheckBox createCheckBox(String text) {
		JCheckBox checkBox = new JCheckBox(text);
		checkBox.setOpaque(false);
		checkBox.setFocusPainted(false);
		return checkBox;
	}

	public static JCheckBox createCheckBox(String text, String toolTip) {
		JCheckBox checkBox = createCheckBox(text);
		checkBox.setToolTipText(toolTip);
		return checkBox;
	}

	public static JTextField createTextField() {
		return new JTextField();
	}

	public static JPanel createBorderPanel(String title) {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(title));
		return panel;
	}

	public static JScrollPane createScrollPane() {
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		return scrollPane;
	}

	public static JTable createTable(TableModel tableModel) {
		JTable table = new JTable(tableModel);
		table.setRowHeight(25);
		table.setFillsViewportHeight(true);
		return table;
	}

	public static void fixColumn(TableColumn column, int minWidth, int maxWidth) {
		column.setMinWidth(minWidth);
		column.setMaxWidth(maxWidth);
		column.setPreferredWidth(minWidth);
	}

	public static FlowLayout getFlowLayout(int align, int hgap, int vgap) {
		return new FlowLayout(align, hgap, vgap);
	}

	public static Color getLeftBgColor() {
		return new Color(225, 230, 238);
	}
}
