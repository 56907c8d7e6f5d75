package com.belmeto.ui.menuPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmeto.TestSupport;
import com.belmeto.bean.HistoryBean;
import com.belmeto.bean.PAGE_SIZE;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.DBUtils;
import com.belmeto.utils.HistoryUtil;
import com.belmeto.ui.menuPanel.HistoryPanel.OpenData;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsAndHistoryTest {

	@BeforeClass
	public static void home() {
		TestSupport.useHome("settings");
		ConfigUtils.init();
	}

	private static SettingPanel settingPanel() {
		SettingPanel panel = new SettingPanel("menu_setting");
		panel.initPanel(new Dimension(900, 600));
		return panel;
	}

	@Test
	public void savedSettingsComeBackAfterRestart() {
		SettingPanel panel = settingPanel();
		panel.pageSizeChanged(PAGE_SIZE.CUSTOM);
		panel.pageSizeSelect.setSelectedItem(PAGE_SIZE.CUSTOM);
		panel.pageWidthField.setText("120");
		panel.pageHeightField.setText("80");
		panel.maxPageField.setText("0");
		panel.imageTypeSelect.setSelectedItem("BMP");
		panel.directGenerate.setSelected(true);
		panel.directGenerateTypeSelect.setSelectedIndex(0);
		panel.saveConfig();
		assertFalse(ConfigUtils.hasUnsavedConfig());

		ConfigUtils.configBean = new com.belmeto.bean.ConfigBean();
		ConfigUtils.init();
		assertEquals("CUSTOM 120 x 80", ConfigUtils.configBean.getPageSize().getStr());
		assertEquals(1, ConfigUtils.configBean.getMaxNextPage());
		assertEquals("BMP", ConfigUtils.configBean.getImageType());
		assertTrue(ConfigUtils.configBean.isDirectGenerate());
		assertEquals("save_pdf", ConfigUtils.configBean.getDirectGenerateType());
		SettingPanel restarted = settingPanel();
		assertEquals("120", restarted.pageWidthField.getText());
		assertEquals("1", restarted.maxPageField.getText());
	}

	@Test
	public void customSizeWithAnEmptyHeightStaysCustom() {
		SettingPanel panel = settingPanel();
		panel.pageSizeSelect.setSelectedItem(PAGE_SIZE.CUSTOM);
		panel.pageWidthField.setText("150");
		panel.pageHeightField.setText("");
		panel.saveConfig();
		assertEquals("CUSTOM 150 x 10", ConfigUtils.configBean.getPageSize().getStr());
	}

	@Test
	public void cancelThrowsAwayUnsavedChanges() {
		SettingPanel panel = settingPanel();
		String savedWords = String.valueOf(ConfigUtils.configBean.getWrongContentWords());
		panel.wrongContentLengthField.setText("42");
		assertTrue(panel.configChanged());
		panel.cancelChange();
		assertEquals(savedWords, panel.wrongContentLengthField.getText());
		assertEquals(savedWords, String.valueOf(ConfigUtils.configBean.getWrongContentWords()));
		assertFalse(ConfigUtils.hasUnsavedConfig());
	}

	@Test
	public void historyPagesAreNewestFirstAndCountToday() {
		int before = DBUtils.History.historyCount();
		int todayBefore = DBUtils.History.todayHistoryCount();
		for (int i = 1; i <= 27; i++) {
			DBUtils.History.insertHistory(new HistoryBean("/docs/" + i + ".pdf", "http://a.example/" + i, i == 27));
		}
		assertEquals(before + 27, HistoryUtil.getPageCount(1));
		assertEquals(todayBefore + 27, DBUtils.History.todayHistoryCount());
		int pages = HistoryUtil.getPageCount(25);
		assertEquals((before + 27 + 24) / 25, pages);

		List<HistoryBean> first = HistoryUtil.getHistoryPage(1, 25);
		assertEquals(25, first.size());
		assertEquals("/docs/27.pdf", first.get(0).getLocation());
		assertTrue(first.get(0).isWrongContent());
		assertTrue(first.get(0).getLineNumber() > first.get(1).getLineNumber());
		assertTrue(first.get(0).getCreateDate().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertEquals((before + 27) % 25 == 0 ? 25 : (before + 27) % 25, HistoryUtil.getHistoryPage(pages, 25).size());
		assertTrue(HistoryUtil.getHistoryPage(pages + 1, 25).isEmpty());

		HistoryPanel historyPanel = new HistoryPanel("menu_history");
		historyPanel.initPanel(new Dimension(900, 600));
		assertEquals(25, historyPanel.tableModel.getRowCount());
		assertEquals("1/" + pages, historyPanel.pageLabel.getText());
		OpenData file = (OpenData) historyPanel.tableModel.getValueAt(0, 1);
		assertEquals("27.pdf", file.getShowText());
		assertFalse(file.isFileExist());
		HistoryUtil.addHistory(new HistoryBean("/docs/new.txt", "", false));
		assertEquals("new.txt", ((OpenData) historyPanel.tableModel.getValueAt(0, 1)).getShowText());
		assertEquals("TXT", historyPanel.tableModel.getValueAt(0, 2));
	}
}
