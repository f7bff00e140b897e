package com.app.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

/**
 * 调试输出
 */
public final class LogUtils {
	
	/**
	 *  线程同步的标志 
	 */
	private final static Object LOCK = new Object();
	
	/**
	 * 用于分割行的模式
	 */
	private static final Pattern LINE_SPLITTER = Pattern.compile("\r|\r\n|\n");
	
	/**
	 * 标准错误
	 */
	public static final PrintStream ERR_STREAM = System.err;
	
	/**
	 * 最低日志等级
	 */
	private static int sMinLevel = -1;
	
	/**
	 * 调试输出前缀
	 */
	private static String sGlobalTag;
	
	/**
	 * 用debug等级输出文本
	 * @param tag 调试标签
	 * @param text 文本
	 * @return 写入的字节数
	 */
	public static int debug(String tag, String text){
		return print(Log.DEBUG, tag, text);
	}
	
	/**
	 * 用warn等级输出文本
	 * @param tag 调试标签
	 * @param tr 异常
	 * @return 写入的字节数
	 */
	public static int warn(String tag, Throwable tr){
		return print(Log.WARN, tag, stackTraceToString(tr));
	}
	
	/**
	 * 用error等级输出文本
	 * @param tag 调试标签
	 * @param text 文本
	 * @return 写入的字节数
	 */
	public static int error(String tag, String text){
		return print(Log.ERROR, tag, text);
	}

	
	/**
	 * 转换错误信息
	 * @param tr 异常
	 * @return 描述
	 */
	public static String stackTraceToString(Throwable tr){
		if(tr == null)
			return "";

		// Captures the full trace as printStackTrace writes it, including causes.
		final StringWriter sink = new StringWriter();
		final PrintWriter pw = new PrintWriter(sink);
		tr.printStackTrace(pw);
		return sink.toString();
	}
	
	/**
	 * 指定等级输出文本
	 * @param priority 日志等级
	 * @param tag 调试标签
	 * @param text 文本
	 * @return 写入的字节数
	 */
	public static int print(int priority, String tag, String text){
		int written = 0;
		// Filtered out when below sMinLevel (-1 by default, so no level is filtered) or when text
		// is empty. Returns 0.
		if(priority < sMinLevel || TextUtils.isEmpty(text))
			return written; //过滤掉
		
		//处理每一行，然后逐行输出
		String[] lines = LINE_SPLITTER.split(text);
		
		String log;
		String format = null;
		// With no global tag, or one equal to tag, tag is used. With an empty tag, the global tag
		// is used. Otherwise the global tag is used and each line gets "[tag]" prefixed, e.g.
		// "[Net]line".
		if(TextUtils.isEmpty(sGlobalTag) || sGlobalTag.equals(tag))
			log = tag;
		else if(TextUtils.isEmpty(tag))
			log = sGlobalTag;
		else {
			log = sGlobalTag;
			format = "[%s]%s";
		}
		if(TextUtils.isEmpty(format)){
			for (String line : lines)
				written += Log.println(priority, log, line);
		}else{
			for (String line : lines)
				written += Log.println(priority, log, String.format("[%s]%s", tag, line));
		}

		return written;
	}
}
