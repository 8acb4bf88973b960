package com.lge.email.ui.mailview.view;

/**
 * 스와이프 드래그 중 또는 드래그 해제 후 수행하는 애니메이션을 정의한다.
 */
interface SwipeUpAnimator {
	/**
	 * 애니메이션 생성을 위해 필요한 인자들을 전달
	 * 
	 * @param initialPositionY 시작한 y 위치
	 * @param maxDiffY 최대 위로 이동 가능한 거리
	 */
	public void initialize(int initialPositionY, int maxDiffY);
	
	/**
	 * 드래그 중 뷰의 위치를 이동시키는 애니메이션
	 * @param diffY 이동거리
	 */
	public void animateInTouch(int diffY);
	
	/**
	 * 드래그 중단 후 뷰의 위치를 원복하는 애니메이션
	 */
	public void animateAfterTouch();
}
