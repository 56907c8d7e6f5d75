/*
 * A Swing panel that collects web addresses and titles in a table, lets the user choose save
 * options, triggers saves, and shows a log. The constructor only creates the shared listener;
 * initPanel must run afterwards to build the four stacked areas (settings, address table, save
 * buttons, log), since changeSize and the config methods dereference the components it creates.
 * Button clicks, row operations and table-model edits all go to the one DefaultMenuPanelListener.
 * The merge, catalog and save-path settings are kept in ConfigUtils.configBean, written on every
 * change and read back by loadConfig.
 */
package com.belmeto.ui.menuPanel;

import com.belmeto.Log;
import com.belmeto.ui.helper.DragDropRowTableUI;
import com.belmeto.ui.helper.LabelRender;
import com.belmeto.ui.helper.RowOperateCellRenderEditor;
import com.belmeto.ui.helper.UIUtils;
import com.belmeto.ui.listener.DefaultMenuPanelListener;
import com.belmeto.utils.ClipboardUtil;
import com.belmeto.utils.ConfigUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

public class DefaultMenuPanel extends AbstractMenuPanel {
	private static final long serialVersionUID = -4555785667660220528L;
		public JPanel settingPanel;
		public JScrollPane urlPane;
		public JPanel buttonPanel;
		public JScrollPane logPanel;
		/**
		 * Fixed heights of the settings, button and log areas; the address table gets whatever
		 * height remains (see changeSize).
		 */
		private static final int settingPanelHeight = 120;
		private static final int buttonPanelHeight = 35;
		private static final int logPanelHeight = 150;
		int width;
		public JTextPane logTextPane;
		public  DefaultTableModel tableModel;
		public LabelRender rowIndexLabelRender;
		/**
		 * The listener is created here, before any component exists, because every init method
		 * passes it to buttons, the table model or the row-operation cells.
		 */
		public DefaultMenuPanel(String panelName) {
			defaultMenuPanelListener=new DefaultMenuPanelListener(this);
			setName(panelName);
		}
		
		@Override
		public void initPanel(Dimension dimension) {
			this.width=dimension.width;
			this.setPreferredSize(dimension);
			this.setOpaque(true);
			// With a left-aligned flow layout and each child given the full panel width in
			// changeSize, the four areas wrap onto separate rows in the order they are added
			// below.
			this.setLayout(UIUtils.getFlowLayout(FlowLayout.LEFT, 1, 0));
			initSettingPanel();
			initUrlPane();
			initButtonPanel();
			initLogPanel();
			
			
			// Applies the initial child sizes; it needs all four areas to exist, so it must stay
			// after the init calls.
			changeSize(dimension.width,dimension.height);
		}
		void initLogPanel() {
			logPanel = new JScrollPane();
			logPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			logPanel.getVerticalScrollBar().setUnitIncrement(20);
			logPanel.getVerticalScrollBar().setBlockIncrement(100);
			logPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			logPanel.getHorizontalScrollBar().setUnitIncrement(20);
			logPanel.getHorizontalScrollBar().setBlockIncrement(100);
			add(logPanel);
			
			logTextPane=new JTextPane();
			logTextPane.setEditable(false);
			logPanel.setViewportView(logTextPane);
			addRightPopupMenu();
			// Hands the log pane's document to Log, so messages written through Log.instance show
			// up in this pane.
			Log.instance.setStyledDocument(logTextPane.getStyledDocument());
			
		}
		
