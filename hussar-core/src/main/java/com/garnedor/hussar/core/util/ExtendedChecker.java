/*
 * Loads extended license data once, from an encrypted file in the upload path named after the
 * request serial number, into an immutable map. Every lookup calls init first, and the map is then
 * used for equality checks and value reads. A key that is absent, or a map that failed to load,
 * gives false or null.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.fastjson2.JSONObject;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ExtendedChecker extends Checker {
  private static ImmutableMap<String, Object> licenseMap;
  private static boolean initToggle = false;

  private static boolean valueEquals(String licenseKey, Object licenseVal) {
    init();

    // A key must be present; Objects.equals then also treats two nulls as equal.
    if (licenseMap == null || !licenseMap.containsKey(licenseKey)) {
      return false;
    }

    return Objects.equals(licenseVal, licenseMap.get(licenseKey));
  }

  private static Object findValue(String licenseValKey) {
    init();

    if (licenseMap == null || !licenseMap.containsKey(licenseValKey)) {
      return null;
    } else {
      return licenseMap.get(licenseValKey);
    }
  }

  private ExtendedChecker() {
    super();
  }

  public static boolean check(String key, Object value) {
    return valueEquals(key, value);
  }

  public static void init() {
    loadLicense(initToggle);
  }

  private static void loadLicense(boolean init) {
    //扩展License校验key
    if (licenseMap == null && !init) {
      // The file is read only when the serial number is non-empty and starts with the expected
      // prefix; the rest of the serial becomes part of the file name.
      String licenseRequestSN = LicenseInfo.generateRequestSN();

      if (StringUtils.isNotEmpty(licenseRequestSN)
          &&
          licenseRequestSN.startsWith("")) {

        String requestSNSuffix = StringUtils.removeStart(licenseRequestSN, "");

        String fileName = LicenseInfo.getUploadPath() + requestSNSuffix + "";
        File file = new File(fileName);

        if (file.exists()) {
          try {
            String encryptedInfo = FileUtils.readFileToString(file, "UTF-8");
            // The decryption key is the MD5 digest of the serial number with its prefix removed.
            JSONObject licenseJsonObj = JSONObject.parseObject(SM4Util.decrypt(encryptedInfo,
                EncryptUtil.md5Digest(StringUtils.removeStart(licenseRequestSN, ""))));

            // Guava's builder rejects null values, so a null in the decrypted JSON throws here and
            // the map stays null.
            licenseMap = ImmutableMap.<String, Object>builder()
                .putAll(licenseJsonObj)
                .build();
          } catch (Exception e) {
          }

        }
      }

      // This flips to true after the first attempt, so later init calls skip loading even when
      // that attempt failed.
      initToggle = !initToggle;
    }
  }

  public static Object getValue(String key) {
    return ExtendedChecker.findValue(key);
  }
}
