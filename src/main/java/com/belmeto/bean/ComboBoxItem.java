package com.belmeto.bean;

/**
 * 下拉框选项：显示标签，保存值
 */
public class ComboBoxItem {
	private String label;
	private Object value;

	public ComboBoxItem(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
