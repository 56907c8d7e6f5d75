/*
 * Starts the desktop application. It loads configuration, then builds four menu buttons, each
 * paired with a panel of the same name, and passes them to the main frame, which opens on the
 * default menu. When the update check is enabled and returns text, it offers to open an update
 * page and may exit.
 */
package com.belmeto;

import com.belmeto.ui.MainFrame;
import com.belmeto.ui.helper.UIUtils;
import com.belmeto.ui.menuPanel.AbstractMenuPanel;
import com.belmeto.ui.menuPanel.DefaultMenuPanel;
import com.belmeto.ui.menuPanel.HelpPanel;
import com.belmeto.ui.menuPanel.HistoryPanel;
import com.belmeto.ui.menuPanel.SettingPanel;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.HistoryUtil;
import com.belmeto.utils.SystemTool;
import com.belmeto.utils.UpdateUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class Main{

	public static boolean emailSend = true;
	public static boolean logToFile = true ;
	
	public static void main(String[] args) {
		ConfigUtils.init();
		// LinkedHashMap keeps insertion order, so MainFrame receives the entries in the order they
		// are put here.
		Map<JButton, AbstractMenuPanel> menuPanelMap = new LinkedHashMap<JButton,AbstractMenuPanel>();
		
		String name = "menu_default";
		JButton menu = UIUtils.getMenuButton("menu_default.png","menu_default_on.png","menu_default_selected.png",name);
		menuPanelMap.put(menu, new DefaultMenuPanel(name));
		
		name = "menu_history";
		menu = UIUtils.getMenuButton("menu_history.png","menu_history_on.png","menu_history_selected.png",name);
		menuPanelMap.put(menu, new HistoryPanel(name));
		
		name = "menu_setting";
		menu = UIUtils.getMenuButton("menu_setting.png","menu_setting_on.png","menu_setting_selected.png",name);
		menuPanelMap.put(menu, new SettingPanel(name));
		
		
		name = "menu_help";
		menu = UIUtils.getMenuButton("menu_help.png","menu_help_on.png","menu_help_selected.png",name);
		menuPanelMap.put(menu, new HelpPanel(name));
		
		MainFrame main = new MainFrame(menuPanelMap);
		main.setDefaultMenu("menu_default");
		main.validate();
		if(emailSend){
			String updateContent = UpdateUtils.versionUpdateStr();
			// An empty string skips both the dialog and the exit check.
			if(!updateContent.isEmpty()){
				int update = JOptionPane.showConfirmDialog(main,
						updateContent,"版本更新提示", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
				if(update == JOptionPane.YES_OPTION){
					try {
						SystemTool.open("http://author-blog.example/blog/static/update");
					} catch (IOException e) {}
				}
				// This applies whether the user chose Yes or No, and only when the count is
				// strictly greater than the limit, so a count equal to MUST_UPDATE_COUNT keeps
				// running.
				if(HistoryUtil.totalCount > BelmeToConstants.MUST_UPDATE_COUNT){
					System.exit(0);
				}
			}
		}
	}
	
}
