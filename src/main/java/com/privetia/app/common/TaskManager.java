/*
 * Static task counter plus a stored main task id; add and reduce change the count by one with no
 * bounds, so an unmatched reduce drives it below zero.
 */
package com.privetia.app.common;

public class TaskManager {
    private static int taskCount = 0;
    private static int mainTaskId;

    public static void addTaskCount() {
        taskCount = taskCount + 1;
    }

    public static int getMainTaskId() {
        return mainTaskId;
    }

    public static int getTaskCount() {
        return taskCount;
    }

    public static void reduceTaskCount() {
        taskCount = taskCount - 1;
    }

    public static void setMainTaskId(int mainTaskId) {
        TaskManager.mainTaskId = mainTaskId;
    }
}
