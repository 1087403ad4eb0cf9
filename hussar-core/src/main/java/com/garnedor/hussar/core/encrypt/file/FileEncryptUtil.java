/*
 * Applies a reversible byte-wise shift cipher to a file in place, working on the destination copy
 * when source and destination differ. runCipher maps the file into memory in chunks and starts one
 * EncryptThread per key byte. Each thread reads the shared public mappedBuffer and isEncode
 * fields, so both must be set before the threads are built. The calling thread polls the threads'
 * completion flags, remaps the next chunk and restarts them in whole-file mode, then stops them.
 * On encryption it appends an index-shifted form of the key to the file before flushing and
 * releasing the mapping.
 */
package com.garnedor.hussar.core.encrypt.file;

import com.garnedor.hussar.core.bouncycastle.jce.ECGOST3410NamedCurveTable;
import com.garnedor.hussar.core.encrypt.file.exceptioin.FileEncryptException;
import com.garnedor.hussar.core.encrypt.file.exceptioin.FileEncryptExceptionEnum;
import com.garnedor.hussar.core.encrypt.file.thread.EncryptThread;
import com.garnedor.hussar.core.encrypt.file.util.DirectBufferCleaner;
import com.garnedor.hussar.core.encrypt.file.util.FileUtil;
import com.garnedor.hussar.core.encrypt.file.util.RandomKeyUtil;
import com.garnedor.hussar.core.support.OSUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileEncryptUtil {

	private static final String defaultKey = "123456";
	private EncryptThread[] threads;
	private static Logger logger = LoggerFactory.getLogger(FileEncryptUtil.class);
	public boolean isEncode;
	// 加密密钥
	private byte[] keyBytes;
	private static final long pollInterval = 100;
	// 编码格式
	private static final String charsetName = "UTF-8";
	/**
	 * Short.MAX_VALUE² is 1073676289; divided by 128 that is 8388096.0078, and the ceiling is
	 * 8388097 bytes per mapped chunk, just over 8 MiB.
	 */
	private static final double chunkSize = Math.ceil(Math.pow(Short.MAX_VALUE, 2) / (Byte.MAX_VALUE + 1));
	// 待加密文件映射的缓冲区
	public MappedByteBuffer mappedBuffer;

	private FileEncryptUtil() {
	}

	/**
	 * Each call returns a new object because the instance holds the threads, key and mapping of a
	 * single run, so separate runs never share them.
	 */
	public static FileEncryptUtil getInstance() {
		return new FileEncryptUtil();
	}

	/**
	 * 文件加密
	 *
	 * @param file 文件
	 * @return 秘钥
	 */
	public String encrypt(File file) {
		return processFiles(file, file, false);
	}

	/**
	 *
	 * 文件加密
	 *
	 * @param srcPath 待加密文件路径
	 * @param dstPath 加密文件存放路径
	 */
	public String encrypt(String srcPath, String dstPath) {
		// 文件加密
		return processPaths(srcPath, dstPath, false);
	}

	/**
	 * 文件加密
	 *
	 * @param src 待加密文件
	 * @param dst 加密文件存放路径
	 */
	public String encrypt(File src, File dst) {
		// 文件加密
		return processFiles(src, dst, false);
	}

	/**
	 * 文件加密
	 *
	 * @param path 待加密文件
	 */
	public String encrypt(String path) {
		// 文件加密
		return processPaths(path, path, false);
	}

	/**
	 * 整个文件加密,全部字符采用大写
	 *
	 * @param file 待加密文件
	 */
	public String wholeFileEncrypt(File file) {
		// 文件加密
		return processFiles(file, file, true);
	}

	/**
	 * 整个文件加密,全部字符采用大写
	 *
	 * @param srcPath 待加密文件路径
	 * @param dstPath 加密文件存放路径
	 */
	public String wholeFileEncrypt(String srcPath, String dstPath) {
		// 文件加密
		return processPaths(srcPath, dstPath, true);
	}


	/**
	 * 整个文件加密,全部字符采用大写
	 *
	 * @param path 待加密文件路径
	 */
	public String wholeFileEncrypt(String path) {
		// 文件加密
		return processPaths(path, path, true);
	}

	/**
	 * 整个文件加密,全部字符采用大写
	 *
	 * @param src 待加密文件
	 * @param dst 加密文件存放路径
	 */
	public String wholeFileEncrypt(File src, File dst) {
		// 文件加密
		return processFiles(src, dst, true);
	}


	/**
	 * 文件解密
	 *
	 * @param file 解密文件
	 * @param key  秘钥
	 */
	public Boolean decrypt(File file, String key) {
		// 文件解密
		return decrypt(file, file, key);
	}

	/**
	 * 文件解密
	 *
	 * @param src 待解密文件
	 * @param dst 解密文件存放路径
	 * @param key 秘钥
	 */
	public Boolean decrypt(File src, File dst, String key) {
		// On decryption runCipher returns the passed key itself when it finishes, so the result is
		// true on any completed run and false when runCipher yields null (empty file or I/O
		// failure).
		String dstKey = runCipher(src, dst, false, key);
		return dstKey == null ? false : dstKey.equals(key);
	}

	/**
	 *
	 * 文件解密
	 *
	 * @param srcPath 待解密文件路径
	 * @param dstPath 解密文件存放路径
	 * @param key 秘钥
	 */
	public Boolean decrypt(String srcPath, String dstPath, String key) {
		// 文件解密
		return decrypt(new File(srcPath), new File(dstPath), key);
	}

	/**
	 * 文件解密
	 *
	 * @param path    待解密文件路径
	 * @param key 秘钥
	 */
	public Boolean decrypt(String path, String key) {
		// 文件解密
		return decrypt(path, path, key);
	}
	/**
	 * 加密解密处理方法
	 * @param src 待加密或解密文件
	 * @param dst 加密或解密后文件存放路径
	 * @param isUpper 是否处理整个文件(密钥采用大写)
	 * @param key 秘钥 null代表加密
	 * @return 秘钥，文件为空或出错时返回null
	 */
	private String runCipher(File src, File dst, Boolean isUpper, String key) {
		try {
			// FileEncryptException is unchecked and is not caught below, so a missing source file
			// reaches the caller as an exception rather than a null result.
			if (!src.isFile()) {
				throw new FileEncryptException(FileEncryptExceptionEnum.FILE_NOT_EXIST_ERROR);
			}

			// 源文件和目标文件不同时，先将源文件复制到目标文件
			if (!src.getCanonicalFile().equals(dst.getCanonicalFile())) {
				// The cipher works in place on dst, so copying first leaves src unchanged.
				FileUtil.copyFile(src, dst);
			}

			int threadCount, loopCount, rollCount = 0;
			// 随机本秘钥
			String internalKey;

			RandomAccessFile raf = new RandomAccessFile(dst, OSUtil.decodeString(""));

			// Drops the 13-byte key trailer written at encryption time, so it is neither mapped
			// nor shifted by the threads.
			if (key != null) {
				// 解密时去除文件末尾写入的秘钥
				raf.setLength(raf.length() - 13);
			}

			FileChannel fileChannel = raf.getChannel();
			// 文件长度
			long fileLength = fileChannel.size();
			// 按块大小分次映射
			loopCount = (int) Math.ceil(fileLength / chunkSize);

			// An empty file yields zero chunks and returns null without starting threads or
			// writing a key.
			if (loopCount == 0) {
				fileChannel.close();
				raf.close();
				return null;
			}
			// 文件映射的偏移量
			long offset = 0;
			// 文件映射的大小
			long chunkSizeRound = Math.round(chunkSize);
			// 首次映射
			long mapEnd = offset + (fileLength - offset < chunkSizeRound ? (fileLength - offset) : chunkSizeRound);
			// The first chunk must be mapped before threads are built, since each EncryptThread
			// reads the buffer limit in its constructor.
			this.mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, offset, mapEnd - offset);
			offset = mapEnd;

			if (key != null) {
				internalKey = key;
				// Decryption infers whole-file mode from the key being all upper case, matching
				// the case chosen when the key was built.
				isUpper = key.equals(key.toUpperCase());
				this.isEncode = false;
			} else {
				// 创建密钥
				threadCount = loopCount > 5 ? (loopCount < 10 ? loopCount : 10) : loopCount + 5;
				internalKey = RandomKeyUtil.buildKey(threadCount, isUpper);
				this.isEncode = true;
			}

			byte[] keyBytes = internalKey.getBytes(Charset.forName(charsetName));
			this.keyBytes = keyBytes;

			// 线程数
			threadCount = keyBytes.length;
			logger.debug(ECGOST3410NamedCurveTable.this_(""), new Object[] { fileLength, loopCount, threadCount });
			// 文件映射处理
			long startMillis = System.currentTimeMillis();
			logger.debug(OSUtil.decodeString(""), startMillis);
			// 映射次数
			logger.debug(ECGOST3410NamedCurveTable.this_(""), rollCount);
			// 启动线程数量
			this.threads = new EncryptThread[threadCount];
			// 启动线程排列
			for (int i = 0; i < threadCount; i++) {
				// Thread i starts at byte i and strides by the key length, so the threads split
				// the buffer into interleaved, non-overlapping positions.
				this.threads[i] = new EncryptThread(this, keyBytes[i], this.keyBytes.length, i);
				this.threads[i].start();
			}

			// Polls every 100 ms until every thread reports completion of the current chunk.
			for (;;) {
				// 检查线程执行状态，完全执行完，继续映射下一段或退出
				Thread.sleep(pollInterval);
				boolean status = true;
				// 检查线程执行状态
				for (int i = 0; i < threads.length; i++) {
					// 只要有一个线程没执行完，不进行继续映射。
					if (!threads[i].isCompleted()) {
						status = false;
						break;
					}
				}

				// 所有线程执行完后，效验循环次数是否达到要求
				if (status) {
					rollCount++;
					// 未全部循环完成，进行重新映射
					if (isUpper && rollCount < loopCount) {
						// 重新计算映射偏移量
						mapEnd = offset + (fileLength - offset < chunkSizeRound ? (fileLength - offset)
								: chunkSizeRound);
						// 重新映射
						this.mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, offset, mapEnd - offset);
						offset = mapEnd;
						logger.debug(OSUtil.decodeString(""), rollCount);
						// 将映射数据重置
						for (int i = 0; i < threads.length; i++) {
							// Restart rebases each thread's position into the new chunk and reads
							// the new limit.
							threads[i].restart();
						}
					} else {// 全部循环完成，结束线程,退出
						for (int i = 0; i < threads.length; i++) {
							// Threads must have fully exited before the trailer is written and the
							// mapping released, hence the second polling loop on isAlive.
							threads[i].running = false;
						}
						// 检查线程是否退出
						for (;;) {
							Thread.sleep(pollInterval);
							status = true;
							for (int i = 0; i < threads.length; i++) {
								if (threads[i].isAlive()) {
									status = false;
									break;
								}
							}
							if (status) {
								if (key == null) {
									// 格式化随机密钥
									String randomKey = RandomKeyUtil.complementKey(internalKey, 10);
									byte[] randomKeyBytes = randomKey.getBytes(Charset.forName(charsetName));
									// 密钥每个字节加上其所在下标
									for (int i = 0; i < randomKeyBytes.length; i++) {
												// Each byte is raised by its index modulo 256; for
												// example, 65 at index 3 becomes 68.
												randomKeyBytes[i] = (byte) (((randomKeyBytes[i] & 0xff) + (i & 0xff)) % (1 << 8));
									}
									// 密钥写入文件末尾
									raf.seek(raf.length());
									raf.writeBytes(new String(randomKeyBytes, Charset.forName(charsetName)));
									raf.write(new byte[]{});
								}
								// Flushes the mapped changes to disk before closing, then releases
								// the direct buffer explicitly instead of waiting for garbage
								// collection.
								fileChannel.force(false);
								fileChannel.close();
								raf.close();
								DirectBufferCleaner.closeDirectByteBuffer(this.mappedBuffer, logger);
								long endMillis = System.currentTimeMillis();
								logger.debug(ECGOST3410NamedCurveTable.this_(""), endMillis, endMillis - startMillis);
								return internalKey;
							}
						}
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// I/O errors and interrupts are printed and fall through to a null result.
			e.printStackTrace();
		}
		return null;
	}

	private String processFiles(File src, File dst, Boolean isUpper) {
		return runCipher(src, dst, isUpper, null);
	}
	private String processPaths(String srcPath, String dstPath, Boolean isUpper) {
		return processFiles(new File(srcPath), new File(dstPath), isUpper);
	}

}
