package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A hook configuration, known by its unique name.
 */
@Data
@TableName("hook_config")
public class HookConfig {

    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The key that HookConfigWrapper entries are matched on during the sync.
     */
    private String name;

    private String description;
}
