/*
 * Static front for license data held by SecurityUtil and RequestCount: type, start and end dates,
 * limits, module and trial checks. It also builds a request serial from machine identifiers and
 * gathers the license fields into one JSON string. It resolves an upload directory as well.
 * Literal text passes through decodeString or OSUtil.assert__2. decodeString keys on the class and
 * method that call it, so moving such a call into another method changes the text it returns.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.fastjson2.JSONObject;
import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.constant.RequestCount;
import com.garnedor.hussar.core.support.OSUtil;
import com.garnedor.hussar.core.support.SystemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.ResourceUtils;

public class LicenseInfo {
	public static final String START_STR="";

	public static Integer getRequestLimit(){
		return RequestCount.getCount();
	};

	public static Date getStartDate(){
		return SecurityUtil.getStartDate();
	};

	/**
	 * A serial already held in SecurityUtil.RequstCode is returned as is. Otherwise the MAC
	 * address, computer ID and OS version are joined and rewritten. The result is read as a
	 * base-17 number and printed in base 32, upper case. It is then split into groups of 10
	 * characters: for a 25-character key the loop runs for i = 0, 1 and 2, giving 10, 10 and 5
	 * characters, with end clamped from 30 to 25.
	 */
	public static String generateRequestSN(){
		if (SecurityUtil.RequstCode==null) {
			String keyStr=SystemInfo.getMacAddress()+""+SystemInfo.getComputerID()+""+SystemUtils.getSystemOsVersion();
			keyStr=keyStr.replace(OSUtil.assert__2(""),decodeString("")).replace(OSUtil.assert__2(""),decodeString(""));
			keyStr=keyStr.replace("",OSUtil.assert__2(""));
			if (keyStr.startsWith("")) {
				keyStr=""+keyStr;
			}
			// Throws NumberFormatException, which is not caught here, if any character left after
			// the replacements is not a base-17 digit.
			BigInteger bi = new BigInteger(keyStr, 17);
			keyStr= bi.toString(32).toUpperCase();
			StringBuilder sb=new StringBuilder();
			sb.append("");
			int len=10;
			int i=0;
			while (i*len<keyStr.length()) {
				if (i!=0) {
					sb.append(decodeString(""));
				}
				int end=i*len+len;
				if (end>keyStr.length()) {
					end=keyStr.length();
				}
				sb.append(keyStr.substring(i*len,end));
				i++;
			}
			return replaceTokens(sb.toString());
		}else {
			return SecurityUtil.RequstCode;
		}
	}

	/**
	 * Each key is decoded in this method, so the key text depends on being called from
	 * toJSONString. generateRequestSN may compute a fresh serial on each call.
	 */
	public static String toJSONString() {
		JSONObject json=new JSONObject();
		json.put(OSUtil.assert__2(""), getLicenseType());
		json.put(decodeString(""), getProjectName());
		json.put(OSUtil.assert__2(""), generateRequestSN());
		json.put(decodeString(""), DateUtil.getDay(getStartDate()));
		json.put(OSUtil.assert__2(""), DateUtil.getDay(getEndDate()));
		json.put(decodeString(""), getVisitLimit());
		json.put(OSUtil.assert__2(""), getUserLimit());
		json.put(decodeString(""), SystemInfo.getMacList());
		json.put(OSUtil.assert__2(""), SecurityUtil.getMac());
		json.put(decodeString(""), SystemInfo.getComputerID());
		json.put(OSUtil.assert__2(""), CoreVersion.getVersion());
		json.put(decodeString(""), SystemInfo.getComputerName());
		return json.toString();
	}


	public static Integer getLicenseType(){
		return SecurityUtil.getLicenseType();
	};

	public static Date getEndDate(){
		return SecurityUtil.getEndDate();
	};

	/**
	 * Uses the classpath root when that path exists, otherwise a fixed fallback. While a regular
	 * file holds the chosen folder name, a counter-built name is tried instead. The folder is then
	 * created if missing, and the path is returned with a trailing separator.
	 */
	public static  String getUploadPath(){
		try {
			File path =null;
			if(!(path = new File(ResourceUtils.getURL("").getPath())).exists()) {
				path = new File("");
			}
			File upload = new File(path.getAbsolutePath(), decodeString(""));
			int idx=0;
			while (upload.exists()&&upload.isFile()) {
				String k=(idx++==0)?"":""+idx;
				upload= new File(path.getAbsolutePath(),""+k);
			}
			if(!upload.exists()) {
				upload.mkdirs();
			}
			return upload.getAbsolutePath() + File.separator;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
	public static boolean checkModule(String code){
		return SecurityUtil.checkModule(code);
	}

	/**
	 * True from 30 days before the end date onward. With the end date 20 days away this is true
	 * while nearEndDateWarning, at 7 days, is false.
	 */
	public static boolean needWarning() {
		if(DateUtil.addDay(getEndDate(), -30).getTime()<System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	public static boolean nearEndDateWarning() {
		if(DateUtil.addDay(getEndDate(), -7).getTime()<System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	public static String getName(){
		return SecurityUtil.getName();
	};
	private static Integer getVisitLimit(){
		return SecurityUtil.getVisitLimit();
	};
	/**
	 * Replacements run one after another in HashMap iteration order, which is not fixed.
	 */
	private static String replaceTokens(String text) {
		String resText=text;
		Map<String,String> items=new HashMap<>();
		items.put("", OSUtil.assert__2(""));
		items.put(decodeString(""), OSUtil.assert__2(""));
		items.put(decodeString(""), OSUtil.assert__2(""));
		items.put(decodeString(""), OSUtil.assert__2(""));
		for (Map.Entry<String, String> item:items.entrySet()) {
			resText= resText.replace(item.getKey(), item.getValue());
		}
		return resText;
	}

	/**
	 * The stored flag is recomputed only after checkLicenseValidity passes. It holds when now lies
	 * strictly between the start and end dates and requests remain. On a failed check it is left
	 * unchanged and false is returned.
	 */
	public static boolean isLicenseValidity(){
		if(SecurityUtil.checkLicenseValidity()) {
			long now=System.currentTimeMillis();
			SecurityUtil.isLicenseValidity=SecurityUtil.getEndDate().getTime()>now
					&&SecurityUtil.getStartDate().getTime()<now
					&&RequestCount.getCount()>0;
			return SecurityUtil.isLicenseValidity;
		}else {
			return false;
		}
	}
	public static JSONObject getExtendJSON(){
		return SecurityUtil.getExtendJSON();
	};

	public static boolean isTrial(String moduleName){
		return SecurityUtil.isTrial(moduleName);
	};
	public static String getProjectName(){
		return SecurityUtil.getName();
	};
	public static Long getUserLimit(){
		return SecurityUtil.getUserLimit();
	};

	/**
	 * Decodes a string by XOR with a key built from the calling class and method name.
	 */
	public static String decodeString(String str) {
		// Frame 1 is the caller, so the key is its class name followed by its method name.
		StackTraceElement name = new RuntimeException().getStackTrace()[1];
		StringBuffer s=new StringBuffer(name.getMethodName()).insert(0,  name.getClassName());
		int j=s.length()-1;
		int b1=(3<<3)^2, b2=4;

		int len = str.length();
		char[] p=new char[len];
		int b3=(5<<3)^4;
		int i=len-1, l=j;
		// Walks the string from its end in pairs. Both characters of a pair use the same key
		// character, with a different mask for each. The key index then steps back, wrapping to
		// the last index below zero. For a length of 3: i=2 and i=1 use key[last], and i=0 uses
		// key[last-1].
		while(i>=0) {
			p[i]=(char) (b3^(str.charAt(i)^s.charAt(j)));
			i--;
			if(i<0) {
				break;
			}
			p[i]=(char) (b2^(str.charAt(i)^s.charAt(j)));
			i--;
			j--;
			if(j<0) {
				j=l;
			}
		}
		return new String(p);

	}
	public static void update(){
		SecurityUtil.update();
		// Any license type that is not a multiple of 3 lifts the request count to
		// Integer.MAX_VALUE.
		if(SecurityUtil.getLicenseType()%3!=0) {
			RequestCount.setCount(Integer.MAX_VALUE, true);
		}
	}

	public static boolean isTrial(){
		return SecurityUtil.isTrial();
	}

	public static boolean checkLicense(){
		// The folder name is reset before each check.
		SecurityUtil.folderName="";
		return SecurityUtil.check();
	}

	public static void main(String[] args) {
		System.out.println(generateRequestSN());
	}



}
