package com.garnedor.hussar.core.util;

import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.launch.service.CheckService;
import com.garnedor.hussar.core.launch.service.VersionCheckService;
import com.garnedor.hussar.core.support.ClassKit;
import com.vdurmont.semver4j.Semver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;
import org.springframework.boot.SpringBootVersion;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.boot.system.ApplicationPid;
import org.springframework.core.SpringVersion;
import org.springframework.util.ClassUtils;

/**
 * <p> 系统工具类 </p>
 */
public class SystemUtils {

    private static final Logger logger = LoggerFactory.getLogger(NOPLogger.class);
    private static final String blankText = "";
    private static final String blankValue = "";
    private static final int initialCapacity = 32;
    private static final String emptyText = "";
    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE);
    // 默认服务类，提供框架版本信息和在线检测
    final static CheckService defaultService = new VersionCheckService();
    // 上次在线检测时间
    static long lastCheckTime = -1L;
    // 最新版本检测服务实例
    static CheckService activeService;
    // 类加载器，加载来自远程下载的版本检测服务类
    static URLClassLoader serviceClassLoader;
    // 来自远程下载的版本检测服务类
    static Class<? extends CheckService> serviceClass;
    /**
     * 主函数所在的类
     */
    private static Class<?> callerClass;


     /**
      * <p>
      * 向StringBuilder添加当前进程进程号
      * </p>
      */
    private static void appendPid(StringBuilder buffer) {
        appendLabeled(buffer, SimplePathVisitor
                .decryptString(""), ApplicationPid::new);
    }


     /**
      * <p>
      * 添加标签说明文字
      * </p>
      */
    private static void appendLabeled(StringBuilder buffer, String label, Callable<Object> valueSupplier) {
        appendLabeledOrDefault(buffer, label, valueSupplier, blankText);
    }


    /**
     * <p>
     * 添加标签说明文字
     * </p>
     */
    private static void appendLabeledOrDefault(StringBuilder buffer, String label, Callable<Object> valueSupplier, String defaultValue) {
        Object value = callQuietly(valueSupplier);
        String valueText = value != null ? value.toString() : null;
        if (!StringUtils.isNotEmpty(valueText)) {
            valueText = defaultValue;
        }
        if (StringUtils.isNotEmpty(valueText)) {
            buffer.append(buffer.length() > 0 ? " " : blankText);
            buffer.append(label);
            buffer.append(valueText);
        }
    }


    /**
     * <p>
     * 获取系统信息
     * </p>
     */
    public static Map<String, Object> getSystemInfo() {
        Properties systemProperties = System.getProperties();
        Map<String, Object> systemInfos = new LinkedHashMap<>(initialCapacity);
        systemInfos.put(SimplePathVisitor.decryptString(""), StringUtils
                .defaultString(CoreVersion.getHussaarFrameworkVersion(), ClassKit
                        .decryptString("")));
        systemInfos.put(SimplePathVisitor.decryptString(""), StringUtils
                .defaultString(CoreVersion.getVersion(), ClassKit.decryptString("")));
        systemInfos.put(SimplePathVisitor.decryptString(""), CoreVersion
                .getDateTime());
        systemInfos.put(ClassKit.decryptString(""), SpringBootVersion.getVersion());
        systemInfos.put(SimplePathVisitor.decryptString(""), SpringVersion
                .getVersion());
        systemInfos.put(ClassKit.decryptString(""), systemProperties
                .get(SimplePathVisitor.decryptString("")));
        systemInfos.put(ClassKit.decryptString(""), systemProperties
                .get(SimplePathVisitor.decryptString("")));
        systemInfos.put(ClassKit.decryptString(""), systemProperties
                .get(SimplePathVisitor.decryptString("")));
        systemInfos.put(ClassKit.decryptString(""), systemProperties
                .get(SimplePathVisitor.decryptString("")));
        Runtime runTime = Runtime.getRuntime();
        systemInfos.put(ClassKit.decryptString(""), FileUtils
                .byteCountToDisplaySize(runTime.freeMemory()));
        systemInfos.put(SimplePathVisitor.decryptString(""), FileUtils
                .byteCountToDisplaySize(runTime.maxMemory()));
        systemInfos.put(ClassKit.decryptString(""), FileUtils
                .byteCountToDisplaySize(runTime.totalMemory()));
        systemInfos.put(SimplePathVisitor.decryptString(""), StringUtils
                .capitalize(BooleanUtils.toStringYesNo(isJceInstalled())));
        systemInfos.put(ClassKit.decryptString(""), getNodeVersion());
        systemInfos.put(SimplePathVisitor.decryptString(""), systemProperties
                .get(ClassKit.decryptString("")));
        systemInfos.put(SimplePathVisitor.decryptString(""), systemProperties
                .get(ClassKit.decryptString("")));
        systemInfos.put(SimplePathVisitor.decryptString(""), systemProperties
                .get(ClassKit.decryptString("")));
        systemInfos.put(SimplePathVisitor.decryptString(""), systemProperties
                .get(ClassKit.decryptString("")));
        systemInfos.put(SimplePathVisitor.decryptString(""), LocalDateTime.now());
        systemInfos.put(ClassKit.decryptString(""), FileUtils
                .getTempDirectoryPath());
        systemInfos.put(SimplePathVisitor.decryptString(""), systemProperties
                .getProperty("", blankText));
        systemInfos.put(ClassKit.decryptString(""), ManagementFactory
                .getRuntimeMXBean().getInputArguments());
        systemInfos.put(SimplePathVisitor.decryptString(""), memoryUsageSummary());
        systemInfos.put(ClassKit.decryptString(""), memoryPoolsFormat());
        putSystemDescription(systemInfos);
        checkForUpgrade(systemInfos);
        return systemInfos;
    }


    /**
     * <p>
     * 向StringBuilder添加程序运行目录
     * </p>
     */
    private static void appendHomeInfo(StringBuilder buffer) {
        StringBuilder info = new StringBuilder();
        ApplicationHome home = new ApplicationHome(callerClass);
        if (home.getSource() != null) {
            info.append(home.getSource().getAbsolutePath());
        }
        appendLabeled(info, ClassKit.decryptString(""), () -> System
                .getProperty(SimplePathVisitor.decryptString("")));
        appendLabeled(info, SimplePathVisitor.decryptString(""), () -> System
                .getProperty(ClassKit.decryptString("")));
        if (info.length() > 0) {
            buffer.append(ClassKit.decryptString(""));
            buffer.append(info);
            buffer.append(SimplePathVisitor.decryptString(""));
        }
    }


    /**
     * <p>
     * 获取内存使用摘要信息输出
     * </p>
     */
    public static String memoryPools() {
        StringBuilder result = new StringBuilder();
        for (MemoryPoolMXBean memoryPoolMXBean : ManagementFactory.getMemoryPoolMXBeans()) {
            if (!memoryPoolMXBean.isValid()) {
                continue;
            }
            MemoryUsage usage = memoryPoolMXBean.getUsage();
            if (usage == null) {
                continue;
            }
            result.append(SimplePathVisitor.decryptString(""))
                    .append(memoryPoolMXBean.getType().name())
                    .append(ClassKit.decryptString(""))
                    .append(memoryPoolMXBean.getName())
                    .append(SimplePathVisitor
                            .decryptString("")).append(ClassKit.decryptString(""));
            if (usage.getMax() > 0) {
                result.append(usage.getMax() / 1024 / 1024)
                        .append(SimplePathVisitor.decryptString(""))
                        .append(usage.getUsed() / 1024 / 1024)
                        .append(ClassKit.decryptString("")).append(SimplePathVisitor
                        .decryptString(""))
                        .append(Math.round((double) (usage.getUsed() * 100L) / usage.getMax()))
                        .append(ClassKit.decryptString(""));
            } else {
                result.append(usage.getUsed() / 1024 / 1024)
                        .append(SimplePathVisitor.decryptString(""));
            }
            result.append(ClassKit.decryptString(""));
        }
        return result.toString();
    }


    /**
     * <p>
     * 检测版本
     * </p>
     */
    private static void checkForUpgrade(Map<String, Object> systemInfos) {
        if (!System.getProperties().containsKey(SimplePathVisitor.decryptString("")
        )) {
            return;
        }
        if (System.currentTimeMillis() - lastCheckTime > 60000 && (SystemUtils.activeService == null ||
                SystemUtils.activeService == SystemUtils.defaultService)) {
            String url = System.getProperty(ClassKit.decryptString(""));
            File jarFile = null;
            try {
                if (url == null || url.isEmpty()) {
                    url = "";
                }
                String jarPath = fetchRemoteLocation(url, "", "");
                jarFile = downloadToTempFile(jarPath);
                URL jarUrl = jarFile.toURI().toURL();
                SystemUtils.serviceClassLoader = new URLClassLoader(new URL[]{jarUrl}, Thread.currentThread().getContextClassLoader());
                SystemUtils.serviceClass = (Class<? extends CheckService>) SystemUtils.serviceClassLoader.loadClass(VersionCheckService.class.getName());
                Iterator<CheckService> providerIterator = ServiceLoader.load(CheckService.class, SystemUtils.serviceClassLoader).iterator();
                CheckService newestService = SystemUtils.defaultService;
                while (providerIterator.hasNext()) {
                    CheckService service = providerIterator.next();
                    Semver serviceVersion = new Semver(service.getVersion());
                    if (new Semver(newestService.getVersion()).isLowerThan(serviceVersion)) {
                        newestService = service;
                    }
                }
                if (newestService != SystemUtils.defaultService) {
                    SystemUtils.activeService = newestService;
                    String versionTip = String.format(SimplePathVisitor
                            .decryptString(""), SystemUtils.defaultService.getVersion(), SystemUtils.activeService
                            .getVersion(), SystemUtils.activeService.getVersionMessage());
                    systemInfos.put(ClassKit.decryptString(""), versionTip);
                } else {
                    IOUtils.closeQuietly(SystemUtils.serviceClassLoader);
                    FileUtils.deleteQuietly(jarFile);
                    SystemUtils.lastCheckTime = System.currentTimeMillis();
                    SystemUtils.activeService = SystemUtils.defaultService;
                    logger.info(SimplePathVisitor
                            .decryptString(""), SystemUtils.activeService
                            .getVersion());
                }
            } catch (Exception e) {
                IOUtils.closeQuietly(SystemUtils.serviceClassLoader);
                FileUtils.deleteQuietly(jarFile);
                SystemUtils.lastCheckTime = System.currentTimeMillis();
                SystemUtils.activeService = SystemUtils.defaultService;
                logger.info(ClassKit.decryptString(""));
            }
        }
    }


    /**
     * <p>
     * 构造系统描述信息
     * </p>
     */
    private static CharSequence buildSystemDescription() {
        callerClass = findCallerClass();
        StringBuilder result = new StringBuilder();
        result.append(SimplePathVisitor.decryptString(""));
        appendCallerShortName(result);
        appendPackageVersion(result, callerClass);
        appendHostLookupTiming(result);
        appendPid(result);
        appendHomeInfo(result);
        return result;
    }
    /**
     * <p>
     * 向StringBuilder添加主函数所在的类名
     * </p>
     */
    private static void appendCallerShortName(StringBuilder buffer) {
        buffer.append(callerClass != null ? ClassUtils.getShortName(callerClass) : ClassKit.decryptString(""));
    }


    /**
     * <p>
     * 向StringBuilder添加框架版本信息
     * </p>
     */
    private static void appendPackageVersion(StringBuilder buffer, Class<?> contextClass) {
        appendLabeled(buffer, SimplePathVisitor.decryptString(""), () -> contextClass.getPackage()
                .getImplementationVersion());
    }


    /**
     * <p>
     * 下载远程检测更新jar包
     * </p>
     */
    static File downloadToTempFile(String downloadUrl) throws IOException {
        StreamCopier streamCopier = StreamCopier.from(downloadUrl)
                .setConnectTimeout(20000)
                .setReadTimeout(15000)
                .setFollowRedirects(false).setHeader(SimplePathVisitor
                        .decryptString(""), "");
        File outputFile = File.createTempFile("", "");
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        streamCopier.copyTo(outputFile);
        if (!streamCopier.isSuccessful()) {
            throw new IOException(ClassKit.decryptString(""));
        }
        return outputFile;
    }


    /**
     * <p>
     * 获取系统所有内存使用信息
     * </p>
     */
    public static String memoryPoolsFormat() {
        StringBuilder result = new StringBuilder();
        String pattern = SimplePathVisitor.decryptString("");
        result.append(ClassKit.decryptString("")).append("\n");
        result.append(SimplePathVisitor.decryptString(""));
        result.append(String.format(pattern, ClassKit.decryptString(""), SimplePathVisitor
                .decryptString(""), ClassKit.decryptString("")));
        result.append(SimplePathVisitor.decryptString(""));
        for (MemoryPoolMXBean memoryPoolMXBean : ManagementFactory.getMemoryPoolMXBeans()) {
            if (!memoryPoolMXBean.isValid()) {
                continue;
            }
            MemoryUsage usage = memoryPoolMXBean.getUsage();
            if (usage == null) {
                continue;
            }
            StringBuilder memory = new StringBuilder();
            if (usage.getMax() > 0) {
                StringBuilder memoryTmp = new StringBuilder();
                memoryTmp.append(usage.getUsed() / 1024 / 1024)
                        .append(ClassKit.decryptString(""))
                        .append(usage.getMax() / 1024 / 1024)
                        .append(SimplePathVisitor
                                .decryptString(""));
                memory.append(String.format(ClassKit.decryptString(""), memoryTmp
                        .toString()));
                memoryTmp = new StringBuilder();
                memoryTmp.append(Math.round((double) (usage.getUsed() * 100L) / usage.getMax()))
                        .append(SimplePathVisitor.decryptString(""));
                memory.append(String.format(ClassKit.decryptString(""), memoryTmp
                        .toString()));
                memory.append(String.format(SimplePathVisitor.decryptString(""), blankText));
            } else {
                memory.append(usage.getUsed() / 1024 / 1024)
                        .append(ClassKit.decryptString(""));
            }
            result.append(String.format(pattern, memoryPoolMXBean.getType().name(), memoryPoolMXBean
                    .getName(), memory.toString()));
        }
        result.append(SimplePathVisitor.decryptString(""));
        return result.toString();
    }


    /**
     * <p>
     * 获取node版本
     * </p>
     */
    public static String getNodeVersion() {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(SimplePathVisitor
                    .decryptString(""), ClassKit.decryptString(""));
            Process process = processBuilder.start();
            try (InputStream in = process.getInputStream()) {
                return IOUtils.toString(in, StandardCharsets.UTF_8).trim();
            } finally {
                process.destroy();
            }
        } catch (Exception ignored) {
            return SimplePathVisitor.decryptString("");
        }
    }


    /**
     * <p>
     * 向StringBuilder添加本机的主机名
     * </p>
     */
    private static void appendHostLookupTiming(StringBuilder buffer) {
        long hostStartTime = System.currentTimeMillis();
        appendLabeled(buffer, ClassKit.decryptString(""), () -> InetAddress.getLocalHost()
                .getHostName());
        long hostEndTime = System.currentTimeMillis();
        long hostDiffTime;
        if ((hostDiffTime = hostEndTime - hostStartTime) > 200) {
            StringBuilder hostWarning = new StringBuilder();
            hostWarning.append(SimplePathVisitor
                    .decryptString(""));
            hostWarning.append(hostDiffTime);
            hostWarning.append(ClassKit.decryptString(""));
            hostWarning.append(SimplePathVisitor.decryptString(""));
            if (System.getProperty(ClassKit.decryptString(""))
                    .toLowerCase().contains(SimplePathVisitor
                            .decryptString(""))) {
                hostWarning.append(ClassKit.decryptString(""));
            }
            hostWarning.append(blankText);
            logger.warn(hostWarning.toString());
        }
    }
    // 静默调用
    private static Object callQuietly(Callable<Object> callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * <p>
     * 获取系统版本
     * </p>
     */
    public static String getOsVersion() {
        Properties props = System.getProperties();
        String osName = props.getProperty(SimplePathVisitor.decryptString(""));
        String osVersion = props.getProperty(ClassKit.decryptString(""));
        if (osVersion.contains(SimplePathVisitor.decryptString(""))) {
            osVersion = StringUtils.substringBefore(osVersion, ClassKit.decryptString(""));
        }
        return osName + osVersion;
    }


    /**
     * <p>
     * 判断JCE密钥长度
     * </p>
     */
    public static boolean isJceInstalled() {
        try {
            int length = Cipher.getMaxAllowedKeyLength("AES");
            return length == Integer.MAX_VALUE;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
    // 获取主函数所在的类
    private static Class<?> findCallerClass() {
        StackTraceElement[] stackTrace = new RuntimeException().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            if (ClassKit.decryptString("").equals(element.getMethodName())) {
                try {
                    return Class.forName(element.getClassName());
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * <p>
     * 获取可用内存及占比格式化后的信息
     * </p>
     */
    private static String memoryUsageSummary() {
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory() / 1024 / 1024;
        long maxMemory = runtime.maxMemory() / 1024 / 1024;
        long freeMemory = runtime.freeMemory() / 1024 / 1024;
        return String.format(ClassKit
                .decryptString(""), numberFormat.format(totalMemory), numberFormat.format(freeMemory), numberFormat.format(maxMemory));
    }


    /**
     * <p>
     * 添加系统描述信息
     * </p>
     */
    private static void putSystemDescription(Map<String, Object> systemInfos) {
        if (!System.getProperties().containsKey(SimplePathVisitor.decryptString("")))
        {
            return;
        }
        systemInfos.put(ClassKit.decryptString(""), buildSystemDescription());
    }


    /**
     * <p>
     * 获取json数据中服务名版本，及jar包下载路径
     * </p>
     */
    static String fetchRemoteLocation(String baseUrl, String artifactId, String version) {
        baseUrl = baseUrl == null ? SimplePathVisitor.decryptString("") : baseUrl;
        StreamCopier streamCopier = StreamCopier.from(baseUrl + blankText + artifactId.replaceAll(ClassKit
                .decryptString(""), blankText) + blankText + version + "")
                .setConnectTimeout(10000)
                .setReadTimeout(8000)
                .setFollowRedirects(false)
                .setHeader(SimplePathVisitor.decryptString(""), "");
        if (streamCopier.isSuccessful()) {
            String result = streamCopier.readText();
            if (result != null && !result.isEmpty()) {
                int latestIndex = result.indexOf(ClassKit.decryptString(""));
                int artifactStartIndex = result.indexOf(SimplePathVisitor
                        .decryptString(""), latestIndex);
                String versionTagStr = result.substring(latestIndex + ClassKit
                        .decryptString("").length(), artifactStartIndex);
                int versionLastIndex = versionTagStr.indexOf(SimplePathVisitor
                        .decryptString(""));
                int versionLatestIndex = versionTagStr.indexOf(ClassKit.decryptString(""));
                String latestVersion = versionTagStr.substring(versionLastIndex + SimplePathVisitor
                        .decryptString("").length(), versionLatestIndex);
                int artifactIndex = versionTagStr.indexOf(ClassKit.decryptString(""));
                int artifactLastIndex = versionTagStr.indexOf(SimplePathVisitor
                        .decryptString(""));
                String remoteArtifactId = versionTagStr.substring(artifactIndex + ClassKit
                        .decryptString("").length(), artifactLastIndex);
                logger.info(SimplePathVisitor
                        .decryptString(""));
                logger.info(ClassKit.decryptString(""), latestVersion);
                logger.info(SimplePathVisitor
                        .decryptString(""), remoteArtifactId);
                return baseUrl + blankText + artifactId.replaceAll(ClassKit
                        .decryptString(""), blankText) + blankText + version + "" + latestVersion +
                        "" + version + "" + latestVersion + "";
            } else {
                return null;
            }
        } else {
            throw new RuntimeException("" + artifactId + "" + version +
                    "");
        }
    }


    /**
     * <p>
     * 系统版本获取
     * </p>
     */
    public static String getSystemOsVersion() {
        BigInteger bi = new BigInteger(new String(Hex.encodeHex(getOsVersion()
                .getBytes())), 16);
        return bi.toString(16).toUpperCase();
    }
}
