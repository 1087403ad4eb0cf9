package com.syroro.apboa.tool.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.ToolConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * Tool Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ToolMapper extends BaseMapper<ToolConfig> {

}
