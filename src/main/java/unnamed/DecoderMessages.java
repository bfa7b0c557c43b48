/*
 * Named int ids for decoder and encoder events. Each constant is a fixed number, so code that
 * compares against these names depends on the exact values.
 */
package unnamed;

public final class DecoderMessages {
  public static final int auto_focus = 2131623940;
  public static final int decode = 2131623946;
  public static final int decode_failed = 2131623947;
  public static final int decode_succeeded = 2131623948;
  public static final int encode_failed = 2131623949;
  public static final int encode_succeeded = 2131623950;
  public static final int launch_product_query = 2131623953;
  public static final int quit = 2131623958;
  public static final int restart_preview = 2131623959;
  public static final int return_scan_result = 2131623960;
  public static final int search_book_contents_failed = 2131623961;
  public static final int search_book_contents_succeeded = 2131623962;
}
