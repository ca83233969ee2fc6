package com.common.game;

/**
 * The game's build constants, read by name through ConstantsReader. A constant that is not here
 * reads as the caller's default.
 */
public class GameConstant {
}
