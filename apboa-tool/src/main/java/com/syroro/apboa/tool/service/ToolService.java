/*
 * Declares service operations on ToolConfig records on top of MyBatis-Plus IService: deleting by a
 * list of ids, syncing ToolInfoWrapper entries to the database, an agent-usage lookup for ids,
 * listing categories and updating.
 */
package com.syroro.apboa.tool.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.ToolConfig;
import com.syroro.apboa.common.wrapper.ToolInfoWrapper;

import java.util.List;

/**
 * <p>
 * Tool 服务类
 * </p>
 *
 */
public interface ToolService extends IService<ToolConfig> {

    Boolean deleteTools(List<Long> ids);

    void SyncConfigToDatabase(List<ToolInfoWrapper> tools);

    List<Object> usedWithAgent(List<Long> ids);

    List<String> listCategories();

    Boolean doUpdate(ToolConfig toolConfig);
}
