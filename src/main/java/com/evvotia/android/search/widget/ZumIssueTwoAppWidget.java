package com.evvotia.android.search.widget;

/*
 * 이슈 위젯 정의
 * 
 * 검색 유도 제목이 표현된다.
 */
public class ZumIssueTwoAppWidget extends BaseIssueAppWidgetProvider {
}
