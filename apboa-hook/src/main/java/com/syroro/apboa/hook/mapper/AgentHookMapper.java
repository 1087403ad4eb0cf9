package com.syroro.apboa.hook.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.AgentHook;

import org.apache.ibatis.annotations.Mapper;

/**
 * Inherits the generic CRUD operations for AgentHook rows from BaseMapper, with no custom queries.
 */
@Mapper
public interface AgentHookMapper extends BaseMapper<AgentHook> {
}
