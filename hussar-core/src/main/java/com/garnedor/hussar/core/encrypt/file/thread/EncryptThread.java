/*
 * Worker thread that shifts every step-th byte of its owner's mapped buffer by one key byte,
 * starting at its own index, then idles until the owner restarts it for the next chunk or clears
 * running.
 */
package com.garnedor.hussar.core.encrypt.file.thread;

import com.garnedor.hussar.core.encrypt.file.FileEncryptUtil;
import com.garnedor.hussar.core.feign.TicketRequestBody;
import com.garnedor.hussar.core.util.Counters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptThread extends Thread {
	private static final long sleepMillis = 50;
	private FileEncryptUtil owner;
	public boolean running;
	private boolean completed;
	/**
	 * The key byte is stored unsigned (0 to 255) so the modular arithmetic stays non-negative.
	 */
	private int key;
	private int limit;
	/**
	 * Offset within the current mapping, moving by step so that threads never touch the same byte.
	 */
	private long position;
	private int step;

	public boolean isCompleted() {
		return this.completed;
	}

	public EncryptThread(FileEncryptUtil owner, byte keyByte, int step, int index) {
		this.owner = owner;
		this.key = keyByte & 0xff;
		this.position =index;
		this.step = step;
		// The limit is taken from the mapping current at construction, so the owner must map
		// before creating threads.
		this.limit = owner.mappedBuffer.limit();
		this.completed = false;
		this.running = true;
	}

	private static Logger logger = LoggerFactory.getLogger(EncryptThread.class);

	@Override
	public void run() {
		try {
			if (this.owner.isEncode) {
				logger.debug(Counters.decodeString(""), getName());
				encryptLoop();
			} else {
				logger.debug(TicketRequestBody.combineWithStackKey(""), getName());
				decryptLoop();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加密处理循环
	 *
	 * @throws InterruptedException
	 */
	private void encryptLoop() throws InterruptedException {
		while (this.running) {
			// A completed thread sleeps 50 ms per pass until restart clears the flag or running is
			// set to false.
			if (this.completed) {
				Thread.sleep(sleepMillis);
				continue;
			}
			if (this.position >= this.limit) {
				this.completed = true;
				logger.debug(Counters.decodeString(""), getName());
				continue;
			}
			// Adds the key modulo 256; for example, byte 250 with key 10 becomes 4.
			byte item = (byte) (((this.owner.mappedBuffer.get((int) this.position) & 0xff) + this.key) % (1 << 8));
			this.owner.mappedBuffer.put((int) this.position, item);
			this.position += this.step;
		}
	}

	/**
	 * 解密处理循环
	 *
	 * @throws InterruptedException
	 */
	private void decryptLoop() throws InterruptedException {
		while (this.running) {
			if (this.completed) {
				Thread.sleep(sleepMillis);
				continue;
			}
			if (this.position >= this.limit) {
				this.completed = true;
				logger.debug(TicketRequestBody.combineWithStackKey(""), getName());
				continue;
			}
			// Adding 256 before subtracting keeps the sum positive; 4 with key 10 gives 250,
			// undoing the encryption.
			byte item = (byte) (((this.owner.mappedBuffer.get((int) this.position) & 0xff) + (1 << 8) - this.key)
					% (1 << 8));
			this.owner.mappedBuffer.put((int) this.position, item);
			this.position += this.step;
		}
	}

	/**
	 * 重启解/加密
	 */
	public void restart() {
		// The position has passed the old limit, so subtracting it gives the same stride offset
		// relative to the next chunk, which starts where the previous one ended.
		this.position -= this.limit;
		this.limit = this.owner.mappedBuffer.limit();
		this.completed = false;
	}
}
