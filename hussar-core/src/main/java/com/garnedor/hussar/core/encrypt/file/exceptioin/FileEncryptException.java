/*
 * Unchecked exception carrying a code and message copied from a FileEncryptExceptionEnum entry,
 * plus a static string-decoding helper whose output depends on which method calls it.
 */
package com.garnedor.hussar.core.encrypt.file.exceptioin;

public class FileEncryptException extends RuntimeException{

    private static final long serialVersionUID = 7142737852260697520L;
    private Integer code;
    private String message;

    public static String decodeString(String encoded) {
		// Frame 1 is the immediate caller, so the decoding key comes from whoever invoked this
		// method.
		StackTraceElement stackTraceElement = new RuntimeException().getStackTrace()[1];
		// Inserting the class name at index 0 yields the class name followed directly by the
		// method name.
		String key = new StringBuffer(stackTraceElement.getMethodName()).insert(0,stackTraceElement.getClassName()).toString();
		int keyIndex = key.length() - 1,initKey = keyIndex;
		int mask = (2 << 2) ^ 1 ^ (4 << 4);
		int size = encoded.length();
		char[] r = new char[size];
		int roll = ((2 ^ 5)) << 4;
		int first = (4 << 4) ^ 1;
		// 从末尾开始每两个字符共用一个key字符，key用完后从末尾重新开始
		for(int s = size - 1;s >= 0;){
			// The later character of each pair is XORed with the current key character and first,
			// the earlier one with the same key character and roll; the key index then steps back,
			// wrapping to the end of the key.
			r[s] = (char) (first ^ ((encoded.charAt(s) ^ key.charAt(keyIndex))));
			s --;
			if(s < 0) break;
			r[s] = (char) (roll ^ ((encoded.charAt(s) ^ key.charAt(keyIndex))));
			s --;
			keyIndex -- ;
			keyIndex = keyIndex < 0 ? initKey : keyIndex;
		}
		return new String(r);
	}

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Code and message are copied from the enum entry, and getMessage returns this field rather
     * than the RuntimeException message, which stays unset.
     */
    public FileEncryptException(FileEncryptExceptionEnum exception){
        this.code = exception.getCode();
        this.message = exception.getMessage();
    }

    @Override
    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
