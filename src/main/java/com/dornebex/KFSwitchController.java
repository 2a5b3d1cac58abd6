/*
 * Stores a switch value in a static field that lasts for the whole process; the last call wins.
 */
package com.dornebex;

/*客服开关*/
public class KFSwitchController {
    private static int kfSwitch;

    public static void ControlKFSwitch(int value) {
        kfSwitch = value;
    }
}
