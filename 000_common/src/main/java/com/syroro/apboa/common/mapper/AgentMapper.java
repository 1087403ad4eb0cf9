package com.syroro.apboa.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.Agent;

import org.apache.ibatis.annotations.Mapper;

/**
 * Generic CRUD for the agent records, through which the services find the agents using an item.
 */
@Mapper
public interface AgentMapper extends BaseMapper<Agent> {
}