		/**
		 * Builds the log's right-click menu; the enabled state of each item is recomputed on every
		 * right press rather than once here.
		 */
		private void addRightPopupMenu() {
			final JPopupMenu popup = new JPopupMenu();
			final JMenuItem selectAll = new JMenuItem();
			selectAll.setText("全选");
			selectAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					logTextPane.requestFocus();
					logTextPane.selectAll();
				}	
			});
			final JMenuItem copy = new JMenuItem();
			copy.setText("复制");
			copy.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ClipboardUtil.setClipboardText(logTextPane.getSelectedText());
				}
			});
		
			final JMenuItem clear = new JMenuItem();
			clear.setText("清空");
			clear.setFont(new Font("SimSun", Font.BOLD, 12));
			clear.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// Removes the whole range from offset 0 to the current length, emptying
						// the log.
						logTextPane.getDocument().remove(0, logTextPane.getDocument().getLength());
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			});
			
			popup.add(selectAll);
			popup.add(copy);
			popup.add(clear);
			
			logTextPane.add(popup);
			logTextPane.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt) {
					int mods = evt.getModifiers();
					// Select-all and clear need some text in the log; copy needs a non-empty
					// selection, so copy is never triggered with a null selection.
					if ((mods & InputEvent.BUTTON3_MASK) != 0) {// 只监听鼠标右击事件,而左击事件不处理
						boolean hasContent= logTextPane.getDocument().getLength()>0;
						selectAll.setEnabled(hasContent);
						clear.setEnabled(hasContent);
						
						String selectText=logTextPane.getSelectedText();
						boolean hasSelect=selectText!=null && !selectText.isEmpty();
						copy.setEnabled(hasSelect);
						popup.show(evt.getComponent(), evt.getX(), evt.getY());
					}
				}
			});
			
			logTextPane.add(popup);
		}
		void initButtonPanel() {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(UIUtils.getFlowLayout(FlowLayout.LEFT, 5, 5));
			add(buttonPanel);
			
			JLabel saveAsLabel=UIUtils.createLabel("保存为:");
			buttonPanel.add(saveAsLabel);
			
			JButton savePdfButton = UIUtils.createButton("savepdf.png","savepdf_on.png");
			buttonPanel.add(savePdfButton);
			savePdfButton.setActionCommand("save_pdf");
			savePdfButton.addActionListener(defaultMenuPanelListener);
			
			JButton saveTxtButton = UIUtils.createButton("savetxt.png","savetxt_on.png");
			saveTxtButton.setActionCommand("save_txt");
			saveTxtButton.addActionListener(defaultMenuPanelListener);
			buttonPanel.add(saveTxtButton);
			
			JButton saveImgButton = UIUtils.createButton("saveimage.png","saveimage_on.png");
			saveImgButton.setActionCommand("save_img");
			saveImgButton.addActionListener(defaultMenuPanelListener);
			buttonPanel.add(saveImgButton);
			
		}

		
		/**
		 * Builds the four-column address table: row index, address, title and row operations.
		 */
		void initUrlPane() {
			urlPane = UIUtils.createScrollPane();
			add(urlPane);
			JPanel urlContentPane = new JPanel();
			urlPane.setViewportView(urlContentPane);
			
			initTableModel();
			JTable urlTable = UIUtils.createTable(tableModel);
			urlTable.setUI(new DragDropRowTableUI());
			urlTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			// The operations column keeps a fixed 125-pixel width.
			UIUtils.fixColumn(urlTable.getColumnModel().getColumn(3), 125, 125);
			rowIndexLabelRender = new LabelRender();
			urlTable.getColumnModel().getColumn(0).setCellRenderer(rowIndexLabelRender);
			// One editor shared by the address and title columns; a click count of 1 starts
			// editing on a single click instead of the default double click.
			DefaultCellEditor singleclick = new DefaultCellEditor(new JTextField());
			singleclick.setClickCountToStart(1);
			urlTable.getColumnModel().getColumn(1).setCellEditor(singleclick);		
			urlTable.getColumnModel().getColumn(2).setCellEditor(singleclick);
			RowOperateCellRenderEditor rowOperator=new RowOperateCellRenderEditor(defaultMenuPanelListener);
			// The same object renders and edits the operations column, so the controls it draws
			// can react to clicks only while that cell is in editing mode.
			urlTable.getColumnModel().getColumn(3).setCellRenderer(rowOperator);
			urlTable.getColumnModel().getColumn(3).setCellEditor(rowOperator);
			urlTable.addMouseMotionListener(new MouseAdapter() {
				// Hovering over the operations column puts the cell under the pointer into editing
				// mode, making its controls live without a prior click; rowAtPoint gives -1
				// outside any row, and editCellAt then returns false without editing.
				public void mouseMoved(MouseEvent e) {
					int column=urlTable.columnAtPoint(e.getPoint());
					if(column==3) {
						int row=urlTable.rowAtPoint(e.getPoint());
						urlTable.editCellAt(row, column);
					}
				}
			});
			// Ends any open edit when the table loses focus, so a typed value reaches the model
			// without the user pressing Enter.
			urlTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			urlTable.getTableHeader().setReorderingAllowed(false);
			urlPane.getViewport().add(urlTable);
			addTableRightPopupMenu(urlTable);
		}
		
		/**
		 * Cell targeted by the table's right-click menu; set by the mouse listener below and read
		 * by the paste and clear actions, so a menu action always affects the last cell
		 * right-clicked.
		 */
		private   int editRow=0;
		private   int  editColumn=0;
		
		private void addTableRightPopupMenu(JTable urlTable) {
			final JPopupMenu popup = new JPopupMenu();
			
			final JMenuItem paste = new JMenuItem();
			paste.setText("粘贴");
			paste.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String copyContent=ClipboardUtil.getClipboardContent();
					tableModel.setValueAt(copyContent, editRow, editColumn);
					
				}	
			});
			
			final JMenuItem clear = new JMenuItem();
			clear.setText("清除");
			clear.setFont(new Font("SimSun", Font.BOLD, 12));
			clear.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					tableModel.setValueAt("", editRow, editColumn);
				}
			});
			
			popup.add(clear);
			popup.add(paste);
			
			urlTable.add(popup);
			
			urlTable.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt) {
					int mods = evt.getModifiers();
					if ((mods & InputEvent.BUTTON3_MASK) != 0) {// 只监听鼠标右击事件,而左击事件不处理
						Point point=evt.getPoint();
						editColumn= urlTable.columnAtPoint(point);
						// The menu only opens over the address and title columns; the index and
						// operations columns are ignored, though editColumn is still overwritten.
						if(editColumn==1 || editColumn==2) {
							editRow= urlTable.rowAtPoint(point);
							paste.setEnabled(ClipboardUtil.hasCopyContent());
							// Clear is offered only when the cell's text is non-empty; paste only
							// when the clipboard has content.
							boolean noContent=String.valueOf(tableModel.getValueAt(editRow, editColumn)).isEmpty();
							
							clear.setEnabled(!noContent);
							popup.show(evt.getComponent(), evt.getX(), evt.getY());
						}
					}
				}
			});
			
			urlTable.add(popup);
		}

		DefaultMenuPanelListener defaultMenuPanelListener;
		/**
		 * The model is created once; later calls (from clear) keep the same model and listeners
		 * and only let the listener reset the rows through initTable.
		 */
		private void initTableModel() {
			if(tableModel==null) {
				tableModel = new DefaultTableModel() {
					private static final long serialVersionUID = -3042071395152145550L;

					// Only the index column is read-only; address, title and operations can be
					// edited.
					public boolean isCellEditable(int row, int column) {
						if (column != 0) {
							return true;
						} else {
							return false;
						}
					}
				};
				tableModel.addColumn("序号");
				tableModel.addColumn("网址");
				tableModel.addColumn("标题");
				tableModel.addColumn("操作");
				// Edits to any cell are reported to the shared listener.
				tableModel.addTableModelListener(defaultMenuPanelListener);
			}
			defaultMenuPanelListener.initTable();
		}
		JPanel clearPanel;
		
		private JLabel fileTitleLabel;
		private JCheckBox margeUrl;
		private JCheckBox addCatalog;
		private JTextField fileTitle;
		private JTextField savePath;
		/**
		 * Lays out the settings area with absolute bounds, so every control needs explicit
		 * setBounds. Rows sit at y = 10, 36 (10+21+5), 62 (2*31) and 93 (3*31).
		 */
		void initSettingPanel() {
			
			this.settingPanel = new JPanel();
			settingPanel.setLayout(null);
			this.add(settingPanel);
			int startX=10, startY=10,height=21;
			// Local layout width for the left column block; it shadows the field width, which is
			// read as this.width for the clear panel.
			int width=420;
			margeUrl=UIUtils.createCheckBox("合并所有","如果选中,所有网址的内容将保存在一个文档中;反之,每个网址的内容将生成一篇文档");
			settingPanel.add(margeUrl);
			margeUrl.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Toggling merge updates the dependent controls and persists the choice
					// immediately.
					setChildrenEnabled(margeUrl.isSelected());
					saveConfig();
				}
			});
			margeUrl.setBounds(startX, startY, 80, height);
			
			addCatalog=UIUtils.createCheckBox("生成目录","如果选中,将会为文档生成单独的目录页");
			settingPanel.add(addCatalog);
			addCatalog.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveConfig();
					
				}
			});
			addCatalog.setBounds(startX+30, startY+height+5, 80, height);
			
			fileTitleLabel = UIUtils.createLabel("文档标题:","文档的标题,同时也作为保存的文件名");
			settingPanel.add(fileTitleLabel);
			fileTitleLabel.setBounds(startX+33, 2*(startY+height), 70, height);
			
			fileTitle = new JTextField();
			settingPanel.add(fileTitle);
			fileTitle.setBounds(startX+100, 2*(startY+height), 201, height);
			
			// Sets an initial enabled state; loadConfig at the end recomputes it after restoring
			// the saved merge setting.
			setChildrenEnabled(margeUrl.isSelected());
			
			
			JLabel savePathLabel=UIUtils.createLabel("保存到:","如果指定的文件夹不存在,将会生成新的文件夹");
			settingPanel.add(savePathLabel);
			savePathLabel.setBounds(startX+width+2, startY+height+5, 47, height);
			
			savePath = new JTextField();
			settingPanel.add(savePath);
			savePath.setBounds(startX+width+50, startY+height+5, 180, height);
			
			JButton viewDir = UIUtils.createButton("view_btn.png", "view_btn_on.png");
			settingPanel.add(viewDir);
			viewDir.setBounds(startX+width+230, startY+height+5, 58, height);
			viewDir.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent evt) {
					// The chooser starts in the folder currently typed in the path field; the path
					// and config change only when the user approves a directory.
					JFileChooser chooseDir = new  JFileChooser(savePath.getText());
					chooseDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = chooseDir.showOpenDialog(DefaultMenuPanel.this);
					if (result == JFileChooser.APPROVE_OPTION) {
						savePath.setText(chooseDir.getSelectedFile().getAbsolutePath());
						saveConfig();
					}
				}
			});
			JButton addUrl = UIUtils.createButton("addurl.png", "addurl_on.png");
			addUrl.setBounds(5, 3*(startY+height), 80, 24);
			addUrl.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent evt) {
					defaultMenuPanelListener.addOneRow();
				}
			});
			settingPanel.add(addUrl);
			JButton clearAll = UIUtils.createButton("clearall.png", "clearall_on.png");
			clearAll.setActionCommand("clearAll");
			clearAll.addActionListener(defaultMenuPanelListener);
			clearPanel=new JPanel();
			clearPanel.setLayout(UIUtils.getFlowLayout(FlowLayout.RIGHT, 0, 0));
			clearPanel.add(clearAll);
			// Placed relative to the panel width set in initPanel, which must therefore run first;
			// for a width of 800 the panel starts at x = 580 and, being right-aligned, keeps the
			// button at its right edge.
			clearPanel.setBounds(this.width-220,  3*(startY+height), 210, 28);
			settingPanel.add(clearPanel);
			
			loadConfig();
		}
		
		@Override
		public void changeSize(int width, int height) {
			this.width=width;
			this.setPreferredSize(new Dimension(width, height));
			settingPanel.setPreferredSize(new Dimension(width,settingPanelHeight));
			// The table takes the height left after the three fixed areas and a 10-pixel margin;
			// for height 600 this gives 600-120-35-150-10 = 285.
			int urlPanelHeight=height-settingPanelHeight-buttonPanelHeight-logPanelHeight-10;
			urlPane.setPreferredSize(new Dimension(width,urlPanelHeight));
			buttonPanel.setPreferredSize(new Dimension(width,buttonPanelHeight));
			logPanel.setPreferredSize(new Dimension(width,logPanelHeight));
		}
		
		/**
		 * The catalog option and the title label and field take part only when all addresses are
		 * merged into one document.
		 */
		private void setChildrenEnabled(boolean enabled) {
			
			addCatalog.setEnabled(enabled);
			fileTitle.setEnabled(enabled);
			fileTitleLabel.setEnabled(enabled);
		}
		
		public String getDocumentTitle() {
			return fileTitle.getText();
		}
		
		public void setChildrenEnabled() {
			setChildrenEnabled(margeUrl.isSelected());
		}
		
		/**
		 * Persists only the merge, catalog and save-path settings; the document title is not
		 * stored.
		 */
		public void saveConfig() {
				ConfigUtils.configBean.setAddCatalog(addCatalog.isSelected());
				ConfigUtils.configBean.setSavePath(savePath.getText());
				ConfigUtils.configBean.setMargeUrl(margeUrl.isSelected());
				ConfigUtils.saveConfig();
			
		}

		/**
		 * Resets the table rows through the listener and empties the title, while keeping the
		 * saved settings.
		 */
		public void clear() {
			initTableModel();
			fileTitle.setText("");
		}

		@Override
		public void loadConfig() {
			// setSelected does not fire action events, so restoring values here does not trigger
			// saveConfig; the enabled state is therefore applied explicitly right after.
			margeUrl.setSelected(ConfigUtils.configBean.isMargeUrl());
			setChildrenEnabled(margeUrl.isSelected());
			addCatalog.setSelected(ConfigUtils.configBean.isAddCatalog());
			savePath.setText(ConfigUtils.configBean.getSavePath());
		}
		
	}
