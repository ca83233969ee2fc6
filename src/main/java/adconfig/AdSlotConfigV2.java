package adconfig;

import config.AdConfig2;

/** A splash ad zone. */
public class AdSlotConfigV2 extends AdConfig2 {
}
