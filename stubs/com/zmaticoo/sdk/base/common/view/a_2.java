// Stand-in for a view type of the Maticoo ad SDK (obfuscated name); only the type is used.
package com.zmaticoo.sdk.base.common.view;

public class a_2 {
}
