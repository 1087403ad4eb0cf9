package com.syroro.apboa.tool.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.AgentTool;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * Agent 使用 Tool 的关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface AgentToolMapper extends BaseMapper<AgentTool> {

}
