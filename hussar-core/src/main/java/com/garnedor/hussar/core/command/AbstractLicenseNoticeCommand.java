package com.garnedor.hussar.core.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * hussar License 抽象通知类，用于处理 License 相关的通知逻辑。
 *
 */
public abstract class AbstractLicenseNoticeCommand {

    /**
     * 定义 noticeCommands，存放通知指令列表。
     */
    private static final List<AbstractLicenseNoticeCommand> noticeCommands=Collections.synchronizedList(new ArrayList<>());

    /**
     * 定义 noticeCommands，存放通知指令列表。
     * @return 通知指令列表
     */
    public static List<AbstractLicenseNoticeCommand> getNoticeCommandList(){
        return noticeCommands;
    }

    /**
     * 向通知指令列表添加自定义通知指令。
     * @param listener 自定义通知指令
     */
    public static synchronized void addCustomListener(AbstractLicenseNoticeCommand listener){
        noticeCommands.add(listener);
    }

    /**
     * 实现发送通知功能。
     * @param userName 用户名
     * @param days 剩余天数
     */
    public abstract void sendNotice(String userName,Integer days);

    public AbstractLicenseNoticeCommand() {
        // 添加自定义监听器。
        addCustomListener(this);
    }
}
