package com.belmeto.ui.listener;

import com.belmeto.ui.MainFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 标题栏按钮（关闭、最小化、全屏/正常）与菜单按钮的动作
 */
public class ActionDo implements ActionListener {
	private MainFrame frame;
	private JButton button;

	public ActionDo(MainFrame frame, JButton button) {
		this.frame = frame;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = button.getActionCommand();
		if ("cmd_close".equals(command)) {
			System.exit(0);
		} else if ("cmd_min".equals(command)) {
			frame.setExtendedState(Frame.ICONIFIED);
		} else if ("cmd_max".equals(command) || "cmd_normal".equals(command)) {
			frame.switchFullScreen();
		} else {
			frame.changeMenu(command);
		}
	}
}
