/*
 * Builds a help screen with a 150-pixel menu strip on the left and a content area on the right,
 * placed by absolute bounds because the panel has no layout manager. initPanel must run first. It
 * builds the right side (an author panel and a feedback form in one flow) and then the left menu,
 * whose buttons either open external targets through SystemTool or switch which right-side panel
 * is visible. The two right-side panels are kept in fields so the menu listeners can switch them.
 * A flag shared by the about popup's open and close handlers records whether it is showing.
 * changeSize re-applies the bounds whenever the host resizes.
 */
package com.belmeto.ui.menuPanel;

import com.belmeto.Log;
import com.belmeto.ui.helper.UIUtils;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.MailUtils;
import com.belmeto.utils.SystemTool;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * 帮助页面
 */
public class HelpPanel extends AbstractMenuPanel {
	private static final long serialVersionUID = 765496535718879537L;
	/**
	 * Both stay null until initPanel runs, and only changeSize gives them bounds.
	 */
	JPanel leftPanel;
	JPanel rightPanel;
	private static final int leftPanelWidth = 150;// 左侧panel的宽度

	/**
	 * Only names the panel and makes it transparent; no child components exist until initPanel is
	 * called.
	 */
	public HelpPanel(String panelName) {
		this.setName(panelName);
		this.setOpaque(false);
	}

	/**
	 * Places the two halves side by side by hand because the layout is null. Example: tw=800,
	 * th=600 puts the menu at (0,0,150,600) and the content at (150,0,650,600). Calling this
	 * before initPanel fails because the panels are still null, and a tw below 150 gives the right
	 * side a negative width.
	 */
	public void changeSize(int tw, int th) {
		this.setPreferredSize(new Dimension(tw, th));
		leftPanel.setBounds(0, 0, leftPanelWidth, th);
		rightPanel.setBounds(leftPanelWidth, 0, tw - leftPanelWidth, th);
	}

	public void initPanel(Dimension dimension) {
		this.setPreferredSize(dimension);
		this.setOpaque(true);
		// With a null layout, children appear only where setBounds puts them, which changeSize
		// does at the end of this method.
		this.setLayout(null);
		// The right side is built first so both content panels exist before the form is hidden
		// below; the author panel is therefore the one visible on open.
		this.initRightPanel();
		this.initLeftPanel();
		feedbackPanel.setVisible(false);
		changeSize(dimension.width, dimension.height);
	}

