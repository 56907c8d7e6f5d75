/*
 * Builds the application's undecorated main window around a MainPanel and a map from menu buttons
 * to content panels. The constructor reads skin, size and full-screen settings from UIUtils,
 * builds the MainPanel and wires its close, max and min buttons, shows the window, then adds the
 * menu buttons. Each menu button fires an ActionDo whose command is the button's name; changeMenu
 * uses that name to select one button and show the matching panel. switchFullScreen toggles
 * between the small and screen-sized window, using btn_max's action command to record the current
 * mode, and resetFrameSize recomputes every area's preferred size for the new dimensions.
 */
package com.belmeto.ui;

import com.belmeto.ui.helper.UIUtils;
import com.belmeto.ui.listener.ActionDo;
import com.belmeto.ui.menuPanel.AbstractMenuPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

public class MainFrame extends JFrame {
	public MainPanel mainPanel;
	public boolean isFullScreen = true;
	String img_dir = "skin_black";
    Dimension frameSize;
	Dimension screenSize;
	Collection<JButton> menuButtons;

	public MainFrame(Map<JButton,AbstractMenuPanel> menuPanelMap) {
		super(UIUtils.title);
		// The buttons and the content panels come from the same map, so each button's name is
		// expected to match a panel MainPanel can show.
		this.menuButtons=menuPanelMap.keySet();		
		setWindow(menuPanelMap.values());
		// setWindow must run before initMenus, because it creates mainPanel, whose menupanel
		// receives the buttons.
		updateWindow(this);
		initMenus();
	}

	public void changeMenu(String buttonName){
		for(JButton menuButton:menuButtons){
			// Every button is checked, so any button whose name equals buttonName is selected and
			// all others are cleared; a button with a null name throws NullPointerException here.
			if(menuButton.getName().equals(buttonName)){
				menuButton.setSelected(true);
			}else{
				menuButton.setSelected(false);
			}
		}		
		mainPanel.showContentPanel(buttonName);
	}
	
	private void initMenus(){		
		for(JButton menuButton:menuButtons){
			menuButton.addActionListener(new ActionDo(this,menuButton));			
			// The command is the button's name, the same string changeMenu matches against.
			menuButton.setActionCommand(menuButton.getName());
			mainPanel.menupanel.add(menuButton);
		}
	}

