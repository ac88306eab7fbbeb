package app.cutter;

/**
 * Progress callback for Mp4Cutter.cutMp4; callers pass null and cutMp4 does not use it.
 */
public interface TrimCallback {
}
