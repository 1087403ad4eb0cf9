/*
 * MyBatis mapper for SensitiveWordConfig rows; it adds no queries and relies on the generic CRUD
 * inherited from BaseMapper.
 */
package com.syroro.apboa.sensitive.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.SensitiveWordConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SensitiveWordConfigMapper extends BaseMapper<SensitiveWordConfig> {
}
