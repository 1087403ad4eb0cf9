package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A system prompt template, filed under a category.
 */
@Data
@TableName("system_prompt_template")
public class SystemPromptTemplate {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    /**
     * Groups templates; free text, not an enum.
     */
    private String category;
}
