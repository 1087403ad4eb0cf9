/*
 * Cleans parameter text by deleting matches of fixed regular expressions. stripXSS applies its
 * case-insensitive patterns in order, each to the output of the previous one, and stripSqlXSS runs
 * the SQL removal first and the XSS removal second. A null value is returned unchanged.
 */
package com.garnedor.hussar.core.support;

import com.garnedor.hussar.core.util.RenderUtil;

import java.util.regex.Pattern;

/**
 * SQL注入过滤类
 * <p>
 * 1. 通用sql注入校验<br>
 * 2. 通用XSS校验 <br>
 */
public class WafKit {

	/**
	 * 去除xss
	 * @param value 参数值
	 * @return 返回过滤后的值
	 */
	public static String stripXSS(String value){
		if(null!=value){
			value = value.replaceAll("", "");
			// Each pattern is compiled on every call and removes all of its matches in a single
			// pass.
			Pattern scriptPattern = Pattern.compile(StrKit.decodeString(""), Pattern.CASE_INSENSITIVE);
			value = scriptPattern.matcher(value).replaceAll("");
			scriptPattern = Pattern.compile(RenderUtil.decodeString(""), Pattern.CASE_INSENSITIVE);
			value = scriptPattern.matcher(value).replaceAll("");
			// DOTALL and MULTILINE let these patterns match across line breaks.
			scriptPattern = Pattern.compile(StrKit.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			value = scriptPattern.matcher(value).replaceAll("");
			scriptPattern = Pattern.compile(RenderUtil.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			value = scriptPattern.matcher(value).replaceAll("");
			scriptPattern = Pattern.compile(StrKit.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			value = scriptPattern.matcher(value).replaceAll("");
			scriptPattern = Pattern.compile(RenderUtil.decodeString(""), Pattern.CASE_INSENSITIVE);
			value = scriptPattern.matcher(value).replaceAll("");
			scriptPattern = Pattern.compile(StrKit.decodeString(""), Pattern.CASE_INSENSITIVE);
			value = scriptPattern.matcher(value).replaceAll("");
			scriptPattern = Pattern.compile(RenderUtil.decodeString(""), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			value = scriptPattern.matcher(value).replaceAll("");
		}
		return value;
	}

	/**
	 * 去除SQL 注入内容
	 */
	public static String stripSqlInjection(String value){
		if(null==value){
			return null;
		}
		// replaceAll treats the argument as a regular expression and removes every match once;
		// text joined together by a removal is not scanned again.
		return value.replaceAll(StrKit.decodeString(""), "");
	}

	/**
	 * 去除SQL和XSS
	 */
	public static String stripSqlXSS(String value){
		return stripXSS(stripSqlInjection(value));
	}

}
