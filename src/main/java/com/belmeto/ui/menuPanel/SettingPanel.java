/*
 * A settings screen that edits the shared ConfigUtils.configBean through Swing controls grouped
 * into four bordered panels and a button column, all placed by absolute bounds. initPanel builds
 * every control, lays the panels out with changeSize and then fills them through loadConfig, so
 * initPanel must run before any other method that touches a control. configChanged copies every
 * control back into the bean and asks ConfigUtils whether anything differs from what was saved;
 * saveConfig writes only in that case, and cancelChange restores the bean and reloads the
 * controls. The numeric text fields use the inner NumberLengthLimitedDocument, which keeps only
 * digits and caps the length.
 */
package com.belmeto.ui.menuPanel;

import com.belmeto.bean.ComboBoxItem;
import com.belmeto.bean.FileExistOperator;
import com.belmeto.bean.PAGE_SIZE;
import com.belmeto.ui.helper.UIUtils;
import com.belmeto.utils.ConfigUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The constructor only names the panel; all child components are created later by initPanel.
 */
public class SettingPanel extends AbstractMenuPanel {

	private static final long serialVersionUID = -5907697361229668136L;

	JPanel contentSettingPanel;
	JPanel pageSettingPanel;
	JPanel fileSettingPanel;
	JPanel buttonPanel;
	JPanel clipboardSettingPanel;

	/**
	 * When checked, maxPageField becomes editable; its listener and loadConfig both keep this
	 * pairing.
	 */
	JCheckBox autoNext;
	JTextField maxPageField;

	JCheckBox removeLink;

	/**
	 * Thresholds for the error warning, in characters and in images, stored as typed text by
	 * configChanged.
	 */
	JTextField wrongContentLengthField;
	JTextField wrongContentPicField;

	/**
	 * configChanged always pushes the control values into the bean, so even when nothing is
	 * written to storage the bean already reflects the screen.
	 */
	public void saveConfig() {

		if (this.configChanged()) {
			ConfigUtils.saveConfig();
		}
	}

	/**
	 * Not a pure query: it overwrites each tracked property of the shared configBean with the
	 * current control value, then returns ConfigUtils.hasUnsavedConfig for the updated bean, so
	 * calling it twice gives the same answer.
	 */
	public boolean configChanged() {

		ConfigUtils.configBean.setRemoveLink(removeLink.isSelected());

		ConfigUtils.configBean.setAutoNextPage(autoNext.isSelected());
		ConfigUtils.configBean.setMaxNextPage(maxPageField.getText());

		ConfigUtils.configBean.setWrongContentWords(wrongContentLengthField.getText());
		ConfigUtils.configBean.setWrongContentImage(wrongContentPicField.getText());

		PAGE_SIZE pageSize = (PAGE_SIZE) pageSizeSelect.getSelectedItem();
		// The width and height text are passed with the size, so a CUSTOM choice carries the typed
		// dimensions.
		ConfigUtils.configBean.setPageSize(pageSize, pageWidthField.getText(), pageHeightField.getText());
		ConfigUtils.configBean.setPageLandscape(landscapeCheckBox.isSelected());

		// The action command is the FileExistOperator command that initFileSettingPanel set on
		// each radio button.
		ConfigUtils.configBean.setFileExistCommand(fileExist.getSelection().getActionCommand());

		ConfigUtils.configBean.setImageType(imageTypeSelect.getSelectedItem().toString());
		ConfigUtils.configBean.setImageWidth(imageWidthField.getText());

		ConfigUtils.configBean.setUrlListened(urlListened.isSelected());
		ConfigUtils.configBean.setContentListened(contentListened.isSelected());
		ConfigUtils.configBean.setDirectGenerate(directGenerate.isSelected());

		ComboBoxItem selectItem = (ComboBoxItem) directGenerateTypeSelect.getSelectedItem();
		// The stored value is the item's value, such as "save_pdf", not its display label;
		// loadConfig matches on the same value.
		ConfigUtils.configBean.setDirectGenerateType(selectItem.getValue().toString());

		return ConfigUtils.hasUnsavedConfig();
	}

	/**
	 * The order matters: ConfigUtils first reverts the bean, and only then does loadConfig copy
	 * the reverted values back onto the controls.
	 */
	public void cancelChange() {
		ConfigUtils.cancelChange();
		loadConfig();

	}

