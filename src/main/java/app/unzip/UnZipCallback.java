package app.unzip;

/** Result of an unzip: the caller's mark and the output folder (success) or the error (failure). */
public interface UnZipCallback {
    void onSuccess(String path, String info);

    void onFail(String path, String info);
}
