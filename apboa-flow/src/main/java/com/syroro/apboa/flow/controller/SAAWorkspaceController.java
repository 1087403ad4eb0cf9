/*
 * Serves REST endpoints under /console/v1/workspaces to create, list, read, update and delete
 * workspaces, each tied to the account id that UserUtils.getId() returns for the caller. Read,
 * update and delete pass the path id and that account id to byIdAndAccountId, then hand its result
 * to the service's getOne, update or remove, so lookups go by both values.
 */
package com.syroro.apboa.flow.controller;

import com.syroro.apboa.common.config.auth.RoleNeed;
import com.syroro.apboa.common.dto.workflow.Result;
import com.syroro.apboa.common.entity.SAAWorkspace;
import com.syroro.apboa.common.enums.Role;
import com.syroro.apboa.common.util.UserUtils;
import com.syroro.apboa.flow.service.SAAWorkspaceService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 空间工作室
 *
 */

@RestController
@RequestMapping("/console/v1")
@RequiredArgsConstructor
public class SAAWorkspaceController {

  private final SAAWorkspaceService workspaceService;

  @PostMapping("/workspaces")
  @RoleNeed(value = Role.ADMIN)
  public Result<SAAWorkspace> create(@RequestBody SAAWorkspace workspace) {
    // The account id comes from the caller and overwrites any value sent in the body.
    workspace.setAccountId(UserUtils.getId());
    // New workspaces always start with status 1; the saved entity itself is returned.
    workspace.setStatus(1);
    workspaceService.save(workspace);
    return Result.success(workspace);
  }

  /**
   * Carries no RoleNeed, and returns only the caller's own workspaces.
   */
  @GetMapping("/workspaces")
  public Result<List<SAAWorkspace>> list() {
    return Result.success(workspaceService.listByAccountId(UserUtils.getId()));
  }

  @GetMapping("/workspaces/{id}")
  public Result<SAAWorkspace> detail(@PathVariable Long id) {
    return Result.success(workspaceService.getOne(workspaceService.byIdAndAccountId(id, UserUtils.getId())));
  }

  @PutMapping("/workspaces/{id}")
  @RoleNeed(value = {Role.ADMIN, Role.EDIT})
  public Result<Boolean> update(@PathVariable Long id, @RequestBody SAAWorkspace workspace) {
    // The path id and the caller's id replace whatever the body holds, so the body cannot retarget
    // another id or account.
    workspace.setId(id);
    workspace.setAccountId(UserUtils.getId());
    return Result.success(workspaceService.update(workspace, workspaceService.byIdAndAccountId(id, workspace.getAccountId())));
  }

  @DeleteMapping("/workspaces/{id}")
  @RoleNeed(value = Role.ADMIN)
  public Result<Boolean> delete(@PathVariable Long id) {
    // Deletion uses the same id-plus-account condition as detail and update.
    return Result.success(workspaceService.remove(workspaceService.byIdAndAccountId(id, UserUtils.getId())));
  }
}
