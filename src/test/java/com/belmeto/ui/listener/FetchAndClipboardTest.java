package com.belmeto.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmeto.Main;
import com.belmeto.TestSupport;
import com.belmeto.ui.MainFrame;
import com.belmeto.ui.menuPanel.AbstractMenuPanel;
import com.belmeto.ui.menuPanel.DefaultMenuPanel;
import com.belmeto.utils.ClipboardUtil;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.HistoryUtil;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FetchAndClipboardTest {
	private static String site;
	private static File saveDir;
	private static DefaultMenuPanel panel;
	private static DefaultMenuPanelListener listener;

	@BeforeClass
	public static void start() throws Exception {
		Map<String, String> pages = new HashMap<String, String>();
		site = TestSupport.serve(pages);
		pages.put("/story.html", TestSupport.article("Paged Story", "First page", 15).replace("</div>",
				"<p><a href='" + site + "/story/2.html'>下一页</a></p></div>"));
		pages.put("/story/2.html", TestSupport.article("Paged Story", "Second page", 15).replace("</div>",
				"<p><img src='pic.png'/></p></div>"));
		pages.put("/slow.html", TestSupport.article("Slow Story", "Slow", 30));
		pages.put("/jump.html", "<html><head><script>location.href='" + site + "/target.html';</script></head><body></body></html>");
		pages.put("/target.html", TestSupport.article("Jump Target", "Target", 30));
		pages.put("/short.html", TestSupport.article("Short One", "Short", 1));
		saveDir = new File(TestSupport.useHome("fetch"), "out");
		ConfigUtils.configBean.setSavePath(saveDir.getPath());
		ConfigUtils.saveConfig();
		System.setProperty("belmeto.updateUrl", site + "/no-update-page");
		System.setProperty("mail.smtp.port", "1");
		Main.main(new String[0]);
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainFrame) {
				for (AbstractMenuPanel menuPanel : ((MainFrame) frame).mainPanel.contentPanels) {
					if (menuPanel instanceof DefaultMenuPanel) {
						panel = (DefaultMenuPanel) menuPanel;
					}
				}
			}
		}
		listener = (DefaultMenuPanelListener) panel.tableModel.getTableModelListeners()[1];
	}

	@Before
	public void clear() throws Exception {
		SwingUtilities.invokeAndWait(() -> listener.actionPerformed(new ActionEvent(this, 0, "clearAll")));
	}

	private static void type(String url, int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.tableModel.setValueAt(url, row, 1));
	}

	private static String cell(int row, int column) {
		return String.valueOf(panel.tableModel.getValueAt(row, column));
	}

	private static boolean isRed(int row) {
		return panel.rowIndexLabelRender.getTableCellRendererComponent(new JTable(), cell(row, 0), false, false, row, 0)
				.getForeground().equals(Color.RED);
	}

	@Test
	public void typedUrlsAreFetchedWithTheirNextPagesAndRedirects() throws Exception {
		type(site + "/story.html", 0);
		type(site + "/jump.html", 1);
		type(site + "/short.html", 2);
		TestSupport.waitFor(() -> !cell(0, 2).isEmpty() && !cell(1, 2).isEmpty() && !cell(2, 2).isEmpty());
		assertEquals("Paged Story", cell(0, 2));
		String content = DefaultMenuPanelListener.articleMap.get("1").getContent().text();
		assertTrue(content.contains("First page paragraph 14") && content.contains("Second page paragraph 14"));
		assertEquals(site + "/story/pic.png",
				DefaultMenuPanelListener.articleMap.get("1").getContent().select("img").first().absUrl("src"));
		assertEquals("Jump Target", cell(1, 2));
		assertFalse(isRed(0));
		assertTrue(isRed(2));

		int historyBefore = HistoryUtil.totalCount;
		listener.actionPerformed(new ActionEvent(this, 0, "save_txt"));
		TestSupport.waitFor(() -> HistoryUtil.totalCount == historyBefore + 3);
		assertTrue(new File(saveDir, "Paged Story.txt").exists());
		assertTrue(new File(saveDir, "Jump Target.txt").exists());
		assertTrue(HistoryUtil.getHistoryPage(1, 1).get(0).isWrongContent());
		assertEquals("", cell(0, 1));
	}

	@Test
	public void rowButtonsEditMoveAndRemoveRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			listener.addOneRow();
			listener.finishedEdit(1, "http://a.example/x", "Edited", TestSupport.article("Edited", "Edited", 30));
			listener.rowUp(1);
			listener.rowDown(4);
			listener.rowRemove(2);
		});
		assertEquals(5, panel.tableModel.getRowCount());
		assertEquals("Edited", cell(0, 2));
		assertEquals("http://a.example/x", cell(0, 1));
		assertEquals("2", cell(0, 0));
		assertEquals("6", cell(3, 0));
		assertEquals("5", cell(4, 0));
		assertTrue(DefaultMenuPanelListener.articleMap.get("2").getContent().text().contains("Edited paragraph 29"));
	}

	@Test
	public void titleFollowsItsRowMovedDuringTheFetch() throws Exception {
		type(site + "/slow.html", 0);
		SwingUtilities.invokeAndWait(() -> listener.rowDown(0));
		TestSupport.waitFor(() -> !cell(1, 2).isEmpty());
		assertEquals("Slow Story", cell(1, 2));
		assertEquals("", cell(0, 2));
	}

	@Test
	public void editDialogBelongsToTheMainFrame() throws Exception {
		SwingUtilities.invokeLater(() -> listener.rowEdit(0));
		TestSupport.waitFor(() -> listener.dialog != null && listener.dialog.isShowing());
		assertSame(SwingUtilities.getWindowAncestor(panel), listener.dialog.getOwner());
		SwingUtilities.invokeAndWait(() -> listener.dialog.setVisible(false));
	}

	@Test
	public void urlCopiedFromABrowserAsTextAndHtmlFillsARow() throws Exception {
		String url = site + "/jump.html";
		copy(offered(url, "<a href=\"" + url + "\">" + url + "</a>"));
		TestSupport.waitFor(() -> cell(0, 1).equals(url));
		assertEquals(url, cell(0, 1));
	}

	@Test
	public void copiedUrlsFillTheFirstEmptyRowOnlyWhenListened() throws Exception {
		type(site + "/short.html", 0);
		ClipboardUtil.setClipboardText(site + "/story.html");
		assertEquals(site + "/story.html", ClipboardUtil.getClipboardContent());
		TestSupport.waitFor(() -> cell(1, 1).endsWith("story.html"));
		assertEquals(site + "/story.html", cell(1, 1));

		ConfigUtils.configBean.setUrlListened(false);
		copy(new StringSelection(site + "/target.html"));
		Thread.sleep(1500);
		ConfigUtils.configBean.setUrlListened(true);
		assertEquals("", cell(2, 1));
	}

	@Test
	public void copiedPageContentIsSavedDirectly() throws Exception {
		ConfigUtils.configBean.setDirectGenerate(true);
		ConfigUtils.configBean.setDirectGenerateType("save_txt");
		String html = TestSupport.article("Copied Page", "Copied", 30);
		copy(offered(null, html));
		File saved = new File(saveDir, "Copied Page.txt");
		TestSupport.waitFor(saved::exists);
		ConfigUtils.configBean.setDirectGenerate(false);
		assertTrue(saved.exists());
	}

	/** 剪贴板内容：网页格式，text 不为 null 时也提供文本格式（浏览器复制地址栏时即如此） */
	private static Transferable offered(String text, String html) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return text == null ? new DataFlavor[] { DataFlavor.allHtmlFlavor }
						: new DataFlavor[] { DataFlavor.allHtmlFlavor, DataFlavor.stringFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return Arrays.asList(getTransferDataFlavors()).contains(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return DataFlavor.stringFlavor.equals(flavor) ? text : html;
			}
		};
	}

	private static void copy(Transferable content) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
	}
}
