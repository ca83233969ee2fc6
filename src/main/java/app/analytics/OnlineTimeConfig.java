package app.analytics;

/** One online-time level: the level id and the minutes of online time that reach it. */
public class OnlineTimeConfig {

    private final int id;
    private final int duration;

    public OnlineTimeConfig(int id, int duration) {
        this.id = id;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }
}
