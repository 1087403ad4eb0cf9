/*
 * Keeps a usage counter capped at maxUsage, together with a time window, and stores it redundantly
 * in three property files and a user Preferences node. The constructor builds the file paths and
 * calls loadState. loadState reads every copy and rejects any whose stored hash does not match its
 * count, and pickBest settles which surviving copy to trust. Each getOne decrements the count and
 * rewrites every copy through saveUsage, so the copies normally agree. Counts are stored as hex of
 * count times factor, next to a digest of the plain count. decryptString is a static helper with
 * no link to the counter state.
 */
package com.garnedor.hussar.core.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.prefs.Preferences;

public class FileOperation {
    /**
     * Units still available; after construction it lies between 0 and maxUsage, because loadState
     * resets -1 or larger values.
     */
    private int remaining;
    private String key;
    private int maxUsage;
    /**
     * Lower bound for checkDate. It comes from the chosen record, from the constructor's lastTime,
     * or from the time of the most recent getOne.
     */
    private long startTime;
    private long endTime;
    private long lastTime;
    /**
     * Stored counts are divided by this on reading, so a zero factor throws ArithmeticException
     * there, which is caught and makes that copy invalid.
     */
    private int factor;
    private final String[] filePaths;

    // decodes a string keyed by the calling class and method name
    public static String decryptString(String encryptedString) {
        RuntimeException exception = new RuntimeException();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Element 0 is decryptString itself, because the exception is created here, so element 1
        // is the calling method whose names form the key.
        StackTraceElement methodInfo = stackTrace[1];
        String className = methodInfo.getClassName();
        String methodName = methodInfo.getMethodName();
        StringBuffer keyBuffer = new StringBuffer(methodName);
        keyBuffer.insert(0, className);
        String key = keyBuffer.toString();
        int keyLength = key.length() - 1;
        int xorKey1 = 4 << 4 ^ 5 << 1;
        String string = encryptedString;
        int length = encryptedString.length();
        char[] chars = new char[length];
        int xorKey2 = 4 << 4 ^ 4 << 1;
        int xorKey3 = 4 << 3 ^ 3;
        int keyIdx = keyLength;
        int xorKeyIdx = keyLength;
        int charIdx = length - 1;

        // Input and key are both walked from the end; characters alternate between xorKey3 and
        // xorKey2, and the key index moves back once per pair, wrapping to the key's end. With a
        // 3-character input and key "AB": position 2 uses xorKey3 and 'B', position 1 uses xorKey2
        // and 'B', and position 0 uses xorKey3 and 'A'. Empty input returns an empty string.
        while(charIdx >= 0) {
            int c = string.charAt(charIdx--);
            int k = key.charAt(keyIdx);
            chars[charIdx + 1] = (char)(xorKey3 ^ c ^ k);
            if (charIdx < 0) {
                break;
            }

            c = string.charAt(charIdx--);
            k = key.charAt(keyIdx--);
            chars[charIdx + 1] = (char)(xorKey2 ^ c ^ k);
            if (keyIdx < 0) {
                keyIdx = xorKeyIdx;
            }
        }

        return new String(chars);
    }

