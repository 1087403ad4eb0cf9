/*
 * Enforces the application's license through shared static state that every getter reads only
 * after ensureInitialized has resolved it. The static initializer builds the storage paths and
 * defaults. ensureInitialized runs while licenseeName is null and tries three routes in turn: a
 * classpath license properties file checked by CRC (loadLicense, then applyDefaultLicense); a
 * remote handshake when a server URL is configured, followed by scheduled heartbeat and daily
 * refresh posts; or the local encrypted license file read by update, which may fall back to a
 * one-day trial. check() validates an uploaded license file against this machine. Fatal failures
 * go through exitSystem, which logs, may open a window and can shut down the Spring context.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.TypeReference;
import com.google.common.collect.ImmutableMap;
import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.constant.RequestCount;
import com.garnedor.hussar.core.encrypt.file.util.StrKit;
import com.garnedor.hussar.core.listener.RLInterceptor;
import com.garnedor.hussar.core.support.OrderedProperties;
import com.garnedor.hussar.core.support.SystemInfo;
import com.garnedor.hussar.core.support.exception.NoLicenseException;
import com.garnedor.hussar.core.ui.UI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.security.CodeSource;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.ProtectionDomain;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.crypto.Cipher;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.http.HttpStatus;
import org.springframework.util.FileCopyUtils;

/**
 * 加解密工具类
 *
 */
@Lazy(false)
@DependsOn("springContextHolder")
public abstract class SecurityUtil {


    /**
     * Base64 text of the key file that update writes at hayPath. decrypt uses it as the PKCS#8
     * private key for the server-signed block.
     */
    static String encodedLicense;
    /**
     * Extension JSON parsed from the license file, the local server block or the remote response.
     * Readers test it for null, because parsing can yield null.
     */
    private static JSONObject extendJson;
    /**
     * Module descriptions merged from every license source. printLicenseBanner prints them; they
     * are not covered by moduleHash.
     */
    private static JSONArray moduleDescs;
    /**
     * 文件分隔符
     */
    public static final String SF_FILE_SEPARATOR;
    /**
     * Token from the first remote response. It is added to the request body that all later remote
     * calls reuse.
     */
    private static String remoteToken;
    /**
     * 需要检查的证书文件所在路径
     */
    protected final static String OFFLINE_CHECKFILE_PATH;
    /**
     * MD5 digest of nonce. It is passed with every remote post, is the SM4 key for decrypting
     * server replies, and must be echoed back by the server.
     */
    private static String requestSignature;
    /**
     * 模块授权信息
     */
    private static Map<String, LicenseModuleBody> moduleBodies;
    /**
     * 本地硬件信息文件存储位置-开发者模式
     */
    protected static final String SECURITY_PATH_DEV;
    /**
     * Directory that holds every storage path built below: the custom location when it is a
     * writable directory, otherwise a system property.
     */
    private static final String baseDir;
    private static String mac;
    /**
     * Licensed user count: 0 at load, 20000 for the default license, 10 for trial, otherwise
     * parsed from the server block in update.
     */
    private static Long userLimit;
    /**
     * 授权文件头
     */
    protected static byte[] hussar_header;
    /**
     * Key handed in by isLicenseValidity(String, boolean), isTrial(String) or isDev. It is stored
     * before ensureInitialized runs and is passed on to loadLicense.
     */
    private static String licenseKey;
    /**
     * 本地硬件信息文件存储位置
     */
    public static final String SECURITY_PATH;
    /**
     * Logger named after the SLF4J NOPLogger class, so whether anything is written depends on the
     * binding and level configured for that logger name.
     */
    protected static org.slf4j.Logger log = LoggerFactory.getLogger(NOPLogger.class);
    private static Boolean initialized;
    /**
     * 文件夹名称
     */
    public static String folderName;
    /**
     * Generated once from System.nanoTime and kept for the life of the class. The server must
     * return it unchanged in every reply that is accepted.
     */
    private static String nonce;
    /**
     * 新曾模块的集合
     */
    private static JSONArray moduleNames;
    /**
     * HTTP visit limit: 2048 at load, Integer.MAX_VALUE for the default, dev and type 1 licenses,
     * and 100 for trial. exitSystem treats trial together with 100 as the plain trial case.
     */
    private static Integer visitLimit;
    /**
     * 是否合法
     */
    public static boolean isLicenseValidity;

    /**
     * Set only at the end of update. It is true when the current time lies strictly inside the
     * window stored in the rewritten cipher file.
     */
    public static boolean isDateTimeValidity;
    private static String osVersion;
    private static String licenseVersion;
    private static String licenseeName;
    private static Boolean devMode;
    /**
     * 请求码
     */
    protected static String RequstCode;
    private static Date endDate;
    private static Date startDate;
    private static Long siteLimit;
    /**
     * Result cached by check(). Once folderName is non-empty, check() returns this without reading
     * any files again.
     */
    private static boolean licenseChecked;
    /**
     * Both timestamps start at class load, not when the scheduler starts. The first heartbeat
     * therefore fires at the first one-second tick more than 60 s after load.
     */
    private static long lastPingTime;
    private static long lastDailyPingTime;
    private static final String releaseFolderName;
    private static final String devFolderName;
    private static final String customBaseDir;
    private static Boolean trial;
    private static String cpu;
    /**
     * 当模块发生变化的时候，计算该hash值
     */
    private static long moduleHash;
    /**
     * Numeric license kind. The shown code uses 0 (trial), 1, 2 (remote route, reported by
     * isVolLicense), 3, 5 (default) and 6 to choose date rules, machine checks and banner text.
     */
    private static Integer licenseType;
    /**
     * Largest ciphertext slice decrypt passes to one doFinal call; longer input is decrypted slice
     * by slice.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    static {
        // Order matters: the separator and both folder names must be set before the three paths
        // are concatenated from them.
        SF_FILE_SEPARATOR = System.getProperty(DateUtil.decodeString(""));
        releaseFolderName = CoreVersion.getFolderName();
        devFolderName = CoreVersion.getDevFolderName();
        customBaseDir = System.getProperty(StrKit.decodeString(""));
        // Falls back to a system property when the custom directory is missing, is not a
        // directory, or cannot be both read and written.
        baseDir = isWritableDir(customBaseDir) ? customBaseDir : System.getProperty(DateUtil.decodeString(""));
        SECURITY_PATH = baseDir + SF_FILE_SEPARATOR + releaseFolderName;
        SECURITY_PATH_DEV = baseDir + SF_FILE_SEPARATOR + devFolderName;
        OFFLINE_CHECKFILE_PATH = baseDir + SF_FILE_SEPARATOR + "" + SF_FILE_SEPARATOR;
        isLicenseValidity = false;
        isDateTimeValidity = false;
        userLimit = 0L;
        siteLimit = 0L;
        visitLimit = 2048;
        osVersion = SystemUtils.getSystemOsVersion();
        hussar_header = new byte[]{};
        // Generated once at class load. trimRequestCode later changes its prefix, depending on
        // devMode, before the remote and local routes run.
        RequstCode = LicenseInfo.generateRequestSN();
        lastPingTime = System.currentTimeMillis();
        lastDailyPingTime = System.currentTimeMillis();
        licenseVersion = CoreVersion.getLicenseVersion();
        trial = false;
        devMode = false;
        licenseKey = "";
        initialized = false;
        // useSeparation is declared further down; writing to it here is legal, because only reads
        // of later fields are restricted in an initializer.
        useSeparation = false;
        folderName = "";
        licenseChecked = false;
        moduleNames = new JSONArray();
        moduleDescs = new JSONArray();
        moduleHash = 0L;
        moduleBodies = new HashMap<>();
        extendJson = new JSONObject();
    }

    /**
     * 退出系统，系统推出前告知用户自己的机器码和license类型
     */
    public static void exitSystem(String message, boolean useSeparation) {
        // Always passes exposeHostInfo and removeLicense as true, so every caller of this overload
        // also shuts down the Spring context.
        exitSystem(message, useSeparation, true, true);
    }

    /**
     * 设置默认授权信息
     */
    private static void applyDefaultLicense() {
        // Used after a successful classpath load. It replaces any dates loadLicense parsed with a
        // 100-year window starting at today's parsed date, so the end date read from the
        // properties only matters for loadLicense's own checks.
        licenseType = 5;
        visitLimit = Integer.MAX_VALUE;
        startDate = DateUtil.parse(DateUtil.getDay(), "");
        endDate = DateUtil.addYear(startDate, 100);
        userLimit = 20000L;
        siteLimit = 0L;
        otherLimit = "";
        long now = System.currentTimeMillis();
        // Strict comparisons: with start at today's parsed date and end 100 years later, any
        // current time after the start gives true.
        isLicenseValidity = endDate.getTime() > now && startDate.getTime() < now;
    }

