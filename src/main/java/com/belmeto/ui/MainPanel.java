package com.belmeto.ui;

import com.belmeto.ui.helper.UIUtils;
import com.belmeto.ui.menuPanel.AbstractMenuPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 无边框主窗口的内容：标题栏、菜单栏、信息条、各菜单页面（卡片）、底边
 */
public class MainPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public ImageIcon btn_close_img = UIUtils.getImageIcon("close.png");
	public ImageIcon btn_max_img = UIUtils.getImageIcon("max.png");
	public ImageIcon btn_min_img = UIUtils.getImageIcon("min.png");
	public ImageIcon img_t_l = UIUtils.getImageIcon("top_left.png");
	public ImageIcon img_menu = UIUtils.getImageIcon("menu_bg.png");
	public ImageIcon img_info = UIUtils.getImageIcon("info_bg.png");
	public ImageIcon img_b_l = UIUtils.getImageIcon("bottom.png");
	private ImageIcon img_t_mid = UIUtils.getImageIcon("top_mid.png");
	private ImageIcon img_m = UIUtils.getImageIcon("middle.png");
	public int img_t_bg_w = img_t_l.getIconWidth();
	public int img_t_mid_w = img_t_mid.getIconWidth();
	public int img_m_w = img_m.getIconWidth();

	public JPanel toppanel;
	public JLabel toptitle;
	public JButton btn_min;
	public JButton btn_max;
	public JButton btn_close;
	public JPanel menupanel;
	public JPanel infopanel;
	public JPanel bottompanel;
	public Collection<AbstractMenuPanel> contentPanels;
	private JPanel cardPanel;
	private CardLayout cardLayout = new CardLayout();

	public MainPanel(Collection<AbstractMenuPanel> contentPanels, int width, int height) {
		this.contentPanels = contentPanels;
		setLayout(new BorderLayout());

		toppanel = imagePanel(img_t_l);
		toppanel.add(new JLabel(img_t_l));
		toptitle = new JLabel(UIUtils.title);
		toptitle.setForeground(Color.WHITE);
		toppanel.add(toptitle);
		toppanel.add(new JLabel(img_t_mid));
		btn_min = UIUtils.createButton("min.png", "min_on.png");
		btn_min.setToolTipText("最小化");
		toppanel.add(btn_min);
		btn_max = UIUtils.createButton("max.png", "max_on.png");
		btn_max.setToolTipText("全屏模式");
		toppanel.add(btn_max);
		btn_close = UIUtils.createButton("close.png", "close_on.png");
		btn_close.setToolTipText("关闭");
		toppanel.add(btn_close);
		menupanel = imagePanel(img_menu);
		infopanel = imagePanel(img_info);

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
		northPanel.add(toppanel);
		northPanel.add(menupanel);
		northPanel.add(infopanel);
		add(northPanel, BorderLayout.NORTH);

		cardPanel = new JPanel(cardLayout);
		cardPanel.setBorder(BorderFactory.createMatteBorder(0, img_m_w, 0, img_m_w, img_m));
		Dimension contentSize = new Dimension(width - 2 * img_m_w, height - img_t_l.getIconHeight()
				- img_menu.getIconHeight() - img_info.getIconHeight() - img_b_l.getIconHeight());
		for (AbstractMenuPanel contentPanel : contentPanels) {
			contentPanel.initPanel(contentSize);
			cardPanel.add(contentPanel, contentPanel.getName());
		}
		add(cardPanel, BorderLayout.CENTER);

		bottompanel = imagePanel(img_b_l);
		add(bottompanel, BorderLayout.SOUTH);

		setSizes(width);
	}

	private void setSizes(int width) {
		toppanel.setPreferredSize(new Dimension(width, img_t_l.getIconHeight()));
		toptitle.setPreferredSize(new Dimension(width - btn_close_img.getIconWidth() - btn_max_img.getIconWidth()
				- btn_min_img.getIconWidth() - img_t_bg_w - img_t_mid_w, img_t_l.getIconHeight()));
		menupanel.setPreferredSize(new Dimension(width, img_menu.getIconHeight()));
		infopanel.setPreferredSize(new Dimension(width, img_info.getIconHeight()));
		bottompanel.setPreferredSize(new Dimension(width, img_b_l.getIconHeight()));
	}

	/**
	 * 以图片铺满背景的面板，子控件从左向右排列
	 */
	private static JPanel imagePanel(final ImageIcon background) {
		return new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
			}
		};
	}

	public void showContentPanel(String name) {
		cardLayout.show(cardPanel, name);
	}
}