	private void setWindow(Collection<AbstractMenuPanel> contentPanels) {
		UIUtils.setFrameUI();
		// The configured value replaces the field's default of true and decides the starting size.
		isFullScreen = UIUtils.openfull;
		img_dir = UIUtils.getSkinDir();
		frameSize = UIUtils.getFrameSmallSize(isFullScreen);
		screenSize = UIUtils.getScreenSize();
		setSize(frameSize);
		mainPanel = new MainPanel(contentPanels,frameSize.width, frameSize.height);		
		initMainPanel(this, isFullScreen);
		// Centres the frame: a 1000x700 frame on a 1920x1080 screen is placed at (460, 190).
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(img_dir + "/icon.png")));
	}

	private void updateWindow(JFrame f) {
		// setUndecorated only works before the frame becomes displayable, so it comes ahead of
		// setVisible.
		f.setUndecorated(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.validate();
		f.setVisible(true);
	}

	private void initMainPanel(final MainFrame frame, boolean iffull) {
		mainPanel.setPreferredSize(new Dimension(getWidth(), getHeight()));
		getContentPane().add(mainPanel);
		mainPanel.btn_close.setActionCommand("cmd_close");
		mainPanel.btn_close.addActionListener(new ActionDo(this, mainPanel.btn_close));
		// When starting full screen, btn_max shows the "maxed" icons and carries "cmd_normal", the
		// state switchFullScreen reads as full screen.
		if (iffull) {
			mainPanel.btn_max.setIcon(UIUtils.getImageIcon("maxed.png"));
			mainPanel.btn_max.setRolloverIcon(UIUtils.getImageIcon("maxed_on.png"));
			mainPanel.btn_max.setActionCommand("cmd_normal");
			mainPanel.btn_max.addActionListener(new ActionDo(this, mainPanel.btn_max));
		} else {
			mainPanel.btn_max.setActionCommand("cmd_max");
			mainPanel.btn_max.addActionListener(new ActionDo(this, mainPanel.btn_max));
		}
		mainPanel.btn_min.setActionCommand("cmd_min");
		mainPanel.btn_min.addActionListener(new ActionDo(this, mainPanel.btn_min));
		// Shared by both listeners: holds where the press happened inside the top panel, as the
		// reference for drag offsets.
		final Point point = new Point();
		mainPanel.toppanel.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				point.x = e.getX();
				point.y = e.getY();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click on the title bar toggles the mode just like btn_max.
				if (e.getClickCount() == 2) {
					switchFullScreen();
				}
			}

		});
		mainPanel.toppanel.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				// Dragging is ignored in full screen; otherwise a press at (50,10) followed by a
				// drag event at (80,25) moves the window by (30,15).
				if (!isFullScreen) {
					Point tpoint = getLocation();
					setLocation(tpoint.x + e.getX() - point.x, tpoint.y + e.getY() - point.y);
				}
			}
		});
	}
	
	/**
	 * 全屏与正常窗口之间切换（双击标题栏或点击全屏/正常按钮）
	 */
	public void switchFullScreen() {
		// "cmd_normal" means the window is currently full screen, so this branch shrinks it to the
		// small size.
		if (mainPanel.btn_max.getActionCommand().equals("cmd_normal")) {
			frameSize = UIUtils.getFrameSmallSize(false);
			resetFrameSize(frameSize.width, frameSize.height);
			validate();
			UIUtils.normalAlwaysOnTop(this);
			isFullScreen = false;
			mainPanel.btn_max.setIcon(UIUtils.getImageIcon("max.png"));
			mainPanel.btn_max.setRolloverIcon(UIUtils.getImageIcon("max_on.png"));
			setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
			mainPanel.btn_max.setActionCommand("cmd_max");
			mainPanel.btn_max.setToolTipText("全屏模式");
			validate();
		} else {
			// The screen size is the one read once in setWindow; it is not re-read on each toggle.
			resetFrameSize(screenSize.width, screenSize.height);
			validate();
			UIUtils.fullAlwaysOnTop(this);
			isFullScreen = true;
			setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
			mainPanel.btn_max.setIcon(UIUtils.getImageIcon("maxed.png"));
			mainPanel.btn_max.setRolloverIcon(UIUtils.getImageIcon("maxed_on.png"));
			mainPanel.btn_max.setActionCommand("cmd_normal");
			mainPanel.btn_max.setToolTipText("正常模式");
			validate();
		}
	}

	public void setDefaultMenu(String menuButtonName){
		changeMenu(menuButtonName);
	}
	
	public void resetFrameSize(int w, int h) {
		setSize(w, h);
		// Only widths change here; each strip keeps its current height.
		mainPanel.toppanel.setPreferredSize(new Dimension(w, mainPanel.toppanel.getHeight()));
		mainPanel.menupanel.setPreferredSize(new Dimension(w, mainPanel.menupanel.getHeight()));
		// Title width is what remains after the three button icons and the two title background
		// pieces, e.g. 1000 − 3×30 − 40 − 20 = 850.
		int tw = w - mainPanel.btn_close_img.getIconWidth() - mainPanel.btn_max_img.getIconWidth()
				- mainPanel.btn_min_img.getIconWidth() - mainPanel.img_t_bg_w - mainPanel.img_t_mid_w;
		mainPanel.toptitle.setPreferredSize(new Dimension(tw, mainPanel.img_t_l.getIconHeight()));
		mainPanel.infopanel.setPreferredSize(new Dimension(w, mainPanel.img_info.getIconHeight()));
		// Content panels lose one side margin on each side in width, and in height the top, menu,
		// info and bottom strips; with img_m_w 5 and w 1000 they get width 990.
		tw = w - 2 * mainPanel.img_m_w;
		int th = h - mainPanel.img_t_l.getIconHeight() - mainPanel.img_menu.getIconHeight()
				- mainPanel.img_info.getIconHeight() - mainPanel.img_b_l.getIconHeight();
		for (AbstractMenuPanel contentPanel:mainPanel.contentPanels) {
			contentPanel.changeSize(tw, th);
		}
		mainPanel.bottompanel.setPreferredSize(new Dimension(w, mainPanel.img_b_l.getIconHeight()));
	}	
	
}
