/*
 * Serves as the touhou_little_maid extension entry point: the maid mod calls addMaidTask to add
 * the excavating task and registerTaskData to register the task data through
 * MaidTaskData.register.
 */
package com.lorletia.spacegateway.compat.tlm;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.entity.data.TaskDataRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

/**
 * 与车万女仆（touhou_little_maid）的兼容入口：注册挖矿任务 {@link MaidExcavatingTask} 及其任务数据。
 */
@LittleMaidExtension
public class LittleMaidCompat implements ILittleMaid {
    @Override
    public void addMaidTask(TaskManager manager) {
        manager.add(new MaidExcavatingTask());
    }

    @Override
    public void registerTaskData(TaskDataRegister register) {
        MaidTaskData.register(register);
    }
}