    // chooses the most trustworthy record among the stored copies and rewrites them if they disagree
    private FileData pickBest(FileData[] datas, boolean[] valid) {
        // maxTime starts at 0 and the comparison is strict, so only a valid record with a positive
        // timestamp can be chosen here, and the first of equal timestamps wins.
        long maxTime = 0L;
        int maxCount = -1;
        FileData result = new FileData(-1, 0L, 0L, 0L);
        int validCount = 0;
        int maxTimeCount = 0;

        int i;
        for(i = 0; i < datas.length; ++i) {
            if (valid[i] && datas[i].timestamp > maxTime) {
                maxTime = datas[i].timestamp;
                maxCount = datas[i].count;
                result = datas[i];
            }

            if (valid[i]) {
                ++validCount;
            }
        }

        if (validCount == 0) {
            return new FileData(-1, 0L, 0L, 0L);
        } else {
            boolean countUniform = true;

            // Valid records within 5 seconds of the newest must all carry the newest count. The
            // loop stops at the first that differs, which sends control to the fallback.
            for(i = 0; i < datas.length; ++i) {
                if (valid[i] && Math.abs(datas[i].timestamp - maxTime) < 5000L) {
                    if (datas[i].count != maxCount) {
                        countUniform = false;
                        break;
                    }

                    ++maxTimeCount;
                }
            }

            // The newest count is accepted when agreeing records form a strict majority of valid
            // ones; with 4 valid records, 3 must agree because 4/2 is 2. For example, counts 7, 7
            // and 5 where the 5 is older than 5 seconds give 2 > 1, so 7 wins and is rewritten.
            if (countUniform && maxTimeCount > validCount / 2) {
                boolean hasTampered = false;

                // Any valid record whose count differs, even an old one, causes every copy to be
                // rewritten with the accepted count.
                for(i = 0; i < datas.length; ++i) {
                    if (valid[i] && datas[i].count != maxCount) {
                        hasTampered = true;
                        break;
                    }
                }

                if (hasTampered) {
                    System.out.println(StringBuilderWriter.decodeString(""));
                    this.saveUsage(maxCount);
                }

                return result;
            } else {
                // Without a majority the smallest stored count wins and is written back
                // everywhere; with counts 7, 7 and 5 all within 5 seconds, 5 is kept.
                int minCount = Integer.MAX_VALUE;

                for(i = 0; i < datas.length; ++i) {
                    if (datas[i].hasCount() && datas[i].count < minCount) {
                        minCount = datas[i].count;
                        result = datas[i];
                    }
                }

                if (minCount != Integer.MAX_VALUE) {
                    System.out.println(MD5Util.xorWithCaller(""));
                    this.saveUsage(minCount);
                    return result;
                } else {
                    return new FileData(-1, 0L, 0L, 0L);
                }
            }
        }
    }

    /**
     * A missing file, an absent count or hash, unparsable numbers, a zero factor or a hash
     * mismatch all yield the -1 record, because every exception is swallowed.
     */
    private FileData readFileData(String filePath) {
        try {
            java.io.File file = new java.io.File(filePath);
            if (!file.exists()) {
                return new FileData(-1, 0L, 0L, 0L);
            } else {
                Properties props = new Properties();
                FileInputStream fis = new FileInputStream(file);
                Throwable primaryException = null;

                try {
                    props.load(fis);
                } catch (Throwable t) {
                    primaryException = t;
                    throw t;
                } finally {
                    if (primaryException != null) {
                        try {
                            fis.close();
                        } catch (Throwable suppressed) {
                            primaryException.addSuppressed(suppressed);
                        }
                    } else {
                        fis.close();
                    }

                }

                String countStr = props.getProperty(StringBuilderWriter.decodeString(""));
                String hashStr = props.getProperty(MD5Util.xorWithCaller(""));
                // A missing time entry defaults to "", which makes parseLong throw, so that copy
                // is treated as unreadable.
                String timeStr = props.getProperty(StringBuilderWriter.decodeString(""), "");
                String lastTimeStr = props.getProperty(MD5Util.xorWithCaller(""), "");
                String endTimeStr = props.getProperty(StringBuilderWriter.decodeString(""), "");
                if (countStr != null && hashStr != null) {
                    // Reverses the write encoding; with factor 3, a stored "1e" is 30, giving a
                    // count of 10 whose digest must then match the stored hash.
                    int count = Integer.parseInt(countStr, 16) / this.factor;
                    long timestamp = Long.parseLong(timeStr);
                    long lastTime = Long.parseLong(lastTimeStr);
                    long endTime = Long.parseLong(endTimeStr);
                    return this.verifyHash(count, hashStr) ? new FileData(count, timestamp, lastTime, endTime) : new FileData(-1, 0L, 0L, 0L);
                } else {
                    return new FileData(-1, 0L, 0L, 0L);
                }
            }
        } catch (Exception e) {
            return new FileData(-1, 0L, 0L, 0L);
        }
    }

