package com.syroro.apboa.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.syroro.apboa.common.entity.Agent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Generic CRUD for the agent records, through which the services find the agents using an item.
 */
@Mapper
public interface AgentMapper extends BaseMapper<Agent> {

    /**
     * The names of the agents whose given column holds one of the ids; none for no ids.
     */
    default List<Object> selectNames(SFunction<Agent, Long> column, Collection<Long> ids) {
        // Null or empty ids skip the query, since an IN over no values gives no valid SQL.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        // One name per matching agent, so a shared name appears twice. The list is unmodifiable.
        return selectList(Wrappers.<Agent>lambdaQuery().in(column, ids)).stream().<Object>map(Agent::getName).toList();
    }
}