    /**
     * 本地加载授权
     */
    private static boolean loadLicense(String key) {
        // Returns true only when the classpath license properties exist and every CRC matches. A
        // false return sends ensureInitialized on to the remote or local routes. Two pattern
        // searches are joined, and the URL of the first hit decides whether this is a dev layout.
        try {
            PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
            Resource[] resources = pathMatchingResourcePatternResolver.getResources(StrKit.decodeString(""));
            Resource[] resources1 = pathMatchingResourcePatternResolver.getResources(DateUtil.decodeString(""));
            Resource[] resources2 = new Resource[resources.length + resources1.length];
            System.arraycopy(resources, 0, resources2, 0, resources.length);
            System.arraycopy(resources1, 0, resources2, resources.length, resources1.length);
            if (resources2.length > 0) {
                String protocol = resources2[0].getURL().toExternalForm();
                // If the first hit's URL starts with the given prefix and contains either marker,
                // devMode is turned on and the method returns false, so the local or remote route
                // runs in dev mode.
                if (protocol.startsWith(StrKit.decodeString(""))) {
                    if (protocol.contains("") || protocol.contains("")) {

                        devMode = true;
                        return false;
                    } else {

                        log.warn(DateUtil.decodeString(""));
                    }
                }
                if (protocol.startsWith(StrKit.decodeString(""))) {

                    log.warn(DateUtil.decodeString(""));
                }
                // Only the first matching properties resource is used. When none is found the
                // method returns false, even though earlier resources were found.
                final Resource[] licenseResource = pathMatchingResourcePatternResolver
                        .getResources(StrKit.decodeString(""));
                if (licenseResource.length > 0) {
                    Resource licenseRes = licenseResource[0];

                    InputStream inputStream = licenseRes.getURL().openStream();
                    OrderedProperties licenseOrderedProperties = new OrderedProperties();
                    licenseOrderedProperties.load(inputStream);
                    inputStream.close();

                    // Each scanned archive adds one pair to the map: CRC of its derived path
                    // mapped to CRC of its bytes. The properties must contain every pair, both
                    // written as binary strings; for example, a path CRC of 5 with a body CRC of 6
                    // must appear as key "101" with value "110". The first missing or unequal pair
                    // rejects the license.
                    Map<Long, Long> crcMap = computeCrcMap();
                    for (Map.Entry<Long, Long> crcEntry : crcMap.entrySet()) {
                        Long crcFileName = crcEntry.getKey();
                        Long crcContent = crcEntry.getValue();
                        String crcFileNameKey = Long.toBinaryString(crcFileName);
                        String crcContentKey = Long.toBinaryString(crcContent);
                        if (!licenseOrderedProperties.containsKey(crcFileNameKey) || !licenseOrderedProperties.getProperty(crcFileNameKey).equals(crcContentKey)) {
                            log.warn(String.format(DateUtil.decodeString(""), crcFileName, crcContent));
                            log.error(StrKit.decodeString(""));
                            return false;
                        }
                    }
                    InputStream licenseFileInputStream = licenseRes.getURL().openStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(licenseFileInputStream, ""));
                    // The licensee name is the text between the first and the last '·' on the
                    // first line, trimmed; "x· Name ·y" gives "Name".
                    String ln = br.readLine();
                    if (ln.contains(DateUtil.decodeString(""))) {
                        licenseeName = ln.substring(ln.indexOf('·') + 1, ln.lastIndexOf('·')).trim();
                    }


                    // The string getFirstValue returns is used as a property key. Its value holds
                    // the end time in binary milliseconds, so "1010" means 10 ms after the epoch.
                    String firstKey = licenseOrderedProperties.getFirstValue();
                    String value = licenseOrderedProperties.getProperty(firstKey);
                    if (StringUtils.isNotBlank(value)) {
                        endDate = new Date(Long.parseLong(value, 2));
                        long now = System.currentTimeMillis();
                        startDate = DateUtil.parse(DateUtil.getDay(), "");
                        // An end time already in the past is only logged. Exit happens only when
                        // the end lies before today's parsed start, or when the value is blank.
                        if (endDate.getTime() < now) {
                            /**
                             * 已经过期
                             */
                            log.error(StrKit.decodeString(""));

                        }
                        if (endDate.getTime() < startDate.getTime()) {
                            log.error(DateUtil.decodeString(""));
                            exitSystem(StrKit.decodeString(""), false);
                        }
                    } else {
                        log.error(DateUtil.decodeString(""));
                        exitSystem(StrKit.decodeString(""), false);
                    }


                    /**
                     * 模块支持
                     */
                    try {
                        String moduleNamesStr = licenseOrderedProperties.getProperty(DateUtil.decodeString(""));
                        if (moduleNamesStr != null && !moduleNamesStr.trim().isEmpty()) {
                            // Each module entry is Base64 applied twice over JSON text, so it is
                            // decoded twice before parsing. A malformed value makes the decoder
                            // throw IllegalArgumentException, which ends in exitSystem.
                            byte[] decryptModuleName = Base64.getDecoder().decode(moduleNamesStr);
                            decryptModuleName = Base64.getDecoder().decode(new String(decryptModuleName, ""));
                            String JSONModules = new String(decryptModuleName, "");
                            moduleNames = JSONArray.parseArray(JSONModules);
                            // Recomputes moduleHash right after the names are replaced, so
                            // checkModule accepts the new list.
                            setModuleIdHash();
                        }

                        String moduleDescsStr = licenseOrderedProperties.getProperty(StrKit.decodeString(""));
                        if (moduleDescsStr != null && !moduleDescsStr.trim().isEmpty()) {
                            byte[] decryptModuleDesc = Base64.getDecoder().decode(moduleDescsStr);
                            decryptModuleDesc = Base64.getDecoder().decode(new String(decryptModuleDesc, ""));
                            String JSONDesc = new String(decryptModuleDesc, "");
                            moduleDescs = JSONArray.parseArray(JSONDesc);

                        }

                        String extendModule = licenseOrderedProperties.getProperty(DateUtil.decodeString(""));
                        if (extendModule != null) {
                            if (!extendModule.trim().isEmpty()) {
                                byte[] decryptExtend = Base64.getDecoder().decode(extendModule);
                                decryptExtend = Base64.getDecoder().decode(new String(decryptExtend, ""));
                                extendJson = JSONObject.parseObject(new String(decryptExtend, ""));

                            }

                        }
                    } catch (IllegalArgumentException e) {
                        log.error(StrKit.decodeString(""));
                        exitSystem(DateUtil.decodeString(""), false);
                    }
                    // Closed only on the normal path; the exceptions handled below skip this
                    // close.
                    licenseFileInputStream.close();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (IOException e) {
            // exitSystem returns after it asks the context to shut down, so control reaches the
            // final return true and ensureInitialized goes on to apply the default license.
            exitSystem(StrKit.decodeString(""), false);
        }

        return true;
    }

    /**
     * 验证证书是否在有效期内
     */
    public static boolean isLicenseValidity(String licenseKey, boolean showMachineCode) {
        if (trial) {

        }
        // The key and the machine-code display flag must be stored before ensureInitialized,
        // because the routes it runs read them; the hash is then refreshed for checkModule.
        SecurityUtil.licenseKey = licenseKey;
        SecurityUtil.useSeparation = showMachineCode;
        ensureInitialized();
        setModuleIdHash();
        return isLicenseValidity;
    }

    public static Date getEndDate() {
        ensureInitialized();
        return endDate;
    }

    private static boolean isJarUrl(String url) {
        // True only for a non-null URL that contains the marker.
        return url != null && url.contains("") ? true : false;
    }

    /**
     * Returns an empty list for a null statement; otherwise returns whatever JdbcUtil.query yields
     * for the SQL text.
     */
    public static List<Map<String, Object>> checkData(String sql) {
        List<Map<String, Object>> queryData = new ArrayList<>();
        if (sql != null) {
            queryData = JdbcUtil.query(sql);
        }
        return queryData;
    }

    public static Boolean isTrial() {

        ensureInitialized();
        return trial;
    }

    /**
     * Determine if the current license has meet the required conditions.
     *
     * @return boolean
     */
    public static boolean isLicenseValidity() {

        if (checkLicenseValidity()) {
            long now = System.currentTimeMillis();
            isLicenseValidity = getEndDate().getTime() > now
                    && getStartDate().getTime() < now && RequestCount.getCount() > 0;

            return isLicenseValidity;
        } else {
            return false;
        }
    }

    /**
     * Path CRC keys make duplicate derived paths overwrite one another. An IOException stops the
     * scan and returns the pairs collected so far, so loadLicense then compares fewer entries.
     */
    private static Map<Long, Long> computeCrcMap() {
        Map<Long, Long> crcMap = new HashMap<>();
        try {

            Set<URL> licenseUrls = findLicenseUrls();

            for (URL url : licenseUrls) {
                String filePath = url.getFile();
                if (StringUtils.isNotEmpty(filePath)) {
                    // The derived path is a fixed prefix plus the URL file part starting at the
                    // last separator. Files with the same name in different locations therefore
                    // share a key.
                    int pos = filePath.lastIndexOf("");
                    String tempFilePath = filePath.substring(pos);
                    String path = "" + tempFilePath;
                    putCrcEntry(path, url, crcMap);
                }
            }
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
        return crcMap;
    }

    /**
     * 检测证书是否合法
     */
    public static synchronized boolean check() {
        if (!ResourceUtils.checkVersion()) {
            exitSystem(StrKit.decodeString(""), false);
        }
        if ("".equals(folderName)) {
            try {
                int headerSize = 0;
                byte[] hussar_other = new byte[]{};
                File licenseFile = new File(LicenseInfo.getUploadPath() + CoreVersion.licFileName);
                ClassPathResource hussarPath = new ClassPathResource("" + SF_FILE_SEPARATOR + CoreVersion.licFileName);
                // The classpath copy is used only when no uploaded file exists and devMode was
                // already set by loadLicense.
                if (!licenseFile.exists() && hussarPath.exists() && devMode) {
                    try {
                        licenseFile = hussarPath.getFile();
                    } catch (IOException e) {
                        return false;
                    }
                    devMode = true;
                }
                Map<String, byte[]> fileMap = new HashMap<>();
                // When a custom header is configured, it is swapped into the header bytes once.
                // Those bytes set how much of the file RandomFileUtil skips and the exact value
                // the stored header must equal.
                if (StringUtils.isNotBlank(CoreVersion.licCusHeader) && !new String(hussar_header, "").contains(CoreVersion.licCusHeader)) {
                    hussar_header = new String(hussar_header, "").replaceAll("", CoreVersion.licCusHeader).getBytes("");
                }
                String packageName = "" + CoreVersion.licFileName;
                // Later sources override earlier ones: the packaged name, then the plain name
                // through FileLoader, and finally an uploaded file on disk, whose map replaces any
                // earlier one.
                if (FileLoader.fileExsits(packageName)) {
                    String content = FileLoader.loadFileContent(packageName);
                    fileMap = FileLoader.decodeContent(hussar_header, content);
                } else {
                    if (FileLoader.fileExsits(CoreVersion.licFileName)) {
                        String content = FileLoader.loadFileContent(CoreVersion.licFileName);
                        fileMap = FileLoader.decodeContent(hussar_header, content);
                    }
                }
                if (licenseFile.exists()) {
                    RandomFileUtil fu = new RandomFileUtil(licenseFile, hussar_header.length);
                    fileMap = fu.fileToMap();
                }
                if (fileMap.containsKey(DateUtil.decodeString(""))) {
                    byte[] cipherByte = fileMap.get(StrKit.decodeString(""));
                    byte[] dateByte = fileMap.get(DateUtil.decodeString(""));
                    byte[] lastCheckByte = fileMap.get(StrKit.decodeString(""));
                    byte[] hayBr = fileMap.get(DateUtil.decodeString(""));
                    // The header stored in the file must match the current header bytes byte for
                    // byte. A file built for another header is rejected here, and the temporary
                    // files are not touched.
                    if (!Arrays.equals(hussar_header, hayBr)) {
                        return false;
                    }
                    EncryptUtil.byteArrayToFile(cipherByte, SECURITY_PATH + SF_FILE_SEPARATOR + "");
                    EncryptUtil.byteArrayToFile(dateByte, SECURITY_PATH + SF_FILE_SEPARATOR + "");
                    EncryptUtil.byteArrayToFile(lastCheckByte, SECURITY_PATH + SF_FILE_SEPARATOR + "");
                    // One of the three extracted parts is the private key; its bytes are
                    // Base64-encoded into the text form decrypt expects.
                    byte[] mByte = readByte(new FileInputStream(org.springframework.util.ResourceUtils.getFile(SECURITY_PATH + SF_FILE_SEPARATOR + "")));
                    String key = new String(EncryptUtil.Base64Encode(mByte));
                    File parent = new File(SECURITY_PATH);
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    File aFile = new File(SECURITY_PATH + SF_FILE_SEPARATOR + "");

                    if (aFile.exists()) {
                        // The signed part is stored as hex of Base64 ciphertext. It is cleaned
                        // with the pattern, hex-decoded, Base64-decoded and then decrypted with
                        // the extracted key.
                        byte[] aByte = EncryptUtil.hexDecode(readText(new FileInputStream(org.springframework.util.ResourceUtils.getFile(SECURITY_PATH + SF_FILE_SEPARATOR + ""))).replaceAll(StrKit.decodeString(""), "").trim());
                        File aFile2 = new File(SECURITY_PATH + SF_FILE_SEPARATOR + "");
                        if (aFile2.exists()) {

                            byte[] bByte = EncryptUtil.hexDecode(readText(new FileInputStream(aFile2)));
                            byte[] aByte2 = EncryptUtil.Base64Decode(new String(aByte).getBytes());
                            byte[] bByte2 = EncryptUtil.Base64Decode(new String(bByte).getBytes());

                            byte[] aByte3 = decrypt(aByte2, key);

                            if (aByte3.equals(aByte2)) {
                                deleteLicenseFiles(false);

                                return false;
                            }

                            String a = new String(aByte3, "");
                            String b = new String(bByte2, "");

                            Map<String, String> aMap = com.garnedor.hussar.core.support.StrKit.splitToMapx(a, DateUtil.decodeString(""), "");
                            Integer aType = Integer.valueOf(aMap.get(StrKit.decodeString("")));
                            folderName = "" + PingYinUtil.getPYIndexStr(com.garnedor.hussar.core.support.StrKit.unicodeToString(aMap.get(DateUtil.decodeString("")))
                                    , false);
                            String aMac = aMap.get(StrKit.decodeString("")); // 用户机器码
                            String aCpu = aMap.get(DateUtil.decodeString("")); // 用户CPU信息

                            // Accepts type 1, or type 3 only in dev mode. Any other type clears
                            // the temporary files, resets folderName and logs a message chosen by
                            // type and mode.
                            if (aType != 1 && !(devMode && aType == 3)) {
                                deleteLicenseFiles(false);
                                log.error(DateUtil.decodeString(""));
                                String error = "";
                                if (aType == 1) {
                                    error = StrKit.decodeString("");
                                } else if (aType == 3) {
                                    error = DateUtil.decodeString("");
                                } else if (aType == 6) {
                                    error = StrKit.decodeString("");
                                }
                                String host = "";
                                if (trial) {
                                    host = DateUtil.decodeString("");
                                } else if (devMode) {
                                    host = StrKit.decodeString("");
                                } else {
                                    host = DateUtil.decodeString("");
                                }
                                log.error(String.format(StrKit.decodeString(""), error, host));
                                return false;
                            }
                            Date aDate = getStartDateFromMap(aMap);
                            Date aDateEnd = getEndDateFromMap(aMap);
                            Map<String, String> bMap = com.garnedor.hussar.core.support.StrKit.splitToMapx(b, StrKit.decodeString(""), "");
                            Date bDate = getStartDateFromMap(bMap);
                            Date bDateEnd = getEndDateFromMap(bMap);
                            long now = System.currentTimeMillis();
                            // The non-short-circuit & makes checkMacAndCpu run even when the date
                            // test has already failed. Both the signed window and the second
                            // part's window must contain the current time.
                            boolean aValid = (aDateEnd.getTime() > now && aDate.getTime() < now) & SystemInfo.checkMacAndCpu(aMac, aCpu);
                            boolean bValid = bDateEnd.getTime() > now && bDate.getTime() < now;

                            if (aValid && bValid) {
                                trial = false;
                                licenseChecked = true;
                                // Success keeps folderName, which ends the full check for later
                                // calls, and deletes only the three unpacked files.
                                deleteLicenseFiles(true);
                                return true;
                            } else {
                                deleteLicenseFiles(false);
                                log.error(DateUtil.decodeString(""));
                                return false;
                            }
                        }
                        deleteLicenseFiles(false);
                        return false;
                    } else {
                        deleteLicenseFiles(false);
                        return false;
                    }
                } else {
                    deleteLicenseFiles(false);
                    log.error("" + CoreVersion.licFileName + "");
                    return false;
                }
            } catch (Exception e) {
                // Any exception, including parse errors of dates or type numbers, clears the
                // files, resets folderName and returns false, so the next call tries again.
                deleteLicenseFiles(false);

                log.error(StrKit.decodeString(""));
                return false;
            }
        }
        return licenseChecked;
    }

    /**
     * 合并 moduleBodies
     */
    private static void mergeModules(Map<String, LicenseModuleBody> moduleBodies) {
        if (SecurityUtil.moduleBodies == null) {
            SecurityUtil.moduleBodies = moduleBodies;
            return;
        }
        SecurityUtil.moduleBodies.putAll(moduleBodies);
    }

    /**
     * 判断证书是否在有效期内
     */
    protected static boolean checkLicenseValidity() {
        ensureInitialized();
        return isLicenseValidity;
    }

    private static String otherLimit;

    /**
     * Sends version plus nonce to the configured server URL. Every failure is swallowed, so this
     * never stops shutdown.
     */
    public static synchronized void releaseTicket() {

        PropertyUtil.newInstance(StrKit.decodeString(""));
        String quitURL = PropertyUtil.getMsg(DateUtil.decodeString(""), StrKit.decodeString(""));
        if (quitURL != null) {
            if (!quitURL.endsWith("")) {
                quitURL += "";
            }
            JSONObject jsBody = new JSONObject();
            jsBody.put(DateUtil.decodeString(""), licenseVersion + nonce);
            try {
                HussarHttpRequest.sendPost(quitURL + "", jsBody, requestSignature);
            } catch (Exception e) {
            }
        }


    }

    /**
     * 获得被授权人名字
     */
    protected static String getName() {
        ensureInitialized();
        return licenseeName;
    }


    /**
     * Decodes the Base64 private key as PKCS#8 and uses a cipher for the key factory's algorithm.
     * Input is decrypted in 128-byte slices: 300 bytes become slices of 128, 128 and 44, whose
     * outputs are joined. On any failure the input array itself is returned.
     */
    protected static byte[] decrypt(byte[] encryptedText, String priKeyText) {
        try {
            // Base64解码私钥
            byte[] inputByte = EncryptUtil.Base64Decode(priKeyText.getBytes());
            // PKCS8格式的私钥
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(inputByte);
            KeyFactory keyFactory = KeyFactory.getInstance(DateUtil.decodeString(""));
            PrivateKey Key = keyFactory.generatePrivate(keySpec);

            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // 使用私钥解密
            cipher.init(Cipher.DECRYPT_MODE, Key);
            // 执行解密操作
            int pos = 0;
            int length = encryptedText.length;

            ByteArrayOutputStream aByteArrayOutputStream = new ByteArrayOutputStream();
            while (length - pos > 0) {
                byte[] arrayOfByte = null;
                if (length - pos > MAX_DECRYPT_BLOCK) {
                    arrayOfByte = cipher.doFinal(encryptedText, pos, MAX_DECRYPT_BLOCK);
                } else {
                    arrayOfByte = cipher.doFinal(encryptedText, pos, length - pos);
                }
                aByteArrayOutputStream.write(arrayOfByte, 0, arrayOfByte.length);
                pos = pos + MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedText = aByteArrayOutputStream.toByteArray();
            aByteArrayOutputStream.close();


            return decryptedText;
        } catch (Exception e) {
            log.error(e.getLocalizedMessage());
            return encryptedText;
        }
    }

    /**
     * The hash covers the JSON text of the names, so order and duplicates count: ["a","b"] and
     * ["b","a"] give different hashes.
     */
    protected static void setModuleIdHash() {
        ensureInitialized();
        try {
            moduleHash = CRC32Util.crc32Encrypt(moduleNames.toString().getBytes(""));
        } catch (UnsupportedEncodingException e) {
            moduleHash = 0L;
        }
    }

    /**
     * A null or missing path, a plain file, or a directory without both read and write rights all
     * give false.
     */
    private static boolean isWritableDir(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory() && file.canRead() && file.canWrite();
    }

    /**
     * 处理请求码前缀
     */
    private static void trimRequestCode() {
        if (devMode) {
            RequstCode = "" + StringUtils.removeStart(RequstCode, "");

        } else {
            RequstCode = "" + StringUtils.removeStart(RequstCode, "");
        }
    }

    /**
     * Stores the key and initializes before answering, so the trial flag reflects whichever route
     * ran.
     */
    public static Boolean isTrial(String key) {
        licenseKey = key;
        ensureInitialized();
        return trial;
    }

    /**
     * Reads the whole resource into memory to take its CRC32. The entry's key is the CRC of the
     * derived path text, not of the URL.
     */
    private static void putCrcEntry(String filePath, URL url, Map<Long, Long> crcMap) throws IOException {
        long fileNameCrc = CRC32Util.crc32Encrypt(filePath.getBytes(""));
        byte[] fileBytes = FileUtil.readFromInputStream(url.openStream());
        long fileBodyCrc = CRC32Util.crc32Encrypt(fileBytes);
        crcMap.put(fileNameCrc, fileBodyCrc);
    }


    /**
     * Initializes only while licenseeName is empty, so later calls return the dev flag already
     * recorded without changing the stored key.
     */
    public static Boolean isDev(String key) {
        if (StringUtils.isEmpty(licenseeName)) {
            licenseKey = key;
            ensureInitialized();
        }
        return devMode;
    }

    /**
     * 验证证书文件 是否在到期时间之内
     */
    protected static synchronized void update() {
        // 获得适当的文件路径
        try {

            // A failed check outside dev mode raises NoLicenseException, which the catch turns
            // into the trial license rather than a shutdown.
            if (!devMode && !check()) {
                throw new NoLicenseException(DateUtil.decodeString(""));
            }
            File licenseFile = new File(LicenseInfo.getUploadPath() + CoreVersion.licFileName);
            if (trial || devMode) {
                ClassPathResource hussarPath = new ClassPathResource(SF_FILE_SEPARATOR + ""
                        + SF_FILE_SEPARATOR + CoreVersion.licFileName);
                // In trial or dev mode the classpath copy is moved into SECURITY_PATH_DEV on every
                // run, replacing that folder. Without a classpath copy, an earlier copy there must
                // already exist.
                if (hussarPath.exists()) {
                    licenseFile = hussarPath.getFile();
                    FileUtils.deleteQuietly(new File(SECURITY_PATH_DEV));
                    FileUtils.copyToDirectory(licenseFile, new File(SECURITY_PATH_DEV));

                } else {
                    licenseFile = new File(SECURITY_PATH_DEV + SF_FILE_SEPARATOR + CoreVersion.licFileName);
                    if (!licenseFile.exists()) {
                        String host = trial ? DateUtil.decodeString("") : StrKit.decodeString("");
                        String errorMsg = String.format(StrKit.decodeString(""), host, DateUtil.decodeString(""));
                        throw new Exception(errorMsg);
                    }
                }
            }
            //hussar file path
            String archive = SECURITY_PATH + SF_FILE_SEPARATOR + folderName;
            // Trial and dev work in SECURITY_PATH_DEV with folderName cleared; otherwise the
            // folder check() chose under SECURITY_PATH is used.
            if (trial || devMode) {
                folderName = "";
                archive = SECURITY_PATH_DEV + SF_FILE_SEPARATOR + folderName;
            }
            String cipherTxt = archive + SF_FILE_SEPARATOR + "";
            String lastCheckFile = archive + SF_FILE_SEPARATOR + "";
            String dateDiffFile = archive + SF_FILE_SEPARATOR + "";
            String hayPath = archive + SF_FILE_SEPARATOR + "";
            File cipherFile = new File(cipherTxt);
            Map<String, byte[]> fileMap = new HashMap<>();
            // The same header swap and source order as in check(), so both methods read the same
            // entries from the same file.
            if (StringUtils.isNotBlank(CoreVersion.licCusHeader) && !new String(hussar_header, "").contains(CoreVersion.licCusHeader)) {
                hussar_header = new String(hussar_header, "").replaceAll("", CoreVersion.licCusHeader).getBytes("");
            }
            String packageName = "" + CoreVersion.licFileName;
            if (FileLoader.fileExsits(packageName)) {
                String content = FileLoader.loadFileContent(packageName);
                fileMap = FileLoader.decodeContent(hussar_header, content);
            } else {
                if (FileLoader.fileExsits(CoreVersion.licFileName)) {
                    String content = FileLoader.loadFileContent(CoreVersion.licFileName);
                    fileMap = FileLoader.decodeContent(hussar_header, content);
                }
            }
            if (licenseFile.exists()) {
                RandomFileUtil fu = new RandomFileUtil(licenseFile, hussar_header.length);
                fileMap = fu.fileToMap();
            }

            if (!fileMap.containsKey(StrKit.decodeString(""))) {
                throw new Exception(DateUtil.decodeString(""));
            }
            byte[] nByte = fileMap.get(DateUtil.decodeString(""));
            byte[] cByte = fileMap.get(StrKit.decodeString(""));
            byte[] dByte = fileMap.get(DateUtil.decodeString(""));
            byte[] ndByte = new byte[]{};
            File ndFile = new File(lastCheckFile);
            if (ndFile.exists()) {
                String ncontent = readText(new FileInputStream(org.springframework.util.ResourceUtils.getFile(lastCheckFile))).replaceAll(StrKit.decodeString(""), "").trim();
                ndByte = ncontent.getBytes();

            }
            boolean same = false;
            // The stamp file is compared with the incoming stamp. When they are equal, the
            // existing cipher file is kept, with the end date that an earlier run wrote at the
            // bottom of this method. A new stamp is written and replaces the cipher file with the
            // packaged content.
            if (Arrays.equals(ndByte, nByte)) {
                same = true;
            } else {
                EncryptUtil.byteArrayToFile(nByte, lastCheckFile);
            }
            if (cipherFile.exists()) {
                if (trial || devMode) {
                    if (!same) {
                        EncryptUtil.byteArrayToFile(cByte, cipherTxt);
                    } else {
                        cByte = cByte;
                    }
                } else {
                    if (!same) {
                        EncryptUtil.byteArrayToFile(cByte, cipherTxt);
                    } else {
                        cByte = cByte;
                    }
                }

            } else {
                EncryptUtil.byteArrayToFile(cByte, cipherTxt);
            }
            // The date-diff file is always refreshed from the packaged content, while the cipher
            // file may hold the rewritten copy; both are compared below.
            EncryptUtil.byteArrayToFile(cByte, dateDiffFile);
            EncryptUtil.byteArrayToFile(dByte, hayPath);
            byte[] aByte = readByte(new FileInputStream(org.springframework.util.ResourceUtils.getFile(hayPath)));
            // Set here and set again after the key file is checked below. decrypt uses the value
            // assigned last.
            encodedLicense = new String(EncryptUtil.Base64Encode(aByte));

            File aFile2 = new File(lastCheckFile);
            if (!aFile2.exists()) {
                throw new NoLicenseException(DateUtil.decodeString(""));
            }

            byte[] aByte2 = EncryptUtil.hexDecode(readText(new FileInputStream(org.springframework.util.ResourceUtils.getFile(lastCheckFile))).replaceAll(StrKit.decodeString(""), "").trim());
            File aFile = new File(cipherTxt);

            if (!aFile.exists()) {
                throw new NoLicenseException(DateUtil.decodeString(""));
            }
            // The cipher file holds hex of Base64 text, so it is decoded in that order before
            // being split into a map.
            byte[] aByte3 = EncryptUtil.hexDecode(readText(new FileInputStream(aFile)));
            byte[] aByte4 = EncryptUtil.Base64Decode(new String(aByte3).getBytes());
            String aContent = new String(aByte4);
            if (aContent.trim().length() == 0 || !aContent.contains("")) {
                aFile.delete();
                log.error(StrKit.decodeString(""));
                SpringContextHolder.shutDownContext();

            }
            Map<String, String> contentMap = com.garnedor.hussar.core.support.StrKit.splitToMapx(aContent, DateUtil.decodeString(""), "");
            Date aDate = getEndDateFromMap(contentMap);
            File bFile = new File(dateDiffFile);
            if (!bFile.exists()) {
                throw new NoLicenseException(StrKit.decodeString(""));
            }
            byte[] bByte3 = EncryptUtil.hexDecode(readText(new FileInputStream(bFile)).replaceAll(StrKit.decodeString(""), "").trim());
            byte[] bByte4 = EncryptUtil.Base64Decode(new String(bByte3).getBytes());
            String bContent = new String(bByte4, "");
            Map<String, String> contentMap1 = com.garnedor.hussar.core.support.StrKit.splitToMapx(bContent, DateUtil.decodeString(""), "");

            Date bDate = getEndDateFromMap(contentMap1);
            // The content with the later end date wins. If the cipher file ends on day 10 and the
            // packaged copy on day 40, the packaged hex replaces aByte3.
            if (DateUtil.compareDate(aDate, bDate) < 0) {
                aByte3 = bByte3;
            }


            File key4LicFile = new File(hayPath);
            if (!key4LicFile.exists()) {
                throw new NoLicenseException(StrKit.decodeString(""));
            }
            aByte = readByte(new FileInputStream(org.springframework.util.ResourceUtils.getFile(hayPath)));

            encodedLicense = new String(EncryptUtil.Base64Encode(aByte));

            // The stamp file carries the server-signed block, which is decrypted with the key
            // text; the chosen cipher content is only Base64-decoded.
            byte[] cByte2 = EncryptUtil.Base64Decode(new String(aByte2).getBytes());
            byte[] dByte2 = EncryptUtil.Base64Decode(new String(aByte3).getBytes());
            byte[] eByte = decrypt(cByte2, encodedLicense);
            String fContent = new String(eByte, "");
            String fContent2 = new String(dByte2, "");


            // All licensing fields come from the decrypted block. A missing type or limit makes
            // valueOf or parseLong throw, which the general catch turns into exitSystem.
            Map<String, String> fServer = com.garnedor.hussar.core.support.StrKit.splitToMapx(fContent, DateUtil.decodeString(""), "");
            licenseeName = com.garnedor.hussar.core.support.StrKit.unicodeToString(fServer.get(StrKit.decodeString("")));
            licenseType = Integer.valueOf(fServer.get(DateUtil.decodeString("")));
            userLimit = Long.parseLong(fServer.get(StrKit.decodeString("")));
            siteLimit = Long.parseLong(fServer.get(DateUtil.decodeString("")));
            otherLimit = fServer.get(StrKit.decodeString(""));
            mac = fServer.get(DateUtil.decodeString("")); // 用户机器码
            cpu = fServer.get(StrKit.decodeString("")); // 用户CPU信息

            String os = fServer.get(DateUtil.decodeString(""));
            // The operating-system string from the block replaces the detected version unless it
            // equals the fixed sentinel.
            if (os != null && !os.equals(StrKit.decodeString(""))) {
                osVersion = os;
            }

            /**
             * 当模块是该json数组的时候，有限制
             */
            try {
                // Module names and descriptions from the extension JSON are appended. Each module
                // from ModuleChecker's map then adds its name (recomputing the hash) and its
                // description, and its body is merged for checkModule's date rules. A
                // JSONException skips the rest of this block only.
                extendJson = JSONObject.parseObject(fServer.get(DateUtil.decodeString("")));
                if (extendJson != null && extendJson.containsKey(StrKit.decodeString(""))) {
                    if (moduleNames == null) {
                        moduleNames = extendJson.getJSONArray(DateUtil.decodeString(""));
                    } else {
                        moduleNames.addAll(extendJson.getJSONArray(StrKit.decodeString("")));
                    }
                }
                if (extendJson != null && extendJson.containsKey(DateUtil.decodeString(""))) {
                    if (moduleDescs == null) {
                        moduleDescs = extendJson.getJSONArray(StrKit.decodeString(""));
                    } else {
                        moduleDescs.addAll(extendJson.getJSONArray(DateUtil.decodeString("")));
                    }
                }
                ImmutableMap<String, LicenseModuleBody> moduleConfigMap = ModuleChecker.getModuleInfoMap();
                if (moduleConfigMap != null) {
                    moduleConfigMap.forEach((key, value) -> {
                        addModuleName(value.getModuleName());
                        addModuleDesc(value.getModuleDesc());

                    });
                    mergeModules(moduleConfigMap);
                }
            } catch (JSONException e) {
                //ignore
            }
            Map<String, String> fConcctent = com.garnedor.hussar.core.support.StrKit.splitToMapx(fContent2, StrKit.decodeString(""), "");

            startDate = getStartDateFromMap(fServer);
            endDate = getEndDateFromMap(fServer);

                // Dev mode accepts only types 3 and 6 and lifts the visit limit, resetting the
                // interceptor's counter to match. Outside dev mode types 3 and 6 raise
                // NoLicenseException, so the catch falls back to trial.
                if (devMode) {
                    if (!(licenseType == 3 || licenseType == 6)) {
                        throw new Exception("" + (licenseType == 1 ? DateUtil.decodeString("") : (licenseType == 5 ? StrKit.decodeString("") : licenseType)));
                    }
                    visitLimit = Integer.MAX_VALUE;
                    RLInterceptor.resetCount(visitLimit);
                } else {
                    if (licenseType == 3 || licenseType == 6) {
                        throw new NoLicenseException(DateUtil.decodeString(""));
                    }
                }
                if (fServer.containsKey(StrKit.decodeString(""))) {
                    String fVersion = fServer.get(DateUtil.decodeString(""));
                    String fHost = fServer.get(StrKit.decodeString(""));
                    if (StringUtils.isNotBlank(fVersion) &&
                            !DateUtil.decodeString("").equals(fVersion) &&
                            StringUtils.isNotBlank(fHost) &&
                            !StrKit.decodeString("").equals(fHost)) {
                    }
                    // When a license version is present and not the sentinel, it must equal the
                    // running license version, otherwise the run exits with both versions in the
                    // message.
                    if (fHost != null && !DateUtil.decodeString("").equals(fHost) && !fHost.equals(CoreVersion.getLicenseVersion())) {
                        String versionText;
                        if (!StrKit.decodeString("").equals(fVersion) && fVersion != null) {
                            versionText = fVersion;
                        } else {
                            versionText = "";
                        }
                        throw new Exception("" + versionText + "" + fHost + "" + CoreVersion.getLicenseVersion() + "");
                    }
                    // When the block names framework versions, the running version must match
                    // CoreVersion's pattern, and its group 1 must occur in that text; for example,
                    // if group 1 is "9.2", a list reading "9.1,9.2" passes.
                    if (fServer.containsKey(DateUtil.decodeString(""))) {
                        String bVersion = fServer.get(StrKit.decodeString(""));
                        String frameVersion = CoreVersion.getFrameworkVersion();
                        if (!(bVersion == null || DateUtil.decodeString("").equals(bVersion))) {
                            Matcher matcher = CoreVersion.getVersionPatern().matcher(frameVersion);
                            if (!matcher.matches()) {
                                throw new Exception(StrKit.decodeString(""));
                            }
                            String shortVersion = matcher.group(1);
                            if (!bVersion.contains(shortVersion)) {
                                throw new Exception("" + frameVersion);
                            }
                        }
                    }
                }

                Map<String, String> aMap;
                //判断许可的有效性
                if (licenseType == 1) {
                    aMap = fConcctent;
                    startDate = getStartDateFromMap(fServer);
                    endDate = getEndDateFromMap(fServer);
                    visitLimit = Integer.MAX_VALUE;
                } else {
                    // A trial type 6 license is capped at one year: if the signed span is at least
                    // a year, the end becomes start plus one year, and that end is stored in aMap.
                    if (trial && licenseType == 6) {
                        startDate = getStartDateFromMap(fServer);
                        endDate = getEndDateFromMap(fServer);
                        int yearDiff = DateUtil.getDiffYear(startDate, endDate);
                        if (yearDiff > 0) {
                            endDate = DateUtil.addYear(startDate, 1);
                        }
                        aMap = fConcctent;
                        aMap.put(DateUtil.decodeString(""), DateUtil.getDay(endDate));
                    } else {
                        aMap = fConcctent;
                        if(devMode && licenseType == 3){
                            startDate = getStartDateFromMap(fServer);
                            endDate = getEndDateFromMap(fServer);
                            aMap.put(StrKit.decodeString(""), DateUtil.getDay(endDate));
                        }else if (devMode && licenseType == 6) {
                        throw new Exception(DateUtil.decodeString(""));
                        } else if (trial && licenseType == 3) {
                            throw new Exception(StrKit.decodeString(""));
                        } else if (!trial || licenseType == 6) {
                        startDate = DateUtil.parse(DateUtil.getDay(), "");
                        endDate = DateUtil.addWeek(startDate, 1);
                        if (aMap.containsKey(DateUtil.decodeString(""))) {
                            endDate = DateUtil.parse(aMap.get(StrKit.decodeString("")), "");
                        } else {
                            aMap.put(DateUtil.decodeString(""), DateUtil.getDay(endDate));
                        }
                    } else {
                        throw new Exception("" + licenseType);
                        }
                    }
                }

                Date nowDate = new Date();
                // Both dates are read from aMap before the current time is added to it at the put
                // call below, so the final window test uses the stored or newly set end.
                Date aDate2 = getStartDateFromMap(aMap);
                Date aDateEnd2 = getEndDateFromMap(aMap);
                long now2 = System.currentTimeMillis();


                // Strict window test on the settled dates; failing it exits with the request code,
                // licensee, type and dates in the message.
                isLicenseValidity = endDate.getTime() > now2 && startDate.getTime() < now2;
                if (!isLicenseValidity) {
                    String errorMsg = "" + RequstCode + "" + licenseeName + "" + (licenseType == 1 ? StrKit.decodeString("") : DateUtil.decodeString("")) + "" + DateUtil.format(startDate, "") + "" + DateUtil.format(endDate, "") + "";
                    exitSystem(errorMsg, useSeparation);
                    return;
                }

                // Only types 1 and 3 are bound to this machine's MAC and CPU; for other types the
                // date result stands.
                isLicenseValidity &= (licenseType != 1 && licenseType != 3) || SystemInfo.checkMacAndCpu(mac, cpu);
                aMap.put(StrKit.decodeString(""), DateUtil.format(nowDate, ""));
                // The four aMap values, including the current time just added, are rewritten as
                // hex of Base64. This is the format read back from the cipher file above, so the
                // next start sees this state.
                String content3 = com.garnedor.hussar.core.support.StrKit.format(DateUtil.decodeString(""), aMap.get(StrKit.decodeString("")), aMap.get(DateUtil.decodeString("")), aMap.get(StrKit.decodeString("")), aMap.get(DateUtil.decodeString("")));
                byte[] fByte4 = EncryptUtil.Base64Encode(content3.getBytes());
                String fContent4 = EncryptUtil.hexEncode(fByte4);
                FileUtil.writeText(org.springframework.util.ResourceUtils.getFile(cipherFile.getAbsolutePath()), fContent4);

                // Checked after the write, so the cipher file is updated even when the machine
                // check fails.
                if (!isLicenseValidity) {
                    String errorMsg = "" + RequstCode + "" + licenseeName + "" + (licenseType == 1 ? StrKit.decodeString("") : DateUtil.decodeString("")) + "" + DateUtil.format(startDate, "") + "" + DateUtil.format(endDate, "") + "\r\n";
                    exitSystem(errorMsg, useSeparation);
                    return;
                }

                isDateTimeValidity = aDateEnd2.getTime() > now2 && aDate2.getTime() < now2;
                if (!isDateTimeValidity) {
                    String errorMsg = StrKit.decodeString("");
                    exitSystem(errorMsg, useSeparation);
                    return;
                }
        } catch (NoLicenseException e) {
            // The trial license is applied before exitSystem, so that call sees trial with
            // visitLimit 100, keeps SECURITY_PATH and does not shut the context down.
            applyTrialLicense();
            exitSystem("" + e.getMessage(), useSeparation, true, false);
        } catch (Exception e) {
            exitSystem(e.getLocalizedMessage(), useSeparation);
        }

    }

    /**
     * Reads the whole stream, drops the first three bytes when their hex equals the fixed marker,
     * and decodes the rest with the fixed charset. Returns null when reading or decoding fails;
     * the stream is closed in every case.
     */
    public static String readText(InputStream stream) {
        String text = null;
        try {
            byte[] aByte = readByte(stream);
            if (EncryptUtil.hexEncode(ArrayUtils.subarray(aByte, 0, 3)).equals(StrKit.decodeString(""))) {
                aByte = ArrayUtils.subarray(aByte, 3, aByte.length);
            }
            text = new String(aByte, DateUtil.decodeString(""));
        } catch (Exception e) {
            log.error(e.getLocalizedMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (IOException e) {
                    log.error(e.getLocalizedMessage());
                }
            }
        }
        return text;
    }

    /**
     * Creates the list when needed and refreshes the hash on every add, so checkModule keeps
     * accepting the list.
     */
    private static void addModuleName(String moduleName) {
        if (moduleNames == null) {
            moduleNames = new JSONArray();
        }
        moduleNames.add(moduleName);
        setModuleIdHash();
    }

    /**
     * Same prefix stripping and decoding as readText, on an array that is already in memory.
     * Returns null on failure.
     */
    protected static String bytes2String(byte[] input) {
        String text = null;
        try {

            if (EncryptUtil.hexEncode(ArrayUtils.subarray(input, 0, 3)).equals(StrKit.decodeString(""))) {
                input = ArrayUtils.subarray(input, 3, input.length);
            }
            text = new String(input, DateUtil.decodeString(""));
        } catch (Exception e) {
            log.error(e.getLocalizedMessage());
        }
        return text;
    }

    /**
     * 给当前许可加入试用许可
     */
    private static void applyTrialLicense() {
        licenseeName = "";
        licenseType = 0;
        userLimit = 10L;
        siteLimit = 0L;
        otherLimit = "";
        visitLimit = 100;
        trial = true;
        startDate = DateUtil.parse(DateUtil.getDay(), "");
        endDate = DateUtil.addDay(startDate, 1);
        long now = System.currentTimeMillis();

        isLicenseValidity = endDate.getTime() > now && startDate.getTime() < now;
    }


    /**
     * 返回包含此Class的jar包的路径，或者如果它从路径运行，则返回文件路径。 实现日志记录，但不使用传播。
     */
    private static URL getCodeLocation() {
        try {
            ProtectionDomain protectionDomain = SecurityUtil.class.getProtectionDomain();
            CodeSource codeSource = protectionDomain.getCodeSource();
            if (codeSource == null) {
                return null;
            }
            return codeSource.getLocation();
        } catch (Exception e) {
            log.warn(StrKit.decodeString(""), e);
            return null;
        }
    }

    /**
     * 根据扫描到的证书，获得到证书的类型，确定能够使用的功能到底有哪些
     */

    public static Integer getLicenseType() {
        ensureInitialized();
        setModuleIdHash();
        return licenseType;
    }

    /**
     * 确认 内容是否完整
     */
    private static synchronized void ensureInitialized() {
        if (!ResourceUtils.checkVersion() || !FileUtil.checkVersion()) {
            exitSystem(StrKit.decodeString(""), false);
        }
        if (licenseeName == null) {
            if (loadLicense(licenseKey)) {
                applyDefaultLicense();
                printLicenseBanner();
                return;
            }
            trimRequestCode();
            PropertyUtil.newInstance(DateUtil.decodeString(""));
            String quitURL = PropertyUtil.getMsg(StrKit.decodeString(""), DateUtil.decodeString(""));
            String trialId = System.getProperty("");
            String doorURL = PropertyUtil.getMsg(StrKit.decodeString(""), DateUtil.decodeString(""));
            // A configured server URL selects the remote route; without one the local file route
            // runs, in trial mode when a trial id property holds a valid key.
            if (quitURL != null) {
                if (!quitURL.endsWith("")) {
                    quitURL += "";
                }
                // An existing nonce is reused, and it is published as a system property for other
                // code to read.
                nonce = StringUtils.isBlank(nonce) ? Long.toString(System.nanoTime()) : nonce;
                System.setProperty(StrKit.decodeString(""), nonce);
                try {
                    requestSignature = EncryptUtil.md5Digest(nonce);
                    JSONObject jsBody = new JSONObject();
                    jsBody.put(DateUtil.decodeString(""), licenseVersion + nonce);
                    // Two posts: the first returns the token; the second sends address, host name,
                    // token and framework version and carries the license itself.
                    JSONObject request = HussarHttpRequest.sendPost(quitURL + "", jsBody, requestSignature);

                    remoteToken = request.getString(StrKit.decodeString(""));
                    jsBody.put(DateUtil.decodeString(""), SystemInfo.getIpAddr());
                    jsBody.put(StrKit.decodeString(""), SystemInfo.getHostName());
                    jsBody.put(DateUtil.decodeString(""), remoteToken);
                    jsBody.put(StrKit.decodeString(""), CoreVersion.getVersion());

                    JSONObject response = HussarHttpRequest.sendPost(quitURL + "", jsBody, requestSignature);
                    Integer retCode = response.getInteger(DateUtil.decodeString(""));
                    String retNonce = response.getString(StrKit.decodeString(""));
                    String retMsg = response.getString(DateUtil.decodeString(""));

                    // The reply must have code 200 and echo the nonce; otherwise the exception
                    // below ends in exitSystem.
                    if (retCode != 200 || !nonce.equals(retNonce)) {
                        throw new Exception("" + retCode.toString() + "" + retMsg);
                    }
                    String encryptStr = response.getString(StrKit.decodeString(""));
                    // The payload is SM4-decrypted with the signature as key and split into a map.
                    // Four entries are required, a set flag is refused outside dev mode, and the
                    // echoed signature must match.
                    Map<String, String> decryptMap = com.garnedor.hussar.core.support.StrKit.splitToMapx(SM4Util.decrypt(encryptStr, requestSignature), DateUtil.decodeString(""), "");
                    if (!decryptMap.containsKey(StrKit.decodeString("")) || !decryptMap.containsKey(DateUtil.decodeString("")) ||
                            !decryptMap.containsKey(StrKit.decodeString("")) || !decryptMap.containsKey(DateUtil.decodeString(""))) {
                        throw new Exception("" + Integer.toString(HttpStatus.EXPECTATION_FAILED.value()) + "");
                    }
                    if(!devMode && decryptMap.containsKey(StrKit.decodeString("")) && Boolean.valueOf(decryptMap.get(DateUtil.decodeString("")))){
                        throw new Exception("" + Integer.toString(HttpStatus.EXPECTATION_FAILED.value()) + "");
                    }
                    String bRes = decryptMap.get(StrKit.decodeString(""));
                    if (!requestSignature.equals(bRes)) {
                        throw new Exception("" + Integer.toString(HttpStatus.EXPECTATION_FAILED.value()) + "");
                    }
                    licenseeName = decryptMap.get(DateUtil.decodeString(""));
                    // Remote licenses are always type 2, which isVolLicense reports, with the
                    // window taken from the decrypted dates.
                    licenseType = 2;
                        startDate = getStartDateFromMap(decryptMap);
                        endDate = getEndDateFromMap(decryptMap);
                    long now2 = System.currentTimeMillis();
                    isLicenseValidity = endDate.getTime() > now2 && startDate.getTime() < now2;
                    String json = decryptMap.get(StrKit.decodeString(""));
                    if (StringUtils.isNotEmpty(json)) {
                        extendJson = JSONObject.parseObject(json);
                        if (extendJson != null && extendJson.containsKey(DateUtil.decodeString(""))) {
                            if (moduleNames == null) {
                                moduleNames = extendJson.getJSONArray(StrKit.decodeString(""));
                            } else {
                                moduleNames.addAll(extendJson.getJSONArray(DateUtil.decodeString("")));
                            }
                            setModuleIdHash();
                        }
                        if (extendJson != null && extendJson.containsKey(StrKit.decodeString(""))) {
                            if (moduleDescs == null) {
                                moduleDescs = extendJson.getJSONArray(DateUtil.decodeString(""));
                            } else {
                                moduleDescs.addAll(extendJson.getJSONArray(StrKit.decodeString("")));
                            }
                        }

                        // Module bodies arrive as a JSON object of name to body and are merged, so
                        // checkModule can apply per-module dates.
                        if (extendJson != null && extendJson.containsKey(DateUtil.decodeString(""))) {
                            Map mergeMap = JSON.parseObject(extendJson.getString(StrKit.decodeString("")), new TypeReference<HashMap<String, LicenseModuleBody>>() {
                            });
                            mergeModules(mergeMap);
                        }
                    }
                    final String quitURL2 = quitURL;
                    // One scheduled thread ticks every second with a one-second first delay. Each
                    // tick posts a heartbeat after more than 60 s since the last one, and a daily
                    // refresh after more than 24 h. Only unreachable-host errors are logged, and
                    // only when a second URL is configured. The executor's default threads are not
                    // daemons, so this thread keeps running.
                    ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                    service.scheduleWithFixedDelay(() -> {
                        long current = System.currentTimeMillis();
                        if (current - lastPingTime > 60000) {
                            lastPingTime = current;
                            try {
                                HussarHttpRequest.sendPost(quitURL2 + "", jsBody, requestSignature);
                            } catch (Exception e) {
                                if (e instanceof NoRouteToHostException) {
                                    if (StringUtils.isNotBlank(doorURL)) {
                                        log.error(StrKit.decodeString(""));
                                    }
                                }
                            }
                        }
                        // The daily refresh repeats the reply checks from the startup handshake;
                        // any failed check returns and leaves the earlier license state in place
                        // until the next day.
                        if (current - lastDailyPingTime > 24 * 60 * 60 * 1000) {
                            lastDailyPingTime = current;
                            try {
                                JSONObject daily = HussarHttpRequest.sendPost(quitURL2 + "", jsBody, requestSignature);
                                Integer dailyCoce = daily.getInteger(DateUtil.decodeString(""));
                                String dailyNonce = daily.getString(StrKit.decodeString(""));
                                if (dailyCoce != 200 || !nonce.equals(dailyNonce)) {
                                    return;
                                }
                                String enDailyStr = daily.getString(DateUtil.decodeString(""));
                                Map<String, String> deDailyMap = com.garnedor.hussar.core.support.StrKit
                                        .splitToMapx(SM4Util.decrypt(enDailyStr, requestSignature), StrKit.decodeString(""), "");
                                if (!deDailyMap.containsKey(DateUtil.decodeString("")) || !deDailyMap.containsKey(StrKit.decodeString("")) ||
                                        !deDailyMap.containsKey(DateUtil.decodeString("")) || !deDailyMap.containsKey(StrKit.decodeString(""))) {
                                    return;
                                }
                                String dailyBRes = deDailyMap.get(DateUtil.decodeString(""));
                                if (!requestSignature.equals(dailyBRes)) {
                                    return;
                                }
                                licenseeName = deDailyMap.get(StrKit.decodeString(""));
                                licenseType = 2;
                                startDate = getStartDateFromMap(deDailyMap);
                                endDate = getEndDateFromMap(deDailyMap);
                                long now22 = System.currentTimeMillis();
                                isLicenseValidity = endDate.getTime() > now22 && startDate.getTime() < now22;
                                String json2 = decryptMap.get(DateUtil.decodeString(""));
                                if (!StringUtils.isNotEmpty(json2)) {
                                    return;
                                }
                                extendJson = JSONObject.parseObject(json2);
                                if (extendJson != null && extendJson.containsKey(StrKit.decodeString(""))) {
                                    if (moduleNames == null) {
                                        moduleNames = extendJson.getJSONArray(DateUtil.decodeString(""));
                                    } else {
                                        moduleNames.addAll(extendJson.getJSONArray(StrKit.decodeString("")));
                                    }
                                    setModuleIdHash();
                                }
                                if (extendJson == null || !extendJson.containsKey(DateUtil.decodeString(""))) {
                                    return;
                                }

                                if (moduleDescs == null) {
                                    moduleDescs = extendJson.getJSONArray(StrKit.decodeString(""));
                                } else {
                                    moduleDescs.addAll(extendJson.getJSONArray(DateUtil.decodeString("")));
                                }
                            } catch (Exception e) {
                                if (e instanceof NoRouteToHostException) {
                                    if (StringUtils.isNotBlank(doorURL)) {
                                        log.error(StrKit.decodeString(""));
                                    }
                                }
                            }
                        }
                    }, 1L, 1L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    exitSystem(e.getMessage(), useSeparation);
                }
            } else {
                // Without a server URL, a trial id system property must pass HussarAES.checkKey,
                // otherwise the run exits; with no trial id the plain local route runs.
                if (trialId != null) {
                    HussarAES hussarAES = new HussarAES();
                    if (hussarAES.checkKey(trialId)) {
                        trial = true;
                        update();
                    } else {
                        exitSystem(DateUtil.decodeString(""), useSeparation);
                    }
                } else {
                    update();
                }
            }
            // Printed after the remote and local routes, whatever their outcome; the classpath
            // route prints before its early return.
            printLicenseBanner();
        }
    }

    /**
     * 获得许可（用户）限制
     */
    protected static Long getUserLimit() {
        ensureInitialized();
        return userLimit;
    }

    /**
     * Spring's copyToByteArray closes the stream itself, so the extra close only repeats it.
     * Returns null when reading fails.
     */
    public static byte[] readByte(InputStream stream) {
        byte[] excludeBom = null;
        try {
            byte[] inputs = FileCopyUtils.copyToByteArray(stream);
            stream.close();
            excludeBom = inputs;
        } catch (Exception e) {
            log.error(e.getLocalizedMessage());
        }

        return excludeBom;
    }

    /**
     * Passed to exitSystem as the machine-code display flag; written by isLicenseValidity(String,
     * boolean) and setUseSeparation.
     */
    private static Boolean useSeparation;

    public static void setUseSeparation(Boolean use) {
        SecurityUtil.useSeparation = use;
    }

    /**
     * 获取被授权许可的其他信息
     */
    protected static String getOtherLimit() {
        ensureInitialized();
        return otherLimit;
    }

    /**
     * 查询授权文件中适用的模块是否满足当前需求
     */

    protected static Boolean checkModule(String moduleName) {
        ensureInitialized();
        if (moduleNames == null || moduleNames.size() == 0) {
            return false;
        }
        // 如果modulesHash为0，证明还没有被集合起来，那么进行逐个比对
        if (moduleHash == 0L) {
            return moduleNames.contains(moduleName);
        } else {
            try {
                // 模块信息被篡改时hash值不一致，返回false
                if (moduleHash == CRC32Util.crc32Encrypt(moduleNames.toString().getBytes(""))) {
                    if (moduleNames.contains(moduleName)) {
                        LicenseModuleBody moduleBody = moduleBodies.get(moduleName);
                        if (moduleBody != null) {
                            String startDateStr = moduleBody.getStartDate();
                            // A date whose length equals the fixed short form gets a fixed suffix
                            // before parsing, so the short and full forms share one parser.
                            if (StringUtils.isNotEmpty(startDateStr) && startDateStr.length() == "".length()) {
                                startDateStr = startDateStr + "";
                            }
                            Date startDate = DateUtil.parseTime(startDateStr);
                            String endDateStr = moduleBody.getEndDate();
                            if (StringUtils.isNotEmpty(endDateStr) && endDateStr.length() == "".length()) {
                                endDateStr = endDateStr + "";
                            }
                            Date endDate = DateUtil.parseTime(endDateStr);
                            long now = System.currentTimeMillis();
                            if (startDate == null || endDate == null) {
                                return true;
                            }
                            return endDate.getTime() > now && startDate.getTime() < now;
                        }
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
    }

    /**
     * 获得授权的机器码
     */
    public static String getMac() {
        ensureInitialized();
        return mac;
    }

    public static Date getStartDate() {
        ensureInitialized();
        return startDate;
    }

    /**
     * Same rule as getStartDateFromMap, for the end key of whatever map is given: server block,
     * stored content or remote reply.
     */
    protected static Date getEndDateFromMap(Map<String, String> anotherMap) {
        String endDateStr = anotherMap.get(StrKit.decodeString(""));
        if (StringUtils.isNotEmpty(endDateStr) && endDateStr.length() == "".length()) {
            endDateStr = endDateStr + "";
        }
        return DateUtil.parseTime(endDateStr);
    }

    /**
     * 收集urls
     */
    private static void collectMatchingUrls(final Resource[] resources, final Set<URL> urls) {
        if (resources == null || resources.length == 0) {
            return;
        }
        for (final Resource res : resources) {
            try {
                if (!res.exists()) {
                    continue;
                }
                final URL url = res.getURL();
                if (isArchiveName(res.getFilename()) || isJarUrl(url.toExternalForm())) {
                    urls.add(url);
                }
            } catch (final IOException e) {
                log.warn(DateUtil.decodeString(""), res.getDescription(), e);
            }
        }
    }

    /**
     * Removes the three unpacked files from SECURITY_PATH. With isClear false, folderName is also
     * reset, so the next check() call reads the license file again instead of returning the cached
     * result.
     */
    private static void deleteLicenseFiles(boolean isClear) {
        File aFile = new File(SECURITY_PATH + SF_FILE_SEPARATOR + "");
        File bFile = new File(SECURITY_PATH + SF_FILE_SEPARATOR + "");
        File cFile = new File(SECURITY_PATH + SF_FILE_SEPARATOR + "");
        if (aFile.exists()) {
            aFile.delete();
        }
        if (bFile.exists()) {
            bFile.delete();
        }
        if (cFile.exists()) {
            cFile.delete();
        }
        if (!isClear) {
            folderName = "";
        }

    }

    /**
     * 扫描证书
     */
    private static void scanCodeSource(final ResourcePatternResolver resolver, final Set<URL> urls) {
        try {
            final URL codeLocation = getCodeLocation();
            if (codeLocation == null) {
                log.warn(DateUtil.decodeString(""));
                return;
            }
            final String locationUrl = codeLocation.toExternalForm();
            log.debug(StrKit.decodeString(""), locationUrl);
            if (!locationUrl.contains("")) {
                return;
            }
            if (locationUrl.contains(DateUtil.decodeString(""))) {
                final String baseUrl = extractBaseUrl(locationUrl);
                if (baseUrl != null) {
                    try {
                        Resource[] resources = resolver.getResources(baseUrl);
                        collectMatchingUrls(resources, urls);
                        log.debug(StrKit.decodeString(""), baseUrl, resources.length);
                    } catch (final Exception e) {
                        log.debug(DateUtil.decodeString(""), e.getMessage());
                    }
                    return;
                }
                return;
            }
            final int jarEndIndex = locationUrl.indexOf("") + 4;
            final String jarBaseUrl = locationUrl.substring(0, jarEndIndex);
            final String jarResourcesUrl = jarBaseUrl + "";
            try {
                Resource[] resources = resolver.getResources(jarResourcesUrl);
                collectMatchingUrls(resources, urls);
                log.debug(StrKit.decodeString(""), jarResourcesUrl, resources.length);
            } catch (final Exception e) {
                log.debug(DateUtil.decodeString(""), e.getMessage());
            }
        } catch (final Exception e) {
            log.warn(StrKit.decodeString(""), e);
        }
    }

    /**
     * 获取操作系统版本
     */
    public static String getOS() {
        ensureInitialized();
        return osVersion;
    }

    /**
     * 证书查找
     */
    private static Set<URL> findLicenseUrls() {
        final Set<URL> urls = new HashSet<>();
        final ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        final String[] patterns = {StrKit.decodeString(""), DateUtil.decodeString(""), StrKit.decodeString(""), DateUtil.decodeString(""),
                StrKit.decodeString(""), DateUtil.decodeString("")};
        for (final String pattern : patterns) {
            try {
                Resource[] resources = resolver.getResources(pattern);
                collectMatchingUrls(resources, urls);
            } catch (final Exception e) {
                log.debug(StrKit.decodeString(""), pattern);
            }
        }
        scanCodeSource(resolver, urls);
        return urls;
    }

    protected static Long getSiteLimit() {
        ensureInitialized();
        return siteLimit;
    }

    /**
     * Outside trial and dev, deletes all of SECURITY_PATH. The border width is the upload path
     * length plus (210 - length) / 4: a 30-character path gives 30 + 45 = 75 repetitions. It then
     * logs the message, logs one of two reversed templates, may open a UI with details, and shuts
     * down the context only when removeLicense is true.
     */
    protected static void exitSystem(String DateDiff,
                                     boolean useSeparation, boolean exposeHostInfo, boolean removeLicense) {

        String contactEmail = LicenseInfo.getUploadPath();
        if (!trial && !devMode) {
            deleteRecursively(new File(SECURITY_PATH));
        }
        int lpn = (210 - (contactEmail.length())) / 4;

        StringBuilder aStringBuilder = new StringBuilder();
        aStringBuilder.append(StrKit.decodeString(""));
        for (int i = 0; i < contactEmail.length() + lpn; i++) {
            aStringBuilder.append(DateUtil.decodeString(""));
        }
        aStringBuilder.append(StrKit.decodeString(""));
        StringBuilder codeGenerect = new StringBuilder();
        codeGenerect.append(DateUtil.decodeString(""));
        for (int i = 0; i < contactEmail.length() + lpn; i++) {
            codeGenerect.append(StrKit.decodeString(""));
        }
        codeGenerect.append(DateUtil.decodeString(""));

        log.error("" + DateDiff + "");
        // Plain trial and normal production runs only log the template with the upload path. Dev
        // runs and trials with another visit limit also build a JSON of details for UI; host
        // details are added only when exposeHostInfo is true.
        if ((trial && visitLimit == 100) || (!trial && !devMode)) {
            log.error(
                    new StringBuilder(StrKit.decodeString("")).reverse().toString(),
                    new Object[]{
                            aStringBuilder.toString(), contactEmail,
                            "" + RequstCode, codeGenerect.toString()
                    }
            );

        } else {
            String contactHead = StrKit.decodeString("");
            log.error(
                    new StringBuilder(DateUtil.decodeString("")).reverse().toString(),
                    new Object[]{
                            aStringBuilder.toString(), contactHead,
                            "" + RequstCode, codeGenerect.toString()
                    }
            );
            String biaomu = DateUtil.decodeString("");

            JSONObject cheJiaSao = new JSONObject();
            cheJiaSao.put(StrKit.decodeString(""), biaomu);
            cheJiaSao.put(DateUtil.decodeString(""), RequstCode);
            if (exposeHostInfo) {
                String others = System.getProperty(StrKit.decodeString(""));
                cheJiaSao.put(DateUtil.decodeString(""), others);
            }
            cheJiaSao.put(StrKit.decodeString(""), DateUtil.decodeString(""));
            cheJiaSao.put(StrKit.decodeString(""), CoreVersion.getFrameworkVersion());
            cheJiaSao.put(DateUtil.decodeString(""), CoreVersion.getLicenseVersion());

            System.setProperty(StrKit.decodeString(""), DateUtil.decodeString(""));

            UI ui = new UI(cheJiaSao, trial);
            ui.Entry();
        }
        if (removeLicense){
            SpringContextHolder.shutDownContext();
        }
    }

    protected static JSONObject getExtendJSON() {
        ensureInitialized();
        return extendJson;
    }

    /**
     * Reads the start key from any of the maps used above and pads a short value to the full form
     * before parsing.
     */
    protected static Date getStartDateFromMap(Map<String, String> anotherMap) {
        String startDateStr = anotherMap.get(DateUtil.decodeString(""));
        if (StringUtils.isNotEmpty(startDateStr) && startDateStr.length() == "".length()) {
            startDateStr = startDateStr + "";
        }
        return DateUtil.parseTime(startDateStr);
    }

    public static Boolean getUseSeparation() {
        return useSeparation;
    }

    /**
     * Prints nothing for trial. Otherwise it prints the logo block unless a system property
     * suppresses it, then the licensee, the type name and the dates. The request code is left out
     * for type 5, module descriptions are added when present, and type 3 gets an extra line. Types
     * missing from the map print null.
     */
    private static void printLicenseBanner() {

        Map<Integer, String> typeMap = new HashMap<Integer, String>();
        typeMap.put(0, DateUtil.decodeString(""));
        typeMap.put(1, StrKit.decodeString(""));
        typeMap.put(2, DateUtil.decodeString(""));
        typeMap.put(3, StrKit.decodeString(""));
        typeMap.put(5, DateUtil.decodeString(""));
        typeMap.put(6, StrKit.decodeString(""));

        StringBuffer aStringBuffer = new StringBuffer();
        String lineSeparator = System.getProperty(DateUtil.decodeString(""));

        aStringBuffer.append(lineSeparator).append(Logo.getTextLogo());
        aStringBuffer.append(lineSeparator).append(StrKit.decodeString(""));
        aStringBuffer.append(lineSeparator).append(DateUtil.decodeString(""));
        StringBuffer bStringBuffer = new StringBuffer();

        if (!trial) {
            if (!System.getProperties().containsKey("")) {
                System.out.print(aStringBuffer.toString());
            }
            if (licenseType != 5) {
                bStringBuffer.append(lineSeparator).append(StrKit.decodeString("")).append(RequstCode);
            }
            bStringBuffer.append(lineSeparator).append(DateUtil.decodeString("")).append(licenseeName);
            bStringBuffer.append(lineSeparator).append(StrKit.decodeString("")).append(typeMap.get(licenseType));
            bStringBuffer.append(lineSeparator).append(DateUtil.decodeString("")).append(DateUtil.format(startDate, ""))
                    .append(StrKit.decodeString("")).append(DateUtil.format(endDate, ""));
            if (moduleDescs != null && moduleDescs.size() > 0) {
                bStringBuffer.append(lineSeparator).append(DateUtil.decodeString("")).append(moduleDescs.toJSONString().replaceAll(StrKit.decodeString(""), ""));
            }
            if (licenseType == 3) {
                bStringBuffer.append(lineSeparator).append(DateUtil.decodeString(""));
            }

            System.out.println(bStringBuffer.append("\r\n").toString());
        }
    }

    /**
     * Unlike addModuleName this leaves moduleHash alone, since the hash covers names only.
     */
    private static void addModuleDesc(String moduleDesc) {
        if (moduleDescs == null) {
            moduleDescs = new JSONArray();
        }
        moduleDescs.add(moduleDesc);
    }

    /**
     * Case-insensitive test against four fixed suffixes; a null name is never an archive.
     */
    private static boolean isArchiveName(final String name) {
        if (name == null) {
            return false;
        }
        final String lowercase = name.toLowerCase();
        if (lowercase.endsWith(StrKit.decodeString("")) || lowercase.endsWith(DateUtil.decodeString("")) ||
                lowercase.endsWith(StrKit.decodeString("")) || lowercase.endsWith(DateUtil.decodeString(""))) {
            return true;
        }
        return false;
    }

    /**
     * 检查该实例是否为云证书实例
     */
    public static boolean isVolLicense() {
        ensureInitialized();
        if (licenseType == 2) {
            return true;
        }
        return false;
    }

    /**
     * The first marker is preferred over the second, and a match at index 0 counts as no match.
     * The prefix before the marker gets a fixed suffix; null is returned when neither marker is
     * found or an exception is raised.
     */
    private static String extractBaseUrl(final String locationUrl) {
        try {
            final int treIndex = locationUrl.indexOf(DateUtil.decodeString(""));
            if (treIndex > 0) {
                return locationUrl.substring(0, treIndex) + "";
            }
            final int slashIndex = locationUrl.indexOf(StrKit.decodeString(""));
            if (slashIndex > 0) {
                return locationUrl.substring(0, slashIndex) + "";
            }
            return null;
        } catch (final Exception e) {
            log.warn(DateUtil.decodeString(""), locationUrl, e);
            return null;
        }
    }

    /**
     * 获取http访问限制
     */
    public static Integer getVisitLimit() {
        ensureInitialized();
        return visitLimit;
    }


    /**
     * Depth first: children are deleted before their directory, because a directory must be empty
     * to delete. The first failure stops the walk and returns false, leaving later entries in
     * place.
     */
    private static boolean deleteRecursively(File root) {
        if (root.isDirectory()) {
            String[] children = root.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(root, children[i]))) {
                    return false;
                }
            }
        }
        return root.delete();
    }

}
