/*
 * Banner for an application server detected by its ServerInfo class. Its version line comes from
 * that server's bundled properties file and is added after the shared system info.
 */
package com.garnedor.hussar.core.banner;

import java.io.InputStream;
import java.util.Formatter;
import java.util.Properties;

import org.springframework.core.env.Environment;

/**
 * hussar 中间件BES服务器banner
 */
public class HussarBESBanner extends AbstractHussarBanner {

    /**
     * hussar BES Banner
     */
    public HussarBESBanner() {
        super();
    }

    @Override
    protected void injectEnvironmentInfoIntoBanner(Formatter formatter, Environment environment, Class<?> sourceClass) {
        formatter.format("BES AppServer Version: %s%n", getVersion());
        formatter.format("", LINE_SEPARATOR);
    }

    @Override
    protected boolean check() {
        try {
            // Loading the class through this class's loader is the whole test; a
            // ClassNotFoundException means the banner does not apply.
            this.getClass().getClassLoader().loadClass("com.bes.enterprise.webtier.util.ServerInfo");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getOrder() {
        // Same order as HussarApusicBanner; if both apply, whichever ServiceLoader lists first is
        // chosen.
        return 5;
    }

    private String getVersion() {
        String result = null;
        Properties props = new Properties();
        // Every failure, including the NullPointerException Properties.load throws on a missing
        // resource, is swallowed so banner printing cannot stop startup.
        try (InputStream in = this.getClass().getResourceAsStream("/com/bes/enterprise/webtier/util/ServerInfo.properties");) {
            props.load(in);
            result = props.getProperty("server.info");
        } catch (Throwable ignore) {
        }
        // Used when the properties file or its server.info entry is unavailable.
        if (result == null) {
            result = "BES Application Server";
        }
        return result;
    }
}
