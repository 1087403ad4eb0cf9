/*
 * Banner for one application server: it applies when that server's ServerInfo class can be loaded,
 * and it appends the server version, read from a bundled properties file, after the common system
 * info.
 */
package com.garnedor.hussar.core.banner;

import java.io.InputStream;
import java.util.Formatter;
import java.util.Properties;

import org.springframework.core.env.Environment;

/**
 * hussar金蝶云侨Apusic
 */
public class HussarApusicBanner extends AbstractHussarBanner {

    /**
     * hussar Apusic Banner
     */
    public HussarApusicBanner() {
        super();
    }

    @Override
    protected void injectEnvironmentInfoIntoBanner(Formatter formatter, Environment environment, Class<?> sourceClass) {
        formatter.format("Apusic Server Version: %s%n", getVersion());
        formatter.format("", LINE_SEPARATOR);
    }

    @Override
    protected boolean check() {
        try {
            // Probes with this class's own loader; finding the class is the only applicability
            // test.
            this.getClass().getClassLoader().loadClass("com.apusic.ams.util.ServerInfo");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getOrder() {
        // Shares order 5 with HussarBESBanner, so discovery order breaks the tie when both check
        // true.
        return 5;
    }

    private String getVersion() {
        String result = null;
        Properties props = new Properties();
        // A missing resource makes Properties.load throw NullPointerException, which the Throwable
        // catch swallows like any read error, leaving result null.
        try (InputStream in = this.getClass().getResourceAsStream("/com/apusic/ams/util/ServerInfo.properties");) {
            props.load(in);
            result = props.getProperty("server.info");
        } catch (Throwable ignore) {
        }
        // A fixed label stands in when the file or the server.info key is absent.
        if (result == null) {
            result = "Apusic Server ";
        }
        return result;
    }
}