	/**
	 * 初始化左侧panel及其内容
	 */
	private void initLeftPanel() {
		leftPanel = new JPanel();
		leftPanel.setBackground(UIUtils.getLeftBgColor());
		// Centered flow with no horizontal gap and 10-pixel vertical gaps; the buttons wrap into
		// rows within the fixed strip width.
		leftPanel.setLayout(UIUtils.getFlowLayout(FlowLayout.CENTER, 0, 10));

		// 使用说明
		JButton manualBtn = UIUtils.createButton("submenu_manual.png", "submenu_manual_on.png");
		manualBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens the configured manual path; an IOException is logged together with
					// that path and the screen is left as it is.
					SystemTool.open(ConfigUtils.manualPath);
				} catch (IOException ioe) {
					Log.instance.logError("打开用户手册" + ConfigUtils.manualPath + "失败", ioe);
				}
			}
		});
		leftPanel.add(manualBtn);

		// 创作者
		JButton authorBtn = UIUtils.createButton("submenu_author.png", "submenu_author_on.png");
		authorBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The author and feedback buttons always set both visibility flags as a pair, so
				// only one right-side panel is visible at a time.
				feedbackPanel.setVisible(false);
				defaultPanel.setVisible(true);
			}
		});
		leftPanel.add(authorBtn);

		// 意见反馈
		JButton feedbackBtn = UIUtils.createButton("submenu_feedback.png", "submenu_feedback_on.png");
		feedbackBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				feedbackPanel.setVisible(true);
				defaultPanel.setVisible(false);
			}
		});
		leftPanel.add(feedbackBtn);

		// 检查更新
		JButton updateBtn = UIUtils.createButton("submenu_update.png", "submenu_update_on.png");
		updateBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens a fixed web page; a failure is only logged.
					SystemTool.open("http://homepage.example/blog/static/"
							+ "2122050872012953442496");
				} catch (IOException ioe) {
					Log.instance.logError("打开检查更新页面失败", ioe);
				}
			}
		});
		leftPanel.add(updateBtn);

		// 关于
		JButton aboutBtn = UIUtils.createButton("submenu_about.png", "submenu_about_on.png");
		aboutBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// popupShow keeps about popups from stacking, so a click while one is open does
				// nothing.
				if (!popupShow) {
					// 获得一个Popup的工厂类
					PopupFactory factory = PopupFactory.getSharedInstance();
					ImageIcon image = UIUtils.getImageIcon("about.png");
					JLabel about = new JLabel(image);
					// 获得Popup实例
					Container rootFrame = rightPanel.getTopLevelAncestor();
					// Centers the image over the top-level window in screen coordinates, since the
					// popup is created without an owner. Example: a window at x=100 with width 800
					// and a 400-pixel-wide image gives x = 100 + (800 - 400) / 2 = 300. The y
					// value is found the same way.
					int x = rootFrame.getX() + (rootFrame.getWidth() - image.getIconWidth()) / 2;
					int y = rootFrame.getY() + (rootFrame.getHeight() - image.getIconHeight()) / 2;
					final Popup popup = factory.getPopup(null, about, x, y);
					popup.show();
					popupShow = true;
					// Clicking the image is the only way to close it here, and resetting popupShow
					// lets the about button open a new one.
					about.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							popup.hide();
							popupShow = false;
						}
					});
				}
			}
		});
		leftPanel.add(aboutBtn);

		// 左边小菜单条位置居中
		this.add(leftPanel);
	}

	/**
	 * Shared by the about button and the popup's own click handler; true from show until the image
	 * is clicked.
	 */
	private boolean popupShow = false;
	/**
	 * Assigned in initRightPanel and read by the menu listeners to switch the visible content.
	 */
	private JPanel feedbackPanel;
	private JPanel defaultPanel;

	/**
	 * 初始化右侧panel及其内容
	 */
	private void initRightPanel() {
		rightPanel = new JPanel();
		// Center flow with a 100-pixel vertical gap. FlowLayout skips invisible components, so
		// whichever panel is shown sits at the top with that gap above it.
		rightPanel.setLayout(UIUtils.getFlowLayout(FlowLayout.CENTER, 0, 100));
		defaultPanel = getDefaultPanel();
		feedbackPanel = getFeedbackPanel();
		rightPanel.add(defaultPanel);
		rightPanel.add(feedbackPanel);
		this.add(rightPanel);
	}

	private JPanel getFeedbackPanel() {
		// The submit listener uses this local final copy as the dialog parent. It shadows the
		// field of the same name, which is assigned from the return value.
		final JPanel feedbackPanel = UIUtils.createBorderPanel("意见反馈");
		final JLabel errorMsg = new JLabel("");
		errorMsg.setForeground(Color.RED);
		JLabel emailRequired = new JLabel("*");
		emailRequired.setForeground(Color.RED);
		JLabel emailLabel = new JLabel("E-mail:");
		final JTextField emailValue = UIUtils.createTextField();
		emailValue.setPreferredSize(new Dimension(200, 25));

		JLabel titleRequired = new JLabel("*");
		titleRequired.setForeground(Color.RED);
		JLabel titleLabel = new JLabel("反馈主题:");
		final JTextField titleValue = UIUtils.createTextField();
		titleValue.setPreferredSize(new Dimension(200, 25));

		JLabel contentRequired = new JLabel("*");
		contentRequired.setForeground(Color.RED);
		JLabel contentLabel = new JLabel("反馈内容:");
		final JScrollPane contentPanel = new JScrollPane();
		contentPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// 这两行代码用来：设置垂直滚动条滚动单位和拖动时候滚动单位
		contentPanel.getVerticalScrollBar().setUnitIncrement(20);
		contentPanel.getVerticalScrollBar().setBlockIncrement(100);
		contentPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		contentPanel.getHorizontalScrollBar().setUnitIncrement(20);
		contentPanel.getHorizontalScrollBar().setBlockIncrement(100);
		final JTextPane contentTextPane = new JTextPane();
		contentPanel.setViewportView(contentTextPane);
		contentPanel.setPreferredSize(new Dimension(450, 200));

		JButton submitBtn = UIUtils.createButton("button_submit.png", "button_submit_on.png");
		submitBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clearing first means an old message never stays once an earlier problem is
				// corrected. Each failing check sets its own message and returns, so at most one
				// message shows.
				errorMsg.setText("");
				String email = emailValue.getText().trim();
				if (email.isEmpty()) {
					errorMsg.setText("请输入您的E-mail地址！");
					return;
				}
				if (email.contains("@") == false || email.length() < 6 || email.length() > 100) {
					errorMsg.setText("请输入正确的E-mail地址！");
					return;
				}

				String title = titleValue.getText().trim();
				if (title.isEmpty()) {
					errorMsg.setText("请输入反馈主题！");
					return;
				}
				// Bounds are inclusive: a 5-character title passes, while 4 or 101 characters
				// fail.
				if (title.length() < 5 || title.length() > 100) {
					errorMsg.setText("反馈主题的长度必须在5到100之间！");
					return;
				}

				String content = contentTextPane.getText().trim();
				if (content.isEmpty()) {
					errorMsg.setText("请输入反馈内容！");
					return;
				}
				// Counts characters of the trimmed text, so leading or trailing blank lines do not
				// count toward the minimum of 10.
				if (content.length() < 10 || content.length() > 2000) {
					errorMsg.setText("反馈内容的长度必须在10到2000之间！");
					return;
				}

				// The thank-you dialog and the reset of the three inputs happen only after this
				// call returns normally; if it throws, the entered text stays in place.
				MailUtils.sendFeedbackEmail(email, title, content);
				JOptionPane.showMessageDialog(feedbackPanel, "反馈成功，感谢你的参与！");
				// 把三个输入框重置为空
				emailValue.setText("");
				titleValue.setText("");
				contentTextPane.setText("");
			}
		});

		// GroupLayout requires every component here to be in both the horizontal and the vertical
		// group; a component added on one axis only makes layout fail.
		GroupLayout layout = new GroupLayout(feedbackPanel);
		feedbackPanel.setLayout(layout);

		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// First operate horizontally.
		// First create horizontal groups for each column,
		// then join these groups in a sequential group.
		GroupLayout.ParallelGroup firstColumn = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		firstColumn.addGroup(layout.createSequentialGroup().addComponent(emailLabel)
				.addComponent(emailRequired));
		firstColumn.addGroup(layout.createSequentialGroup().addComponent(titleLabel)
				.addComponent(titleRequired));
		firstColumn.addGroup(layout.createSequentialGroup().addComponent(contentLabel)
				.addComponent(contentRequired));

		GroupLayout.ParallelGroup secondColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		secondColumn.addComponent(errorMsg);
		secondColumn.addComponent(emailValue);
		secondColumn.addComponent(titleValue);
		secondColumn.addComponent(contentPanel);

		// The label and input columns form one nested row, and the submit button is centered under
		// it in the same parallel group.
		GroupLayout.ParallelGroup oneColumn = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		oneColumn.addGroup(layout.createSequentialGroup().addGroup(firstColumn)
				.addGroup(secondColumn));
		oneColumn.addComponent(submitBtn);

		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(oneColumn));

		// Now operate vertically.
		// Now create vertical groups, each containing a label and a component,
		// then join these groups in a sequential group.
		GroupLayout.ParallelGroup secondRow = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		secondRow.addComponent(emailLabel);
		secondRow.addComponent(emailRequired);
		secondRow.addComponent(emailValue);

		GroupLayout.ParallelGroup thirdRow = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		thirdRow.addComponent(titleLabel);
		thirdRow.addComponent(titleRequired);
		thirdRow.addComponent(titleValue);

		GroupLayout.ParallelGroup fourthRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		fourthRow.addComponent(contentLabel);
		fourthRow.addComponent(contentRequired);
		fourthRow.addComponent(contentPanel);

		// Top to bottom: the error line, the three input rows, then the submit button.
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(errorMsg)
				.addGroup(secondRow).addGroup(thirdRow).addGroup(fourthRow).addComponent(submitBtn));

		return feedbackPanel;
	}

	/**
	 * '创作者' 界面
	 * 
	 */
	private JPanel getDefaultPanel() {
		// Has an empty title. This panel is what the author button shows and what is visible when
		// the help screen opens.
		final JPanel defaultPanel = UIUtils.createBorderPanel("");
		// 上半部分
		JLabel thanksLabel = new JLabel("感谢使用网猎快手 (BelmeTo) ！在使用的过程中，您可以联系作者:");
		JLabel problemLabel = new JLabel("1.解决您遇到的问题");
		JLabel ideaLabel = new JLabel("2.提出您的意见建议");
		JLabel authorizeLabel = new JLabel("3.获取商业使用授权");
		JLabel cooperateLabel = new JLabel("4.与作者进行业务合作");
		// 下半部分
		JLabel alsoLabel = new JLabel("当然，您还可以");
		JLabel overLabel = new JLabel("慰劳作者 ^_^ ");
		JPanel contactPanel = getContactPanel();

		JButton treatAuthor = UIUtils
				.createButton("treatAuthorToDinner.png", "treatAuthorToDinner_on.png");
		treatAuthor.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens a fixed donation page; a failure is printed to standard error rather
					// than the application log.
					SystemTool.open("https://donate.example/author");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

		GroupLayout layout = new GroupLayout(defaultPanel);
		defaultPanel.setLayout(layout);

		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// First operate horizontally.
		// 上半部分加上右边的联系方式一起，上半部分和下半部分组成垂直方向的组
		GroupLayout.ParallelGroup firstColumnSecondRow = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		firstColumnSecondRow.addGroup(layout.createSequentialGroup().addGap(20)
				.addComponent(problemLabel));
		firstColumnSecondRow.addGroup(layout.createSequentialGroup().addGap(20)
				.addComponent(ideaLabel));
		firstColumnSecondRow.addGroup(layout.createSequentialGroup().addGap(20)
				.addComponent(authorizeLabel));
		firstColumnSecondRow.addGroup(layout.createSequentialGroup().addGap(20)
				.addComponent(cooperateLabel));

		GroupLayout.ParallelGroup oneColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		oneColumn.addComponent(thanksLabel);
		oneColumn.addGroup(layout.createSequentialGroup().addGroup(firstColumnSecondRow)
				.addComponent(contactPanel));
		oneColumn.addGroup(layout.createSequentialGroup().addComponent(alsoLabel)
				.addComponent(treatAuthor).addComponent(overLabel));

		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(oneColumn));

		// Now operate vertically.
		GroupLayout.SequentialGroup secondRowFirstColumn = layout.createSequentialGroup();
		secondRowFirstColumn.addComponent(problemLabel);
		secondRowFirstColumn.addGap(20);
		secondRowFirstColumn.addComponent(ideaLabel);
		secondRowFirstColumn.addGap(20);
		secondRowFirstColumn.addComponent(authorizeLabel);
		secondRowFirstColumn.addGap(20);
		secondRowFirstColumn.addComponent(cooperateLabel);

		GroupLayout.ParallelGroup secondRow = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		secondRow.addGroup(secondRowFirstColumn);
		// A gap inside a parallel group sets a minimum extent, so this band is at least 50 pixels
		// tall even if its contents are shorter.
		secondRow.addGap(50);
		secondRow.addComponent(contactPanel);

		GroupLayout.ParallelGroup lastRow = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		lastRow.addComponent(alsoLabel);
		lastRow.addComponent(treatAuthor);
		lastRow.addComponent(overLabel);
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(thanksLabel)
				.addGroup(secondRow).addGroup(lastRow));

		return defaultPanel;
	}

	private JPanel getContactPanel() {
		JPanel contactPanel = UIUtils.createBorderPanel("联系作者");
		// 第一行
		JLabel emailLabel = new JLabel("E-mail：");
		JTextField emailValue = UIUtils.createTextField();
		// The contact fields are borderless and read-only, so they look like labels while their
		// text can still be selected and copied.
		emailValue.setBorder(null);
		emailValue.setText("author@mail.example");
		emailValue.setEditable(false);
		emailValue.setPreferredSize(new Dimension(140, 21));

		// 第二行
		JLabel qqLabel = new JLabel("QQ：");
		JTextField qqValue = UIUtils.createTextField();
		qqValue.setText("123456789");
		qqValue.setBorder(null);
		qqValue.setEditable(false);

		// 第三行
		JLabel homePageLabel = new JLabel("主页：");
		JTextField homePageValue = UIUtils.createTextField();
		homePageValue.setText("http://homepage.example");
		homePageValue.setBorder(null);
		homePageValue.setEditable(false);
		homePageValue.setForeground(Color.BLUE);
		// Makes the home-page field act as a link: a click opens the page and hovering shows a
		// hand cursor.
		homePageValue.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					SystemTool.open("http://homepage.example");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			public void mouseEntered(MouseEvent e) {
				homePageValue.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});

		// 图标
		ImageIcon iconImg = UIUtils.getImageIcon("icon.png");
		JLabel iconLabel = new JLabel(iconImg);

		GroupLayout layout = new GroupLayout(contactPanel);
		contactPanel.setLayout(layout);

		// With automatic gaps off, the explicit 15-pixel gaps below are the only vertical spacing
		// between rows, and labels sit flush against their values.
		layout.setAutoCreateGaps(false);
		layout.setAutoCreateContainerGaps(true);
		GroupLayout.ParallelGroup firstColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		// The first two label-value rows share a left-aligned column with the icon to their right.
		// The home-page row spans below them, aligned to the trailing edge.
		firstColumn.addGroup(layout.createSequentialGroup().addComponent(qqLabel)
				.addComponent(qqValue));
		firstColumn.addGroup(layout.createSequentialGroup().addComponent(emailLabel)
				.addComponent(emailValue));

		GroupLayout.ParallelGroup oneColumn = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		oneColumn.addGroup(layout.createSequentialGroup().addGroup(firstColumn)
				.addComponent(iconLabel));
		oneColumn.addGroup(layout.createSequentialGroup().addComponent(homePageLabel)
				.addComponent(homePageValue));

		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(oneColumn));

		// Now operate vertically.
		GroupLayout.SequentialGroup firstRowFirstColumn = layout.createSequentialGroup();
		firstRowFirstColumn.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(qqLabel).addComponent(qqValue));
		// The second 15-pixel gap adds space under the e-mail row before the home-page row.
		firstRowFirstColumn.addGap(15);
		firstRowFirstColumn.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(emailLabel).addComponent(emailValue));
		firstRowFirstColumn.addGap(15);

		// The icon is centered vertically against the stack of the first two rows.
		GroupLayout.ParallelGroup firstRow = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		firstRow.addGroup(firstRowFirstColumn);
		firstRow.addComponent(iconLabel);

		GroupLayout.ParallelGroup secondRow = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		secondRow.addComponent(homePageLabel);
		secondRow.addComponent(homePageValue);
		layout.setVerticalGroup(layout.createSequentialGroup().addGroup(firstRow)
				.addGroup(secondRow));

		return contactPanel;
	}
}
