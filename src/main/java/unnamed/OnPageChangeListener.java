package unnamed;

/**
 * Told by ViewFlipperEx which child is shown after a flip.
 */
public interface OnPageChangeListener {
	void onPageSelected(int position);
}
