/*
 * Lists three policies for a target file that already exists. Each implements resolveFileName,
 * which turns a base path and an extension into the absolute path to write, with forward slashes,
 * or returns null to mean skip. fromCommand maps a stored command string back to a policy and
 * defaults to RENAME.
 */
package com.belmeto.bean;

import com.belmeto.Log;

import java.io.File;

public enum FileExistOperator {
	
	SKIP("跳过","skip"){
		@Override
		public String resolveFileName(String path,String type){
			File file = new File(path+"."+type);
			if(file.exists()){
				Log.instance.logError("文件:【"+file.getAbsolutePath()+"】已存在,跳过");
				// Null tells the caller not to write this file.
				return null;
			}
			return getFilePath(file);
		}
	},
	COVER("覆盖","cover"){
		@Override
		public String resolveFileName(String path, String type) {
			File file = new File(path+"."+type);
			if(file.exists()){
				Log.instance.logError("文件:【"+file.getAbsolutePath()+"】已存在,覆盖");
			}
			return getFilePath(file);
		}
	},
	RENAME("重命名","rename"){
		@Override
		public String resolveFileName(String path, String type) {
			String oldName = path+"."+type;
			int existCount = 1;
			File file = new File(oldName);
			boolean changed = false;
			// Tries numbered suffixes until a free name is found; for example, with a.pdf and
			// a_1.pdf present, the result is a_2.pdf.
			while(file.exists()){
				file = new File(path+"_"+(existCount++)+"."+type);
				changed = true;
			}
			if(changed){
				Log.instance.logError("文件:【"+oldName+"】已存在,重命名为 【"+file.getName()+"】");
			}
			return getFilePath(file);
		}
	};
	
	private static String getFilePath(File file){
		// Backslashes become forward slashes, so Windows paths also use forward slashes.
		return file.getAbsolutePath().replace("\\", "/");
	}
	
	private String name ;
	private String command ;
	
	public String getCommand() {
		return command;
	}

	FileExistOperator(String name,String command){
		this.name = name;
		this.command = command;
	}
	
	public String getName() {
		return name;
	}
	
	public abstract String resolveFileName(String path,String type);

	public static FileExistOperator fromCommand(String command) {
		for(FileExistOperator operator : FileExistOperator.values()){
			if(operator.getCommand().equals(command)){
				return operator;
			}
		}
		return FileExistOperator.RENAME;
	}
}
