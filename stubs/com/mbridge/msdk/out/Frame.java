/* Stand-in for a Mintegral native frame (a group of campaigns). */
package com.mbridge.msdk.out;

public class Frame {
}
