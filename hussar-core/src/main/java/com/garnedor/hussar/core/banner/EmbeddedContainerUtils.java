/*
 * Picks the startup banner. It discovers AbstractHussarBanner implementations through
 * ServiceLoader, tries them in ascending getOrder and returns the first whose check passes, or a
 * DefaultHussarBanner.
 */
package com.garnedor.hussar.core.banner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.springframework.boot.Banner;
import org.springframework.core.Ordered;

/**
 * 内置容器工具类
 */
public class EmbeddedContainerUtils {

    /**
     * 获得banner
     *
     * @return {@link Banner }
     */
    public static Banner getHussarBannerInstance() {
        // A ServiceConfigurationError from any provider aborts the whole scan, so the default is
        // returned even if a banner would have matched.
        try {
            List<AbstractHussarBanner> banners = new ArrayList<>();
            ServiceLoader<AbstractHussarBanner> load = ServiceLoader.load(AbstractHussarBanner.class);
            load.forEach(banners::add);
            // List.sort is stable, so equal orders such as two banners at 5 keep their discovery
            // order, which decides the winner.
            banners.sort(Comparator.comparing(Ordered::getOrder));
            for (AbstractHussarBanner banner : banners) {
                if (banner.check()) {
                    return banner;
                }
            }
        } catch (ServiceConfigurationError ignored) {
        }
        return new DefaultHussarBanner();

    }

}
