package app.resource;

/** Handed to the mini-game box with a launch; the box reports nothing back through it yet. */
public interface MiniGameLaunchCallback {
}
