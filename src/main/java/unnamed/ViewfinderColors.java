package unnamed;

/**
 * Colour resource ids for the viewfinder; the values must match the generated resources.
 */
public final class ViewfinderColors {
  /**
   * Fixed literals, not R references, so they do not follow regenerated resource ids.
   */
  public static final int possible_result_points = 2131558492;
  public static final int result_view = 2131558518;
  public static final int viewfinder_frame = 2131558549;
  public static final int viewfinder_laser = 2131558550;
  public static final int viewfinder_mask = 2131558551;
}
