/*
 * Shares integer codes, size steps, a list cap and a fragment key as interface constants. The
 * event codes come in two parallel series, each built as an offset from its own base.
 */
package com.common.constants;

public interface IntentConstants {

    int REQUEST_CODE_A = 0x1008;
    int REQUEST_CODE_B = 0x1018;

    int REQUEST_CODE_C = 0x1009;
    int REQUEST_CODE_D = 0x1019;

    int TYPE_A = 0x100;
    int TYPE_B = 0x101;
    int TYPE_C = 0x102;

    int SIZE_SMALL = 100;
    int SIZE_MEDIUM = 200;
    int SIZE_LARGE = 300;
    int SIZE_XLARGE = 400;
    int SIZE_XXLARGE = 500;

    int MAX_ITEMS = 1000;
    String FRAGMENT_KEY = "fragmentkey";

    int ACTION_BASE = 0x1000;
    int ACTION_BASE_ALT = 0x1010;

    /**
     * Each event pairs a main code with an alternate 0x10 higher: EVENT_A is 0x1001 and
     * EVENT_A_ALT is 0x1011. A main offset of 8 would give 0x1008, which equals REQUEST_CODE_A.
     */
    int EVENT_A = ACTION_BASE + 1;
    int EVENT_A_ALT = ACTION_BASE_ALT + 1;

    int EVENT_B = ACTION_BASE + 2;
    int EVENT_B_ALT = ACTION_BASE_ALT + 2;

    int EVENT_C = ACTION_BASE + 3;
    int EVENT_C_ALT = ACTION_BASE_ALT + 3;

    int EVENT_D = ACTION_BASE + 4;
    int EVENT_D_ALT = ACTION_BASE_ALT + 4;

    int EVENT_E = ACTION_BASE + 5;
    int EVENT_E_ALT = ACTION_BASE_ALT + 5;

    int EVENT_F = ACTION_BASE + 6;
    int EVENT_F_ALT = ACTION_BASE_ALT + 6;

    int EVENT_G = ACTION_BASE + 7;
    int EVENT_G_ALT = ACTION_BASE_ALT + 7;
}
