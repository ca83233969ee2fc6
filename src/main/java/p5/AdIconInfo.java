package p5;

/** One icon ad of an icon ad list (AdListener2.onReceiveIconsSuccess). */
public class AdIconInfo {
}
