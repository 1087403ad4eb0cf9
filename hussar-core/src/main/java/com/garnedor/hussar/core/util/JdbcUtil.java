/*
 * Runs SQL queries against the DataSource bean that is taken from the Spring context when the
 * class is initialized, and returns the rows as maps.
 */
package com.garnedor.hussar.core.util;

import com.alibaba.druid.util.JdbcUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;

/**
 * jdbc操作工具
 */
@Lazy(false)
@DependsOn("springContextHolder")
public class JdbcUtil {

    /**
     * Runs sql with no bind parameters through Druid's JdbcUtils. A missing data source or a
     * SQLException both give an empty list, so callers cannot tell an empty result from a failure.
     */
    public static List<Map<String, Object>> query(String sql){
        try{
            if(null == dataSource){
                return new ArrayList<>();
            }
            return JdbcUtils.executeQuery(dataSource,sql,new ArrayList<>());
        }catch (SQLException throwables) {
            return new ArrayList<>();
        }
    }
    /**
     * 数据源
     */
    private static DataSource dataSource= SpringContextHolder.getBean(DataSource.class);

}