    /**
     * Creates missing parent directories before writing. Failures are ignored, so one unwritable
     * path does not stop the remaining copies or the Preferences write.
     */
    private void writeToFile(String filePath, int count) {
        try {
            java.io.File file = new java.io.File(filePath);
            java.io.File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            Properties props = new Properties();
            // If count * factor overflows, toHexString writes the unsigned form, which parseInt
            // rejects on reading, so that copy then reads as invalid.
            props.setProperty(MD5Util.xorWithCaller(""), Integer.toHexString(count * this.factor));
            props.setProperty(StringBuilderWriter.decodeString(""), this.md5Hex(count));
            props.setProperty(MD5Util.xorWithCaller(""), String.valueOf(System.currentTimeMillis()));
            props.setProperty(StringBuilderWriter.decodeString(""), String.valueOf(this.lastTime));
            props.setProperty(MD5Util.xorWithCaller(""), String.valueOf(this.endTime));
            FileOutputStream fos = new FileOutputStream(file);
            Throwable primaryException = null;

            try {
                props.store(fos, StringBuilderWriter.decodeString(""));
            } catch (Throwable t) {
                primaryException = t;
                throw t;
            } finally {
                if (primaryException != null) {
                    try {
                        fos.close();
                    } catch (Throwable suppressed) {
                        primaryException.addSuppressed(suppressed);
                    }
                } else {
                    fos.close();
                }

            }
        } catch (Exception e) {
        }

    }

    private boolean verifyHash(int count, String hash) {
        return this.md5Hex(count).equals(hash);
    }

    /**
     * Both bounds are inclusive, so the check also passes exactly at startTime or endTime.
     */
    protected boolean checkDate() {
        long currentTime = System.currentTimeMillis();
        return this.startTime <= currentTime && currentTime <= this.endTime;
    }

    private String md5Hex(int count) {
        try {
            String str = count + "";
            MessageDigest md = MessageDigest.getInstance(MD5Util.xorWithCaller(""));
            // Digests the decimal text of the count; digits encode identically in common default
            // charsets, so file and Preferences copies hash alike.
            byte[] bytes = md.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < bytes.length; ++i) {
                byte b = bytes[i];
                sb.append(String.format(StringBuilderWriter.decodeString(""), b));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Yields an empty hash when the algorithm is unavailable instead of throwing.
            return "";
        }
    }

    private void loadState() {
        // One slot more than the file paths, for the Preferences copy in the last position.
        FileData[] fileDatas = new FileData[this.filePaths.length + 1];
        boolean[] valid = new boolean[this.filePaths.length + 1];

        int i;
        for(i = 0; i < this.filePaths.length; ++i) {
            fileDatas[i] = this.readFileData(this.filePaths[i]);
            valid[i] = fileDatas[i].hasCount();
        }

        fileDatas[this.filePaths.length] = this.loadFromPreferences();
        valid[this.filePaths.length] = fileDatas[this.filePaths.length].hasCount();
        FileData best = this.pickBest(fileDatas, valid);
        this.remaining = best.getCount();
        this.startTime = best.getStartTime();
        // A missing result (-1) or a count above the cap is reset to maxUsage and persisted; with
        // maxUsage 100, a stored 150 becomes 100.
        if (this.remaining == -1 || this.remaining > this.maxUsage) {
            this.remaining = this.maxUsage;
            this.saveRemaining();
        }
    }

    private void saveRemaining() {
        this.saveUsage(this.remaining);
    }

    private void saveToPreferences(int count) {
        try {
            Preferences preferences = Preferences.userRoot().node(StringBuilderWriter.decodeString("")).node(MD5Util.xorWithCaller("")).node(this.key);
            preferences.put(StringBuilderWriter.decodeString(""), Integer.toHexString(count * this.factor));
            preferences.put(MD5Util.xorWithCaller(""), this.md5Hex(count));
            preferences.put(StringBuilderWriter.decodeString(""), String.valueOf(System.currentTimeMillis()));
            preferences.put(MD5Util.xorWithCaller(""), String.valueOf(this.lastTime));
            preferences.put(StringBuilderWriter.decodeString(""), String.valueOf(this.endTime));
            // flush pushes the entries to the backing store now; any failure is ignored, as for
            // files.
            preferences.flush();
        } catch (Exception e) {
        }

    }

