package com.belmeto.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmeto.BelmeToConstants;
import com.belmeto.TestSupport;
import com.belmeto.bean.Article;
import com.belmeto.bean.HistoryBean;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.HistoryUtil;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class DailyLimitTest {

	@Test
	public void noDocumentOnceTheDailyLimitIsReached() {
		File saveDir = new File(TestSupport.useHome("limit"), "out");
		ConfigUtils.configBean.setSavePath(saveDir.getPath());
		System.setProperty("mail.smtp.port", "1");
		Article article = new Article();
		article.setContent(TestSupport.article("Limited", "Limited", 3));
		while (HistoryUtil.todayItemCount < BelmeToConstants.LIMIT_COUNT_ONE_DAY - 1) {
			HistoryUtil.addHistory(new HistoryBean("/made/before.txt", "", false));
		}
		new TxtDocumentTemplate().generate("", Collections.singletonList(article));
		assertTrue(new File(saveDir, "Limited.txt").exists());
		assertEquals(BelmeToConstants.LIMIT_COUNT_ONE_DAY, HistoryUtil.todayItemCount);

		new TxtDocumentTemplate().generate("Over", Collections.singletonList(article));
		assertFalse(new File(saveDir, "Over.txt").exists());
		assertEquals(BelmeToConstants.LIMIT_COUNT_ONE_DAY, HistoryUtil.totalCount);
	}
}
