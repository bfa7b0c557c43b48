/*
 * Lists two notice display kinds, Notibar and Popup, with no data attached.
 */
package unnamed;

public enum NoticeType {
	Notibar, Popup
}
