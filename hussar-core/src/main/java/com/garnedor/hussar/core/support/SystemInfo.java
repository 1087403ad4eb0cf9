/*
 * Derives machine identity values used for software authentication (a computer ID, a MAC address,
 * the host IP and host name) and compares them with supplied values. Class loading gathers the MAC
 * list, and the static block picks the host address once through findFirstNonLoopbackAddress.
 * getComputerID runs an OS-specific command array through executeCommand and caches the result
 * both in the static computerId and in a file under SecurityUtil.SECURITY_PATH. resolveMacAddress
 * names its own cache file after the CRC32 of that ID, so it always calls getComputerID first.
 * checkMacAndCpu combines checkMac with verifyLicenseCode, which compares a CRC32 hex digest of
 * the product prefix plus the computer ID.
 */
package com.garnedor.hussar.core.support;

import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.HussarCoreAutoConfiguration;
import com.garnedor.hussar.core.auto.common.MultiSetMap;
import com.garnedor.hussar.core.util.MD5Util;
import com.garnedor.hussar.core.util.ProductInfo;
import com.garnedor.hussar.core.util.SecurityUtil;
import com.garnedor.hussar.core.util.Streams;
import com.garnedor.hussar.core.util.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.CRC32;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 描述: 获取机器码, 用于软件认证
 * </p>
 */
public abstract class SystemInfo {
    /**
     * Filled once by the static block below, and set to empty strings when no address was found.
     */
    public static String CURRENT_IP;
    public static String CURRENT_HOSTNAME;
    /**
     * Collected during class initialization, before the static block runs, because static
     * initializers execute in textual order; resolveMacAddress replaces it with a fresh list when
     * it has no cached address.
     */
    private static List<String> macAddresses = getMacList();
    /**
     * getMacAddress overwrites this on every call with the result of resolveMacAddress.
     */
    private static String cachedMacAddress = null;
    /**
     * Shared cache written by both executeCommand and getComputerID; once it is non-blank,
     * getComputerID returns it without touching the file or running a command.
     */
    private static String computerId = null;

    /**
     * Command arrays passed to Runtime.exec; getComputerID chooses one by testing a system
     * property, and only when no cached file exists.
     */
    private static final String[] primaryOsCommands = new String[]{
            HussarCoreAutoConfiguration.decodeString(""),
            MultiSetMap.decodeString(""),
            HussarCoreAutoConfiguration.decodeString(""),
            MultiSetMap.decodeString("")};

    /**
     * Run at most once, when the first command's exception message contains the decoded marker.
     */
    private static final String[] retryCommands = new String[]{
            HussarCoreAutoConfiguration.decodeString(""),
            MultiSetMap.decodeString(""),
            HussarCoreAutoConfiguration.decodeString("")};

    private static final String[] secondaryOsCommands = new String[]{
            MultiSetMap.decodeString(""),
            HussarCoreAutoConfiguration.decodeString("")};

    private static final String[] tertiaryOsCommands = new String[]{
            MultiSetMap.decodeString(""),
            HussarCoreAutoConfiguration.decodeString("")};

    /**
     * Post-incremented in executeCommand, so the retry path is taken only while it is still zero.
     */
    private static int retryCount = 0;

    static {
        //初始化本机IP和本机HostName
        InetAddress inetAddress = findFirstNonLoopbackAddress();
        if (inetAddress != null) {
            CURRENT_IP = inetAddress.getHostAddress();
            CURRENT_HOSTNAME = inetAddress.getHostName();
        } else {
            CURRENT_IP = "";
            CURRENT_HOSTNAME = "";
        }
    }

