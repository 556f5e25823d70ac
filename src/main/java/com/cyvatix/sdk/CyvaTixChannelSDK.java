/*
 * Lazily created singleton entry point of the channel SDK; its behaviour comes from
 * LorroLioFacade, and the constants select a version for initOaidSDK.
 */
package com.cyvatix.sdk;

import lorrolio.LorroLioFacade;

/**
 * 联运SDK的实现入口
 */
public class CyvaTixChannelSDK extends LorroLioFacade {

    /**
     * Version selectors for initOaidSDK. CyvaTixApplication passes OAID_V_1_0_25.
     */
    public static final int OAID_V_1_0_10 = 1;
    public static final int OAID_V_1_0_13 = 2;
    public static final int OAID_V_1_0_22 = 3;
    public static final int OAID_V_1_0_25 = 4;

    private static CyvaTixChannelSDK instance;

    private CyvaTixChannelSDK() {
    }

    /**
     * Creates the instance on the first call; the private constructor makes this the only way to
     * get one.
     */
    public static CyvaTixChannelSDK getInstance() {
        if (instance == null) {
            instance = new CyvaTixChannelSDK();
        }
        return instance;
    }
}
