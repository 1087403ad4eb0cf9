/*
 * Validates a license file and loads its contents into static fields that the getters read. check
 * reads the file into named byte sections, compares the header, and keeps local copies of the key
 * and backup sections under SECURITY_PATH_DEV. It then hex-decodes, Base64-decodes and decrypts
 * the key into a field map. For version value 5 it requires the current time to fall inside both
 * the license's date window and a locally stored date record, and the recorded MAC and CPU to
 * match. The state is shared by every caller, so the getters are meaningful only after check has
 * run.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.garnedor.hussar.core.support.StrKit;
import com.garnedor.hussar.core.support.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * <p>LICENCE校验类
 *
 */
public class DeployLicenseCheck
  extends SecurityUtil
{
  public static String logFormat = "";
  
  // 项目Group
  private static  String projectGroupId;
  // 项目名称
  private static  String projectName;
  // 项目ArtifactId
  private static  String projectArtifactId;
  //项目版本
  private static  String projectVersion;
  // 用户名称
  private static String userName;
  // 起始时间
  private static Date startDate2;
  // 结束时间
  private static  Date endDate2;
  
  /**
   * Starts as an empty object, so getExtendJson gives a non-null value before any successful
   * check; a successful check replaces it with the parsed extension data.
   */
  private static JSONObject extendJson2= new JSONObject();
  
  /**
   * Both lists start empty and are replaced only when the extension data contains the matching
   * key; otherwise they keep their previous value.
   */
  private static JSONArray moduleIdList = new JSONArray();
  private static JSONArray moduleNameList = new JSONArray();


  public static String getProjectArtifactId() {
    return projectArtifactId;
  }

  public static Date getEndDate() {
    return endDate2;
  }

  public static  JSONObject getExtendJson() {
    return extendJson2;
  }

  public static  Date getStartDate() {
    return startDate2;
  }

  public static String getProjectName() {
    return projectName;
  }

  /**
   * Returns true only when the header, the version, both date windows and the MAC/CPU check all
   * pass; every other outcome, including any thrown exception, yields false.
   */
  public static boolean check(String path)
  {
    byte[] data = new byte[0];
    try
    {
      //获取license文件
      File licenseFile = new File(path);
      //如果存在
      if (licenseFile.exists())
      {
        //读取文件内容存放至map
        RandomFileUtil t = new RandomFileUtil(licenseFile, 89);
        Map<String, byte[]> map = t.fileToMap();
        if (!map.containsKey(ResKit.extends_("")))
        {
          return false;
        }
        byte[] keyDataTemp = map.get(CookieUtils.throw_(""));
        byte[] backupDataTemp = map.get(ResKit.extends_(""));
        byte[] backupDataTemp2 = map.get(CookieUtils.throw_(""));
        byte[] headerDataTemp = map.get(ResKit.extends_(""));
        // The header section must equal hussar_header byte for byte, and a missing section (null)
        // never matches.
        if (!Arrays.equals(hussar_header, headerDataTemp))
        {
          log.error(CookieUtils.throw_(""));
          return false;
        }
        // Stays empty when no local copy exists, so the comparison below fails and the local files
        // get written.
        byte[] localUpData = new byte[0];
        String path1 = SECURITY_PATH_DEV + SF_FILE_SEPARATOR + "";
        String path2 = SECURITY_PATH_DEV + SF_FILE_SEPARATOR + "";
        File file = new File(path1);
        if (file.exists())
        {
          String s = readText(new FileInputStream(org.springframework.util.ResourceUtils.getFile(path1)));
          localUpData = s.replaceAll(ResKit.extends_(""), "").trim().getBytes();
        }
        // When the stored key differs from the license's key section, both the key and the backup
        // section are rewritten locally, so a new license replaces the old local copies.
        if (!Arrays.equals(localUpData, keyDataTemp))
        {
          EncryptUtil.byteArrayToFile(keyDataTemp, path1);
          EncryptUtil.byteArrayToFile(backupDataTemp2, path2);
        }

        // The key section is hex text: separators are stripped and it is hex-decoded, then
        // Base64-decoded, then decrypted with the Base64 form of the backup section as the key.
        byte[] tempByte2 = EncryptUtil.hexDecode(bytes2String(keyDataTemp).replaceAll(CookieUtils.throw_(""), "")
            .trim());
        byte[] tempByte3 = EncryptUtil.Base64Decode(new String(tempByte2,"").getBytes());

        byte[] md52 = decrypt(tempByte3,
            new String(EncryptUtil.Base64Encode(backupDataTemp),  "" ));
        if (md52.equals(tempByte3))
        {
          log.error(ResKit.extends_(""));
          return false;
        }
        // The decrypted text becomes a field map; name fields are stored unicode-escaped and
        // converted back here.
        Map<String, String> key2 = StrKit.splitToMapx(
            new String(md52, "" ),
            CookieUtils.throw_(""), "" );
        projectName = StrKit.unicodeToString(key2.get(ResKit.extends_("")));
        userName = StrKit.unicodeToString(key2.get(CookieUtils.throw_("")));
        // A missing or non-numeric version throws here, and the catch turns that into false.
        Integer versionInfo = Integer.valueOf(key2.get(ResKit.extends_("")));
        String macGet = key2.get(CookieUtils.throw_(""));
        String cpuGet = key2.get(ResKit.extends_(""));
        // Only version value 5 continues to the date and machine checks; any other value is logged
        // and rejected.
        if (versionInfo.intValue() == 5)
        {
          startDate2 = DateUtil.parse(key2.get(CookieUtils.throw_("")), "");
          endDate2 = DateUtil.parse(key2.get(ResKit.extends_("")), "");
          // A single timestamp is used for every comparison below, so all checks see the same
          // instant.
          long check1 = System.currentTimeMillis();
          File startDateEndDate = new File(path2);
          if (startDateEndDate.exists())
          {
            byte[] edt = EncryptUtil.hexDecode(readText(new FileInputStream(startDateEndDate)));

            byte[] edt2 = EncryptUtil.Base64Decode(new String(edt,
                "" ).getBytes());
            String ett = new String(edt2, "" );
            Map<String, String> time = StrKit.splitToMapx(ett,
                CookieUtils.throw_(""), "" );
            // Both comparisons are strict, so a current time exactly equal to the start or end
            // counts as outside the window.
            Date startDate = getStartDateFromMap(time);
            Date endDate = getEndDateFromMap(time);
            // One field of the local record is refreshed to the current time and written back on
            // both paths below.
            time.put(ResKit.extends_(""), DateUtil.format(new Date(), ""));
            isDateTimeValidity = (endDate.getTime() > check1) && (startDate.getTime() < check1);
            // Outside the window, one field is set to a date 1000 years from now and the record is
            // written back before returning false.
            if (!isDateTimeValidity)
            {
              time.put(CookieUtils.throw_(""), DateUtil.format(DateUtil.addYear(
                  new Date(), 1000), ""));
              ett = StrKit.format(ResKit.extends_(""), time.get(CookieUtils.throw_("")),
                  time.get(ResKit.extends_("")),
                  time.get(CookieUtils.throw_("")),
                  time.get(ResKit.extends_("")));
              byte[] date = EncryptUtil.Base64Encode(ett.getBytes());
              String date2 = EncryptUtil.hexEncode(date);
              FileUtil.writeText(org.springframework.util.ResourceUtils.getFile(startDateEndDate.getAbsolutePath()), date2);
              log.error(CookieUtils.throw_(""));
              return false;
            }
            ett = StrKit.format(ResKit.extends_(""), time.get(CookieUtils.throw_("")),
                time.get(ResKit.extends_("")),
                time.get(CookieUtils.throw_("")),
                time.get(ResKit.extends_("")));
            byte[] date = EncryptUtil.Base64Encode(ett.getBytes());
            String date2 = EncryptUtil.hexEncode(date);
            FileUtil.writeText(org.springframework.util.ResourceUtils.getFile(startDateEndDate.getAbsolutePath()), date2);
          }
          else
          {
            // With no local date record yet, it is created from the backup section and only the
            // license's own dates are checked this time.
            EncryptUtil.byteArrayToFile(backupDataTemp2, path2);
          }
          // The license's own window must also contain the current time; if either this or the
          // machine check fails, the extension data below is not parsed.
          boolean isEffectiveDate = (startDate2.getTime() < check1) && (endDate2.getTime() > check1);
          boolean cpuAndMacNo = SystemInfo.checkMacAndCpu(macGet, cpuGet);
          cpuAndMacNo = (cpuAndMacNo) && (isEffectiveDate);
          // Project and module fields are filled only on success; projectName and userName were
          // already overwritten above even if this branch is skipped.
          if (cpuAndMacNo){
            // 功能数据
            String extendStr = key2.get(CookieUtils.throw_(""));
            extendJson2 = JSONObject.parseObject(extendStr);
            projectGroupId = extendJson2.getString(ResKit.extends_(""));
            projectArtifactId = extendJson2.getString(CookieUtils.throw_(""));
            projectVersion = extendJson2.getString(ResKit.extends_(""));
            if(extendJson2 != null && extendJson2.containsKey(CookieUtils.throw_("")))
            {
              moduleIdList = extendJson2.getJSONArray(ResKit.extends_(""));
            }
            if(extendJson2 != null && extendJson2.containsKey(CookieUtils.throw_("")))
            {
              moduleNameList = extendJson2.getJSONArray(ResKit.extends_(""));
            }
          }
          return cpuAndMacNo;
        }
        log.error(CookieUtils.throw_(""));
        return false;
      }
      log.error(ResKit.extends_(""));
      return false;
    }
    catch (Exception e)
    {
      // Exceptions of any kind (I/O, decoding, parsing) end the check with false and are not
      // logged.
      return false;
    }
  }

  public static String getProjectVersion() {
    return projectVersion;
  }

  public static JSONArray getModuleNameList() {
    return moduleNameList;
  }

  /**
   * Overrides the user name taken from the license until the next check call overwrites it.
   */
  public static void setUserName(String userName1) {
    userName = userName1;
  }

  public static String getProjectGroupId() {
    return projectGroupId;
  }

  public static String getUserName() {
    return userName;
  }

  public static JSONArray getModuleIdList() {
    return moduleIdList;
  }
}
