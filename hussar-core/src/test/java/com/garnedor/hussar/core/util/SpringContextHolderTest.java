package com.garnedor.hussar.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class SpringContextHolderTest {

    @Test
    void holdsTheContextAndJdbcUtilQueriesItsDataSource() {
        DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/", "root", "");
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // The bean name dataSource is what the by-name lookup below relies on.
        context.registerBean("dataSource", DataSource.class, () -> dataSource);
        context.register(SpringContextHolder.class);
        context.refresh();
        try {
            assertSame(context, SpringContextHolder.getApplicationContext());
            assertSame(dataSource, SpringContextHolder.getBean(DataSource.class));
            assertSame(dataSource, SpringContextHolder.getBean("dataSource"));
            // environment is a static field that is filled when the context is refreshed.
            assertSame(context.getEnvironment(), SpringContextHolder.environment);

            List<Map<String, Object>> rows = JdbcUtil.query("SELECT 1 + 1 AS TOTAL");
            assertEquals(1, rows.size());
            assertEquals(2, ((Number) rows.get(0).get("TOTAL")).intValue());
            // A failing query yields an empty list, not an exception.
            assertTrue(JdbcUtil.query("SELECT * FROM no_such_table").isEmpty());
        } finally {
            context.close();
        }
    }
}