    /**
     * Runs the command and drains stdout and stderr on two pool threads so the child cannot block
     * on a full pipe; it returns the trimmed stdout and also stores it in computerId.
     */
    private static String executeCommand(String[] cmd) {
        String printLine = HussarCoreAutoConfiguration.decodeString("");
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            ExecutorService pool = Executors.newFixedThreadPool(2);
            StreamDrainer task = new StreamDrainer(p.getInputStream());
            StreamDrainer taskEr = new StreamDrainer(p.getErrorStream());
            Future result = pool.submit(task);
            Future resultEr = pool.submit(taskEr);
            // Closing the child's stdin signals that no input will come.
            p.getOutputStream().flush();
            p.getOutputStream().close();
            if (!result.isDone()) {
                // get() blocks until the stdout drainer finishes; any stderr text is then printed
                // to standard output.
                printLine = result.get().toString();
                String printError = resultEr.get().toString();
                if (StringUtils.isNotEmpty(printError)) {
                    System.out.println("" + printError);
                }
            }
            computerId = printLine.trim();
            pool.shutdown();
            p.waitFor();
        } catch (Exception e) {
            // On failure the trimmed default printLine becomes the ID, except that a message
            // containing the decoded marker triggers one recursive retry with retryCommands.
            String stderr = e.getLocalizedMessage();
            if (StringUtils.contains(stderr, MultiSetMap.decodeString(""))) {
                if (retryCount++ == 0) {
                    System.err.println(HussarCoreAutoConfiguration.decodeString(""));
                    return executeCommand(retryCommands);
                }
            }
            computerId = printLine.trim();
        } finally {
            try {
                if (input != null) {
                    input.close();
                    input = null;
                }
            } catch (IOException e) {
            }
        }
        return computerId;
    }

    /**
     * Returns the CRC32 as an unsigned 32-bit value held in a long, so Long.toHexString yields at
     * most 8 hex digits; for example, the bytes of "123456789" give cbf43926.
     */
    private static long crc32Checksum(byte[] str) {
        CRC32 crc32 = new CRC32();
        crc32.update(str);
        return crc32.getValue();
    }

    public static String getHostIp() {
        return CURRENT_IP;
    }

    public static Boolean checkMacAndCpu(String mac, String cpu) {
        // The && operator short-circuits, so verifyLicenseCode runs, and may execute a command,
        // only when checkMac succeeds.
        return checkMac(mac) && verifyLicenseCode(cpu);
    }

    public static String getIpAddr() throws IOException {
        return CURRENT_IP;
    }

    /**
     * True when the core version string contains the decoded marker; resolveMacAddress then
     * returns null and getMacAddress uses its default value.
     */
    private static boolean isMacCheckDisabled() {
        String version = CoreVersion.getVersion();
        return StringUtils.isNotBlank(version)
                && version.contains(MultiSetMap.decodeString(""));
    }

    /**
     * Resolution order is the in-memory cache, then a file named after MD5Util.encrypt of the core
     * version, then an OS-specific command, then a hashed fallback; the result is trimmed, cached
     * and written back to the file.
     */
    public static String getComputerID() {
        if (StringUtils.isNotBlank(computerId)) {
            return computerId;
        }

        String computerIDPath = MD5Util.encrypt(CoreVersion.getVersion()) + "";
        File computerIDFilePath = new File(SecurityUtil.SECURITY_PATH
                + SecurityUtil.SF_FILE_SEPARATOR + computerIDPath);
        if (!computerIDFilePath.getParentFile().exists()) {
            computerIDFilePath.getParentFile().mkdirs();
        }

        String id = MultiSetMap.decodeString("");
        // 如果文件存在，优先读取文件
        if (computerIDFilePath.exists()) {
            try {
                // File contents take precedence over running any command; after trimming they are
                // written back to the same file.
                id = Streams.readAndClose(new FileReader(computerIDFilePath));
            } catch (FileNotFoundException e) {
                // The file disappeared between the exists check and the open, so the default id is
                // cached and returned without writing a file.
                computerId = id.trim();
                return computerId;
            }
        } else {
            String prop = System.getProperty(HussarCoreAutoConfiguration.decodeString(""));
            if (prop.contains(MultiSetMap.decodeString(""))) {
                id = executeCommand(primaryOsCommands);
            } else if (prop.contains(HussarCoreAutoConfiguration.decodeString(""))) {
                id = executeCommand(secondaryOsCommands);
            } else if (prop.contains(MultiSetMap.decodeString(""))) {
                id = executeCommand(tertiaryOsCommands);
            } else {
                // Fallback value made of the first 16 characters of the upper-cased
                // MD5Util.encrypt result of the default id.
                id = MD5Util.encrypt(id).toUpperCase()
                        .substring(0, 16);
            }
        }

        computerId = id.trim();
        try {
            // Write failures are ignored, and the value stays cached in memory for the rest of the
            // run.
            Streams.writeAndClose(new FileWriter(computerIDFilePath), computerId);
        } catch (IOException e) {
        }
        return computerId;
    }

    public static String getIpAddrAndName() throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the host name, a separator and the IP, both values fixed at class load.
        stringBuilder.append(CURRENT_HOSTNAME).append("").append(
                CURRENT_IP);
        return stringBuilder.toString();
    }

    /**
     * Collects upper-case hex hardware addresses of interfaces accepted by isPhysicalInterface;
     * any exception ends the scan and returns the addresses gathered so far.
     */
    public static final List<String> getMacList() {

        List<String> macAddressList = new ArrayList<String>();
        String systemProperty = System.getProperty(MultiSetMap.decodeString(""));
        try {
            Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();
            while (networkInterface.hasMoreElements()) {

                NetworkInterface networkInterface2 = networkInterface.nextElement();
                if (!isPhysicalInterface(networkInterface2)) {
                    continue;
                }

                byte[] hardWareAddress = networkInterface2.getHardwareAddress();
                if (hardWareAddress == null) {
                    continue;
                }

                // For example, the bytes 00 1A 2B 3C 4D 5E give "001A2B3C4D5E".
                String macAddress = bytesToHex(hardWareAddress).toUpperCase();

                // 特定系统下只保留指定名称前缀的网卡
                String interfaceName;
                // When the system property starts with the decoded prefix, interfaces whose names
                // lack the second decoded prefix are skipped.
                if (systemProperty.startsWith(HussarCoreAutoConfiguration.decodeString(""))
                        && (interfaceName = networkInterface2.getName()) != null
                        && !interfaceName.startsWith(MultiSetMap.decodeString(""))) {
                    continue;
                }

                // Addresses ending with the decoded suffix are left out of the list.
                if (!macAddress.endsWith(HussarCoreAutoConfiguration.decodeString(""))) {
                    macAddressList.add(macAddress.toUpperCase());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddressList;
    }

    /**
     * Recomputes the expected code from the product prefix and the computer ID and compares it
     * exactly with cpu; Long.toHexString gives lower-case digits without leading zeros, so cpu
     * must use the same form.
     */
    private static boolean verifyLicenseCode(String cpu) {
        String temp = getComputerID();
        final byte[] licenseBuffer = (ProductInfo.getCusPre() + temp).getBytes();
        String curMacAddress = Long.toHexString(crc32Checksum(licenseBuffer));

        return curMacAddress.equals(cpu);
    }

    private SystemInfo() {
        super();
    }

    //-------------------------------------------------------Mac相关函数---------------------------------------------

    /**
     * <p>
     * 功能描述：返回本机的MAC地址，如果没有，则返回默认值
     * </p>
     */
    public static String getMacAddress() {
        String value;
        cachedMacAddress = resolveMacAddress();
        if (cachedMacAddress == null) {
            value = MultiSetMap.decodeString("");
        } else {
            value = cachedMacAddress;
        }
        return value;
    }

    /**
     * <p>
     * 功能描述：返回本机的计算机名称，如果没有，则返回""
     * </p>
     */
    public static String getHostName() {
        return CURRENT_HOSTNAME;
    }

    private static boolean isPhysicalInterface(NetworkInterface netInterface) throws SocketException {

        // An interface qualifies only if it is up and is not loopback, point-to-point or virtual.
        return netInterface.isLoopback() || netInterface.isPointToPoint() || !netInterface.isUp() || netInterface.isVirtual() ? false : true;

    }

    /**
     * <p>
     * 功能描述：输入的mac地址是否与系统mac地址匹配
     * </p>
     */
    public static boolean checkMac(String clientMac) {
        // A match with the address from getMacAddress, or with any address in the list gathered at
        // load or by the last rescan, is accepted.
        if (!getMacAddress().equals(clientMac)) {
            if (!macAddresses.contains(clientMac)) {
                return false;
            }
        }
        return true;

    }

    /**
     * Produces two lower-case hex digits per byte, zero-padded, and returns null for null or empty
     * input.
     */
    final static String bytesToHex(byte[] bytes) {

        StringBuilder md5str = new StringBuilder("");

        // 把数组每一字节换成16进制连成字符串
        int digital;

        if (bytes != null && bytes.length > 0) {

            for (int i = 0; i < bytes.length; i++) {

                // Masking with 0xff turns a negative byte such as -1 into 255, shown as "ff",
                // instead of a sign-extended int.
                digital = bytes[i] & 0xff;

                String hexString = Integer.toHexString(digital);

                // Pads single digits, so 0x0a becomes "0a" rather than "a".
                if (hexString.length() < 2) {

                    md5str.append(0);

                }

                md5str.append(hexString);

            }

            return md5str.toString();

        } else {

            return null;

        }

    }

    /**
     * <p>
     * 功能描述：将本机的操作系统版本号与传入的版本号相比较，相同返回true,否则返回false
     * </p>
     *
     * @param osVersion 要比较的操作系统版本号
     */
    public static boolean checkSystemOsVersion(String osVersion) {
        String myOsVersion = SystemUtils.getSystemOsVersion();
        // The comparison is exact and case-sensitive.
        return myOsVersion.equals(osVersion);
    }

    //-------------------------------------------------------私有函数---------------------------------------------

    private static String resolveMacAddress() {
        if (isMacCheckDisabled()) {
            return null;
        }

        // The cache file is named by the CRC32 hex of the computer ID, so a different ID reads or
        // creates a different file.
        String computerIDPath = Long.toHexString(crc32Checksum(getComputerID()
                .getBytes()))
                + "";
        File computerIDFilePath = new File(SecurityUtil.SECURITY_PATH
                + SecurityUtil.SF_FILE_SEPARATOR + computerIDPath);
        if (!computerIDFilePath.getParentFile().exists()) {
            computerIDFilePath.getParentFile().mkdirs();
        }

        // 如果文件存在，优先读取文件
        if (computerIDFilePath.exists()) {
            try {
                return Streams.readAndClose(new FileReader(computerIDFilePath));
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        // Rescans the interfaces, takes the first address without the decoded suffix, caches it
        // and persists it; that address is returned even if writing fails.
        if (cachedMacAddress == null || cachedMacAddress.equals("")) {
            macAddresses = getMacList();
            for (String temp : macAddresses) {

                if (temp.endsWith(HussarCoreAutoConfiguration.decodeString(""))) {
                    continue;
                }

                cachedMacAddress = temp;
                try {
                    Streams.writeAndClose(new FileWriter(computerIDFilePath), temp);
                } catch (IOException e) {
                    return cachedMacAddress;
                }
                return cachedMacAddress;
            }
            return null;
        } else {
            return cachedMacAddress;
        }
    }

    /**
     * Examines only up interfaces and favours the lowest index: an interface is inspected if its
     * index is below the lowest so far or no address has been found yet, and within it the last
     * IPv4 non-loopback address wins. If no address is found it returns
     * InetAddress.getLocalHost(), or null when that fails.
     */
    public static InetAddress findFirstNonLoopbackAddress() {
        InetAddress result = null;
        try {
            int lowest = Integer.MAX_VALUE;
            for (Enumeration<NetworkInterface> nics = NetworkInterface
                    .getNetworkInterfaces(); nics.hasMoreElements(); ) {
                NetworkInterface ifc = nics.nextElement();
                if (ifc.isUp()) {
                    if (ifc.getIndex() < lowest || result == null) {
                        lowest = ifc.getIndex();
                    } else if (result != null) {
                        continue;
                    }
                    for (Enumeration<InetAddress> addrs = ifc.getInetAddresses(); addrs
                            .hasMoreElements(); ) {
                        InetAddress address = addrs.nextElement();
                        if (address instanceof Inet4Address
                                && !address.isLoopbackAddress()) {
                            result = address;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (result != null) {
            return result;
        }
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Read from the environment at class load; getComputerName tries a second variable when this
     * one is empty.
     */
    private static String computerName = System.getenv().get(MultiSetMap.decodeString(""));

    public static String getComputerName() {
        if (computerName == null || computerName.equals("")) {
            computerName = System.getenv().get(HussarCoreAutoConfiguration.decodeString(""));
        }
        return computerName;
    }

}
