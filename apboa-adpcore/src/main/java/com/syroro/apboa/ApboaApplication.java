package com.syroro.apboa;

import com.garnedor.hussar.core.launch.HussarBaseApplication;
import com.garnedor.hussar.core.web.HussarWebApplicationServletInitializer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the platform through the core's launcher; as a WAR, the servlet container starts it
 * through this initializer.
 */
@SpringBootApplication
@MapperScan("com.syroro.apboa.**.mapper")
public class ApboaApplication extends HussarWebApplicationServletInitializer {

    /**
     * Starts through the core's launcher; the mapper scan above covers every mapper package under
     * com.syroro.apboa.
     */
    public static void main(String[] args) {
        HussarBaseApplication.run(ApboaApplication.class, args);
    }

    /**
     * Tells the WAR initializer which class to boot.
     */
    @Override
    protected Class<?> mainApplicationClass() {
        return ApboaApplication.class;
    }
}