	/**
	 * 将当前配置加载到各设置控件
	 * 
	 */
	@Override
	public void loadConfig() {

		removeLink.setSelected(ConfigUtils.configBean.isRemoveLink());

		autoNext.setSelected(ConfigUtils.configBean.isAutoNextPage());
		// setSelected does not fire the action listener on autoNext, so editability has to be set
		// here explicitly.
		maxPageField.setEditable(autoNext.isSelected());
		// Concatenating with "" turns whatever the getter returns into the text the field needs.
		maxPageField.setText(ConfigUtils.configBean.getMaxNextPage() + "");

		wrongContentLengthField.setText(ConfigUtils.configBean.getWrongContentWords() + "");
		wrongContentPicField.setText(ConfigUtils.configBean.getWrongContentImage() + "");

		pageSizeSelect.setSelectedItem(ConfigUtils.configBean.getPageSize());
		// The explicit call is needed because the item listener fires only when the selection
		// actually changes; reloading the same size would otherwise leave the field text and
		// editability stale.
		pageSizeChanged(ConfigUtils.configBean.getPageSize());

		landscapeCheckBox.setSelected(ConfigUtils.configBean.isPageLandscape());

		imageTypeSelect.setSelectedItem(ConfigUtils.configBean.getImageType());

		imageWidthField.setText(ConfigUtils.configBean.getImageWidth() + "");

		// Selects the radio button whose action command equals the command of the configured
		// operator.
		Enumeration<AbstractButton> buttons = fileExist.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			if (button.getActionCommand().equals(ConfigUtils.configBean.getFileExistOperator().getCommand())) {
				fileExist.setSelected(button.getModel(), true);
			} else {
				fileExist.setSelected(button.getModel(), false);
			}
		}

		urlListened.setSelected(ConfigUtils.configBean.isUrlListened());

		contentListened.setSelected(ConfigUtils.configBean.isContentListened());
		directGenerate.setSelected(ConfigUtils.configBean.isDirectGenerate());

		// Matches by stored value against the static items; if nothing matches, the combo keeps
		// its current selection.
		for (ComboBoxItem typeItem : typeItems) {
			if (typeItem.getValue().equals(ConfigUtils.configBean.getDirectGenerateType())) {
				directGenerateTypeSelect.setSelectedItem(typeItem);
			}
		}

