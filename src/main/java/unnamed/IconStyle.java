package unnamed;

/**
 * Stroke weight of the NavIconDrawable icon; thickness is the bar width in dp.
 */
public enum IconStyle {
	REGULAR(3),
	THIN(2),
	EXTRA_THIN(1);

	/**
	 * Multiplied by the dp scale: REGULAR at density 2 and scale 1 gives 6px.
	 */
	final int thickness;

	IconStyle(int thickness) {
		this.thickness = thickness;
	}
}
