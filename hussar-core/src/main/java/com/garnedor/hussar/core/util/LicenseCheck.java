/*
 * Computes an integer of license flag bits by reading up to four license files from the classpath.
 * Each file is Base64-decoded, decrypted with HussarAES, split into a key/value map and checked
 * against this machine through SystemInfo.checkMacAndCpu. A match in one of the first three files
 * ORs in bit 1, 2 or 4, while a match in the fourth replaces the whole result with a number read
 * from that file. Any exception throws away what was gathered and yields 1.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.bouncycastle.asn1.x9.X9ECParametersHolder;
import com.garnedor.hussar.core.support.StrKit;
import com.garnedor.hussar.core.support.SystemInfo;

import java.io.File;
import java.io.FileReader;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;

class LicenseCheck {
    protected static int resolveLicenseFlags() {
        // The result starts at 1, so bit 1 is set even with no valid file; for example, only the
        // second file matching gives 1|2 = 3.
        int i = 1;
        try {
            HussarAES encoder = new HussarAES();
            // This is the first of four classpath locations; a missing resource is skipped and the
            // next location is tried.
            ClassPathResource resource = new ClassPathResource(SecurityUtil.SF_FILE_SEPARATOR + "" + SecurityUtil.SF_FILE_SEPARATOR + "");
            //获取证书文件
            if (resource.exists()) {
                // getFile only works when the resource lies on the file system; inside a jar it
                // throws, and the catch then returns 1.
                File licenseFile = resource.getFile();
                if (licenseFile.exists()) {
                    //执行解密
                    String license = Streams.readAndClose(new FileReader(licenseFile));
                    // Both conversions use UTF-8, and the key comes from ClassUtil.decodeString.
                    String licenseInfo = new String(encoder.decrypt(EncryptUtil.Base64Decode(license.getBytes("UTF-8")), ClassUtil.decodeString("").getBytes("UTF-8")));
                    //校验信息
                    Map<String, String> info = StrKit.splitToMapx(licenseInfo, X9ECParametersHolder.false_(""), "");
                    // Two entries of the decrypted map are compared with this machine's
                    // identifiers; an absent entry passes null.
                    boolean valid = SystemInfo.checkMacAndCpu(info.get(ClassUtil.decodeString("")), info.get(X9ECParametersHolder.false_("")));
                    //有效证书
                    if (valid) {
                        i |= 1;
                    }
                }
            }
            // The second location goes through the same steps and sets bit 2 on a match.
            resource = new ClassPathResource(SecurityUtil.SF_FILE_SEPARATOR + "" + SecurityUtil.SF_FILE_SEPARATOR + "");
            //获取证书文件
            if (resource.exists()) {
                File licenseFile = resource.getFile();
                if (licenseFile.exists()) {
                    //执行解密
                    String license = Streams.readAndClose(new FileReader(licenseFile));
                    String licenseInfo = new String(encoder.decrypt(EncryptUtil.Base64Decode(license.getBytes("UTF-8")), ClassUtil.decodeString("").getBytes("UTF-8")));
                    //校验信息
                    Map<String, String> info = StrKit.splitToMapx(licenseInfo, X9ECParametersHolder.false_(""), "");
                    boolean valid = SystemInfo.checkMacAndCpu(info.get(ClassUtil.decodeString("")), info.get(X9ECParametersHolder.false_("")));
                    //有效证书
                    if (valid) {
                        i |= 2;
                    }
                }
            }
            // The third location sets bit 4, so three matching files give 1|2|4 = 7.
            resource = new ClassPathResource(SecurityUtil.SF_FILE_SEPARATOR + "" + SecurityUtil.SF_FILE_SEPARATOR + "");
            //获取证书文件
            if (resource.exists()) {
                File licenseFile = resource.getFile();
                if (licenseFile.exists()) {
                    //执行解密
                    String license = Streams.readAndClose(new FileReader(licenseFile));
                    String licenseInfo = new String(encoder.decrypt(EncryptUtil.Base64Decode(license.getBytes("UTF-8")), ClassUtil.decodeString("").getBytes("UTF-8")));
                    //校验信息
                    Map<String, String> info = StrKit.splitToMapx(licenseInfo, X9ECParametersHolder.false_(""), "");
                    boolean valid = SystemInfo.checkMacAndCpu(info.get(ClassUtil.decodeString("")), info.get(X9ECParametersHolder.false_("")));
                    //有效证书
                    if (valid) {
                        i |= 4;
                    }
                }
            }
            // The fourth location reuses the same decryption and machine check but reads a third
            // entry from the map.
            resource = new ClassPathResource(SecurityUtil.SF_FILE_SEPARATOR + "" + SecurityUtil.SF_FILE_SEPARATOR + "INFINITE");
            //获取证书文件
            if (resource.exists()) {
                File licenseFile = resource.getFile();
                if (licenseFile.exists()) {
                    //执行解密
                    String pkInfo = Streams.readAndClose(new FileReader(licenseFile));
                    String licenseInfo = new String(encoder.decrypt(EncryptUtil.Base64Decode(pkInfo.getBytes("UTF-8")), ClassUtil.decodeString("").getBytes("UTF-8")));
                    //校验信息
                    Map<String, String> info = StrKit.splitToMapx(licenseInfo, X9ECParametersHolder.false_(""), "");
                    String origin = info.get(ClassUtil.decodeString(""));
                    String server = info.get(X9ECParametersHolder.false_(""));
                    String key = info.get(ClassUtil.decodeString(""));
                    boolean valid = SystemInfo.checkMacAndCpu(origin, server);
                    //有效证书
                    if (valid) {
                        // This overwrites every bit from the earlier files instead of OR-ing into
                        // them; a missing or non-numeric value makes parseInt throw, which returns
                        // 1.
                        i = Integer.parseInt(key);
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O, decryption or parsing failure also drops bits that were already set.
            return 1;
        }
        return i;
    }
}
