package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Link row: an agent uses a hook.
 */
@Data
@TableName("agent_hook")
public class AgentHook {

    /**
     * Surrogate key; the link itself is the agentId and hookId pair.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Long agentId;

    private Long hookId;
}
