/*
 * Declares the four callbacks an end task receives from a network worker, each given the callback
 * object and the worker result; the end tasks in this package do their completion work in
 * onStopAction.
 */
package com.lge.email.ui.endtask;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;

public interface IEndTaskOnWorker {

    public void onStartAction(
            final NetworkCallbackObject obj, final IEngineConstants.EEventWorkerResult result);

    public void onRunAction(
            final NetworkCallbackObject obj, final IEngineConstants.EEventWorkerResult result);

    public void onStopAction(
            final NetworkCallbackObject obj, final IEngineConstants.EEventWorkerResult result);

    public void onDoneAction(
            final NetworkCallbackObject obj, final IEngineConstants.EEventWorkerResult result);
}
