package com.raltatia.datacollection.measurements.videotest;

/**
 * How video players communicate.
 */
public interface VideoBridge {

  /**
   * Methods a video player has to implement.
   */
  interface VideoMethod {

    /**
     * Plays the given resource.
     *
     * @param resource - the resource to play.
     */
    void playResource(final VideoResource resource);

    /**
     * @return current playback position.
     */
    int getPositionMillis();
  }

  /**
   * Marker interface with no members.
   */
  interface VideoEvent {

  }
}
