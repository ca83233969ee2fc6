package mediation;

import adcore.InterstitialSdkManager;

/** The name some adapters give InterstitialSdkManager. */
public class ApiSdkManager extends InterstitialSdkManager {
}
