package unnamed;

/**
 * Statistics event kinds; the name becomes the suffix of the sent event name.
 */
public enum EventType
{
	Install, /* 앱 설치 */
	Update, /* 앱 업데이트 */
	Start, /* 앱 시작 */
	PushReceive, /* push 수신 */
	PushStart; /* push 클릭 실행 */
}
