/*
 * Prints a startup banner after Spring Boot has started, as a CommandLineRunner with order 1. run
 * delegates to printStartupBanner, which passes the static path pattern from WebMvcProperties to
 * SecurityUtil to decide between trial and dev licence modes. It then follows one of three
 * branches: licence dates and expiry warnings for a dev, non-trial licence; a trial notice on
 * standard error plus dates on standard output; or otherwise a project-name message. AnsiConsole
 * is installed before printing and uninstalled afterwards.
 */
package com.garnedor.hussar.core.command;

import com.garnedor.hussar.core.Contact;
import com.garnedor.hussar.core.bouncycastle.asn1.ASN1ParsingException;
import com.garnedor.hussar.core.util.DateUtil;
import com.garnedor.hussar.core.util.LicenseInfo;
import com.garnedor.hussar.core.util.Logo;
import com.garnedor.hussar.core.util.PropertyUtil;
import com.garnedor.hussar.core.util.SecurityUtil;
import com.garnedor.hussar.core.util.SystemUtils;

import jakarta.annotation.Resource;

import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

import org.fusesource.jansi.AnsiConsole;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcProperties;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 启动后执行的命令类,打印启动Banner，并提供启动后的额外信息展示，如授权状态、系统环境等。
 *
 */

@Component("hussar.system.out.println")
@Order(1)
public class AfterStartUpCommand implements CommandLineRunner {

	protected static final Logger logger=LoggerFactory.getLogger(AfterStartUpCommand.class);
    @Resource
    private WebMvcProperties webMvcProperties;

    private void printStartupBanner() {
        // The static path pattern is the only input to isTrial and isDev, so the licence mode
        // shown depends on that property.
        String staticPathPattern = webMvcProperties.getStaticPathPattern();
        Boolean trial=SecurityUtil.isTrial(staticPathPattern);
        Boolean dev=SecurityUtil.isDev(staticPathPattern);

        // out is captured before systemInstall runs, so it keeps referring to the stream
        // System.out held at this moment, while the later System.err calls read the field again.
        PrintStream out = System.out;

        AnsiConsole.systemInstall();
        Properties props = System.getProperties();
        // 打印内存池信息
        String noShow="";
        // The memory pool summary is skipped when the system properties contain the noShow key.
        if(!props.containsKey(noShow)){
            String p="" + SystemUtils.memoryPoolsFormat() + "";
            out.print(p);
        }
        // The dev branch runs only when trial is false; a trial licence always takes the next
        // branch, even when dev is also true.
        if(dev&&!trial){
            //授权信息
            Date begin = SecurityUtil.getStartDate();
            Date end = SecurityUtil.getEndDate();
            StringBuffer sb = new StringBuffer();
            String nL=System.getProperty(Contact.decodeString(""));
            sb.append(nL).append(Logo.getTextLogo()).append(ASN1ParsingException.continue_(""));
            sb.append(nL).append(Contact.decodeString(""));
            if(!props.containsKey("")) {
                out.println(sb.toString());
            }

            // For a volume licence, a configured message and the begin and end dates are printed
            // before the general licence lines.
            if (SecurityUtil.isVolLicense()){
                String msg = PropertyUtil.getMsg(ASN1ParsingException.continue_(""), Contact.decodeString(""));
                StringBuffer msgBuffer = new StringBuffer();
                msgBuffer.append(nL).append(ASN1ParsingException.continue_("")).append(msg).append(Contact.decodeString(""));

                msgBuffer.append(nL).append(ASN1ParsingException.continue_("")).append(DateUtil.format(begin,""))
                        .append(Contact.decodeString("")).append(DateUtil.format(end,""));
                out.println(msgBuffer.toString());
            }
            StringBuffer licenseBuffer = new StringBuffer();
            licenseBuffer.append(nL).append(ASN1ParsingException.continue_(""));
            licenseBuffer.append(nL).append(Contact.decodeString(""))
                    .append(DateUtil.format(begin,"")).append("")
                    .append(ASN1ParsingException.continue_("")).append("")
                    .append(DateUtil.format(end,"")).append("");
            out.println(licenseBuffer.toString());

            // The end date is passed for both format arguments; the else-if prints hlog at most
            // once, when either warning check returns true.
            String hlog = String.format(Contact.decodeString(""),
                    DateUtil.format(end,""), DateUtil.format(end,""));
            // 授权临近到期或需要提醒时，打印到期提示
            if(LicenseInfo.nearEndDateWarning()){
                out.println( hlog );
            }else if(LicenseInfo.needWarning()){
                out.println( hlog );
            }

        }else if(trial){
            Date begin = SecurityUtil.getStartDate();
            Date end = SecurityUtil.getEndDate();
            StringBuffer sb = new StringBuffer();

            String nL=System.getProperty(ASN1ParsingException.continue_(""));
            sb.append(nL).append(Contact.decodeString(""));
            sb.append(nL).append(ASN1ParsingException.continue_(""));
            sb.append(nL).append(Contact.decodeString(""));
            sb.append(nL).append(ASN1ParsingException.continue_(""));
            sb.append(nL).append(Contact.decodeString(""));
            sb.append(nL).append(ASN1ParsingException.continue_(""));
            // The trial notice goes to standard error and is flushed before the dates are written
            // to standard output, so on a shared console it appears first.
            System.err.println(sb.toString());
            System.err.flush();

            StringBuffer sb2 = new StringBuffer();
            sb2.append(nL).append("").append(Contact.decodeString("")).append("");
            sb2.append(nL).append(ASN1ParsingException.continue_("")).append("").append(DateUtil.format(begin,""))
                    .append("").append(Contact.decodeString("")).append("")
                    .append(DateUtil.format(end,"")).append("");
            out.println(sb2.toString());
            out.flush();

        } else {
            // 其他授权类型，打印项目名称
            String projectName = LicenseInfo.getProjectName();
            // The PropertyUtil instance is created before getMsg reads from it.
            PropertyUtil.newInstance(ASN1ParsingException.continue_(""));
            String types = PropertyUtil.getMsg(Contact.decodeString(""),
                    ASN1ParsingException.continue_(""));
            // The message falls back to text built around the project name when getMsg returns
            // null.
            String message = types == null ? "" + projectName + "" : types;
            out.println(message);
        }
        // Uninstalling restores the console streams; the final blank line still goes through out.
        AnsiConsole.systemUninstall();
        out.println("");

    }

	public void run(String... args) throws Exception {
        printStartupBanner();
    }

}
