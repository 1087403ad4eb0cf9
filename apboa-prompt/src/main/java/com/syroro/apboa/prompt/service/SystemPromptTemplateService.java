/*
 * Declares service operations for system prompt templates on top of the generic IService CRUD:
 * category listing, agent-usage checks, batch deletion and update.
 */
package com.syroro.apboa.prompt.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.SystemPromptTemplate;

import java.util.List;

/**
 * Implementations inherit IService save, query and remove methods for SystemPromptTemplate;
 * deleteByIds and doUpdate report their outcome as a boolean.
 */
public interface SystemPromptTemplateService extends IService<SystemPromptTemplate> {

	// 检查哪些模板被删除时智能体正在使用
	List<Object> usedWithAgent(List<Long> ids);

	// 获取模板分类
	List<String> listCategories();

	//  根据ID批量删除系统提示词模板
	boolean deleteByIds(List<Long> ids);

	// 更新提示词模板
	boolean doUpdate(SystemPromptTemplate template);
}
