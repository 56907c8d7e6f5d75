/*
 * Singleton logger that writes messages into a Swing styled document once one is set, and to the
 * console streams otherwise. Normal lines go unstyled to the document's end or to System.out.
 * Error lines go in red or to System.err. Stack traces of passed exceptions always go to the
 * console.
 */
package com.belmeto;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Log {
	private StyledDocument styledDocument ;
	private SimpleAttributeSet attrSet ;
	
	private Log(){
		
	}
	
	public void setStyledDocument(StyledDocument styledDocument) {
		this.styledDocument = styledDocument;
	}

	/**
	 * Shared instance that the private constructor keeps the only one; callers set a document on
	 * it to move output from the console to the UI.
	 */
	public static Log instance = new Log();
	
	/**
	 * 用于前台信息显示
	 *    @param message
	 */
	public void newLineLog(String message){
		message = message+"\n";
		log(message);
	}
	
	private void log(String message) {
		if(styledDocument!=null){
			try {
				// Appends at the current length so messages stay in arrival order; insert failures
				// are swallowed, so a message can be lost without notice.
				styledDocument.insertString(styledDocument.getLength(), message, null);
			} catch (Exception e) {
			}
		}else{
			System.out.print(message);
		}
	}
	
	/**
	 *   输出的错误信息用红色标示
	 *   @param message
	 *   控制台直接输出
	 */
	public void logError(String message){
		if(styledDocument!=null){
			try {
				styledDocument.insertString(styledDocument.getLength(), message+"\n", getErrorAttrSet());
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}else{
			System.err.println(message);
		}
	}
	
	
	/**
	 * 带异常的输出错误信息，控制台打印异常信息
	 * @param message
	 * @param ex
	 */
	public void logError(String message,Exception ex){
		logError(message);
		ex.printStackTrace();
	}
	
	/**
	 * 输出异常信息
	 * @param ex
	 */
	public void logError(Exception ex){
		ex.printStackTrace();
	}

	private SimpleAttributeSet getErrorAttrSet() {
		// Built lazily on first use and reused for every later error line.
		if(attrSet==null){
			attrSet = new SimpleAttributeSet();
			StyleConstants.setForeground(attrSet, Color.RED);
		}
		return attrSet;
	}
	
  
	
   	/**
   	 * 打印一个异常的具体堆栈信息
   	 *   @param ex 异常
   	 */
   	public void printException(Exception ex){
   		ByteArrayOutputStream baos=new ByteArrayOutputStream();
   		ex.printStackTrace(new PrintStream(baos));
   		// Captures the trace in memory so it is printed as a single string behind the prefix.
   		System.err.println( "Exception:"+baos.toString() );
   	}
	
}