		// Like autoNext, the listening check boxes fire no action event on setSelected, so
		// enablement is recomputed here.
		setDirectGenerateState();
	}

	public SettingPanel(String panelName) {
		this.setName(panelName);
		this.setOpaque(false);
	}

	/**
	 * Gap in pixels around and between panels; the fixed heights below stack the four setting
	 * panels vertically.
	 */
	private static int space = 15;
	private static final int buttonPanelWidth = 120;

	private static final int contentSettingPanelHeight = 150;
	private static final int pageSettingPanelHeight = 140;
	private static final int clipboardSettingPanelHeight = 108;
	private static final int fileSettingPanelHeight = 80;

	/**
	 * Example with tw = 800: panelWidth = 800 - 120 - 30 = 650 and the button panel starts at x =
	 * 680; the panels start at y = 15, 180, 335 and 430, and the last one ends at 538.
	 */
	@Override
	public void changeSize(int tw, int th) {

		int startX = space;
		int startY = space;
		int panelWidth = tw - buttonPanelWidth - 2 * space;

		this.setPreferredSize(new Dimension(tw, th));

		buttonPanel.setBounds(panelWidth + 2 * space, startY, buttonPanelWidth, th);

		contentSettingPanel.setBounds(startX, startY, panelWidth, contentSettingPanelHeight);

		startY = startY + contentSettingPanelHeight + space;
		pageSettingPanel.setBounds(startX, startY, panelWidth, pageSettingPanelHeight);

		startY = startY + pageSettingPanelHeight + space;
		fileSettingPanel.setBounds(startX, startY, panelWidth, fileSettingPanelHeight);

		startY = startY + fileSettingPanelHeight + space;
		clipboardSettingPanel.setBounds(startX, startY, panelWidth, clipboardSettingPanelHeight);
	}

	/**
	 * A null layout means only the bounds set in changeSize position the child panels; loadConfig
	 * comes last because it reads every control the init methods create.
	 */
	@Override
	public void initPanel(Dimension dimension) {

		this.setPreferredSize(dimension);
		this.setOpaque(true);
		this.setLayout(null);

		this.initButtonPanel();
		this.initContentSettingPanel();
		this.initPageSettingPanel();
		this.initFileSettingPanel();
		this.initClipboardSettingPanel();

		this.changeSize(dimension.width, dimension.height);
		this.loadConfig();
	}

	ButtonGroup fileExist;

	/**
	 * Adds one radio button per FileExistOperator value, in enum order, all in one ButtonGroup so
	 * that only one can be selected.
	 */
	private void initFileSettingPanel() {

		fileSettingPanel = UIUtils.createBorderPanel("文件设置");

		JLabel fileExistLabel = UIUtils.createLabel("文件已存在时,执行操作:");
		fileSettingPanel.add(fileExistLabel);
		fileExist = new ButtonGroup();

		for (FileExistOperator operator : FileExistOperator.values()) {
			JRadioButton radioButton = new JRadioButton(operator.getName());
			radioButton.setActionCommand(operator.getCommand());
			fileExist.add(radioButton);
			fileSettingPanel.add(radioButton);
		}

		this.add(fileSettingPanel);
	}

	JCheckBox urlListened;
	JCheckBox contentListened;
	JCheckBox directGenerate;
	JComboBox directGenerateTypeSelect;

	/**
	 * Pairs of display label and persisted value for the direct-generate type combo.
	 */
	private static final ComboBoxItem[] typeItems = new ComboBoxItem[] { //
	new ComboBoxItem("PDF文档", "save_pdf"), //
			new ComboBoxItem("TXT文本", "save_txt"), //
			new ComboBoxItem("图片文件", "save_img") //
	};

	/**
	 * Both listening check boxes call setDirectGenerateState on each click, so the direct-generate
	 * controls follow them live.
	 */
	private void initClipboardSettingPanel() {
		clipboardSettingPanel = UIUtils.createBorderPanel("剪贴板监听");

		urlListened = UIUtils.createCheckBox("监听剪贴板中的URL地址");
		urlListened.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setDirectGenerateState();
			}
		});

		contentListened = UIUtils.createCheckBox("监听剪贴板中大于错误提醒定义的网页内容");
		contentListened.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setDirectGenerateState();
			}
		});

		directGenerate = UIUtils.createCheckBox("监听到内容后直接生成");
		directGenerateTypeSelect = new JComboBox<ComboBoxItem>(typeItems);
		// Setting the same minimum and maximum size fixes the combo at 80 by 21 so GroupLayout
		// does not stretch it.
		directGenerateTypeSelect.setMinimumSize(new Dimension(80, 21));
		directGenerateTypeSelect.setMaximumSize(new Dimension(80, 21));

		GroupLayout layout = new GroupLayout(clipboardSettingPanel);
		clipboardSettingPanel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// 按水平方式管理每列的布局
		// 再按垂直方式管理每行的布局
		//
		// 先对每一列添加相应的组
		// (1)第一列
		GroupLayout.ParallelGroup firstColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		firstColumn.addGroup(layout.createSequentialGroup().addComponent(urlListened).addComponent(contentListened));
		// The 30-pixel gap indents the direct-generate row under the listening options.
		firstColumn.addGroup(layout.createSequentialGroup().addGap(30).addComponent(directGenerate).addComponent(directGenerateTypeSelect));

		// (2)设置水平Group，就是将刚才每列Group加入进来
		layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(firstColumn));

		// 按行进行布局
		// 第一行
		GroupLayout.ParallelGroup firstRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		firstRow.addComponent(urlListened);
		firstRow.addComponent(contentListened);

		// 第二行
		GroupLayout.ParallelGroup secondRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		secondRow.addComponent(directGenerate);
		secondRow.addComponent(directGenerateTypeSelect);

		// 按行完成后，再由Group应用到Layout中
		layout.setVerticalGroup(layout.createSequentialGroup().addGroup(firstRow).addGap(8).addGroup(secondRow));

		this.add(clipboardSettingPanel);
	}

	/**
	 * Enabled when at least one listening box is checked. Disabling does not clear
	 * directGenerate's selection, so configChanged still stores its checked state.
	 */
	private void setDirectGenerateState() {
		boolean directGenerateEnable = urlListened.isSelected() || contentListened.isSelected();
		directGenerate.setEnabled(directGenerateEnable);
		directGenerateTypeSelect.setEnabled(directGenerateEnable);
	}

	JCheckBox landscapeCheckBox;
	JTextField pageWidthField;
	JTextField pageHeightField;
	JComboBox pageSizeSelect;
	JComboBox imageTypeSelect;
	JTextField imageWidthField;

	private void initPageSettingPanel() {

		pageSettingPanel = UIUtils.createBorderPanel("文档设置");

		JLabel sizeLabel = UIUtils.createLabel("PDF纸张大小:");

		// The combo holds PAGE_SIZE constants, which lets configChanged and the item listener cast
		// the selected item back directly.
		pageSizeSelect = new JComboBox<PAGE_SIZE>(PAGE_SIZE.values());
		pageSizeSelect.setMinimumSize(new Dimension(80, 21));
		pageSizeSelect.setMaximumSize(new Dimension(80, 21));

		pageSizeSelect.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one; reacting only to SELECTED runs pageSizeChanged once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					PAGE_SIZE pageSize = (PAGE_SIZE) e.getItem();
					pageSizeChanged(pageSize);
				}
			}

		});

		landscapeCheckBox = UIUtils.createCheckBox("横向");

		Dimension fieldDimension = new Dimension(48, 21);
		pageWidthField = UIUtils.createTextField();
		pageWidthField.setMaximumSize(fieldDimension);
		pageWidthField.setMinimumSize(fieldDimension);
		// Up to 5 digits, so at most 99999 mm can be typed.
		pageWidthField.setDocument(new NumberLengthLimitedDocument(5));

		Font labelFont = new Font("Dialog", Font.PLAIN, 12);

		JLabel pdfWidthUnit = UIUtils.createLabel("mm");
		pdfWidthUnit.setFont(labelFont);

		JLabel pdfMiddleLabel = UIUtils.createLabel("x");
		pdfMiddleLabel.setFont(labelFont);

		pageHeightField = UIUtils.createTextField();
		pageHeightField.setMaximumSize(fieldDimension);
		pageHeightField.setMinimumSize(fieldDimension);
		pageHeightField.setDocument(new NumberLengthLimitedDocument(5));

		JLabel pdfHeightUnit = UIUtils.createLabel("mm");
		pdfHeightUnit.setFont(labelFont);

		JLabel imageLabel = UIUtils.createLabel("图片格式:");
		// Plain strings: loadConfig selects by the bean's string and configChanged stores toString
		// of the selection.
		imageTypeSelect = new JComboBox<String>(new String[] { "PNG", "JPG", "BMP" });
		imageTypeSelect.setMinimumSize(new Dimension(80, 21));
		imageTypeSelect.setMaximumSize(new Dimension(80, 21));

		JLabel imageWidthLabel = UIUtils.createLabel("宽度:");
		imageWidthField = UIUtils.createTextField();
		imageWidthField.setMaximumSize(fieldDimension);
		imageWidthField.setMinimumSize(fieldDimension);
		imageWidthField.setDocument(new NumberLengthLimitedDocument(5));

		JLabel imageWidthUnit = UIUtils.createLabel("像素");

		GroupLayout layout = new GroupLayout(pageSettingPanel);
		pageSettingPanel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// 按水平方式管理每列的布局
		// 再按垂直方式管理每行的布局
		//
		// 先对每一列添加相应的组
		// (1)第一列
		GroupLayout.ParallelGroup firstColumn = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		firstColumn.addComponent(sizeLabel);
		firstColumn.addComponent(imageLabel);

		// (2)第二列
		GroupLayout.SequentialGroup secondColumnSecondRow = layout.createSequentialGroup();
		secondColumnSecondRow.addComponent(pageWidthField);
		secondColumnSecondRow.addComponent(pdfWidthUnit);

		GroupLayout.ParallelGroup secondColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		secondColumn.addComponent(pageSizeSelect);
		secondColumn.addGroup(secondColumnSecondRow);
		secondColumn.addComponent(imageTypeSelect);
		// (3)第三列
		GroupLayout.ParallelGroup thirdColumn = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
		thirdColumn.addComponent(pdfMiddleLabel);
		thirdColumn.addComponent(imageWidthLabel);

		// (4)第四列
		GroupLayout.SequentialGroup fourthColumnSecondRow = layout.createSequentialGroup();
		fourthColumnSecondRow.addComponent(pageHeightField);
		fourthColumnSecondRow.addComponent(pdfHeightUnit);
		GroupLayout.SequentialGroup fourthColumnThirdRow = layout.createSequentialGroup();
		fourthColumnThirdRow.addComponent(imageWidthField);
		fourthColumnThirdRow.addComponent(imageWidthUnit);

		GroupLayout.ParallelGroup fourthColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		fourthColumn.addComponent(landscapeCheckBox);
		fourthColumn.addGroup(fourthColumnSecondRow);
		fourthColumn.addGroup(fourthColumnThirdRow);

		// 设置水平Group，就是将刚才每列Group加入进来
		layout.setHorizontalGroup(
				layout.createSequentialGroup().
				addGroup(firstColumn).
				addGroup(secondColumn).
				addGroup(thirdColumn)
				.addGroup(fourthColumn));

		// 按行进行布局
		// 第一行
		GroupLayout.ParallelGroup firstRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		firstRow.addComponent(sizeLabel);
		firstRow.addComponent(pageSizeSelect);
		firstRow.addComponent(landscapeCheckBox);

		// 第二行
		GroupLayout.ParallelGroup secondRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		secondRow.addComponent(pageWidthField);
		secondRow.addComponent(pdfWidthUnit);
		secondRow.addComponent(pdfMiddleLabel);
		secondRow.addComponent(pageHeightField);
		secondRow.addComponent(pdfHeightUnit);

		// 第三行
		GroupLayout.ParallelGroup thirdRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		thirdRow.addComponent(imageLabel);
		thirdRow.addComponent(imageTypeSelect);
		thirdRow.addComponent(imageWidthLabel);
		thirdRow.addComponent(imageWidthField);
		thirdRow.addComponent(imageWidthUnit);

		// 按行完成后，再由Group应用到Layout中
		layout.setVerticalGroup(layout.createSequentialGroup().addGroup(firstRow).addGroup(secondRow).addGap(15).addGroup(thirdRow));

		this.add(pageSettingPanel);
	}

	/**
	 * Fills both dimension fields from the chosen size and unlocks them only for CUSTOM, which
	 * also disables the landscape box; any other size shows its own fixed dimensions read-only.
	 */
	public void pageSizeChanged(PAGE_SIZE pageSize) {
		boolean custom = PAGE_SIZE.CUSTOM == pageSize;

		pageWidthField.setText(pageSize.getWidthStr());
		pageHeightField.setText(pageSize.getHeightStr());

		pageWidthField.setEditable(custom);
		pageHeightField.setEditable(custom);
		landscapeCheckBox.setEnabled(!custom);
	}

	private void initContentSettingPanel() {

		contentSettingPanel = UIUtils.createBorderPanel("获取内容设置");

		removeLink = UIUtils.createCheckBox("生成PDF时,清除文档中的超链接");

		autoNext = UIUtils.createCheckBox("自动获取下一页");

		JLabel maxPageLabel = UIUtils.createLabel("最多获取");
		maxPageField = UIUtils.createTextField();
		Dimension size = new Dimension(35, 21);
		maxPageField.setMaximumSize(size);
		maxPageField.setMinimumSize(size);
		// Four digits allow at most 9999 pages.
		maxPageField.setDocument(new NumberLengthLimitedDocument(4));

		JLabel maxPageUnitLabel = UIUtils.createLabel("页");

		autoNext.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				maxPageField.setEditable(autoNext.isSelected());
			}
		});

		JPanel warnSettingPanel = new JPanel();
		// A flow row keeps the warning sentence and its two fields together; the fixed 500 by 22
		// size keeps GroupLayout from resizing it.
		warnSettingPanel.setLayout(UIUtils.getFlowLayout(FlowLayout.LEFT, 8, 0));

		JLabel warnLabel = UIUtils.createLabel("错误提醒：");
		warnLabel.setFont(warnLabel.getFont().deriveFont(Font.BOLD));

		JLabel wrongContentLabel = UIUtils.createLabel("获取内容小于");
		wrongContentLengthField = UIUtils.createTextField();
		wrongContentLengthField.setPreferredSize(new Dimension(35, 21));
		wrongContentLengthField.setDocument(new NumberLengthLimitedDocument(4));

		JLabel wrongWordLabel = UIUtils.createLabel("字或");
		wrongContentPicField = UIUtils.createTextField();
		wrongContentPicField.setPreferredSize(new Dimension(35, 21));
		// Two digits allow a picture threshold of at most 99.
		wrongContentPicField.setDocument(new NumberLengthLimitedDocument(2));
		JLabel wrongPicLabel = UIUtils.createLabel("张图片时,提醒获取了错误的内容");

		warnSettingPanel.add(warnLabel);
		warnSettingPanel.add(wrongContentLabel);
		warnSettingPanel.add(wrongContentLengthField);
		warnSettingPanel.add(wrongWordLabel);
		warnSettingPanel.add(wrongContentPicField);
		warnSettingPanel.add(wrongPicLabel);

		Dimension warnSize = new Dimension(500, 22);
		warnSettingPanel.setMaximumSize(warnSize);
		warnSettingPanel.setMinimumSize(warnSize);

		GroupLayout layout = new GroupLayout(contentSettingPanel);
		contentSettingPanel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// 第三行: 最多获取页数
		GroupLayout.SequentialGroup thirdRow = layout.createSequentialGroup();
		// The 30-pixel gap indents the page-limit row under the autoNext box it depends on.
		thirdRow.addGap(30);
		thirdRow.addComponent(maxPageLabel);
		thirdRow.addComponent(maxPageField);
		thirdRow.addComponent(maxPageUnitLabel);

		// 设置水平Group
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).
						addComponent(removeLink).addComponent(autoNext).addGroup(thirdRow).addComponent(warnSettingPanel));

		// 按行进行布局
		GroupLayout.ParallelGroup maxPageGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
		maxPageGroup.addComponent(maxPageLabel);
		maxPageGroup.addComponent(maxPageField);
		maxPageGroup.addComponent(maxPageUnitLabel);

		// 按行完成后，再由Group应用到Layout中
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(removeLink).addComponent(autoNext).addGroup(maxPageGroup)
				.addComponent(warnSettingPanel));
		this.add(contentSettingPanel);
	}

	private void initButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(UIUtils.getFlowLayout(FlowLayout.CENTER, 40, 10));

		JButton saveBtn = UIUtils.createButton("save_btn.png", "save_btn_on.png");
		saveBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The success dialog appears after every click, including when saveConfig found
				// nothing changed and wrote nothing.
				saveConfig();
				JOptionPane.showMessageDialog(getRootPane(), "保存成功");
			}
		});
		buttonPanel.add(saveBtn);

		JButton cancelBtn = UIUtils.createButton("cancel_btn.png", "cancel_btn_on.png");
		cancelBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cancelChange();
			}
		});
		buttonPanel.add(cancelBtn);

		this.add(buttonPanel);
	}

	// 限制长度及非数字
	public class NumberLengthLimitedDocument extends PlainDocument {

		private static final long serialVersionUID = 2426862474345350419L;
		private int limit;

		// 设置字符长度
		public NumberLengthLimitedDocument(int limit) {
			super();
			this.limit = limit;
		}

		@Override
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			// A null insert is ignored without error.
			if (str == null) {
				return;
			}
			// The length check uses the raw inserted text, before filtering. With a limit of 4 on
			// an empty field, pasting "1 234" (5 characters) is rejected entirely even though its
			// 4 digits would fit; with limit 5 and "3" present, pasting "12ab" passes (1 + 4 = 5)
			// and adds only "12".
			if ((this.getLength() + str.length()) <= limit) {

				// 文本框只输入数字
				char[] chars = str.toCharArray();
				// Compacts the digits in place at the front of the array, with length counting how
				// many were kept.
				int length = 0;
				for (int i = 0; i < chars.length; i++) {
					if (chars[i] >= '0' && chars[i] <= '9') {
						chars[length++] = chars[i];
					}
				}
				// Only the kept prefix is inserted; when no digit survives, the string is empty
				// and AbstractDocument inserts nothing.
				super.insertString(offset, new String(chars, 0, length), attr);

			}
		}
	}
}
