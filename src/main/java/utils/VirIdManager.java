package utils;

import config.AdConfig2;
import u4.AdConfigRepository;

/** The virtual ids of a mediation's child networks: the child config under which they report. */
public class VirIdManager {
    private static final VirIdManager INSTANCE = new VirIdManager();

    public static VirIdManager getInstance() {
        return INSTANCE;
    }

    /** The config of a TradPlus child placement of the unit unionPid, null when not configured. */
    public AdConfig2 getTpVirIdsByUnionId(String childPlacementId, String unionPid) {
        return AdConfigRepository.getInstance().getChildConfig(unionPid, childPlacementId);
    }

    /** The config of a Pangle child placement of the unit unionPid, null when not configured. */
    public AdConfig2 getPangleVirIdsByUnionId(String childPlacementId, String unionPid) {
        return AdConfigRepository.getInstance().getChildConfig(unionPid, childPlacementId);
    }
}
