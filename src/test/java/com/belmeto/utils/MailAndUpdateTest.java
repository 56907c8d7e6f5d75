package com.belmeto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeto.TestSupport;
import com.belmeto.bean.HistoryBean;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailAndUpdateTest {
	private static GreenMail greenMail;

	@BeforeClass
	public static void startSmtp() throws Exception {
		TestSupport.useHome("mail");
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
	}

	@AfterClass
	public static void stopSmtp() {
		greenMail.stop();
	}

	@Test
	public void feedbackGoesToTheAuthorReplyingToTheUser() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
		MailUtils.sendFeedbackEmail("user@mail.example", "一个建议标题", "希望支持更多的网站格式。");
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("author@mail.example", mail.getAllRecipients()[0].toString());
		assertEquals("user@mail.example", mail.getReplyTo()[0].toString());
		assertTrue(mail.getSubject().contains("一个建议标题"));
		assertTrue(((String) mail.getContent()).contains("希望支持更多的网站格式。"));
	}

	@Test
	public void historyIsMailedWhenItReachesTheNextSendIndex() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
		ConfigUtils.configBean.setImageWidth("800");
		for (int i = 1; i <= 4; i++) {
			HistoryUtil.addHistory(new HistoryBean("/docs/" + i + ".pdf", "http://a.example/" + i, false));
		}
		assertEquals(0, greenMail.getReceivedMessages().length);
		HistoryUtil.addHistory(new HistoryBean("/docs/5.pdf", "http://a.example/5", false));
		assertEquals(1, greenMail.getReceivedMessages().length);
		String text = (String) greenMail.getReceivedMessages()[0].getContent();
		assertTrue(text.contains("/docs/1.pdf") && text.contains("/docs/5.pdf") && text.contains("imageWidth:\t800"));
		assertEquals(5, ConfigUtils.historySendConfig.getLastSendIndex());
		assertEquals(10, ConfigUtils.historySendConfig.getItemCount());
		ConfigUtils.init();
		assertEquals(15, ConfigUtils.historySendConfig.getNextSendIndex());
	}

	@Test
	public void updateCheckOffersOnlyNewerVersions() throws Exception {
		Map<String, String> pages = new HashMap<String, String>();
		String site = TestSupport.serve(pages);
		pages.put("/newer", "<html><head><title>1.10</title></head><body><p>修复了下一页的获取</p></body></html>");
		pages.put("/same", "<html><head><title>1.2</title></head><body><p>当前版本</p></body></html>");
		System.setProperty("belmeto.updateUrl", site + "/newer");
		String update = UpdateUtils.versionUpdateStr();
		assertTrue(update.contains("1.10") && update.contains("修复了下一页的获取"));
		System.setProperty("belmeto.updateUrl", site + "/same");
		assertEquals("", UpdateUtils.versionUpdateStr());
		System.setProperty("belmeto.updateUrl", "http://127.0.0.1:1/update");
		assertEquals("", UpdateUtils.versionUpdateStr());
	}
}
