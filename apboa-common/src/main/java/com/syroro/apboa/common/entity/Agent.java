package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * An agent and the model config, system prompt template and sensitive-word config it uses.
 */
@Data
@TableName("agent")
public class Agent {

    /**
     * Assigned by the database and written back onto the entity after insert; callers read it
     * right after inserting.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    private Long modelConfigId;

    private Long systemPromptTemplateId;

    private Long sensitiveWordConfigId;
}
