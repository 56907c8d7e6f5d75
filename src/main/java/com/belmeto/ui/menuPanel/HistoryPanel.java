/*
 * Shows saved history entries in a paged Swing table, with first, previous, next and last links
 * and a current/total page label. The constructor registers the panel as a history listener.
 * initPanel builds the page bar first, then the scroll pane, sizes both, and finally builds the
 * table model and loads the current page. goToPage is the single refresh path: it clears the rows,
 * fetches one page from HistoryUtil, builds each row with getRowData, then updates the link states
 * and the label.
 */
package com.belmeto.ui.menuPanel;

import com.belmeto.bean.HistoryBean;
import com.belmeto.ui.helper.HistoryCellRenderEditor;
import com.belmeto.ui.helper.UIUtils;
import com.belmeto.ui.listener.IHistoryListener;
import com.belmeto.utils.HistoryUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class HistoryPanel extends AbstractMenuPanel implements IHistoryListener {

	private static final long serialVersionUID = 6873044554989989819L;

	JScrollPane scrollPane;
	
	JPanel pagePanel;
	
	/**
	 * Cell value for the name and action columns, drawn by the shared renderer/editor; it is built
	 * either from a local file path or from a source-link string.
	 */
	public static class OpenData implements Comparable<OpenData>{
		private String showText;
		
		private String uri = "";
		
		private boolean fileExist = false;
		private boolean wrongContent = false;
		

		public String getShowText() {
			return showText;
		}
		
		/**
		 * A value with no separator gives a one-element array holding the whole string.
		 */
		public String[] getUris(){
			return uri.split("｜");
		}
		
		public String getToolTip(){
			return uri;
		}
		
		/**
		 * Existence is checked once, when the row is built, so a file deleted later still shows as
		 * existing until the page reloads.
		 */
		private static OpenData newFileData(String filePath, boolean wrongContent){
			OpenData data = new OpenData();
			File docFile = new File(filePath);
			data.showText = docFile.getName();
			data.fileExist = docFile.exists();
			data.wrongContent = wrongContent;
			data.uri = filePath;
			
			return data;
		}
		
		private static OpenData newUriData(String urls){
			OpenData data = new OpenData();
			data.showText = "查看原文";
			data.uri = urls;
			// Here fileExist means there is a usable link: non-null, non-blank, and not the
			// literal text "null".
			data.fileExist = urls != null && !urls.trim().isEmpty() && !"null".equals(urls.trim());
			
			return data;
		}
		

		@Override
		public int compareTo(OpenData o) {
			// Ordering is by display text only, so every link-based entry compares equal to every
			// other.
			return this.showText.compareTo(o.showText);
		}

		public boolean isFileExist() {
			return fileExist;
		}

		public boolean isWrongContent() {
			return wrongContent;
		}

		public void setFileExist(boolean fileExist) {
			this.fileExist = fileExist;
		}
		

	}
	
	
	/**
	 * One-based page index, shared by goToPage and the click listener.
	 */
	private int currentPage = 1;
	private int sizePerPage = 25;

	LinkLabel first ;
	LinkLabel previous;
	LinkLabel next ;
	LinkLabel last ;
	
	JLabel pageLabel;
	
	public DefaultTableModel tableModel;
	
	/**
	 * Height reserved for the page bar; changeSize takes it from the table's height.
	 */
	private static final int pagePanelHeight = 30;

	public HistoryPanel(String panelName){
		setName(panelName);
		setOpaque(false);
		
		HistoryUtil.registerListener(this);
	}
	
	public void doHistoryAdd(HistoryBean historyBean){
		goToPage(currentPage);
	}
	
	@Override
	public void initPanel(Dimension dimension) {
		setPreferredSize(dimension);

		setOpaque(true);
		
		this.setLayout(UIUtils.getFlowLayout(FlowLayout.LEFT, 0, 0));
		
		initPagePanel();
		initTablePane();
		
		changeSize(dimension.width, dimension.height);
		
		this.initHistoryContent();
		
	}
	
	private void initPagePanel(){

		pagePanel = new JPanel();
		pageLabel = new JLabel();
		
		pagePanel.add(pageLabel);
		// The label is added before the links, so under the right-aligned flow it sits to their
		// left.
		pagePanel.setLayout(UIUtils.getFlowLayout(FlowLayout.RIGHT, 10, 6));
		
		
		first = new LinkLabel("首页", "first");
		pagePanel.add(first);

		
		previous = new LinkLabel("上一页", "previous");
		pagePanel.add(previous);

		
		next = new LinkLabel("下一页", "next");
		pagePanel.add(next);
		
		last = new LinkLabel("尾页", "last");
		pagePanel.add(last);

		this.add(pagePanel);
	}
	
	
	private class LinkLabel extends JLabel{

		private static final long serialVersionUID = 8749813668029504259L;
		private MouseListener mouseListener;
		
		/**
		 * Guards against adding the same listener twice; otherwise repeated enableLink calls would
		 * stack listeners and one click would move several pages.
		 */
		private boolean hasListener = true; 
		
		public LinkLabel(String text, String command){
			super(text);
			// The component name carries the command that ClickPageListener reads back.
			super.setName(command);
			
			mouseListener = new ClickPageListener();
			addMouseListener(mouseListener);
		}
		
		public void removeLink(){
			if(hasListener){
				removeMouseListener(mouseListener);
				hasListener = false;
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setForeground(Color.GRAY);
		}
		
		public void enableLink(){
			if(!hasListener){
				addMouseListener(mouseListener);
				hasListener = true;
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			setForeground(Color.BLUE);
		}
		
	}
	
	
	/**
	 * Targets are relative to currentPage; disabled links have no listener, so previous is inert
	 * on page 1 and next is inert on the last page.
	 */
	private class ClickPageListener extends MouseAdapter{
		@Override
		public void mouseClicked(MouseEvent e) {
			LinkLabel label = (LinkLabel)e.getSource();
			String command = label.getName();
			
			int targetPage = currentPage;
			
			if("first".equals(command)){
				targetPage = 1;
			}else if("previous".equals(command)){
				targetPage = currentPage - 1;
			}else if("next".equals(command)){
				targetPage = currentPage + 1;
			}else if("last".equals(command)){
				// The page count is asked for fresh, so entries added since the last refresh are
				// counted.
				targetPage = HistoryUtil.getPageCount(sizePerPage);
			}


			goToPage(targetPage);
			
		}
	};
	
	

	private void goToPage(int page){
		currentPage = page;

		// Rows are removed from the end so the remaining indices stay valid.
		int rowCount = tableModel.getRowCount();
		for(int i = rowCount - 1; i >= 0; i-- ){
			tableModel.removeRow(i);
		}
		
		List<HistoryBean> histories = HistoryUtil.getHistoryPage(currentPage, sizePerPage);
		

		for(HistoryBean historyBean : histories){
			tableModel.addRow(getRowData(historyBean));
		}
		

		// Example with 3 pages: on page 1 only next and last are active, on page 3 only first and
		// previous, and on page 2 all four.
		int totalPage = HistoryUtil.getPageCount(sizePerPage);
		if(totalPage <= 1){
			first.removeLink();
			previous.removeLink();
			next.removeLink();
			last.removeLink();
		}else if(currentPage == 1){
			first.removeLink();
			previous.removeLink();
			next.enableLink();
			last.enableLink();
		}else if(currentPage == totalPage){
			first.enableLink();
			previous.enableLink();
			next.removeLink();
			last.removeLink();
		}else{
			first.enableLink();
			previous.enableLink();
			next.enableLink();
			last.enableLink();
		}
		
		String pageInfo = new StringBuilder().append(currentPage).append("/").append(totalPage).toString();
		// With no history the built text would read "1/0", so it is replaced.
		if(totalPage == 0){
			pageInfo = "0/0";
		}
		pageLabel.setText(pageInfo);
	}
	
	
	private void initTablePane(){
		scrollPane = UIUtils.createScrollPane();
		this.add(scrollPane);
		
		// Placeholder view; a viewport holds one view, so adding the table in initHistoryContent
		// replaces it.
		JPanel p_right = new JPanel();
		p_right.setLayout(UIUtils.getFlowLayout(FlowLayout.LEFT, 0, 0));
		
		scrollPane.setViewportView(p_right);
	}
	

	void initHistoryContent(){
		tableModel = new DefaultTableModel();

		tableModel.addColumn("序号");
		tableModel.addColumn("文档名称");
		tableModel.addColumn("类型");
		tableModel.addColumn("日期");
		tableModel.addColumn("操作");
		
		final JTable jTable = UIUtils.createTable(tableModel);
		
		TableColumnModel columnModel = jTable.getColumnModel();
		  
		// Type, date and action columns get fixed widths, leaving the remaining width to the
		// number and name columns.
		UIUtils.fixColumn(columnModel.getColumn(2), 40, 60);
		UIUtils.fixColumn(columnModel.getColumn(3), 140, 160);
		UIUtils.fixColumn(columnModel.getColumn(4), 60, 80);
		  
		jTable.setRowHeight(30);
		
		// start editing the link columns on hover so their cells react to clicks
		jTable.addMouseMotionListener(new MouseAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				int column = jTable.columnAtPoint(e.getPoint());
				if(column == 1 || column == 4){
					int row = jTable.rowAtPoint(e.getPoint());
					jTable.editCellAt(row, column);
				}
			}
		});
		
		HistoryCellRenderEditor cellRendEdit = new HistoryCellRenderEditor();
		jTable.getColumnModel().getColumn(1).setCellRenderer(cellRendEdit);
		jTable.getColumnModel().getColumn(1).setCellEditor(cellRendEdit);
		jTable.getColumnModel().getColumn(4).setCellRenderer(cellRendEdit);
		jTable.getColumnModel().getColumn(4).setCellEditor(cellRendEdit);
		
		// The model holds only one page, so sorting reorders just the rows on screen.
		jTable.setAutoCreateRowSorter(true);
		
		scrollPane.getViewport().add(jTable);
		
		// Needs first, previous, next, last and pageLabel, so the page bar must already exist.
		goToPage(currentPage);
		
	}

	Object[] getRowData(HistoryBean historyBean){
		String docLocation = historyBean.getLocation();
		OpenData openFile = OpenData.newFileData(docLocation, historyBean.isWrongContent());
		OpenData operator = OpenData.newUriData(historyBean.getSourceUrls());
		// The type is the text after the last dot, uppercased: "docs/report.pdf" gives "PDF"; with
		// no dot the index is -1 and the whole path is used.
		int index = docLocation.lastIndexOf(".");
		String docType = docLocation.substring(index+1).toUpperCase();

		// Order matches the five columns added in initHistoryContent.
		return new Object[]{historyBean.getLineNumber(), openFile, docType, historyBean.getCreateDate(), operator};
	}

	@Override
	public void changeSize(int tw, int th) {
		setPreferredSize(new Dimension(tw, th));

		pagePanel.setPreferredSize(new Dimension(tw, pagePanelHeight));
		
		// Example: a height of 600 leaves 570 for the table under the 30-pixel bar.
		Dimension tableDimension = new Dimension(tw, th - pagePanelHeight);
		scrollPane.setPreferredSize(tableDimension);
		scrollPane.getViewport().setPreferredSize(tableDimension);
	
	}

}
