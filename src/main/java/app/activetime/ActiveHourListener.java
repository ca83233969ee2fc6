package app.activetime;

/** Told when the app's active time reaches another whole hour. */
public interface ActiveHourListener {
    void onActiveHour(Long duration, int hour);
}
