package com.lge.customviews.stackinglayout;

/**
 * it provides the interface for {@link StackingLayout} which manages its view contents
 */
public interface IStackingLayoutController {
	/**
	 * this method is called by {@link StackingLayout} to provide view contents
	 * @param position is the position for view which will be displayed.
	 * @param remainder is a remainder of subtraction between maximum of position and position.
	 * @param maxPosition is the maximum value of position for view.
	 */
	void bindData(int position, int remainder, int maxPosition);
}
