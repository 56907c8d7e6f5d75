/*
 * Abstract JPanel base whose subclasses must implement resizing and dimension-based setup, with
 * config loading optional.
 */
package com.belmeto.ui.menuPanel;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class AbstractMenuPanel extends JPanel {
	
	private static final long serialVersionUID = 6342487711655689621L;

	/**
	 * Empty by default, so subclasses override it only when they need it.
	 */
	public void loadConfig(){}

	public abstract void changeSize(int actualWidth, int actualHeight);

	public abstract void initPanel(Dimension dimension);
}
