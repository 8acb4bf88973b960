/*
 * Keeps one shared mediator in a public static field, read through getMediator.
 */
package com.lge.email.controller;

import com.lge.email.controller.inf.IUIControllerMediator;

public class BaseController {
	public static IUIControllerMediator sMediator;

	public static IUIControllerMediator getMediator() {
		return sMediator;
	}

}
