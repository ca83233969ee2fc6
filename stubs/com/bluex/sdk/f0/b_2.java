// Stand-in for a third-party SDK's task-config type (obfuscated name); only the type is used.
package com.bluex.sdk.f0;

public class b_2 {
}
