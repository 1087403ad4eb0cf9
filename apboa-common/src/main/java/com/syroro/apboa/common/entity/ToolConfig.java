package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A tool configuration, known by its unique name and filed under a category.
 */
@Data
@TableName("tool_config")
public class ToolConfig {

    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Sync key: a synced entry with the same name updates this row.
     */
    private String name;

    private String description;

    /**
     * May be null; listCategories skips nulls.
     */
    private String category;
}
