package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A sensitive-word configuration, filed under a category.
 */
@Data
@TableName("sensitive_word_config")
public class SensitiveWordConfig {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    /**
     * Groups configurations; free text, not an enum.
     */
    private String category;
}
