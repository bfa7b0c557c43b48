/*
 * Empty final class whose only content is the AdsComponent annotation.
 */
package unnamed;

@AdsComponent
public final class AdMarker {
}
