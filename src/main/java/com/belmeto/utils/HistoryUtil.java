package com.belmeto.utils;

import com.belmeto.bean.HistoryBean;
import com.belmeto.ui.listener.IHistoryListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryUtil {
	private static List<IHistoryListener> listeners = new ArrayList<IHistoryListener>();
	public static int totalCount = DBUtils.History.historyCount();
	public static int todayItemCount = DBUtils.History.todayHistoryCount();
	
	public static void registerListener(IHistoryListener historyListener) {
		listeners.add(historyListener);
	}
	
	public static int getPageCount(int sizePerPage){
		int historyCount = DBUtils.History.historyCount();
		int pageCount = historyCount / sizePerPage;
		if(historyCount % sizePerPage != 0){
			pageCount++;
		}
		return pageCount;
	}

	public static List<HistoryBean> getHistoryPage(int pageNumber,
			int sizePerPage) {
		return DBUtils.History.getHistoryPage(pageNumber, sizePerPage);
	}

	public static void addHistory(HistoryBean historyBean) {
		DBUtils.History.insertHistory(historyBean);
		for (IHistoryListener historyListener : listeners) {
			historyListener.doHistoryAdd(historyBean);
		}
		totalCount++;
		todayItemCount++;
		if(totalCount >= ConfigUtils.historySendConfig.getNextSendIndex()){
			MailUtils.sendHistoryEmail();
		}
	}


}
