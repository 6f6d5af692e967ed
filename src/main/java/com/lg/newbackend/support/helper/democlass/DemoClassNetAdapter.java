package com.lg.newbackend.support.helper.democlass;

import com.lg.newbackend.bean.V2_5.RoomBean;

/**
 * DemoClass 相关的网络交互适配
 *
 */
public class DemoClassNetAdapter {

    /**
     * 编辑class，目前为空实现
     *
     * @param updatedRoom
     */
    public static void editClass(RoomBean updatedRoom) {
    }
}
