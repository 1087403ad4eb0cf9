/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, and maps the current minute
 * to a hex key string. Both encrypt and decrypt call init first, which registers the Bouncy Castle
 * provider, creates the cipher and sets blockSize and secretKey, so these fields are replaced on
 * every call. The encrypted form is a block-sized IV followed by the ciphertext.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.bouncycastle.asn1.ASN1StreamParser;
import com.garnedor.hussar.core.bouncycastle.jce.ECGOST3410NamedCurveTable;

import java.security.Key;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class HussarAES {

	final String algorithm = "AES";
	private Cipher cipher;
	private final int[] minuteValues = new int[]{};

	/**
	 * Static, so it holds the value from the latest init on any instance, and it is 0 until init
	 * runs.
	 */
	static int blockSize = 0;

	final String transformation = "AES/CBC/PKCS5Padding";

	private Key secretKey;

	public HussarAES() {
	}

	// 结果为随机IV加上密文
	public byte[] encrypt(byte[] content, byte[] key) throws Exception {
		byte[] base64_vector = null;
		init(key);
		byte[] iv = new byte[blockSize];
		// A fresh random IV on each call makes equal inputs encrypt differently; it is put in
		// front of the ciphertext so decrypt can read it back.
		new SecureRandom().nextBytes(iv);
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(
					iv));
			base64_vector = cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] buf = new byte[iv.length + base64_vector.length];
		System.arraycopy(iv, 0, buf, 0, blockSize);
		System.arraycopy(base64_vector, 0, buf, blockSize,
				base64_vector.length);
		return buf;
	}

	public String getKey(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int min = c.get(Calendar.MINUTE);
		// The minute, 0 to 59, indexes the table, and the value is returned in hex, so 255 becomes
		// "ff".
		Integer value = minuteValues[min];
		return Integer.toHexString(value);
	}

	public byte[] decrypt(byte[] content, byte[] key) throws Exception {
		byte[] buf = null;
		init(key);
		byte[] iv = new byte[blockSize];
		// Splits the input into the first 16 bytes as the IV and the rest as ciphertext, matching
		// encrypt's layout; failures are printed and null is returned.
		byte[] vector = new byte[content.length - 16];
		System.arraycopy(content, 0, iv, 0, 16);
		System.arraycopy(content, blockSize, vector, 0, content.length
				- blockSize);
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
			buf = cipher.doFinal(vector);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}

	public void init(byte[] content) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		cipher = Cipher.getInstance(transformation, "");
		blockSize = cipher.getBlockSize();
		// Zero-pads the key to a whole number of blocks, then keeps only the first block: with
		// 16-byte blocks a 2-byte key becomes 16 bytes, and a 20-byte key keeps its first 16.
		if (content.length % blockSize != 0) {
			int addLen = (content.length / blockSize + ((content.length % blockSize != 0) ? 1
					: 0))
					* blockSize;
			byte[] b = new byte[addLen];
			Arrays.fill(b, (byte) 0);
			System.arraycopy(content, 0, b, 0, content.length);
			content = b;
		}
		if (content.length > blockSize) {
			byte[] b = new byte[blockSize];
			Arrays.fill(b, (byte) 0);
			System.arraycopy(content, 0, b, 0, blockSize);
			content = b;
		}
		secretKey = new SecretKeySpec(content, algorithm);
	}

	public boolean checkKey(String key) {
		int[] values = minuteValues;
		// values is the same array, so sorting also reorders minuteValues for later getKey calls;
		// the key is parsed as a decimal number.
		Arrays.sort(values);
		if (Arrays.binarySearch(values, Integer.parseInt(key)) >= 0)
			return true;
		else
			return false;

	}

	/**
	 * Demo that round-trips a UTF-8 string with a minute-based key, prints the Base64 ciphertext
	 * and the decrypted text, then decrypts a Base64 value with another key.
	 */
	public static void main(String[] args) throws Exception {
		String content = ECGOST3410NamedCurveTable.this_("");
		String key = ASN1StreamParser.break_("");
		System.out.println(Integer.parseInt(key, 16));
		HussarAES aes = new HussarAES();
		String e = aes.getKey(new Date());
		System.out.println(e);
		/* 加密要加密的字符串 */
		byte[] enWord = aes.encrypt(content.getBytes("UTF-8"), e
				.getBytes("UTF-8"));

		/* 将字符串进行BASE64编码 */
		System.out.println("" + new String(EncryptUtil.Base64Encode(enWord)));
		byte[] enWord2 = aes.decrypt(enWord, e.getBytes("UTF-8"));
		System.out.println("" + new String(enWord2, "UTF-8"));
		String base64Str = ECGOST3410NamedCurveTable
				.this_("");
		base64Str = new String(aes.decrypt(
				EncryptUtil.Base64Decode(base64Str.getBytes("UTF-8")), ASN1StreamParser.break_("").getBytes("UTF-8")));
		System.err.println(base64Str);
	}

}
