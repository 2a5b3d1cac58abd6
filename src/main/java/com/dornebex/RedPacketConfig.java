/*
 * Holds one process-wide RedPacketController reference, which each call to setCONTROLLER replaces.
 */
package com.dornebex;

import com.dornebex.redPacket.RedPacketController;

/*红包入口*/
public class RedPacketConfig {
    private static RedPacketController CONTROLLER;

    public static void setCONTROLLER(RedPacketController controller) {
        CONTROLLER = controller;
    }
}
