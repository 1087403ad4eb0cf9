package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Link row: an agent uses a tool.
 */
@Data
@TableName("agent_tool")
public class AgentTool {

    @TableId(type = IdType.AUTO)
    private Long id;

    private Long agentId;

    /**
     * Rows go when their tool is deleted through ToolService.deleteTools.
     */
    private Long toolId;
}
