package com.syroro.apboa.studio.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.AgentStudio;

import org.apache.ibatis.annotations.Mapper;

/**
 * @description Agent与工作室关联Mapper
 */
@Mapper
public interface AgentStudioMapper extends BaseMapper<AgentStudio> {

}
