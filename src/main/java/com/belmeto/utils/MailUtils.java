package com.belmeto.utils;

import com.belmeto.BelmeToConstants;
import com.belmeto.Log;
import com.belmeto.bean.HistoryBean;
import com.belmeto.bean.HistorySendConfig;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送邮件给作者：意见反馈、使用记录。SMTP 服务器取自 mail.smtp.host / mail.smtp.port 系统属性
 */
public final class MailUtils {
	private static final String AUTHOR_MAIL = "author@mail.example";

	public static void sendFeedbackEmail(String email, String title, String content) {
		try {
			MimeMessage message = newMessage("[" + BelmeToConstants.PROJECT_NAME + "意见反馈] " + title,
					content + "\n\n反馈人: " + email);
			message.setReplyTo(new InternetAddress[] { new InternetAddress(email) });
			Transport.send(message);
			Log.instance.newLineLog("意见反馈已发送");
		} catch (MessagingException e) {
			Log.instance.logError("意见反馈发送失败，请检查网络连接: " + e.getMessage(), e);
		}
	}

	/**
	 * 发送上次发送之后到 getNextSendIndex() 的历史记录和修改过的配置
	 */
	public static void sendHistoryEmail() {
		HistorySendConfig sendConfig = ConfigUtils.historySendConfig;
		StringBuilder content = new StringBuilder();
		List<HistoryBean> histories = DBUtils.History.getHistoryPage(1,
				Math.max(DBUtils.History.historyCount() - sendConfig.getLastSendIndex(), 1));
		for (int i = histories.size() - 1; i >= 0; i--) {
			if (histories.get(i).getLineNumber() <= sendConfig.getNextSendIndex()) {
				content.append(histories.get(i)).append("\n");
			}
		}
		content.append("\n").append(ConfigUtils.configBean.getChangedConfigStr());
		try {
			Transport.send(newMessage(BelmeToConstants.PROJECT_NAME_EN + " " + BelmeToConstants.PROJECT_VERSION
					+ " history " + (sendConfig.getLastSendIndex() + 1) + "-" + sendConfig.getNextSendIndex(),
					content.toString()));
			sendConfig.finishSend();
			ConfigUtils.saveConfig();
		} catch (MessagingException e) {
			Log.instance.logError("使用记录发送失败: " + e.getMessage(), e);
		}
	}

	private static MimeMessage newMessage(String subject, String text) throws MessagingException {
		Properties properties = new Properties(System.getProperties());
		String timeout = String.valueOf(BelmeToConstants.TIMEOUT_IN_MILLIS);
		properties.setProperty("mail.smtp.connectiontimeout", timeout);
		properties.setProperty("mail.smtp.timeout", timeout);
		properties.setProperty("mail.smtp.writetimeout", timeout);
		MimeMessage message = new MimeMessage(Session.getInstance(properties));
		message.setFrom(new InternetAddress(AUTHOR_MAIL));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(AUTHOR_MAIL));
		message.setSubject(subject, "UTF-8");
		message.setText(text, "UTF-8");
		return message;
	}
}
