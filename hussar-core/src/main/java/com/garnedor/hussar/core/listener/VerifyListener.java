/*
 * Watches the license file and the host machine for a Spring application, and ends the process
 * when the host does not match. When the context is refreshed, onApplicationEvent chooses the
 * license file and records its last-modified time as the baseline stamp. The scheduled timer
 * compares that stamp with the file's current one; on a change it runs the offline license check
 * and, if that passes, updates the license and adopts the new stamp. The scheduled osChecker
 * compares the MAC and OS values held by SecurityUtil with the running host. Both scheduled
 * methods share licenseFile, loaded and lastStamp with the event handler.
 */
package com.garnedor.hussar.core.listener;

import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.feign.TicketRequestBody;
import com.garnedor.hussar.core.file.rest.FileRest;
import com.garnedor.hussar.core.support.SystemInfo;
import com.garnedor.hussar.core.util.FileUtil;
import com.garnedor.hussar.core.util.LicenseInfo;
import com.garnedor.hussar.core.util.Logo;
import com.garnedor.hussar.core.util.SecurityUtil;
import com.garnedor.hussar.core.util.SystemUtils;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.io.ClassPathResource;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@EnableScheduling
@Component
public class VerifyListener implements ApplicationListener<ContextRefreshedEvent> {
    
    protected static Logger log = LoggerFactory.getLogger(FileUtil.class);
    
    /**
     * 证书文件上一次的时间戳
     */
    private static String lastStamp = "";
    
    /**
     * 证书是否已装载
     */
    private static boolean loaded = false;
    
    /**
     * 证书文件
     */
    private static File licenseFile;
    
    /**
     * 证书文件路径
     */
    private static final String licensePath = LicenseInfo.getUploadPath() + CoreVersion.licFileName;
    
    /**
     * Spring MVC 配置属性
     */
    @Resource
    private WebMvcProperties webMvcProperties;
    
    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        // The static path pattern is what SecurityUtil uses to decide whether this is a trial or
        // dev edition.
        String staticPathPattern = webMvcProperties.getStaticPathPattern();
        Boolean trial = SecurityUtil.isTrial(staticPathPattern);
        Boolean devEdition = SecurityUtil.isDev(staticPathPattern);
        File file = new File(licensePath);
        // The upload path is assigned first so it stays in place as the fallback when the
        // classpath copy cannot be opened.
        licenseFile = file;
        if (trial || devEdition) {
            // 开发版和试用版一直用系统中的证书文件
            ClassPathResource licResource = new ClassPathResource(CoreVersion.licFileName + "");
            try {
                licenseFile = licResource.getFile();
            } catch (IOException e) {
               // 读取失败,用原来的路径
                licenseFile = file;
            }
    
        }
    
        // A missing file leaves loaded false and lastStamp untouched, and timer also returns early
        // until the file appears.
        if (!licenseFile.exists()) {
            return;
        }
        String stamp;
        try {
            stamp = readFileStamp(licenseFile);
        } catch (Exception e) {
            // 读取时间戳失败
            loaded = false;
            return;
        }
        loaded = true;
        // The baseline is set only once, so a later refresh event cannot overwrite it and hide a
        // change that timer has not yet handled.
        if (lastStamp == null || "".equals(lastStamp)) {
            lastStamp = stamp;
        }
    }
    
    /**
     * The stamp is the modification time in milliseconds as decimal text, for example
     * "1700000000000".
     */
    private String readFileStamp(File file) throws Exception {
        // 采用文件最后修改时间作为唯一标识
        return (file.lastModified() + "");
    }
    
    /**
     * 系统与网卡校验
     */
    @Scheduled(cron = "")
    protected void osChecker() throws Exception {
        if (Boolean.getBoolean("")) {
            try {
                SecurityUtil.exitSystem(Logo.getTextLogo() + "", true);
            } catch (Exception e) {
            }
        }
        String oldMac = SecurityUtil.getMac();
        String oldOs = SecurityUtil.getOS();
        // A null MAC skips both the OS and MAC checks.
        if (oldMac == null) {
            return;
        }
        try {
            if (!SystemInfo.checkSystemOsVersion(oldOs)) {
                String os = SystemUtils.getOsVersion();
                String osInfo = "";
                try {
                    // If the stored value is not valid hex, osInfo stays empty and the exit
                    // message carries only the current OS.
                    osInfo = new String(Hex.decodeHex(oldOs));
                } catch (DecoderException e) {}
                SecurityUtil.exitSystem(os + "" + osInfo + "", true);
            }
            if (SystemInfo.checkMac(oldMac)) {
                return;
            }
            SecurityUtil.exitSystem(TicketRequestBody.combineWithStackKey("") , true);
        } catch (Exception e) {
            return;
        }
    }
    
    /**
     * license 更新检测
     */
    @Scheduled(cron = "")
    protected void timer() throws Exception {
        if (licenseFile == null || !licenseFile.exists()) {
            return;
        }
        // This retries the baseline when the read in onApplicationEvent failed.
        if (!loaded) {
            try {
                String stamp = readFileStamp(licenseFile);
                if (lastStamp == null || "".equals(lastStamp)) {
                    lastStamp = stamp;
                }
                loaded = true;
            } catch (Exception e) {
                loaded = false;
            }
        }
        
        String newStamp = readFileStamp(licenseFile);
        
        // For example, with a baseline of "1000" and the file rewritten to give "2000", the method
        // goes on to the license check.
        if (newStamp.equals(lastStamp)) {
            return;
        }
        log.info(FileRest.decode(""));
        // 已更新,进行离线许可证安全校验
        if (!LicenseInfo.checkLicense())  {
            log.info(FileRest.decode(""));
            // lastStamp is left unchanged, so the same file is checked again on the next run.
            return;
        }

        // 更新成功
        LicenseInfo.update();
        log.info(TicketRequestBody.combineWithStackKey(""));
        // The stamp advances only after a successful update, which keeps a failed update
        // retryable.
        lastStamp = newStamp;
    }
    
}
