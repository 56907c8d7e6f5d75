package com.belmeto.utils;

import com.belmeto.Log;
import com.belmeto.bean.HistoryBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 内嵌 Derby 数据库：user.home/.belmeto/history，首次使用时建表
 */
public final class DBUtils {
	private static boolean tableReady = false;

	private static synchronized Connection getConnection() throws SQLException {
		System.setProperty("derby.system.home", ConfigUtils.getConfigDir().getAbsolutePath());
		System.setProperty("derby.language.sequence.preallocator", "1");
		Connection connection = DriverManager.getConnection("jdbc:derby:history;create=true");
		if (!tableReady) {
			try (ResultSet tables = connection.getMetaData().getTables(null, null, "HISTORY", null);
					Statement statement = connection.createStatement()) {
				if (!tables.next()) {
					statement.executeUpdate("CREATE TABLE HISTORY (ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,"
							+ " LOCATION VARCHAR(2000), CREATE_DATE VARCHAR(19), SOURCE_URLS LONG VARCHAR,"
							+ " WRONG_CONTENT BOOLEAN)");
				}
			}
			tableReady = true;
		}
		return connection;
	}

	public static void shutdownDB() {
		try {
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		} catch (SQLException e) {
			// Derby 正常关闭时也抛出 SQLException
		}
	}

	public static class History {

		public static int historyCount() {
			return count("SELECT COUNT(*) FROM HISTORY", null);
		}

		public static int todayHistoryCount() {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return count("SELECT COUNT(*) FROM HISTORY WHERE CREATE_DATE LIKE ?", today + "%");
		}

		private static int count(String sql, String parameter) {
			try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
				if (parameter != null) {
					statement.setString(1, parameter);
				}
				try (ResultSet result = statement.executeQuery()) {
					result.next();
					return result.getInt(1);
				}
			} catch (SQLException e) {
				Log.instance.logError("读取历史记录失败: " + e.getMessage(), e);
				return 0;
			}
		}

		/**
		 * 第 page 页（从1开始）的历史记录，最新的在前
		 */
		public static List<HistoryBean> getHistoryPage(int page, int sizePerPage) {
			List<HistoryBean> histories = new ArrayList<HistoryBean>();
			String sql = "SELECT ID, LOCATION, CREATE_DATE, SOURCE_URLS, WRONG_CONTENT FROM HISTORY ORDER BY ID DESC"
					+ " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
			try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
				statement.setInt(1, (page - 1) * sizePerPage);
				statement.setInt(2, sizePerPage);
				try (ResultSet result = statement.executeQuery()) {
					while (result.next()) {
						HistoryBean history = new HistoryBean(result.getString(2), result.getString(4), result.getBoolean(5));
						history.setLineNumber(result.getInt(1));
						history.setCreateDate(result.getString(3));
						histories.add(history);
					}
				}
			} catch (SQLException e) {
				Log.instance.logError("读取历史记录失败: " + e.getMessage(), e);
			}
			return histories;
		}

		public static void insertHistory(HistoryBean history) {
			history.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			String sql = "INSERT INTO HISTORY (LOCATION, CREATE_DATE, SOURCE_URLS, WRONG_CONTENT) VALUES (?, ?, ?, ?)";
			try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
				statement.setString(1, history.getLocation());
				statement.setString(2, history.getCreateDate());
				statement.setString(3, history.getSourceUrls());
				statement.setBoolean(4, history.isWrongContent());
				statement.executeUpdate();
			} catch (SQLException e) {
				Log.instance.logError("保存历史记录失败: " + e.getMessage(), e);
			}
		}
	}
}
