/*
 * Defines the contract for writing a collection of articles out to a file path.
 */
package com.belmeto.template;

import com.belmeto.bean.Article;

import java.util.Collection;

public interface  IDocumentTemplate{

	/**
	 * No checked exceptions are declared, so implementations can only report failures through
	 * unchecked exceptions.
	 */
	public void generate(String filePath,Collection<Article> articles);

}
