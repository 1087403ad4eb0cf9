package com.garnedor.hussar.core.launch;

import static org.assertj.core.api.Assertions.assertThat;

import com.garnedor.hussar.core.banner.AbstractHussarBanner;
import com.garnedor.hussar.core.banner.DefaultHussarBanner;
import com.garnedor.hussar.core.banner.EmbeddedContainerUtils;
import com.garnedor.hussar.core.banner.HussarApusicBanner;
import com.garnedor.hussar.core.banner.HussarBESBanner;
import com.garnedor.hussar.core.launch.service.CheckService;
import com.garnedor.hussar.core.launch.service.InternetCheckLauncherService;
import com.garnedor.hussar.core.launch.service.LauncherService;
import com.garnedor.hussar.core.launch.service.VersionCheckService;
import com.garnedor.hussar.core.launch.service.version624.SandboxVersionCheckService;

import java.util.List;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.env.StandardEnvironment;

class LaunchPluginsTest {

    @Test
    void serviceLoaderFindsTheRegisteredPlugins() {
        // These lists must match the provider files on the test class path exactly, so adding or
        // removing an entry there fails this test.
        assertThat(types(AbstractHussarBanner.class)).containsExactlyInAnyOrder(HussarApusicBanner.class, HussarBESBanner.class);
        assertThat(types(LauncherService.class)).containsExactly(InternetCheckLauncherService.class);
        assertThat(types(CheckService.class)).containsExactlyInAnyOrder(VersionCheckService.class, SandboxVersionCheckService.class);
    }

    @Test
    void defaultBannerWhenNeitherApusicNorBesServerIsPresent() {
        // When no Apusic or BES server classes are present, the default banner is chosen.
        assertThat(EmbeddedContainerUtils.getHussarBannerInstance()).isInstanceOf(DefaultHussarBanner.class);
    }

    @Test
    void internetCheckOnlyRunsWhenSwitchedOn() {
        // The status is cleared first so that a value left over from another test cannot make this
        // assertion pass.
        System.clearProperty("hussar.internet.status");
        System.setProperty("hussar.internet.check", "false");
        new InternetCheckLauncherService().launcher(new SpringApplicationBuilder(), "Hussar LCDP", new StandardEnvironment());
        // With the check switched off, the launcher never sets the status property.
        assertThat(System.getProperty("hussar.internet.status")).isNull();
    }

    private static List<Class<?>> types(Class<?> service) {
        // Provider types are read without instantiating the providers.
        return ServiceLoader.load(service).stream().<Class<?>>map(ServiceLoader.Provider::type).toList();
    }
}
