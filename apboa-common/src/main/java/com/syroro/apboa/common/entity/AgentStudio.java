package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Link row: an agent belongs to a studio.
 */
@Data
@TableName("agent_studio")
public class AgentStudio {

    /**
     * Surrogate key; the link itself is the agentId and studioId pair.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Long agentId;

    private Long studioId;
}
