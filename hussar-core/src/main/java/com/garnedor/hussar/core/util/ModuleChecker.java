/*
 * Loads module licence data from the upload path and answers whether a module code is licensed.
 * Each source file is decrypted with SM4, using an MD5 digest of the request serial number as the
 * key, and parsed as a JSON array of LicenseModuleBody. The single hussar_modules.lic file fills
 * licensedModules, and a recursive scan of files with a given suffix fills moduleMap. Both are
 * immutable maps keyed by module name. check first runs init and then requires the code to be in
 * licensedModules with an entry that is enabled and inside its date window.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;
import com.google.common.collect.ImmutableMap;
import com.garnedor.hussar.core.file.rest.FileRest;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 模块校验
 * </p>
 */
public class ModuleChecker extends Checker {

    /**
     * Null until the first load. After that it holds the scanned modules returned by
     * getModuleInfoMap.
     */
    private static ImmutableMap<String, LicenseModuleBody> moduleMap;

    /**
     * Stays null if the licence file is missing or any step fails. In that case isLicensed returns
     * false for every code.
     */
    private static ImmutableMap<String, LicenseModuleBody> licensedModules;

    private static boolean loaded = false;

    /**
     * Passed to loadModules as its skip flag. The first attempt sets it to true, so later calls
     * skip loading and a missing licence file is not looked for again while the class stays
     * loaded.
     */
    private static boolean initDone = false;

    public static void init() {
        loadModules(initDone);
    }

    public static boolean check(String code) {
        // Every check call goes through init first. Once the first load attempt has run, this does
        // nothing.
        init();
        return isLicensed(code);
    }

    /**
     * 加载模块文件
     */
    private static void loadModuleFiles(File directory, Map<String, LicenseModuleBody> map) {
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read. The map is
        // then left unchanged.
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                loadModuleFiles(file, map);
            } else if (file.getName().endsWith(FileRest.decode(""))) {
                try {
                    String content = FileUtils.readFileToString(file, "UTF-8");
                    content = SM4Util.decrypt(content, EncryptUtil.md5Digest(StringUtils.removeStart(LicenseInfo.generateRequestSN(), "")));
                    List<LicenseModuleBody> moduleList = JSONArray.parseArray(content, LicenseModuleBody.class);

                    for (LicenseModuleBody module : moduleList) {
                        // A module name seen again, in this file or in a later one, replaces the
                        // earlier entry.
                        map.put(module.getModuleName(), module);
                    }
                } catch (IOException | NoSuchAlgorithmException | JSONException e) {
                    // A file that cannot be read, decrypted or parsed is reported by name on
                    // stderr, and the scan goes on with the rest.
                    System.err.println("\u5904\u7406\u6587\u4ef6\u65f6\u51fa\u9519: " + file.getName());
                }
            }
        }
    }


    /**
     * 私有构造方法，防止被实例化.
     */
    private ModuleChecker() {
    }

    /**
     * 模块信息加载
     *
     * @param skip 是否跳过加载
     */
    private static void loadModules(boolean skip) {
        if (licensedModules == null && !skip) {
            // Plain string concatenation, so getUploadPath must end with a path separator for the
            // file to be found.
            File licenseFile = new File(LicenseInfo.getUploadPath() + "hussar_modules.lic");
            if (licenseFile.exists()) {
                try {
                    String content = FileUtils.readFileToString(licenseFile, "UTF-8");
                    content = SM4Util.decrypt(content, EncryptUtil.md5Digest(StringUtils.removeStart(LicenseInfo.generateRequestSN(), "")));
                    List<LicenseModuleBody> licenseBodys = JSONArray.parseArray(content, LicenseModuleBody.class);
                    Map<String, LicenseModuleBody> temp1 = new HashMap<>();
                    for (LicenseModuleBody body : licenseBodys) {
                        temp1.put(body.getModuleName(), body);
                    }
                    // Guava's builder throws on a null key or value. That exception is swallowed
                    // below, so licensedModules stays null.
                    licensedModules = ImmutableMap.<String, LicenseModuleBody>builder().putAll(temp1).build();
                } catch (Exception ignored) {
                }

            }
            // Keeps the directory scan to one run, however often this block is entered.
            if (!loaded) {
                File directory = new File(LicenseInfo.getUploadPath());
                Map<String, LicenseModuleBody> map = new HashMap<>();
                loadModuleFiles(directory, map);
                moduleMap = ImmutableMap.<String, LicenseModuleBody>builder().putAll(map).build();
                loaded = true;
            }

            initDone = !initDone;
        }
    }

    /**
     * 获取全局模块信息
     *
     * @return map 全局模块信息
     */
    protected static ImmutableMap<String, LicenseModuleBody> getModuleInfoMap() {
        return moduleMap;
    }

    /**
     * 判断模块信息是否有效
     *
     * @param licenseModule 当前模块
     * @return true 是 false 否
     */
    private static boolean isModuleValid(LicenseModuleBody licenseModule) {
        // A disabled module is rejected before its dates are parsed.
        if (!licenseModule.isEnable()) {
            return false;
        }

        long nowTime = System.currentTimeMillis();
        Date startTime = DateUtil.parseTime(licenseModule.getStartDate() + "");
        Date endTime = DateUtil.parseTime(licenseModule.getEndDate() + "");
        // Both comparisons are strict, so a module is valid only when start < now < end. A start
        // or end equal to the current millisecond fails.
        if (endTime.getTime() > nowTime) { //如果发现在有效期内
            if (startTime.getTime() < nowTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前模块是否授权
     *
     * @param code 模块代码
     * @return flag 当前模块是否授权
     */
    private static boolean isLicensed(String code) {
        // 判断授权模块不为空且包含当前模块
        return !(licensedModules == null || !licensedModules.containsKey(code)) &&
                // 判断当前模块是否有效
                isModuleValid(licensedModules.get(code));

    }
}
