package com.syroro.apboa.hook.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.HookConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * Inherits the generic CRUD operations for HookConfig rows from BaseMapper, with no custom
 * queries.
 */
@Mapper
public interface HookConfigMapper extends BaseMapper<HookConfig> {
}
