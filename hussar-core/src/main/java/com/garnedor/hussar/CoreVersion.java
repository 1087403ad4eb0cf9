/*
 * Supplies the core module's version strings and values derived from them, taking each first from
 * static fields filled by ProductInfo at class load and, while a field is still null, from a
 * classpath properties resource. getLicenseVersion prefers the customer version and falls back to
 * getVersion. getFolderName and getDevFolderName turn that license version into a CRC32 hex string
 * prefixed with licCusHeaderRegex. The lazy getters cache what they read in static fields, so a
 * resource is read again only while its field stays null. getDateTime reports when the class file
 * or its jar was last modified.
 */
package com.garnedor.hussar;

import com.garnedor.hussar.core.bouncycastle.jce.provider.asymmetric.ec.ECUtil;
import com.garnedor.hussar.core.support.StrKit;
import com.garnedor.hussar.core.util.DateTimeUtils;
import com.garnedor.hussar.core.util.ProductInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.ZonedDateTime;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.VfsResource;

/**
 * <p> hussar版本类 </p>
 */
public final class CoreVersion{

    public static final String licCusHeaderRegex = "";

    public static String licCusHeader = ProductInfo.getLicCusHeader();

    private static String hussarFrameworkVersion = ProductInfo.getFramewrokVersion();

    /**
     * 版本号
     */
    private static String version = null;
    private static String cus_version = ProductInfo.getCusVersion();
    private static String frameworkVersion = ProductInfo.getFramewrokVersion();
    public static String licFileNameRegex  = "";
    public static String licFileName = ProductInfo.getLicFileName();
    /**
     * Compiled once when the class is initialised, with case-insensitive matching;
     * getVersionPatern hands out this same instance.
     */
    private static Pattern versionPattern = Pattern.compile(ECUtil.boolean_(""), Pattern.CASE_INSENSITIVE);

    /**
     * 获取文件夹名称
     * @return 文件夹名称
     */
    public static String getFolderName() {
        // getLicenseVersion must not return null here, or getBytes throws NullPointerException.
        // The bytes use the platform default charset. Long.toHexString drops leading zeros, so a
        // checksum of 0x00ab12cd becomes "ab12cd" and the suffix is one to eight hex digits long.
        return licCusHeaderRegex + Long.toHexString(checksum(getLicenseVersion().getBytes()));
    }

    /**
     * 计算字节数组的CRC32校验和
     */
    private static long checksum(byte[] b){
        // CRC32 yields an unsigned 32-bit value inside a long, so the result lies between 0 and
        // 0xffffffff.
        CRC32 crc = new CRC32();
        crc.update(b);
        return crc.getValue();
    }

    /**
     * 获取框架版本号
     * @return 框架版本号
     */
    public static String getHussaarFrameworkVersion() {
        // Properties are read only when ProductInfo supplied no framework version.
        if (hussarFrameworkVersion == null) {
            Properties properties = new Properties();
            InputStream resourceAsStream = CoreVersion.class.getClassLoader().getResourceAsStream(StrKit.decodeString(""));
            // A missing resource or an IOException leaves the field null, which lets the default
            // below apply.
            if (resourceAsStream != null) {
                try {
                    properties.load(resourceAsStream);
                    hussarFrameworkVersion = properties.getProperty(ECUtil.boolean_(""));
                } catch (IOException e) {
                }
            }
        }
        // 如果没有获取到版本号，则设置为默认版本号
        if(hussarFrameworkVersion == null){
            hussarFrameworkVersion = StrKit.decodeString("");
        }
        return hussarFrameworkVersion;
    }

    /**
     * 获取开发模式下的文件夹名称
     * @return 开发模式下的文件夹名称
     */
    public static String getDevFolderName(){
        return licCusHeaderRegex + Long.toHexString(checksum(getLicenseVersion().getBytes()));
    }

    /**
     * 获取类文件或jar包的修改时间
     * @return 修改时间
     */
    public static ZonedDateTime getDateTime(){
        Class<?> clazz = CoreVersion.class;
        String className = clazz.getSimpleName();
        // The name is resolved relative to this class's package, so the URL points at this class's
        // own file.
        URL resource = clazz.getResource(className + "");
        try {
            if (licCusHeaderRegex.equals(resource.getProtocol())) {
                return DateTimeUtils.zonedDateTimeOf(new File(resource.toURI()).lastModified());

            }
            else if ("jar".equals(resource.getProtocol())) {
                // A jar URL path looks like "file:/opt/app.jar!/com/...". substring(5,
                // indexOf('!')) drops the five-character "file:" prefix and everything from '!'
                // on, leaving "/opt/app.jar".
                String path = resource.getPath();
                return DateTimeUtils.zonedDateTimeOf(new File(path.substring(5, path.indexOf('!'))).lastModified());

            }
            else if (licCusHeaderRegex.equals(resource.getProtocol())) {
                VfsResource vfsResource = new VfsResource(resource.openConnection().getContent());
                File file = vfsResource.getFile();
                return DateTimeUtils.zonedDateTimeOf(file.lastModified());
            }
        } catch (URISyntaxException | IOException | NullPointerException e) {
            // A null resource, a malformed URI or an I/O failure all give the current time instead
            // of a file time.
            return ZonedDateTime.now();
        }
        // Reached when the protocol matches none of the branches.
        return ZonedDateTime.now();
    }

    /**
     * 获取版本号
     * @return 版本号
     */
    public static String getVersion() {
        if (version == null) {
            Properties properties = new Properties();
            InputStream resourceAsStream = CoreVersion.class.getClassLoader().getResourceAsStream(ECUtil.boolean_(""));

            // If loading fails, the stack trace is printed and the lookup below runs on whatever
            // was loaded. An absent property leaves version null, so the next call tries again.
            try {
                properties.load(resourceAsStream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            version = properties.getProperty(StrKit.decodeString(""));
        }
        return version;
    }

    /**
     * 获取Licence模块的版本号
     * @return Licence模块的版本号
     */
    public static String getLicenseVersion() {
        // isNotEmpty treats null and "" alike, so a blank customer version falls back to the
        // properties version.
        if(StringUtils.isNotEmpty(cus_version)){
            return cus_version;
        }
        return getVersion();
    }

    /**
     * 获取包的规范版本号
     * @return 规范版本号
     */
    public static String getSpecificationVersion(){
        // Read from the package's manifest data; this is null when the package carries no
        // specification version.
        return CoreVersion.class.getPackage().getSpecificationVersion();
    }

    /**
     * 获取版本匹配正则
     * @return 版本匹配正则
     */
    public static Pattern getVersionPatern() {
        return versionPattern;
    }

    /**
     * 获取框架版本号
     * @return 框架版本
     */
    public static String getFrameworkVersion() {
        if ( frameworkVersion == null ) {
            Properties properties = new Properties();
            InputStream resourceAsStream = CoreVersion.class.getClassLoader().getResourceAsStream( ECUtil.boolean_( "" ) );
            // Follows the same pattern as getHussaarFrameworkVersion: a missing stream or an
            // IOException leaves the field null, and the default below applies.
            if ( resourceAsStream != null ) {
                try {
                    properties.load( resourceAsStream );
                    frameworkVersion = properties.getProperty( StrKit.decodeString( "" ) );
                } catch (IOException e) {
                }
            }
        }
        // 如果没有获取到版本号，则设置为默认版本号
        if( frameworkVersion == null ){
            frameworkVersion = ECUtil.boolean_( "" );
        }
        return frameworkVersion;
    }
}