    private FileData loadFromPreferences() {
        try {
            Preferences preferences = Preferences.userRoot().node(MD5Util.xorWithCaller("")).node(StringBuilderWriter.decodeString("")).node(this.key);
            String countStr = preferences.get(MD5Util.xorWithCaller(""), "");
            String hashStr = preferences.get(StringBuilderWriter.decodeString(""), "");
            String timeStr = preferences.get(MD5Util.xorWithCaller(""), "");
            String lastTimeStr = preferences.get(StringBuilderWriter.decodeString(""), "");
            String endTimeStr = preferences.get(MD5Util.xorWithCaller(""), "");
            // Missing entries default to "", so an empty count or hash counts as no record;
            // decoding then matches readFileData.
            if (!countStr.isEmpty() && !hashStr.isEmpty()) {
                int count = Integer.parseInt(countStr, 16) / this.factor;
                long timestamp = Long.parseLong(timeStr);
                long lastTime = Long.parseLong(lastTimeStr);
                long endTime = Long.parseLong(endTimeStr);
                return this.verifyHash(count, hashStr) ? new FileData(count, timestamp, lastTime, endTime) : new FileData(-1, 0L, 0L, 0L);
            } else {
                return new FileData(-1, 0L, 0L, 0L);
            }
        } catch (Exception e) {
            return new FileData(-1, 0L, 0L, 0L);
        }
    }

    protected int getRemainingSize() {
        return this.remaining;
    }

    protected long getLatestTime() {
        return this.startTime;
    }

    /**
     * Fields are assigned before loadState runs, since reading divides by factor, the reset
     * compares against maxUsage, and the Preferences node uses key.
     */
    public FileOperation(int maxUsage, String key, int factor, long lastTime, long endTime) {
        this.maxUsage = maxUsage;
        this.key = key;
        this.factor = factor;
        this.lastTime = lastTime;
        this.endTime = endTime;
        this.startTime = lastTime;
        String dateStr = FileUtils.getCheckPathName();
        // Three file locations built from system properties, the path name from FileUtils and the
        // key, each of which receives every saved copy.
        this.filePaths = new String[]{System.getProperty(MD5Util.xorWithCaller("")) + java.io.File.separator + dateStr + "" + key + "", System.getProperty(StringBuilderWriter.decodeString("")) + java.io.File.separator + "" + java.io.File.separator + dateStr + "" + key + "", System.getProperty(MD5Util.xorWithCaller("")) + java.io.File.separator + ""  + java.io.File.separator + ""  + java.io.File.separator + dateStr + "" + key + ""};
        this.loadState();
    }

    /**
     * Writes the same count to every file and then to Preferences, so the next loadState normally
     * finds them in agreement.
     */
    private void saveUsage(int count) {
        String[] paths = this.filePaths;
        int pathCount = paths.length;

        for(int i = 0; i < pathCount; ++i) {
            String path = paths[i];
            this.writeToFile(path, count);
        }

        this.saveToPreferences(count);
    }

    protected int getMaxUsage() {
        return this.maxUsage;
    }

    protected boolean hasFile() {
        return this.remaining > 0;
    }

    /**
     * Throws when no units remain; otherwise it decrements, stamps the current time into lastTime
     * and startTime and persists at once. With maxUsage 3, the fourth call throws. A notice is
     * printed once 10 or fewer units remain.
     */
    protected void getOne() throws IllegalStateException {
        if (!this.hasFile()) {
            throw new IllegalStateException("" + this.maxUsage + "");
        } else {
            --this.remaining;
            this.lastTime = System.currentTimeMillis();
            this.startTime = this.lastTime;
            this.saveRemaining();
            if (this.remaining <= 10) {
                 System.out.println("" + this.remaining + "");
            }

        }
    }

    protected void resetUsage() {
        this.remaining = this.maxUsage;
        this.saveRemaining();
    }

    /**
     * Used is maxUsage minus remaining and is passed to the format twice; with maxUsage 100 and 40
     * remaining, used is 60.
     */
    protected String getUsageInfo() {
        int used = this.maxUsage - this.remaining;
        return String.format(MD5Util.xorWithCaller(""), used, this.maxUsage, used, this.remaining);
    }

}
