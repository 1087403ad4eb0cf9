package com.garnedor.hussar.core.util;

/**
 * 模块授权信息
 */
public class LicenseModuleBody {

    /**
     * Key for the maps in ModuleChecker. When two entries share a name, the later one replaces the
     * earlier one.
     */
    private String moduleName;

    private String moduleDesc;

    /**
     * A module with enable false is never licensed, whatever its dates.
     */
    private boolean enable;

    /**
     * Kept as text. ModuleChecker parses it with DateUtil.parseTime each time it checks a module.
     */
    private String startDate;

    private String endDate;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(String moduleDesc) {
        this.moduleDesc = moduleDesc;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
